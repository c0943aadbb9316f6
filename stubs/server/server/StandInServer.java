/*
 * Stand-in for the servers the app talks to: its web service, the asset host, the kill switch,
 * feedback, push registration, telemetry and the membership service's token URL. They can't be
 * had here, so this one small HTTP server on this machine answers for all of them, from the data
 * file stubs/server/data.json and the state it keeps while it runs (accounts, links and codes,
 * likes, completions, registrations). Mail it would send is printed and kept in `mail`.
 *
 * Paths are those of the app's own addresses (the web service at the root, /assets/, /miscellaneous/,
 * /notifications/, /telemetry/, /membership/token, /saml/login), which the app's setting
 * app.server.base sends here. Start it alone: java -cp <test class path> server.StandInServer [port]
 * (README); tests start it in-process with start(0).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public final JsonObject data;
    public final List<String> mail = Collections.synchronizedList(new ArrayList<>());
    /** Bodies received by the push, telemetry and feedback servers, by path. */
    public final Map<String, List<String>> received = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Notifications the push server has sent; a registration is answered with those sent after its last_check. */
    public final List<JsonObject> notifications = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> accounts = new HashMap<>();       // by e-mail
    private final Map<String, String> loginTokens = new HashMap<>();        // token -> e-mail
    private final Map<String, String> loginCodes = new HashMap<>();         // e-mail -> code
    private final Map<String, String> deleteCodes = new HashMap<>();        // code -> e-mail
    private final Map<String, String> accessTokens = new HashMap<>();       // membership token -> account id
    private final Map<String, String> refreshTokens = new HashMap<>();      // refresh token -> account id
    private final Map<String, List<String>> completions = new HashMap<>();  // identifier -> completed documents
    private final Map<String, List<String>> likes = new HashMap<>();        // document -> identifiers
    private final Map<String, byte[]> made = new java.util.concurrent.ConcurrentHashMap<>(); // asset bytes, made once
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public StandInServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject().deepCopy();
            accounts.put(account.get("email").getAsString().toLowerCase(), account);
        }
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** The base address that the app's server setting takes: http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            String last = parts[parts.length - 1];
            if (path.startsWith("/assets/")) {
                asset(exchange, path.substring("/assets/".length()));
            } else if (path.startsWith("/miscellaneous/1/killswitch")) {
                reply(exchange, 200, data.getAsJsonObject("killswitch").toString());
            } else if (path.startsWith("/miscellaneous/feedback/")) {
                feedback(exchange, parts, body);
            } else if (path.startsWith("/notifications/") && last.equals("register")) {
                register(exchange, body);
            } else if (path.startsWith("/telemetry/") && last.equals("submit")) {
                reply(exchange, 200, ok(new JsonObject()));
            } else if (path.equals("/membership/token")) {
                membershipToken(exchange, body);
            } else if (path.equals("/saml/login")) {
                saml(exchange, body);
            } else {
                service(exchange, path.substring(1), body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error("bad-request", String.valueOf(e.getMessage())));
        }
    }

    /** The web service: POSTs of {application, device, environment, request} and plain GETs. */
    private synchronized void service(HttpExchange exchange, String endpoint, String body) throws IOException {
        JsonObject payload = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject request = payload.has("request") && payload.get("request").isJsonObject()
                ? payload.getAsJsonObject("request") : payload;
        JsonObject environment = payload.has("environment") ? payload.getAsJsonObject("environment") : new JsonObject();
        JsonObject account = accountByIdentifier(str(environment, "identifier"));
        JsonObject response = new JsonObject();
        switch (endpoint) {
            case "authenticate":
                authenticate(exchange, request);
                return;
            case "request-login-link": {
                // As at sign-in, an unknown address answers create-account or request-invite
                String email = str(request, "email").toLowerCase();
                if (!accounts.containsKey(email)) {
                    reply(exchange, 200, error(data.get("open-sign-up").getAsBoolean() ? "create-account" : "request-invite",
                            "No account for " + email));
                    return;
                }
                sendLoginLink(email, "Sign-in link");
                break;
            }
            case "create-account":
            case "request-invite": {
                String email = str(request, "email").toLowerCase();
                if (email.isEmpty()) {
                    reply(exchange, 200, error("invalid-request", "An e-mail address is needed"));
                    return;
                }
                if (endpoint.equals("create-account")) {
                    JsonObject created = new JsonObject();
                    created.addProperty("email", email);
                    created.addProperty("identifier", "user-" + Integer.toHexString(email.hashCode()));
                    created.addProperty("password", str(request, "password"));
                    for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                        if (!created.has(e.getKey())) created.add(e.getKey(), e.getValue());
                    }
                    // The sign-up form's fields (first and last name) are the account's own
                    if (request.has("account-details")) {
                        for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("account-details").entrySet()) {
                            created.add(e.getKey(), e.getValue());
                        }
                    }
                    created.add("authids", new JsonArray());
                    accounts.put(email, created);
                    // The app then shows its "check your e-mail" step: the welcome mail signs in
                    sendLoginLink(email, "Welcome");
                } else {
                    send(str(data, "invite-mail"), "Invitation request", email);
                }
                break;
            }
            case "reset-password": {
                String email = str(request, "email").toLowerCase();
                if (accounts.containsKey(email)) send(email, "Password reset", "reset code " + newCode(deleteCodes, email));
                break;
            }
            case "index-identifier":
                response.addProperty("identifier", str(data.getAsJsonObject("index"), "identifier"));
                break;
            case "index":
                response = JsonParser.parseString(withBase(data.getAsJsonObject("index").toString())).getAsJsonObject();
                break;
            case "authids":
                response.add("authids", account == null ? new JsonArray() : account.getAsJsonArray("authids"));
                break;
            case "likes": {
                // {identifier, deviceid[, like, unlike]}: counts for every document and this user's likes
                String who = str(payload, "identifier");
                if (payload.has("like")) likes.computeIfAbsent(str(payload, "like"), k -> new ArrayList<>()).add(who);
                if (payload.has("unlike")) likes.getOrDefault(str(payload, "unlike"), new ArrayList<>()).remove(who);
                JsonObject counts = new JsonObject();
                JsonArray mine = new JsonArray();
                likes.forEach((doc, users) -> {
                    counts.addProperty(doc, users.size());
                    if (users.contains(who)) mine.add(doc);
                });
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.add("like-counts", counts);
                reply.add("user-likes", mine);
                reply(exchange, 200, reply.toString());
                return;
            }
            case "tos-version":
                // The app reads the whole body as the version
                reply(exchange, 200, str(data.getAsJsonObject("tos"), "version"), "text/plain; charset=utf-8");
                return;
            case "tos":
                reply(exchange, 200, str(data.getAsJsonObject("tos"), "html"), "text/html; charset=utf-8");
                return;
            case "activatecode": {
                JsonArray granted = data.getAsJsonObject("activation-codes").getAsJsonArray(str(request, "code").toUpperCase());
                if (account == null || granted == null) {
                    reply(exchange, 200, error("invalid-code", "This code is not valid"));
                    return;
                }
                account.getAsJsonArray("authids").addAll(granted);
                response.add("authids", account.getAsJsonArray("authids"));
                break;
            }
            case "delete-account":
                if (account == null) {
                    reply(exchange, 200, error("unknown-account", "No such account"));
                    return;
                }
                send(str(account, "email"), "Confirm account deletion",
                        "link " + str(data, "deeplink-base") + "/delete-account/" + newCode(deleteCodes, str(account, "email")));
                break;
            case "confirm-delete-account": {
                String email = deleteCodes.remove(str(request, "code"));
                if (email == null) {
                    reply(exchange, 200, error("invalid-code", "This link has expired"));
                    return;
                }
                accounts.remove(email);
                break;
            }
            case "set-preferred-location":
                if (account != null) account.addProperty("preferred-location", str(request, "location"));
                break;
            case "submit-form":
                if (account != null) account.add("last-form", request);
                break;
            case "userdatav": {
                // version, and the client credentials of the membership service as the app parses them
                JsonObject secrets = data.getAsJsonObject("secrets");
                String raw = str(secrets, "version") + "WAI|" + str(secrets, "client-id") + "|S|" + str(secrets, "client-secret");
                response.addProperty("version", str(secrets, "version"));
                response.addProperty("data", Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8)));
                break;
            }
            case "notifications/subscribe":
                if (account != null) account.add("subscriptions", request.get("categories"));
                break;
            case "library-details":
                reply(exchange, 200, "<html><body>" + str(data.getAsJsonObject("index"), "title") + "</body></html>",
                        "text/html; charset=utf-8");
                return;
            case "set-document-completions": {
                // {completed[], removed[]}: the user's completed documents change
                List<String> done = completions.computeIfAbsent(str(environment, "identifier"), k -> new ArrayList<>());
                if (request.has("completed")) request.getAsJsonArray("completed").forEach(id -> {
                    if (!done.contains(id.getAsString())) done.add(id.getAsString());
                });
                if (request.has("removed")) request.getAsJsonArray("removed").forEach(id -> done.remove(id.getAsString()));
                break;
            }
            case "document-completions": {
                // {last-check}: the documents the user has completed
                JsonArray documents = new JsonArray();
                completions.getOrDefault(str(environment, "identifier"), new ArrayList<>()).forEach(documents::add);
                response.add("documents", documents);
                break;
            }
            default:
                reply(exchange, 404, error("not-found", endpoint));
                return;
        }
        reply(exchange, 200, ok(response));
    }

    /** Every sign-in method the app sends; an unknown address answers create-account or request-invite. */
    private void authenticate(HttpExchange exchange, JsonObject request) throws IOException {
        String method = str(request, "method");
        String email = str(request, "email").toLowerCase();
        String identifier = str(request, "identifier");
        JsonObject account = null;
        switch (method) {
            case "touchpoint":
                account = accounts.get(email);
                if (account == null) {
                    boolean open = data.get("open-sign-up").getAsBoolean();
                    reply(exchange, 200, error(open ? "create-account" : "request-invite", "No account for " + email));
                    return;
                }
                if (!request.has("password") || !str(account, "password").equals(str(request, "password"))) {
                    reply(exchange, 200, error("invalid-credentials", "The e-mail address or password is wrong"));
                    return;
                }
                break;
            case "verification-code":
                if (identifier.equalsIgnoreCase(loginCodes.getOrDefault(email, "-"))) {
                    loginCodes.remove(email);
                    account = accounts.get(email);
                }
                break;
            case "token": {
                String owner = loginTokens.remove(identifier);
                if (owner != null) account = accounts.get(owner);
                break;
            }
            case "custom":
                if (identifier.equals(accessTokens.get(str(request, "token")))) account = accountByIdentifier(identifier);
                break;
            case "anonymous":
                account = new JsonObject();
                account.addProperty("identifier", "anonymous-" + identifier);
                account.addProperty("email", "");
                account.addProperty("firstname", "");
                account.addProperty("lastname", "");
                break;
            default:
                break;
        }
        if (account == null) {
            reply(exchange, 200, error("authentication-failed", "Sign-in failed"));
            return;
        }
        JsonObject response = new JsonObject();
        for (String key : new String[]{"identifier", "email", "firstname", "lastname"}) {
            response.addProperty(key, str(account, key));
        }
        response.addProperty("method", method);
        reply(exchange, 200, ok(response));
    }

    /**
     * The SAML sign-in page: a form for an account of the data file; its answer hands the
     * authentication payload to the app's JavaScriptInterface.authSuccess.
     */
    private synchronized void saml(HttpExchange exchange, String body) throws IOException {
        if (body.isEmpty()) {
            reply(exchange, 200, "<html><body><form method='post'><input name='email'><input name='password' type='password'>"
                    + "<button type='submit'>Sign in</button></form></body></html>", "text/html; charset=utf-8");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        JsonObject account = accounts.get(form.getOrDefault("email", "").toLowerCase());
        String answer;
        if (account == null || !str(account, "password").equals(form.get("password"))) {
            answer = error("authentication-failed", "Sign-in failed");
        } else {
            JsonObject response = new JsonObject();
            for (String key : new String[]{"identifier", "email", "firstname", "lastname"}) {
                response.addProperty(key, str(account, key));
            }
            answer = ok(response);
        }
        reply(exchange, 200, "<html><body><script>JavaScriptInterface.authSuccess(" + new com.google.gson.JsonPrimitive(answer)
                + ");</script></body></html>", "text/html; charset=utf-8");
    }

    /**
     * The membership service's OAuth token URL, for the client whose credentials userdatav hands
     * out: password grant for an account of the data file, or refresh grant.
     */
    private synchronized void membershipToken(HttpExchange exchange, String body) throws IOException {
        JsonObject secrets = data.getAsJsonObject("secrets");
        String client = "Basic " + Base64.getEncoder().encodeToString(
                (str(secrets, "client-id") + ":" + str(secrets, "client-secret")).getBytes(StandardCharsets.UTF_8));
        if (!client.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        // The grant is read from a JSON body, while a token endpoint that keeps to OAuth 2.0 takes
        // form-encoded fields; a body such as grant_type=password&username=... is not a JSON
        // object here, so the exception reaches handle, which answers 400 bad-request.
        JsonObject form = JsonParser.parseString(body).getAsJsonObject();
        JsonObject account = str(form, "grant_type").equals("refresh_token")
                ? accountByIdentifier(refreshTokens.remove(str(form, "refresh_token")))
                : accounts.get(str(form, "username").toLowerCase());
        if (account == null || str(form, "grant_type").equals("password") && !str(account, "password").equals(str(form, "password"))) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        // Both tokens stay valid in accessTokens and refreshTokens for as long as the server runs,
        // whatever the expires_in of 1800 says; under OAuth 2.0 that value is the access token's
        // lifetime in seconds.
        String token = Long.toHexString(random.nextLong());
        String refresh = Long.toHexString(random.nextLong());
        accessTokens.put(token, str(account, "identifier"));
        refreshTokens.put(refresh, str(account, "identifier"));
        JsonObject permission = new JsonObject();
        permission.addProperty("AccountId", str(account, "identifier"));
        JsonArray permissions = new JsonArray();
        permissions.add(permission);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("expires_in", 1800);
        reply.addProperty("token_type", "Bearer");
        reply.add("Permissions", permissions);
        reply(exchange, 200, reply.toString());
    }

    /** Push registration {device, container, token, last_check}: the notifications sent since last_check. */
    private void register(HttpExchange exchange, String body) throws IOException {
        String lastCheck = str(JsonParser.parseString(body).getAsJsonObject(), "last_check");
        JsonArray sent = new JsonArray();
        synchronized (notifications) {
            for (JsonObject n : notifications) {
                if (str(n, "sent_date").compareTo(lastCheck) > 0) sent.add(n);
            }
        }
        JsonObject response = new JsonObject();
        response.add("notifications", sent);
        reply(exchange, 200, ok(response));
    }

    /** /miscellaneous/feedback/<appId>/4/submit | attachment/<session>/<type>/<id> | completed */
    private synchronized void feedback(HttpExchange exchange, String[] parts, String body) throws IOException {
        JsonObject response = new JsonObject();
        String step = parts.length > 4 ? parts[4] : "";
        if (step.equals("submit")) {
            response.addProperty("session-identifier", Long.toHexString(random.nextLong()));
        } else if (!step.equals("attachment") && !step.equals("completed")) {
            reply(exchange, 404, error("not-found", step));
            return;
        }
        reply(exchange, 200, ok(response));
    }

    /** Asset downloads with ETag, Range and If-Range. Files are made from their data entry. */
    private void asset(HttpExchange exchange, String name) throws IOException {
        JsonObject entry = data.getAsJsonObject("assets").getAsJsonObject(name);
        if (entry == null) {
            reply(exchange, 404, error("not-found", name));
            return;
        }
        byte[] bytes = made.computeIfAbsent(name, k -> {
            try {
                return AssetMaker.make(entry, baseUrl());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        String etag = "\"" + sha1(new String(bytes, StandardCharsets.ISO_8859_1)) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", AssetMaker.contentType(entry));
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(etag))) {
            // Only the start offset of the range is read: bytes=10-20 on a 100-byte asset sends
            // bytes 10 to 99 in a 206, and the suffix form bytes=-20 makes parseInt throw, which
            // handle turns into a 400. A server that keeps to HTTP range requests sends bytes 10
            // to 20 for the first and the last 20 bytes for the second.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from > 0 && from < bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            write(exchange, 206, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            write(exchange, 200, bytes);
        }
    }

    /** Index text with the server's own address for {base} and each "png:#rrggbb" icon as base64 PNG. */
    private String withBase(String text) throws IOException {
        Matcher m = Pattern.compile("png:(#[0-9a-fA-F]{6})").matcher(text.replace("{base}", baseUrl()));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            JsonObject png = new JsonObject();
            png.addProperty("png", m.group(1));
            m.appendReplacement(sb, Base64.getEncoder().encodeToString(AssetMaker.make(png, "")));
        }
        return m.appendTail(sb).toString();
    }

    private void sendLoginLink(String email, String subject) {
        String token = Long.toHexString(random.nextLong());
        String code = String.format("%06d", random.nextInt(1_000_000));
        loginTokens.put(token, email);
        loginCodes.put(email, code);
        send(email, subject, "link " + str(data, "deeplink-base") + "/login/" + token + " code " + code);
    }

    private JsonObject accountByIdentifier(String identifier) {
        for (JsonObject a : accounts.values()) {
            if (str(a, "identifier").equals(identifier)) return a;
        }
        return null;
    }

    private String newCode(Map<String, String> codes, String email) {
        String code = Long.toHexString(random.nextLong());
        codes.put(code, email);
        return code;
    }

    private void send(String to, String subject, String text) {
        String line = "MAIL to " + to + ": " + subject + ": " + text;
        mail.add(line);
        System.out.println(line);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String ok(JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", response);
        return o.toString();
    }

    private static String error(String type, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("description", description);
        e.addProperty("details", description);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("error", e);
        return o.toString();
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text, "application/json; charset=utf-8");
    }

    private static void reply(HttpExchange exchange, int status, String text, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        write(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
