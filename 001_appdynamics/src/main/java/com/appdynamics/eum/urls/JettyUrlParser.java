package com.appdynamics.eum.urls;

import org.eclipse.jetty.util.MultiMap;
import org.eclipse.jetty.util.StringUtil;
import org.eclipse.jetty.util.UrlEncoded;

public class JettyUrlParser implements UrlParser {

    /**
     * Returned for every URL with a blank query, so each such PageUrl holds this same instance.
     */
    static final MultiMap<String> EMPTY_MAP = new MultiMap<>();

    @Override public PageUrl parse(String urlString) {
        urlString = workaroundChromeBug(urlString);
        String protocol = null;
        String domainAndPort = null;
        String domain = null;
        String port = null;
        String pathSegment = null;
        MultiMap<String> queryParams = null;
        String anchor = "";

        int nextIndex = 0;
        if (urlString.startsWith("http://")) {
            protocol = "http";
            // Adding 3 skips the '://', so nextIndex points at the first host character.
            nextIndex = protocol.length() + 3;
        } else if (urlString.startsWith("https://")) {
            protocol = "https";
            nextIndex = protocol.length() + 3;
        } else {
            protocol = "";
        }
        int slashIndex = urlString.indexOf('/', nextIndex);
        int questionIndex = urlString.indexOf('?', nextIndex);
        int hashIndex = urlString.indexOf('#', nextIndex);
        // A '/' after the '#' belongs to the anchor, so the '#' ends the host.
        if (hashIndex >= 0 && hashIndex < slashIndex) {
            slashIndex = -1;
        }
        String queryString = "";
        if (slashIndex == -1 && questionIndex == -1) {
            domainAndPort = urlString.substring(nextIndex);
            if (hashIndex >= nextIndex) {
                anchor = urlString.substring(hashIndex + 1);
                domainAndPort = urlString.substring(nextIndex, hashIndex);
            }
            pathSegment = "";
        } else if (slashIndex == -1 && questionIndex >= 0) {
            domainAndPort = urlString.substring(nextIndex, questionIndex);
            pathSegment = "";
            queryString = urlString.substring(questionIndex + 1);
            if (hashIndex >= questionIndex) {
                anchor = urlString.substring(hashIndex + 1);
                queryString = urlString.substring(questionIndex + 1, hashIndex);
            } else if (hashIndex >= nextIndex && hashIndex < questionIndex) {
                anchor = urlString.substring(hashIndex + 1);
                queryString = "";
                domainAndPort = urlString.substring(nextIndex, hashIndex);
            }
        } else if (slashIndex >= 0 && questionIndex == -1) {
            domainAndPort = urlString.substring(nextIndex, slashIndex);
            pathSegment = urlString.substring(slashIndex);
            if (hashIndex >= nextIndex) {
                anchor = urlString.substring(hashIndex + 1);
                pathSegment = urlString.substring(slashIndex, hashIndex);
            }
        } else {
            if (slashIndex < questionIndex) {
                domainAndPort = urlString.substring(nextIndex, slashIndex);
                pathSegment = urlString.substring(slashIndex, questionIndex);
            } else {
                domainAndPort = urlString.substring(nextIndex, questionIndex);
                pathSegment = "";
            }
            queryString = urlString.substring(questionIndex + 1);
            if (hashIndex >= questionIndex) {
                anchor = urlString.substring(hashIndex + 1);
                queryString = urlString.substring(questionIndex + 1, hashIndex);
            } else if (hashIndex >= nextIndex && hashIndex < questionIndex) {
                queryString = "";
                anchor = urlString.substring(hashIndex + 1);
                if (pathSegment.isEmpty()) {
                    domainAndPort = urlString.substring(nextIndex, hashIndex);
                } else {
                    pathSegment = urlString.substring(slashIndex, hashIndex);
                }
            }
        }

        // Example: 'foo/bar?x=1' gives domainAndPort 'foo' and path '/bar' above, and here becomes
        // path 'foo/bar' with empty host and port.
        if (StringUtil.isBlank(protocol)) {
            // Without a scheme there is no authority part;
            // everything before the query string is treated as the path.
            pathSegment = domainAndPort + pathSegment;
            domainAndPort = "";
            domain = "";
            port = "";
        }

        // With a scheme and no ':', port stays null. The limit of 2 keeps any later ':' in the
        // port, so 'h:80:1' gives port '80:1'.
        if (domainAndPort != null) {
            String[] domainAndTail = domainAndPort.split(":", 2);
            domain = domainAndTail[0];
            if (domainAndTail.length > 1) {
                port = domainAndTail[1];
            }
        }
        if (StringUtil.isNotBlank(queryString)) {
            try {
                queryParams = new MultiMap<>();
                UrlEncoded.decodeTo(queryString, queryParams, UrlEncoded.ENCODING);
            } catch (Exception ex) {
                // The new exception carries only the message text of the decode failure.
                throw new UrlParseException(ex.getMessage());
            }
        } else {
            queryParams = EMPTY_MAP;
        }
        return new PageUrl(protocol, domainAndPort, domain, port, pathSegment, queryParams, anchor);
    }

    /**
     * Removes exactly one trailing backslash, so a string ending in two backslashes keeps one.
     */
    private String workaroundChromeBug(String urlString) {
        if (urlString.endsWith("\\")) {
            return urlString.substring(0, urlString.length() - 1);
        }
        else {
            return urlString;
        }
    }

}
