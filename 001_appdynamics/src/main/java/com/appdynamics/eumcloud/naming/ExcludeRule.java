/*
 * Builds one string matcher from the configured match type and value, then tests each page
 * context's URL against it.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudStringMatch;

/**
 * Leaves out the pages whose URL matches.
 */
public class ExcludeRule {
    private final StringMatcher urlMatcher;

    public ExcludeRule(EUMCloudStringMatch url) {
        this.urlMatcher = StringMatcherStrategy.createStringMatcher(url.getType(), url.getValue());
    }

    /**
     * True when the context's URL matches; nothing else in the context is looked at.
     */
    public boolean isApplicableTo(PageNameContext context) {
        return urlMatcher.matches(context.getUrl());
    }

    @Override
    public String toString() {
        return "ExcludeRule{url=" + urlMatcher + '}';
    }
}
