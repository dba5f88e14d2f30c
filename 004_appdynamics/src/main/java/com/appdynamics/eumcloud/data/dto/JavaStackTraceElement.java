/*
 * Immutable record of one Java stack frame, written by both Gson and Jackson under the short keys
 * c, m, f, l, methods and o. A frame is built in one of three ways: directly, from an earlier
 * frame with a new line number and a list of candidate method names, or by Jackson from a map that
 * accepts short or long key names. Every constructor leaves the candidate list non-null: either an
 * empty list or an unmodifiable view.
 */
package com.appdynamics.eumcloud.data.dto;

import com.google.gson.annotations.SerializedName;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JavaStackTraceElement {
    @SerializedName("c")
    @JsonProperty("c")
    public final String className;
    @SerializedName("m")
    @JsonProperty("m")
    public final String methodName;
    @SerializedName("f")
    @JsonProperty("f")
    public final String fileName;
    @SerializedName("l")
    @JsonProperty("l")
    public final Integer lineNumber;
    @SerializedName("methods")
    @JsonProperty("methods")
    public final List<String> allPossibleMethodNames;
    @SerializedName("o")
    @JsonProperty("o")
    public final Integer omitted;

    public JavaStackTraceElement(String className, String methodName, String fileName,
            Integer lineNumber) {
        this(className, methodName, fileName, lineNumber, null);
    }

    public JavaStackTraceElement(String className, String methodName, String fileName,
            Integer lineNumber, Integer omitted) {
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.lineNumber = lineNumber;
        this.allPossibleMethodNames = Collections.emptyList();
        this.omitted = omitted;
    }

    /**
     * Takes the first candidate as methodName, so an empty list throws IndexOutOfBoundsException;
     * the file name comes from the earlier frame and omitted is reset to null.
     */
    public JavaStackTraceElement(String className, List<String> methods,
            JavaStackTraceElement originalStackTraceElement, Integer remappedLineNumber) {
        this.className = className;
        this.methodName = methods.get(0);
        this.fileName = originalStackTraceElement.fileName;
        this.lineNumber = remappedLineNumber;
        // This is a view, so later changes to the caller's list show through here.
        this.allPossibleMethodNames = Collections.unmodifiableList(methods);
        this.omitted = null;
    }

    @JsonCreator
    public JavaStackTraceElement(Map<String, Object> properties) {
        Object classNameTmp = properties.get("c");
        if (classNameTmp == null) {
            this.className = (String) properties.get("className");
            this.methodName = (String) properties.get("methodName");
            this.fileName = (String) properties.get("fileName");
            this.lineNumber = (Integer) properties.get("lineNumber");
        } else {
            this.className = (String) classNameTmp;
            this.methodName = (String) properties.get("m");
            this.fileName = (String) properties.get("f");
            this.lineNumber = (Integer) properties.get("l");
        }
        Object methods = properties.get("methods");
        // Anything other than a list, including a missing key, gives an empty list; the elements
        // are not checked to be strings.
        if (methods instanceof List) {
            this.allPossibleMethodNames = Collections.unmodifiableList((List<String>) methods);
        } else {
            this.allPossibleMethodNames = Collections.emptyList();
        }
        this.omitted = (Integer) properties.get("o");
    }
}
