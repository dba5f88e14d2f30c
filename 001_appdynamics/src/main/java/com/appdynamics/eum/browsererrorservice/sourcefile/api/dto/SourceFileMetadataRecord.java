/*
 * Holds the metadata for one stored source file: its own storage key, owning app, matching source
 * map key, release, file URL, name and version. Jackson maps it, and equality and hashing cover
 * all seven fields, so records can be compared or used as set and map keys.
 */
package com.appdynamics.eum.browsererrorservice.sourcefile.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceFileMetadataRecord {
  /**
   * Fields and accessor names are all lower case, so Jackson's bean naming gives property names
   * such as sourcefiles3key that match the field names exactly.
   */
  String sourcefiles3key;
  String appkey;
  String sourcemaps3key;
  String releaseinfokey;
  String fileurl;
  String sourcefilename;
  /**
   * Defaults to "-"; neither constructor sets it, so a record keeps "-" until setsourcefileversion
   * is called or the JSON supplies a value.
   */
  String sourcefileversion = "-";

  /**
   * Jackson needs this no-argument constructor to create the object before filling it through
   * setters.
   */
  public SourceFileMetadataRecord() {
  }

  /**
   * Sets six of the seven fields in the order given; all are Strings, so the compiler cannot catch
   * two swapped arguments.
   */
  public SourceFileMetadataRecord(String sourceFileS3Key,
                                  String appKey,
                                  String sourceMapS3key,
                                  String releaseInfoKey,
                                  String fileUrl,
                                  String sourceFileName) {
    this.sourcefiles3key = sourceFileS3Key;
    this.appkey = appKey;
    this.sourcemaps3key = sourceMapS3key;
    this.releaseinfokey = releaseInfoKey;
    this.fileurl = fileUrl;
    this.sourcefilename = sourceFileName;
  }

  public String getsourcefiles3key() {
    return sourcefiles3key;
  }

  public void setsourcefiles3key(final String sourceFileS3Key) {
    this.sourcefiles3key = sourceFileS3Key;
  }

  public String getappkey() {
    return appkey;
  }

  public void setappkey(final String appKey) {
    this.appkey = appKey;
  }

  public String getsourcemaps3key() {
    return sourcemaps3key;
  }

  public void setsourcemaps3key(final String sourceMapS3Key) {
    this.sourcemaps3key = sourceMapS3Key;
  }

  public String getreleaseinfokey() {
    return releaseinfokey;
  }

  public void setreleaseinfokey(final String releaseInfoKey) {
    this.releaseinfokey = releaseInfoKey;
  }

  public String getfileurl() {
    return fileurl;
  }

  public void setfileurl(final String fileUrl) {
    this.fileurl = fileUrl;
  }

  public String getsourcefilename() {
    return sourcefilename;
  }

  public void setsourcefilename(final String sourceFileName) {
    this.sourcefilename = sourceFileName;
  }

  public String getsourcefileversion() {
    return sourcefileversion;
  }

  public void setsourcefileversion(final String sourceFileVersion) {
    this.sourcefileversion = sourceFileVersion;
  }

  @Override
  public String toString() {
    return "SourceFileMetadataRecord{" +
            "sourcefiles3key='" + sourcefiles3key + '\'' +
            ", appkey='" + appkey + '\'' +
            ", sourcemaps3key='" + sourcemaps3key + '\'' +
            ", releaseinfokey='" + releaseinfokey + '\'' +
            ", fileurl='" + fileurl + '\'' +
            ", sourcefilename='" + sourcefilename + '\'' +
            ", sourcefileversion='" + sourcefileversion + '\'' +
            '}';
  }

  @Override
  public boolean equals(Object object) {
    // Identity shortcut. After it, instanceof rejects null and accepts subclasses, and the seven
    // fields are compared null-safely with Objects.equals.
    if (object == this)
      return true;
    if (!(object instanceof SourceFileMetadataRecord)) {
      return false;
    }
    SourceFileMetadataRecord sourceFileMetadataRecord = (SourceFileMetadataRecord)object;
    return Objects.equals(this.sourcefiles3key, sourceFileMetadataRecord.getsourcefiles3key()) &&
            Objects.equals(this.appkey, sourceFileMetadataRecord.getappkey()) &&
            Objects.equals(this.sourcemaps3key, sourceFileMetadataRecord.getsourcemaps3key()) &&
            Objects.equals(this.releaseinfokey, sourceFileMetadataRecord.getreleaseinfokey()) &&
            Objects.equals(this.fileurl, sourceFileMetadataRecord.getfileurl()) &&
            Objects.equals(this.sourcefilename, sourceFileMetadataRecord.getsourcefilename()) &&
            Objects.equals(this.sourcefileversion, sourceFileMetadataRecord.getsourcefileversion());
  }

  @Override
  public int hashCode() {
    // Folds the same seven fields as equals, using multiplier 31 and 0 for null, so equal records
    // get equal hashes. For example, a fresh no-argument record stays at 0 through six steps and
    // ends at 31*0 + "-".hashCode() = 45.
    int result = (sourcefiles3key == null) ? 0 : sourcefiles3key.hashCode();
    result = 31 * result + ((appkey == null) ? 0: appkey.hashCode());
    result = 31 * result + ((sourcemaps3key == null) ? 0: sourcemaps3key.hashCode());
    result = 31 * result + ((releaseinfokey == null) ? 0: releaseinfokey.hashCode());
    result = 31 * result + ((fileurl == null) ? 0: fileurl.hashCode());
    result = 31 * result + ((sourcefilename == null) ? 0: sourcefilename.hashCode());
    result = 31 * result + ((sourcefileversion == null) ? 0: sourcefileversion.hashCode());
    return result;
  }
}
