/*
 * Parses a raw HTTP/1.x reply into a Feign Response, but only for error statuses. The status line
 * decides whether a reply is produced at all, the header lines become the headers, and the text
 * after the blank line becomes the body.
 */
package com.appdynamics.agent.sim.docker;

import com.google.common.base.Optional;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a raw HTTP/1.x reply, such as "HTTP/1.0 404 Not Found\r\nContent-Type: ...\r\n\r\n{...}".
 */
class HttpRawResponseParser {
    private static final String HEADER_END = "\r\n\r\n";

    /**
     * The reply as a Feign response when its status is an error (400 or above); absent for a
     * success or for text that is no HTTP reply.
     */
    Optional<Response> parseRawHttpResponseWithError(String rawResponse) {
        // If there is no blank line, -1 is returned and the whole text is treated as headers.
        int headerEnd = rawResponse.indexOf(HEADER_END);
        String[] headerLines = (headerEnd < 0 ? rawResponse : rawResponse.substring(0, headerEnd)).split("\r\n");
        // The limit of 3 keeps spaces in the reason: "HTTP/1.0 404 Not Found" gives "HTTP/1.0",
        // "404" and "Not Found".
        String[] statusLine = headerLines[0].split(" ", 3);
        // Empty text splits to a single empty string, so it fails here and yields absent.
        if (statusLine.length < 2 || !statusLine[0].startsWith("HTTP/") || !statusLine[1].matches("\\d{3}")) {
            return Optional.absent();
        }
        int status = Integer.parseInt(statusLine[1]);
        // For example, 204 or 304 yields absent, while 404 or 500 goes on to build a Response.
        if (status < 400) {
            return Optional.absent();
        }
        Map<String, Collection<String>> headers = new HashMap<>();
        for (int i = 1; i < headerLines.length; i++) {
            String[] header = headerLines[i].split(":", 2);
            if (header.length == 2) {
                // A repeated header name keeps only its last value, because put replaces the
                // earlier entry.
                headers.put(header[0].trim(), Collections.singletonList(header[1].trim()));
            }
        }
        String body = headerEnd < 0 ? "" : rawResponse.substring(headerEnd + HEADER_END.length());
        // Feign requires a request on every Response, so a placeholder GET with an empty URL is
        // attached.
        return Optional.of(Response.builder()
                .status(status)
                .reason(statusLine.length > 2 ? statusLine[2] : null)
                .headers(headers)
                .body(body, StandardCharsets.UTF_8)
                .request(Request.create(Request.HttpMethod.GET, "", Collections.emptyMap(), null,
                        StandardCharsets.UTF_8, null))
                .build());
    }
}
