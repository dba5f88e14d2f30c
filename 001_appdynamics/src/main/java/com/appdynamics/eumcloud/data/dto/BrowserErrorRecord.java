/*
 * Extends a browser beacon record with script error details: origin, message, stack trace, an
 * error group id, a release info key and a key for a stored stack trace. BrowserRecord registers
 * this class under the type name "browsererror", so Jackson picks it for such beacons. The fields
 * are private and are read and written only through plain getters and setters.
 */
package com.appdynamics.eumcloud.data.dto;

public class BrowserErrorRecord extends BrowserRecord {
    private String scriptOrigin;
    private String message;
    private String stacktrace;
    private String errorGroupId;
    private String releaseInfoKey;
    private String stacktraceS3Key;

    public String getScriptOrigin() {
        return scriptOrigin;
    }

    public void setScriptOrigin(String scriptOrigin) {
        this.scriptOrigin = scriptOrigin;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public String getErrorGroupId() {
        return errorGroupId;
    }

    public void setErrorGroupId(String errorGroupId) {
        this.errorGroupId = errorGroupId;
    }

    public String getReleaseInfoKey() {
        return releaseInfoKey;
    }

    public void setReleaseInfoKey(String releaseInfoKey) {
        this.releaseInfoKey = releaseInfoKey;
    }

    public String getStacktraceS3Key() {
        return stacktraceS3Key;
    }

    public void setStacktraceS3Key(String stacktraceS3Key) {
        this.stacktraceS3Key = stacktraceS3Key;
    }
}
