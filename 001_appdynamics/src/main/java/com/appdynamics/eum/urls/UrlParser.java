package com.appdynamics.eum.urls;

/**
 * Splits a page URL into its parts.
 */
public interface UrlParser {

    PageUrl parse(String urlString);

    /** The URL could not be parsed. */
    class UrlParseException extends RuntimeException {
        public UrlParseException(String message) {
            super(message);
        }
    }
}
