/*
 * Request body for updating a source file key: the release and file URL pick the file, and the old
 * and new source file names give the change. It only carries data and checks nothing.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto;

public class UpdateSourceFileKeyData {
  private String releaseInfoKey;
  private String fileUrl;
  private String sourceFileNameOld;
  private String sourceFileNameNew;

  public String getReleaseInfoKey() {
    return releaseInfoKey;
  }

  public void setReleaseInfoKey(String releaseInfoKey) {
    this.releaseInfoKey = releaseInfoKey;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public String getSourceFileNameOld() {
    return this.sourceFileNameOld;
  }

  public void setSourceFileNameOld(String sourceFileNameOld) {
    this.sourceFileNameOld = sourceFileNameOld;
  }

  public String getSourceFileNameNew() {
    return this.sourceFileNameNew;
  }

  public void setSourceFileNameNew(String sourceFileNameNew) {
    this.sourceFileNameNew = sourceFileNameNew;
  }

  /**
   * Wraps every field in quotes, so a null prints as 'null' and looks the same as the string
   * "null".
   */
  @Override
  public String toString() {
    return "UpdateSourceFileKeyData{" +
            "releaseInfoKey='" + releaseInfoKey + '\'' +
            ", fileUrl='" + fileUrl + '\'' +
            ", sourceFileNameOld='" + sourceFileNameOld + '\'' +
            ", sourceFileNameNew='" + sourceFileNameNew + '\'' +
            '}';
  }
}
