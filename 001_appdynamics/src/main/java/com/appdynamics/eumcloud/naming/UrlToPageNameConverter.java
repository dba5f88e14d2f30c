package com.appdynamics.eumcloud.naming;

/**
 * Makes a page name from a URL.
 */
public abstract class UrlToPageNameConverter {

    public abstract String generateName(PageNameContext context);

    /**
     * The generated name, trimmed, and lower-cased where the converter forces it.
     */
    String generateNormalizedName(PageNameContext context) {
        String name = generateName(context);
        if (name == null) {
            return null;
        }
        name = name.trim();
        return isForceDowncaseName() ? name.toLowerCase() : name;
    }

    boolean isForceDowncaseName() {
        return false;
    }
}
