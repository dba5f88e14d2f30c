package com.appdynamics.eum.rest;

import com.appdynamics.eum.jaxrs.ErrorMediaType;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.validation.constraints.NotNull;

/**
 * Represents an error explaining why a request to the API was rejected.
 *
 */
@ErrorMediaType(value = ApiError.MEDIA_TYPE, version = "1.0")
public class ApiError {

    public static final String MEDIA_TYPE = "application/vnd.appd.error";

    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    /**
     * Resolves to "application/vnd.appd.error+json;v=1.0".
     */
    public static final String MEDIA_TYPE_JSON_VERSION = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * The request ID or UUID.
     */
    private String requestId;

    /**
     * The http status.
     */
    private int httpStatus;

    /**
     * Application-wide error code.
     */
    @NotNull
    private String code;

    /**
     * An error message that is suitable for displaying to users.
     */
    @NotNull
    private String userMessage;

    /**
     * Additional information that can be used for debugging or inspecting the state of the system. Clients should not
     * rely on the format of this information, as it is implementation-specific.
     */
    private String additionalInfo;

    /**
     * Leaves every field unset; only the public constructor enforces non-null code and
     * userMessage.
     */
    protected ApiError() {
    }

    public ApiError(final String code, final String userMessage) {
        if (code == null) {
            throw new IllegalArgumentException("'code' can't be null");
        }
        if (userMessage == null) {
            throw new IllegalArgumentException("'userMessage' can't be null");
        }

        this.code = code;
        // The status is fixed when the error is built; unknown codes get 500, and later
        // addHttpCode calls do not change existing errors.
        this.httpStatus = ApiErrorCodes.getHttpCode(code);
        this.userMessage = userMessage;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getCode() {
        return code;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(final String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public ApiError withRequestId(final String value) {
        this.requestId = value;

        return this;
    }

    public ApiError withAdditionalInfo(final String value) {
        this.additionalInfo = value;

        return this;
    }

    /**
     * Replaces any earlier additionalInfo with the full stack trace; a null throwable throws
     * NullPointerException.
     */
    public ApiError withThrowable(final Throwable t) {
        StringWriter stringWriter = new StringWriter();
        t.printStackTrace(new PrintWriter(stringWriter));
        this.additionalInfo = stringWriter.toString();
        return this;
    }

    @Override
    public String toString() {
        // additionalInfo starts on its own line because stack traces span many lines; null prints
        // as "null".
        return String.format("%s: requestId: %s, httpStatus: %d, code: %s, userMessage: %s, additionalInfo:%n%s",
                getClass().getSimpleName(),
                requestId,
                httpStatus,
                code,
                userMessage,
                additionalInfo);
    }
}
