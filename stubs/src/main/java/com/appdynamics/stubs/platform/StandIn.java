// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.Properties;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.auth.HmacAuthHeaders;
import com.appdynamics.eum.auth.SymmetricKeyAuthHashing;
import com.appdynamics.eum.rest.ApiError;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Helpers shared by the stand-in platform services (part of the stand-in for the platform
 * servers): JSON in and out, ApiError replies, and the check of the HMAC request signature with
 * the project's own hashing.
 */
final class StandIn {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final SymmetricKeyAuthHashing HASHING = new SymmetricKeyAuthHashing();

    private StandIn() {
    }

    static void json(HttpServletResponse resp, String type, Object body) throws IOException {
        resp.setStatus(HttpServletResponse.SC_OK);
        resp.setContentType(type);
        JSON.writeValue(resp.getOutputStream(), body);
    }

    /** Replies with an ApiError body; its HTTP status follows the code (ApiErrorCodes). */
    static void error(HttpServletResponse resp, String code, String message) throws IOException {
        ApiError error = new ApiError(code, message);
        resp.setStatus(error.getHttpStatus());
        resp.setContentType(ApiError.MEDIA_TYPE_JSON_VERSION);
        JSON.writeValue(resp.getOutputStream(), error);
    }

    /**
     * True when the request carries a valid HMAC signature over its method and path: a service
     * client's key comes from the setting "client.NAME.key", an account's (client REMOTE) from
     * accountKey. A licence-key (Basic) login is refused, as the licence service grants nothing.
     */
    static boolean signed(HttpServletRequest req, Properties settings, Function<String, String> accountKey) {
        String token = req.getHeader(HmacAuthHeaders.AUTH_TOKEN_HEADER);
        String time = req.getHeader(HmacAuthHeaders.AUTH_TIME_HEADER);
        String client = req.getHeader(HmacAuthHeaders.AUTH_CLIENT_HEADER);
        if (token == null || time == null || client == null) {
            return false;
        }
        String key = HmacAuthHeaders.AUTH_REMOTE_ACCOUNT_CLIENT.equals(client)
                ? accountKey.apply(req.getHeader(HmacAuthHeaders.AUTH_ACCOUNT_HEADER))
                : settings.getProperty("client." + client + ".key");
        try {
            return key != null && token.equals(HASHING.buildHash(req.getMethod(), req.getRequestURI(), key, Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
