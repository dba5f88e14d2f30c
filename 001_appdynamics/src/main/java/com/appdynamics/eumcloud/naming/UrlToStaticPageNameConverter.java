/*
 * Returns the same stored rule name for every context; the inherited normalization only trims it,
 * as this class keeps the default of no lower-casing, and a null rule name stays null.
 */
package com.appdynamics.eumcloud.naming;

/**
 * Names every page after the rule that matched it.
 */
public class UrlToStaticPageNameConverter extends UrlToPageNameConverter {
    private final String ruleName;

    public UrlToStaticPageNameConverter(String ruleName) {
        this.ruleName = ruleName;
    }

    @Override
    public String generateName(PageNameContext context) {
        return ruleName;
    }

    @Override
    public String toString() {
        return "UrlToStaticPageNameConverter{" + ruleName + '}';
    }
}
