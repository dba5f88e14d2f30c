/*
 * Turns a type keyword and one reference string into a string predicate. createStringMatcher looks
 * the keyword up in MATCHER_TYPES and reflectively calls the chosen nested class's public
 * single-String constructor, so every class registered there needs such a constructor. Each nested
 * matcher fixes its reference value at construction and exposes matches plus a toString string
 * built once in the constructor or returned as a literal. multipleKeyMatchPossible defaults to
 * true and is narrowed only by the exact and list matchers.
 */
package com.appdynamics.eumcloud.naming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.lang.regex.EUMSafeRegex;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Strategy for matching strings
 */
public abstract class StringMatcherStrategy implements StringMatcher {

    /**
     * Matches inputs that begin with the prefix; an empty prefix matches every non-null input
     * because startsWith("") is always true.
     */
    static class PrefixMatcher extends StringMatcherStrategy {
        private final String prefix;
        private final String description;

        public PrefixMatcher(String prefix) {
            if (prefix == null) throw new IllegalArgumentException("null prefix not expected");
            this.prefix = prefix;
            this.description = new StringBuilder("PrefixMatcher{").append(prefix).append('}').toString();
        }

        public boolean matches(String input) {
            return input != null && input.startsWith(prefix);
        }

        public String toString() {
            return description;
        }
    }

    /**
     * Tests the end of the input, e.g. suffix ".html" matches "/a/index.html" but not
     * "/a/index.htm"; a null input never matches.
     */
    static class SuffixMatcher extends StringMatcherStrategy {
        private final String suffix;
        private final String description;

        public SuffixMatcher(String suffix) {
            if (suffix == null) throw new IllegalArgumentException("null suffix not expected");
            this.suffix = suffix;
            this.description = new StringBuilder("SuffixMatcher{").append(suffix).append('}').toString();
        }

        public boolean matches(String input) {
            return input != null && input.endsWith(suffix);
        }

        public String toString() {
            return description;
        }
    }

    /**
     * Matches when the reference occurs anywhere in the input; indexOf returns -1 when it is
     * absent, so an empty reference matches any non-null input.
     */
    static class SubstringMatcher extends StringMatcherStrategy {
        private final String string;
        private final String description;

        public SubstringMatcher(String string) {
            if (string == null) throw new IllegalArgumentException("null string not expected");
            this.string = string;
            this.description = new StringBuilder("SubstringMatcher{").append(string).append('}').toString();
        }

        public boolean matches(String input) {
            return input != null && input.indexOf(string) >= 0;
        }

        public String toString() {
            return description;
        }
    }

    static class ExactMatcher extends StringMatcherStrategy {
        private final String string;
        private final String description;

        public ExactMatcher(String string) {
            if (string == null) throw new IllegalArgumentException("null string not expected");
            this.string = string;
            this.description = new StringBuilder("ExactMatcher{").append(string).append('}').toString();
        }

        public boolean matches(String input) {
            // Calling equals on the non-null reference rather than on the input makes a null input
            // simply not match instead of throwing.
            return string.equals(input);
        }

        @Override
        public boolean multipleKeyMatchPossible() {
            return false;
        }

        public String toString() {
            return description;
        }
    }

    static class InListMatcher extends StringMatcherStrategy {
        private final String[] list;
        private final String description;

        public InListMatcher(String commaSeparatedList) {
            if (commaSeparatedList == null) throw new IllegalArgumentException("null string not expected");
            // Splits on commas, trims each piece and drops blanks, so " a, ,b " yields [a, b]; an
            // all-blank value yields no entries, and the matcher then matches nothing.
            String[] pieces = commaSeparatedList.split(",");
            List<String> list = new ArrayList<String>(pieces.length);
            for (String piece: pieces) {
                piece = piece.trim();
                if (piece.length() > 0) list.add(piece);
            }
            this.list = list.toArray(new String[list.size()]);
            // Appends the List rather than the array so the description shows the entries, e.g.
            // InListMatcher{[a, b]}.
            this.description = new StringBuilder("InListMatcher{").append(list).append('}').toString();
        }

        public boolean matches(String input) {
            if (input == null) return false;
            for (String string: list) {
                // Comparison is exact and case-sensitive; the first equal entry ends the scan.
                if (input.equals(string)) return true;
            }
            return false;
        }

        @Override
        public boolean multipleKeyMatchPossible() {
            // Zero or one entries can match at most one key, so only lists of two or more report
            // true.
            if (list.length <= 1) return false;
            return true;
        }

        public String toString() {
            return description;
        }
    }

    static class NotEmptyMatcher extends StringMatcherStrategy {
        /**
         * Unlike the other matchers, a null reference value is accepted here because it is never
         * read.
         */
        public NotEmptyMatcher(String notUsed) {
            // constructor exists to support reflective instantiation
        }

        public boolean matches(String input) {
            // Trimming first makes whitespace-only input such as "  " count as empty.
            return input != null && input.trim().length() > 0;
        }

        public String toString() {
            return "NotEmptyMatcher";
        }
    }

    static class RegexMatcher extends StringMatcherStrategy {
        private final Pattern pattern;
        private final String description;

        private static final Logger logger =
                LoggerFactory.getLogger(StringMatcher.class.getName());

        public RegexMatcher(String regex) {
            if (regex == null) throw new IllegalArgumentException("null regex not expected");
            // Compiling here means an invalid pattern throws PatternSyntaxException during
            // construction, which createStringMatcher unwraps and rethrows.
            this.pattern = Pattern.compile(regex);
            this.description = new StringBuilder("RegexMatcher{").append(pattern).append('}').toString();
        }

        public boolean matches(String input) {
            try {
                // Uses matches(), so the whole input must match: pattern "a.c" matches "abc" but
                // not "xabcx". Evaluation goes through the timeout-aware matcher.
                return input != null && EUMSafeRegex.createSafeRegexMatcher(pattern, input).matches();
            } catch (EUMSafeRegex.RegexTimeoutException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage() + ". Regex: " + pattern.pattern());
                }
            }
            return false;
        }

        public String toString() {
            return description;
        }
    }

    /**
     * The mapping of well-known string matcher names to their implementing class.
     */
    static final Map<String, ? extends Class<? extends StringMatcherStrategy>>
            MATCHER_TYPES =
            Collections.unmodifiableMap(new HashMap<String, Class<? extends StringMatcherStrategy>>(){{
                // Keys are the accepted, case-sensitive type names; each value class must declare
                // a public constructor taking one String, as createStringMatcher requires.
                put("STARTSWITH", PrefixMatcher.class);
                put("ENDSWITH", SuffixMatcher.class);
                put("CONTAINS", SubstringMatcher.class);
                put("EQUALS", ExactMatcher.class);
                put("REGEX", RegexMatcher.class);
                put("INLIST", InListMatcher.class);
                put("NOT_EMPTY", NotEmptyMatcher.class);
            }});

    /**
     * Constructs a matcher instance based on the given type name and reference string.
     * @param type Type of matcher to be constructed
     * @param referenceValue Value to be used as constructor argument for the matcher instance
     * @return Matcher instance to be used to determine if value matches final test string
     */
    public static StringMatcherStrategy createStringMatcher(String type, String referenceValue) {
        // An unknown or null type finds no entry and fails with a message listing the valid keys.
        Class<? extends StringMatcherStrategy> stringMatcherClass = MATCHER_TYPES.get(type);
        if (stringMatcherClass == null) throw new RuntimeException(
                "EUMCloudStringMatch.type is [" + type + "], expecting one of " + MATCHER_TYPES.keySet());
        try {
            // Exceptions thrown inside the constructor, such as the IllegalArgumentException for a
            // null reference, arrive wrapped in InvocationTargetException.
            Constructor<? extends StringMatcherStrategy>
                    ctor = stringMatcherClass.getConstructor(String.class);
            return ctor.newInstance(referenceValue);
        } catch (InvocationTargetException inEx) {
            // client configured bad regex
            if (inEx.getCause() instanceof PatternSyntaxException) {
                // An invalid regex is rethrown unwrapped as PatternSyntaxException; every other
                // constructor failure is wrapped in a RuntimeException naming the class.
                throw (PatternSyntaxException) inEx.getCause();
            }
            throw new RuntimeException(
                    "Exception in StringMatcherStrategy<" + stringMatcherClass.getName() + ">.init", inEx);
        } catch (Exception ex) {
            // Reflection failures, such as a class lacking a public single-String constructor, end
            // up here.
            throw new RuntimeException(
                    "Error constructing StringMatcherStrategy<" + stringMatcherClass.getName() + ">", ex);
        }
    }

    /**
     * Indicates whether the given input string matches some criteria of this strategy.
     * @param input The input string to match.
     * @return true if some criteria is matched, false otherwise.
     */
    @Override
    abstract public boolean matches(String input);

    /**
     * Indicates whether this strategy may match more than one key.
     * @return true if multiple key match possible, false otherwise (e.g. the match item matches only a
     * single key).
     */
    @Override
    public boolean multipleKeyMatchPossible() {
        // Default kept by the prefix, suffix, substring, regex and not-empty matchers, each of
        // which can match many distinct keys.
        return true;
    }
}
