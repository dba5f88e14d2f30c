package com.appdynamics.eumcloud.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * URL-encodes the value as UTF-8, so it can stand as one segment of a blob key.
     */
    public static String urlEncode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
