// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.rest.ApiErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the account service. It keeps in memory what is POSTed or PUT to its collections
 * (accounts, applications, application-level settings, account credentials, app-config metadata),
 * answers GETs from them with their last-modified time and 304 for an unchanged If-Modified-Since,
 * rotates HMAC keys, checks each request's HMAC signature and always refuses the licence path.
 */
public class AccountServiceServlet extends StandIn.Service {

    private static final String CREDENTIALS = "/v2/account-credential";
    private static final String APPS_BY_ACCOUNT = "/v2/application/account/";

    private static final class Collection {
        final String envelope;
        final String lastModifiedField;
        final String[] keyFields;
        final Map<String, ObjectNode> items = new LinkedHashMap<>();
        long lastModified = System.currentTimeMillis();

        Collection(String envelope, String lastModifiedField, String... keyFields) {
            this.envelope = envelope;
            this.lastModifiedField = lastModifiedField;
            this.keyFields = keyFields;
        }

        String key(JsonNode item) {
            StringBuilder key = new StringBuilder();
            for (String field : keyFields) {
                key.append(item.path(field).asText()).append('\n');
            }
            return key.toString();
        }

        void put(ObjectNode item) {
            items.put(key(item), item);
            lastModified = System.currentTimeMillis();
        }

        ObjectNode reply(List<ObjectNode> list) {
            ObjectNode reply = StandIn.JSON.createObjectNode();
            reply.putArray(envelope).addAll(list);
            reply.put(lastModifiedField, lastModified);
            return reply;
        }
    }

    private final Map<String, Collection> collections = new LinkedHashMap<>();

    public AccountServiceServlet(Properties settings) {
        super(settings, null);
        collections.put("/v1/account", new Collection("accounts", "lastModified", "accountName"));
        collections.put("/v1/application", new Collection("applications", "lastModified", "applicationKey"));
        collections.put("/v2/account", new Collection("accounts", "lastModified", "accountName"));
        collections.put("/v2/application", new Collection("eumApplications", "lastModified", "applicationKey"));
        collections.put("/v2/application/application-level-settings",
                new Collection("eumApplicationsLevelSettings", "lastModified", "applicationKey", "settingKey"));
        collections.put(CREDENTIALS, new Collection("accountCredentials", "lastModified", "accountName"));
        collections.put("/v2/app-config-meta-data", new Collection("eumAppConfigMetaDataList", "lastUpdated", "appKey"));
    }

    /** The current HMAC key of an account credential held here, or null. */
    @Override
    synchronized String hmacKey(String accountName) {
        ObjectNode credential = credential(accountName);
        return credential == null ? null : credential.path("hmacKey").asText(null);
    }

    /** The account credential held for accountName, or null. */
    synchronized ObjectNode credential(String accountName) {
        Collection credentials = collections.get(CREDENTIALS);
        return credentials.items.get(credentials.key(StandIn.JSON.createObjectNode().put("accountName", accountName)));
    }

    @Override
    boolean unsigned(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (req.getRequestURI().equals("/v2/license")) {
            LicenseServlet.refuse(resp);
            return true;
        }
        return false;
    }

    @Override
    void signed(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        String type = req.getHeader("Accept") == null ? "application/json" : req.getHeader("Accept");
        String method = req.getMethod();
        Collection collection = collections.get(path);
        if (collection != null && method.equals("GET")) {
            long since = req.getDateHeader("If-Modified-Since");
            if (since >= 0 && collection.lastModified / 1000 <= since / 1000) {
                resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            } else {
                StandIn.json(resp, type, collection.reply(new ArrayList<>(collection.items.values())));
            }
        } else if (collection != null && (method.equals("POST") || method.equals("PUT"))) {
            ObjectNode item = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
            if (method.equals("PUT") && !collection.items.containsKey(collection.key(item))) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "Nothing to update at " + collection.key(item));
                return;
            }
            collection.put(item);
            StandIn.json(resp, type, true);
        } else if (path.startsWith(APPS_BY_ACCOUNT) && method.equals("GET")) {
            Collection apps = collections.get("/v2/application");
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode app : apps.items.values()) {
                if (app.path("accountName").asText().equals(path.substring(APPS_BY_ACCOUNT.length()))) {
                    list.add(app);
                }
            }
            StandIn.json(resp, type, apps.reply(list));
        } else if (path.startsWith(CREDENTIALS + "/")) {
            credentialCall(req, resp, path.substring(CREDENTIALS.length() + 1), type);
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such path: " + method + " " + path);
        }
    }

    private void credentialCall(HttpServletRequest req, HttpServletResponse resp, String name, String type) throws IOException {
        Collection credentials = collections.get(CREDENTIALS);
        String method = req.getMethod();
        if (method.equals("POST")) {
            JsonNode update = StandIn.JSON.readTree(req.getInputStream());
            ObjectNode stored = credential(update.path("credential").path("accountName").asText());
            if (stored == null) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No credential for this account");
                return;
            }
            if (name.equals("reset-hmac-key")) {
                stored.withArray("prevHmacKeys").add(stored.path("hmacKey"));
                stored.set("hmacKey", update.path("newHMACKey"));
            } else {
                stored.set("prevHmacKeys", update.path("prevHmacKeys"));
            }
            credentials.put(stored);
            StandIn.json(resp, type, true);
        } else if (credential(name) == null) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No credential for account " + name);
        } else if (method.equals("DELETE")) {
            credentials.items.remove(credentials.key(credential(name)));
            credentials.lastModified = System.currentTimeMillis();
            StandIn.json(resp, type, true);
        } else {
            StandIn.json(resp, type, credential(name));
        }
    }
}
