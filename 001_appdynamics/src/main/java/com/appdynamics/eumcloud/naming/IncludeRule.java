/*
 * Pairs a URL matcher with a page-name converter, both built once in the constructor from the
 * rule's configuration. Callers test isApplicableTo and then ask generateNormalizedName, which
 * goes only to the converter and never consults the matcher, so a name is produced even for a
 * non-matching URL if asked.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudPageNamingConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudStringMatch;

/**
 * Names the pages whose URL matches, by its own naming configuration.
 */
public class IncludeRule {
    private final String name;
    private final StringMatcher urlMatcher;
    private final UrlToPageNameConverter converter;

    public IncludeRule(String name, EUMCloudStringMatch url, EUMCloudPageNamingConfig naming) {
        this.name = name;
        this.urlMatcher = StringMatcherStrategy.createStringMatcher(url.getType(), url.getValue());
        this.converter = UrlToPageNameConverterFactory.createUrlToPageNameConverter(name, naming);
    }

    public boolean isApplicableTo(PageNameContext context) {
        return urlMatcher.matches(context.getUrl());
    }

    /**
     * Returns the converter's normalized name, which is null whenever the converter gives none.
     */
    public String generateNormalizedName(PageNameContext context) {
        return converter.generateNormalizedName(context);
    }

    @Override
    public String toString() {
        return "IncludeRule{" + name + ", url=" + urlMatcher + ", converter=" + converter + '}';
    }
}
