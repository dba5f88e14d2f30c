/*
 * Turns an array of ignore rules into matchers and reports whether an error is covered by any of
 * them. The constructor keeps only enabled rules whose criteria carry values, in array order;
 * includes then tries each matcher in that order and stops at the first match.
 */
package com.appdynamics.eumcloud.naming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudIgnoreJavaScriptErrorConfigRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListOfJavaScriptErrorMatchers {
    private static final Logger logger = LoggerFactory.getLogger(ListOfJavaScriptErrorMatchers.class);

    /**
     * Built from a zero-length array, so includes always returns false for it.
     */
    public static final ListOfJavaScriptErrorMatchers EMPTY = new ListOfJavaScriptErrorMatchers(new EUMCloudIgnoreJavaScriptErrorConfigRule[0]);

    private final JavaScriptErrorMatcher[] matchers;
    private final String description;

    /**
     * Null and disabled rules are skipped, as are rules whose script name or error message has no value. A null
     * array throws NullPointerException.
     */
    public ListOfJavaScriptErrorMatchers(EUMCloudIgnoreJavaScriptErrorConfigRule[] cfg) {
        List<JavaScriptErrorMatcher> list = new ArrayList<>(cfg.length);
        for (int i = 0; i < cfg.length; i++) {
            EUMCloudIgnoreJavaScriptErrorConfigRule elem = cfg[i];
            if (validateEnabledConfigRule(elem)) {
                list.add(new JavaScriptErrorMatcher(elem));
            }
        }

        // Either branch leaves a non-null array; when nothing passed validation it is empty.
        if (!list.isEmpty()) {
            this.matchers = list.toArray(new JavaScriptErrorMatcher[list.size()]);
        } else {
            this.matchers = new JavaScriptErrorMatcher[0];
        }

        // Uses the list's toString, which joins each matcher's own description in brackets.
        this.description = "ListOfJavaScriptErrorMatchers{" +
                "matchers=" + list +
                '}';
    }

    private boolean validateEnabledConfigRule(EUMCloudIgnoreJavaScriptErrorConfigRule elem) {
        // The null check comes first so isEnabled is never called on null.
        if (elem == null || !elem.isEnabled()) {
            return false;
        }
        // A script or message criterion without a value would fail later in matcher creation, so the rule is
        // logged and dropped and the other rules still load.
        if ((elem.getErrorMessage() != null && elem.getErrorMessage().getValue() == null)
                || (elem.getScriptName() != null && elem.getScriptName().getValue() == null)) {
            logger.error("BRUM-6030, error message without value: {}", elem);
            return false;
        }
        return true;
    }

    /**
     * An empty matcher array gives false; otherwise any single matching rule is enough.
     */
    public boolean includes(String scriptName, int lineNumber, String errorMsg) {
        for (JavaScriptErrorMatcher matcher : this.matchers) {
            if (matcher.matches(scriptName, lineNumber, errorMsg)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return this.description;
    }

    /**
     * Read-only list view over the internal array, for same-package callers.
     */
    List<JavaScriptErrorMatcher> getMatchersAsList() {
        return Collections.unmodifiableList(Arrays.asList(this.matchers));
    }
}
