/*
 * Matches a JavaScript error against one ignore rule built from configuration: script name, error
 * message and line number must all match, and any criterion the rule leaves out matches
 * everything. The matchers and a description string are fixed at construction.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudIgnoreJavaScriptErrorConfigRule;

public class JavaScriptErrorMatcher {

    /**
     * Stands in for an absent script or message criterion; its toString puts NONE in the
     * description.
     */
    private static final StringMatcher ALWAYS_MATCH = new StringMatcher() {
        @Override
        public boolean matches(String input) {
            return true;
        }

        @Override
        public boolean multipleKeyMatchPossible() {
            return true;
        }

        @Override
        public String toString() {
            return "NONE";
        }
    };

    private final StringMatcher scriptMatcher;
    private final int line;
    private final StringMatcher errorMatcher;
    private final String description;

    public JavaScriptErrorMatcher(EUMCloudIgnoreJavaScriptErrorConfigRule cfg) {
        this.scriptMatcher = cfg.getScriptName() == null ? ALWAYS_MATCH : StringMatcherStrategy.createStringMatcher(cfg.getScriptName().getType(), cfg.getScriptName().getValue());
        this.errorMatcher = cfg.getErrorMessage() == null ? ALWAYS_MATCH : StringMatcherStrategy.createStringMatcher(cfg.getErrorMessage().getType(), cfg.getErrorMessage().getValue());
        // A line of zero or less means any line.
        this.line = cfg.getLineNumber();

        this.description = "JavaScriptErrorMatcher{" +
                "scriptMatcher=" + scriptMatcher +
                ", lineMatcher=" + (line <= 0 ? "NONE" : line) +
                ", errorMatcher=" + errorMatcher +
                '}';
    }

    public boolean matches(String scriptName, int lineNumber, String errorMsg) {
        return this.scriptMatcher.matches(scriptName) && this.errorMatcher.matches(errorMsg) && (this.line <= 0 || this.line == lineNumber);
    }

    @Override
    public String toString() {
        return this.description;
    }
}
