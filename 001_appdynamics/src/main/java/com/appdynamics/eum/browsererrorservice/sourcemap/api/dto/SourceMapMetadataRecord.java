/*
 * Metadata for one stored source map: its storage key, app key, release info key, file URL, file
 * name, file version and whether it carries source contents. Jackson can read it from JSON,
 * skipping unknown properties, and toMap flattens it into a string map whose keys are the
 * all-lowercase field names. Equality and hashing cover all seven fields.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Unknown JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceMapMetadataRecord {
    String  sourcemaps3key;
    String  appkey;
    String  releaseinfokey;
    String  fileurl;
    String  sourcemapfilename;
    /**
     * Defaults to "-", and neither constructor sets it, so it stays "-" until the setter is
     * called; this keeps it non-null for equals unless null is set explicitly.
     */
    String  sourcemapfileversion    = "-";
    boolean hassourcescontent;

    public SourceMapMetadataRecord() {
    }

    /**
     * Sets every field except sourcemapfileversion, which keeps its "-" default.
     */
    public SourceMapMetadataRecord(String sourceMapS3Key, String appKey, String releaseInfoKey,
                                   String fileUrl, String sourceMapFileName,
                                   boolean hasSourcesContent) {
        super();
        this.sourcemaps3key = sourceMapS3Key;
        this.appkey = appKey;
        this.releaseinfokey = releaseInfoKey;
        this.fileurl = fileUrl;
        this.sourcemapfilename = sourceMapFileName;
        this.hassourcescontent = hasSourcesContent;
    }

    public String getsourcemaps3key() {
        return sourcemaps3key;
    }

    public void setsourcemaps3key(String sourceMapS3Key) {
        this.sourcemaps3key = sourceMapS3Key;
    }

    public String getappkey() {
        return appkey;
    }

    public void setappkey(String appKey) {
        this.appkey = appKey;
    }

    public String getreleaseinfokey() {
        return releaseinfokey;
    }

    public void setreleaseinfokey(String releaseInfoKey) {
        this.releaseinfokey = releaseInfoKey;
    }

    public String getfileurl() {
        return fileurl;
    }

    public void setfileurl(String fileUrl) {
        this.fileurl = fileUrl;
    }

    public String getsourcemapfilename() {
        return sourcemapfilename;
    }

    public void setsourcemapfilename(String sourceMapFileName) {
        this.sourcemapfilename = sourceMapFileName;
    }

    public String getsourcemapfileversion() {
        return sourcemapfileversion;
    }

    public void setsourcemapfileversion(String sourceMapFileVersion) {
        this.sourcemapfileversion = sourceMapFileVersion;
    }

    public boolean gethassourcescontent() {
        return hassourcescontent;
    }

    public void sethassourcescontent(boolean hasSourcesContent) {
        this.hassourcescontent = hasSourcesContent;
    }

    /**
     * Builds a new HashMap through an anonymous subclass with an instance initializer, so the map
     * keeps a reference to this record; unset string fields appear as null values under their
     * keys.
     */
    public Map<String, String> toMap() {
        return new HashMap<String, String>() {{
            put("sourcemaps3key", sourcemaps3key);
            put("appkey", appkey);
            put("releaseinfokey", releaseinfokey);
            put("fileurl", fileurl);
            put("sourcemapfilename", sourcemapfilename);
            put("sourcemapfileversion", sourcemapfileversion);
            // The boolean is stored as the text "true" or "false"; the trailing toString returns
            // that same string.
            put("hassourcescontent", String.valueOf(hassourcescontent).toString());
        }};
    }

    @Override
    public String toString() {
        // The label printed is "JSErrorSourceMapMetadataRecord", not the class name, which matters
        // when searching logs for this output.
        return "JSErrorSourceMapMetadataRecord{" +
                "sourcemaps3key='" + sourcemaps3key + '\'' +
                ", appkey='" + appkey + '\'' +
                ", releaseinfokey='" + releaseinfokey + '\'' +
                ", fileurl='" + fileurl + '\'' +
                ", sourcemapfilename='" + sourcemapfilename + '\'' +
                ", sourcemapfileversion='" + sourcemapfileversion + '\'' +
                ", hassourcescontent='" + hassourcescontent +
                '\'' +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof SourceMapMetadataRecord)) return false;
        SourceMapMetadataRecord record = (SourceMapMetadataRecord) object;
        // Calls equals on this record's own string fields, so all six must be non-null here or a
        // NullPointerException is thrown; nulls in the other record only make the result false.
        return sourcemaps3key.equals(record.getsourcemaps3key()) && appkey.equals(record.getappkey()) &&
                releaseinfokey.equals(record.getreleaseinfokey()) && fileurl.equals(record.getfileurl()) &&
                sourcemapfilename.equals(record.getsourcemapfilename()) &&
                sourcemapfileversion.equals(record.getsourcemapfileversion()) &&
                hassourcescontent == record.gethassourcescontent();
    }

    @Override
    public int hashCode() {
        // Each null field counts as 0 and the flag as 1 or 0, mixed with the multiplier 31 in the
        // order equals compares; for example all-null fields with the flag false give 0.
        int result = sourcemaps3key == null ? 0 : sourcemaps3key.hashCode();
        result = 31 * result + (appkey == null ? 0 : appkey.hashCode());
        result = 31 * result + (releaseinfokey == null ? 0 : releaseinfokey.hashCode());
        result = 31 * result + (fileurl == null ? 0 : fileurl.hashCode());
        result = 31 * result + (sourcemapfilename == null ? 0 : sourcemapfilename.hashCode());
        result = 31 * result + (sourcemapfileversion == null ? 0 : sourcemapfileversion.hashCode());
        result = 31 * result + (hassourcescontent ? 1 : 0);
        return result;
    }
}
