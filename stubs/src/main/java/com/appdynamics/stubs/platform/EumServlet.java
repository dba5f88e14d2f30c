// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

import com.appdynamics.eum.auth.HmacAuthHeaders;
import com.appdynamics.eum.browsererrorservice.sourcefile.api.dto.SourceFileKeyGenerator;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.SourceMapKeyGenerator;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the EUM API server and the services on its URL (screenshots, geomap, user
 * journey, browser error service; the licence paths always refuse). It keeps what is PUT or
 * POSTed by path and answers GETs from it; crash groups, event groups, custom views, source maps
 * and source files are listed, filtered and keyed as the service does. Requests are signed by an
 * account's HMAC key, held by the account service stand-in, or by a service client's key.
 */
public class EumServlet extends StandIn.Service {

    private static final Pattern APP = Pattern.compile("/v[23]/account/([^/]+)/application(?:/([^/]+))?(/.*)?");
    private static final Pattern BROWSER_ERRORS = Pattern.compile("/browserErrorService/v1/application/([^/]+)/(sourcemap|sourcefile)/(.*)");
    private static final Pattern VIEWS = Pattern.compile("/userjourney/v1/(web|mobile)/(customview/create|customview/update|customviewlist)");

    /** POSTs that ask a question: they are answered from what is held and store nothing. */
    private static final String QUERIES = "/userjourney/.*|/geomap/v1/geocoding|.*/symbolicatedDeobfuscatedStatus";

    private static final class Held {
        final String type;
        final byte[] body;

        Held(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Held> held = new LinkedHashMap<>();

    public EumServlet(Properties settings, AccountServiceServlet accounts) {
        super(settings, accounts);
    }

    @Override
    boolean unsigned(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        if (path.equals("/v2/current-time")) {
            resp.setContentType("text/plain");
            resp.getWriter().print(System.currentTimeMillis());
        } else if (path.equals("/v2/session")) {
            // sessions need an EUM licence, and the licence service grants none
            StandIn.error(resp, ApiErrorCodes.EXCEEDED_LICENSE_LIMIT, "Sessions are not licensed");
        } else if (path.startsWith("/license/") || path.matches("/v2/account/[^/]+/license(/.*)?")) {
            LicenseServlet.refuse(resp);
        } else {
            return false;
        }
        return true;
    }

    @Override
    void signed(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        String key = req.getQueryString() == null ? path : path + "?" + req.getQueryString();
        String type = req.getContentType() == null ? "application/json" : req.getContentType();
        Matcher app = APP.matcher(path);
        Matcher errors = BROWSER_ERRORS.matcher(path);
        Matcher views = VIEWS.matcher(path);
        if (path.matches("/v[23]/account/[^/]+/.*") && HmacAuthHeaders.AUTH_REMOTE_ACCOUNT_CLIENT.equals(req.getHeader(HmacAuthHeaders.AUTH_CLIENT_HEADER))
                && !path.split("/")[3].equals(req.getHeader(HmacAuthHeaders.AUTH_ACCOUNT_HEADER))) {
            StandIn.error(resp, ApiErrorCodes.FORBIDDEN, "Signed for another account");
        } else if (path.matches("/v2/account/[^/]+/validate-account")) {
            resp.setStatus(HttpServletResponse.SC_OK);
        } else if (path.matches("/v2/account/[^/]+/event-service-key")) {
            JsonNode credential = accounts.credential(path.split("/")[3]);
            if (credential == null) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No credential for this account");
            } else {
                StandIn.json(resp, req.getHeader("Accept"), StandIn.JSON.createObjectNode().set("eventServiceKey", credential.path("eventServiceKey")));
            }
        } else if (app.matches()) {
            applicationCall(req, resp, app, key, type);
        } else if (errors.matches()) {
            browserErrorCall(req, resp, errors);
        } else if (views.matches()) {
            customViewCall(req, resp, views);
        } else if (path.matches("/v2/application/[^/]+/resource-timing-reset-config")) {
            // back to the default configuration, which is empty
            held.remove(path.replace("-reset-config", "-config"));
            StandIn.json(resp, req.getHeader("Accept"), StandIn.JSON.createObjectNode());
        } else if (path.matches("/geomap/v1/application/[^/]+/custom-mapping/exist")) {
            StandIn.json(resp, "application/json", held.containsKey(path.substring(0, path.length() - "/exist".length())));
        } else {
            plain(req, resp, key, type);
        }
    }

    /**
     * Keeps what is PUT or POSTed, answers GETs and query POSTs from it, DELETE removes it and
     * answers true.
     */
    private void plain(HttpServletRequest req, HttpServletResponse resp, String key, String type) throws IOException {
        String path = req.getRequestURI();
        Held found = held.containsKey(key) ? held.get(key) : held.get(path);
        boolean query = path.matches(QUERIES);
        if (req.getMethod().equals("DELETE") && found != null) {
            held.remove(held.containsKey(key) ? key : path);
            found = new Held("application/json", "true".getBytes());
        } else if (req.getMethod().equals("PUT") || (!query && req.getMethod().equals("POST"))) {
            found = new Held(type, IOUtils.toByteArray(req.getInputStream()));
            held.put(key, found);
        }
        if (found == null && path.matches(".*/(metrics|events|crash-alert)")) {
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else if (found == null) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "Nothing held at " + key);
        } else {
            resp.setContentType(req.getHeader("Accept") == null || req.getHeader("Accept").contains("*") ? found.type : req.getHeader("Accept"));
            resp.getOutputStream().write(found.body);
        }
    }

    private void applicationCall(HttpServletRequest req, HttpServletResponse resp, Matcher app, String key, String type) throws IOException {
        String method = req.getMethod();
        String accept = req.getHeader("Accept");
        String base = "/v2/account/" + app.group(1) + "/application/" + app.group(2);
        String rest = app.group(3) == null ? "" : app.group(3);
        if (app.group(2) == null && method.equals("POST")) {
            ObjectNode registered = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
            registered.put("applicationKey", "EUM-" + UUID.randomUUID()).put("accountName", app.group(1));
            held.put(req.getRequestURI() + "/" + registered.get("applicationKey").asText(),
                    new Held(type, StandIn.JSON.writeValueAsBytes(registered)));
            StandIn.json(resp, accept, registered);
        } else if (rest.matches("/crash-group/[^/]+/status") && method.equals("PUT")) {
            String group = base + rest.substring(0, rest.length() - "/status".length());
            if (!held.containsKey(group)) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No crash group " + group);
                return;
            }
            ObjectNode crashGroup = (ObjectNode) StandIn.JSON.readTree(held.get(group).body);
            crashGroup.set("status", StandIn.JSON.readTree(req.getInputStream()).path("status"));
            held.put(group, new Held(held.get(group).type, StandIn.JSON.writeValueAsBytes(crashGroup)));
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else if (rest.equals("/crash-group") && !method.equals("PUT")) {
            JsonNode ids = method.equals("POST") ? StandIn.JSON.readTree(req.getInputStream()).path("crashGroupIds")
                    : StandIn.JSON.valueToTree(req.getParameter("requestGroupIds") == null ? null : req.getParameter("requestGroupIds").split(","));
            List<JsonNode> groups = children(base + rest, ids);
            ObjectNode reply = StandIn.JSON.createObjectNode().put("totalCount", groups.size());
            reply.putArray("crashGroups").addAll(groups);
            StandIn.json(resp, accept, reply);
        } else if (rest.equals("/event-group") && method.equals("POST")) {
            ObjectNode reply = StandIn.JSON.createObjectNode();
            reply.putArray("eventGroups").addAll(children(base + rest, StandIn.JSON.readTree(req.getInputStream()).path("ids")));
            StandIn.json(resp, accept, reply);
        } else {
            plain(req, resp, key.replaceFirst("^/v3/", "/v2/"), type);
        }
    }

    /** The documents held directly under prefix, only those whose last path segment is in ids when ids are given. */
    private List<JsonNode> children(String prefix, JsonNode ids) throws IOException {
        List<JsonNode> found = new ArrayList<>();
        for (Map.Entry<String, Held> entry : held.entrySet()) {
            String name = entry.getKey().substring(entry.getKey().lastIndexOf('/') + 1);
            boolean wanted = ids.isMissingNode() || ids.isNull() || ids.toString().contains("\"" + name + "\"");
            if (entry.getKey().equals(prefix + "/" + name) && wanted) {
                found.add(StandIn.JSON.readTree(entry.getValue().body));
            }
        }
        return found;
    }

    private void browserErrorCall(HttpServletRequest req, HttpServletResponse resp, Matcher call) throws IOException {
        String appKey = call.group(1);
        boolean map = call.group(2).equals("sourcemap");
        String prefix = "/browserErrorService/" + appKey + "/";
        String method = req.getMethod();
        if (method.equals("POST") && call.group(3).equals("updateKey")) {
            JsonNode update = StandIn.JSON.readTree(req.getInputStream());
            Held file = held.remove(prefix + SourceFileKeyGenerator.generateHash(appKey, update.path("releaseInfoKey").asText(),
                    update.path("fileUrl").asText(), update.path("sourceFileNameOld").asText()));
            String newKey = SourceFileKeyGenerator.generateHash(appKey, update.path("releaseInfoKey").asText(),
                    update.path("fileUrl").asText(), update.path("sourceFileNameNew").asText());
            if (file == null) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such source file");
                return;
            }
            held.put(prefix + newKey, file);
            resp.getWriter().print(newKey);
        } else if (method.equals("POST")) {
            JsonNode data = StandIn.JSON.readTree(req.getInputStream());
            String s3Key = map ? SourceMapKeyGenerator.generateHash(appKey, data.path("releaseInfoKey").asText(), data.path("fileUrl").asText())
                    : SourceFileKeyGenerator.generateHash(appKey, data.path("releaseInfoKey").asText(), data.path("fileUrl").asText(), data.path("fileName").asText());
            held.put(prefix + s3Key, new Held("application/json", StandIn.JSON.writeValueAsBytes(data)));
            resp.getWriter().print(s3Key);
        } else {
            String s3Key = call.group(3).matches("|getMetadata|getOriginalLocation")
                    ? (map ? SourceMapKeyGenerator.generateHash(appKey, req.getParameter("releaseInfoKey"), req.getParameter("fileUrl"))
                    : SourceFileKeyGenerator.generateHash(appKey, req.getParameter("releaseInfoKey"), req.getParameter("fileUrl"), req.getParameter("sourceFileName")))
                    : call.group(3);
            Held file = method.equals("DELETE") ? held.remove(prefix + s3Key) : held.get(prefix + s3Key);
            if (file == null) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such file: " + s3Key);
            } else if (method.equals("GET")) {
                JsonNode data = StandIn.JSON.readTree(file.body);
                ObjectNode reply = StandIn.JSON.createObjectNode();
                if (call.group(3).equals("getOriginalLocation")) {
                    int line = Integer.parseInt(req.getParameter("line"));
                    int column = Integer.parseInt(req.getParameter("column"));
                    int[] at = originalPosition(StandIn.JSON.readTree(data.path("content").asText()).path("mappings").asText(), line - 1, column);
                    if (at == null) {
                        StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "The source map has no mapping for line " + line + " column " + column);
                        return;
                    }
                    reply.putObject("originalLocation").put("sourceMapName", data.path("fileName").asText())
                            .put("fileUrl", data.path("fileUrl").asText()).put("releaseInfoKey", data.path("releaseInfoKey").asText())
                            .put("originalLineNumber", at[2] + 1).put("originalColumnNumber", at[3]).put("lineNumber", line).put("columnNumber", column);
                } else if (call.group(3).equals("getMetadata")) {
                    reply.putObject("sourceMapMetadataRecord").put("sourcemaps3key", s3Key).put("appkey", appKey)
                            .put("releaseinfokey", data.path("releaseInfoKey").asText()).put("fileurl", data.path("fileUrl").asText())
                            .put("sourcemapfilename", data.path("fileName").asText())
                            .put("hassourcescontent", StandIn.JSON.readTree(data.path("content").asText()).has("sourcesContent"));
                } else {
                    reply.set("sourceMapV3", StandIn.JSON.readTree(data.path("content").asText()));
                }
                StandIn.json(resp, "application/json", reply);
            }
        }
    }

    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Decodes the base-64 VLQ mappings of a version 3 source map: the segment of the generated
     * line (0-based) nearest at or before the column gives [generated column, source, original
     * line, original column], all 0-based; null when there is none.
     */
    static int[] originalPosition(String mappings, int line, int column) {
        int[] state = new int[5];
        int[] found = null;
        String[] lines = mappings.split(";", -1);
        for (int l = 0; l <= line && l < lines.length; l++) {
            state[0] = 0;
            for (String segment : lines[l].split(",")) {
                int value = 0;
                int shift = 0;
                int field = 0;
                for (char c : segment.toCharArray()) {
                    int digit = BASE64.indexOf(c);
                    value += (digit & 31) << shift;
                    shift += 5;
                    if ((digit & 32) == 0) {
                        state[field++] += (value & 1) == 1 ? -(value >> 1) : value >> 1;
                        value = 0;
                        shift = 0;
                    }
                }
                if (l == line && field >= 4 && state[0] <= column) {
                    found = state.clone();
                }
            }
        }
        return found;
    }

    private void customViewCall(HttpServletRequest req, HttpServletResponse resp, Matcher call) throws IOException {
        ObjectNode body = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
        String views = "/userjourney/v1/" + call.group(1) + "/customview/application/" + body.path("appKey").asText()
                + (call.group(1).equals("mobile") ? "/mobileApp/" + body.path("mobileAppName").asText() : "") + "/view";
        // the application (and mobile app) name where the view is kept; the view holds its details
        body.remove(Arrays.asList("appKey", "mobileAppName"));
        if (call.group(2).equals("customviewlist")) {
            ObjectNode reply = StandIn.JSON.createObjectNode();
            reply.putArray("customViewMetaDataList").addAll(children(views, StandIn.JSON.missingNode()));
            StandIn.json(resp, "application/json", reply);
            return;
        }
        if (call.group(2).endsWith("create")) {
            body.put("customViewId", UUID.randomUUID().toString()).put("createdOn", System.currentTimeMillis());
        } else if (!held.containsKey(views + "/" + body.path("customViewId").asText())) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No custom view " + body.path("customViewId").asText());
            return;
        }
        body.put("lastUpdatedOn", System.currentTimeMillis());
        held.put(views + "/" + body.path("customViewId").asText(), new Held("application/json", StandIn.JSON.writeValueAsBytes(body)));
        StandIn.json(resp, "application/json", body);
    }
}
