/*
 * Describes an IoT error event as JSON: name, message, severity and a list of stack traces, each
 * with a thread, a runtime label and its frames. Each public field's JSON key is kept in a
 * matching constant, so the same literal serves both the annotation and any code that refers to
 * the key.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IoTErrorEvent extends IoTEvent {
    public static final String NAME = "name";
    @JsonProperty(NAME)
    public String name;

    public static final String MESSAGE = "message";
    @JsonProperty(MESSAGE)
    public String message;

    public static final String STACKTRACES = "stackTraces";
    @JsonProperty(STACKTRACES)
    public StackTrace[] stackTraces;

    public static final String ERROR_STACK_TRACE_INDEX= "errorStackTraceIndex";
    @JsonProperty(ERROR_STACK_TRACE_INDEX)
    public Integer errorStackTraceIndex;

    /**
     * Only these three severity values are named here. The field itself is a plain String, so any
     * other text also deserializes into it.
     */
    public static final String SEVERITY = "severity";
    public static final String SEVERITY_ALERT = "alert";
    public static final String SEVERITY_CRITICAL = "critical";
    public static final String SEVERITY_FATAL = "fatal";
    @JsonProperty(SEVERITY)
    public String severity;

    public static class StackTrace {
        public static final String THREAD = "thread";
        @JsonProperty(THREAD)
        public String thread;

        public static final String UNKNOWN_RUNTIME = "unknown";
        public static final String RUNTIME = "runtime";
        @JsonProperty(RUNTIME)
        public String runtime;

        /**
         * toString returns the lowercase label, so DOT_NET prints ".net" and NODE_JS prints
         * "node.js", while name() still gives the constant name. The runtime field stays a String,
         * and UNKNOWN_RUNTIME is a separate label.
         */
        public enum Runtime {
            NATIVE("native"), JAVA("java"), PYTHON("python"), JAVASCRIPT("javascript"), DOT_NET(".net"), NODE_JS("node.js");
            String env;

            Runtime(final String env) {
                this.env = env;
            }
            @Override
            public String toString () {
                return env;
            }
        }

        public static final String STACKFRAMES = "stackFrames";
        @JsonProperty(STACKFRAMES)
        public StackFrame[] stackFrames;
    }

    /**
     * Frames carry both source-level data (symbol, package, file and line) and numeric addresses
     * and offsets. All of these are boxed, so each may be null when absent.
     */
    public static class StackFrame {
        public static final String SYMBOL_NAME = "symbolName";
        @JsonProperty(SYMBOL_NAME)
        public String symbolName;

        public static final String PACKAGE_NAME = "packageName";
        @JsonProperty(PACKAGE_NAME)
        public String packageName;

        public static final String FILE_PATH = "filePath";
        @JsonProperty(FILE_PATH)
        public String filePath;

        public static final String LINE_NUMBER = "lineNumber";
        @JsonProperty(LINE_NUMBER)
        public Integer lineNumber;

        public static final String ABSOLUTE_ADDRESS = "absoluteAddress";
        @JsonProperty(ABSOLUTE_ADDRESS)
        public Long absoluteAddress;

        public static final String IMAGE_OFFSET = "imageOffset";
        @JsonProperty(IMAGE_OFFSET)
        public Long imageOffset;

        public static final String SYMBOL_OFFSET = "symbolOffset";
        @JsonProperty(SYMBOL_OFFSET)
        public Long symbolOffset;
    }
}
