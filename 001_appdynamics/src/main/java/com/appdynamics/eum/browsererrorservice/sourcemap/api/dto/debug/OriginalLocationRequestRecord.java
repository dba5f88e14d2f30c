/*
 * Mutable holder of one lookup request: an app key, a release key, a file URL, a sourceMapS3Key
 * value, and a line and a column. The constructor takes all six values at once, and every field
 * also has a plain getter and a void setter. There is no no-argument constructor, so each instance
 * starts fully populated.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug;

public class OriginalLocationRequestRecord {
    private String appKey;
    private String releaseInfoKey;
    private String fileUrl;
    private String sourceMapS3Key;
    /**
     * These are primitive ints, so unlike the positions in OriginalLocation they are never null;
     * neither value is range-checked.
     */
    private int line;
    private int column;

    public OriginalLocationRequestRecord(String appKey, String releaseInfoKey, String fileUrl, String sourceMapS3Key, int line, int column) {
        this.appKey = appKey;
        this.releaseInfoKey = releaseInfoKey;
        this.fileUrl = fileUrl;
        this.sourceMapS3Key = sourceMapS3Key;
        this.line = line;
        this.column = column;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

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

    public String getSourceMapS3Key() {
        return sourceMapS3Key;
    }

    public void setSourceMapS3Key(String sourceMapS3Key) {
        this.sourceMapS3Key = sourceMapS3Key;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * The output is labelled OriginalMappingRequestRecord, which is the text to search for in
     * logs; all six fields are printed.
     */
    @Override
    public String toString() {
        return "OriginalMappingRequestRecord{" +
                "appKey='" + appKey + '\'' +
                ", releaseInfoKey='" + releaseInfoKey + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", sourceMapS3Key='" + sourceMapS3Key + '\'' +
                ", line=" + line +
                ", column=" + column +
                '}';
    }
}
