/*
 * Converter that returns null, so normalizing its result also yields null.
 */
package com.appdynamics.eumcloud.naming;

/**
 * Gives no name.
 */
public class NullPageNameConverter extends UrlToPageNameConverter {

    @Override
    public String generateName(PageNameContext context) {
        return null;
    }
}
