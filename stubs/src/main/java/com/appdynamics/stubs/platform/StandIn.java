// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.Properties;
import java.util.function.Function;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.auth.HmacAuthHeaders;
import com.appdynamics.eum.auth.SymmetricKeyAuthHashing;
import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Helpers shared by the stand-in platform services (part of the stand-in for the platform
 * servers): JSON in and out, ApiError replies, the check of the HMAC request signature with the
 * project's own hashing, and the services' common base.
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

    /**
     * A platform service: apart from what it answers unsigned, each request must carry the HMAC
     * signature of a service client or of an account (its key held by the account service), else
     * it is refused UNAUTHORIZED; an unreadable request is refused BAD_REQUEST. One request at a time.
     */
    abstract static class Service extends HttpServlet {
        final Properties settings;
        /** Holds the accounts' HMAC keys; null in the account service itself, which holds them. */
        final AccountServiceServlet accounts;

        Service(Properties settings, AccountServiceServlet accounts) {
            this.settings = settings;
            this.accounts = accounts;
        }

        /** Answers a request that needs no signature and says so; false for the rest. */
        boolean unsigned(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            return false;
        }

        /** Answers a signed request. */
        abstract void signed(HttpServletRequest req, HttpServletResponse resp) throws IOException;

        /** The current HMAC key of the account, or null. */
        String hmacKey(String accountName) {
            return accounts.hmacKey(accountName);
        }

        @Override
        protected synchronized void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            if (unsigned(req, resp)) {
                return;
            }
            if (!StandIn.signed(req, settings, this::hmacKey)) {
                error(resp, ApiErrorCodes.UNAUTHORIZED, "Missing or wrong request signature");
                return;
            }
            try {
                signed(req, resp);
            } catch (JsonProcessingException | ClassCastException | NumberFormatException e) {
                error(resp, ApiErrorCodes.BAD_REQUEST, "Unreadable request: " + e.getMessage());
            }
        }
    }
}
