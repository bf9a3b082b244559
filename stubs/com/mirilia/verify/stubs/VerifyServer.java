// Stand-in for the Verify server: keeps accounts, devices and verification
// requests in memory, for local runs and tests. Binds to 127.0.0.1 only.
package com.mirilia.verify.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VerifyServer {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Device> sessions = new HashMap<>();
    private final Map<Long, Request> requests = new LinkedHashMap<>();
    private long nextRequestId = 1;
    private HttpServer server;

    private static final class Account {
        final String password;
        boolean premium;
        String pattern;

        Account(String password) {
            this.password = password;
        }
    }

    private static final class Device {
        final Account account;
        final String imei;
        final String model;
        String fcmToken;

        Device(Account account, String imei, String model, String fcmToken) {
            this.account = account;
            this.imei = imei;
            this.model = model;
            this.fcmToken = fcmToken;
        }
    }

    private static final class Request {
        final long id;
        final Account account;
        final String website;
        Boolean allowed;
        LocalDateTime decidedAt;
        String authorizedBy;

        Request(long id, Account account, String website) {
            this.id = id;
            this.account = account;
            this.website = website;
        }
    }

    /** An error answered as {"code": status, "message": text}. */
    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public synchronized VerifyServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1", e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("Server is not running");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Opens a pending request for the account and returns the push message the server would send. */
    public synchronized String requestVerification(String email, String website, String authorizationType) {
        Account account = accounts.get(email == null ? "" : email.trim());
        if (account == null) {
            throw new ApiError(404, "No account for " + email);
        }
        if (isBlank(website)) {
            throw new ApiError(400, "Website is required");
        }
        Request request = new Request(nextRequestId++, account, website);
        requests.put(request.id, request);
        JsonObject extra = new JsonObject();
        extra.addProperty("domain", website);
        extra.addProperty("isPremium", account.premium);
        extra.addProperty("authorization_type", authorizationType);
        JsonObject notification = new JsonObject();
        notification.addProperty("id", request.id);
        notification.addProperty("type", "verify");
        notification.add("extra_info", extra);
        JsonObject message = new JsonObject();
        message.addProperty("data", gson.toJson(notification));
        return gson.toJson(message);
    }

    /** Test hook: premium is otherwise a purchase and stays off. */
    public synchronized void setPremium(String email, boolean premium) {
        Account account = accounts.get(email == null ? "" : email.trim());
        if (account == null) {
            throw new IllegalArgumentException("No account for " + email);
        }
        account.premium = premium;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            synchronized (this) {
                body = route(exchange);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.status);
            error.addProperty("message", e.getMessage());
            body = gson.toJson(error);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> form = parseForm(exchange.getRequestBody().readAllBytes());
        switch (path) {
            case "/api/user/device":
                expect(method, "PUT");
                return signIn(form);
            case "/api/browser/request":
                expect(method, "POST");
                return requestVerification(form.get("email"), form.get("website"), form.get("authorization_type"));
            case "/api/initApp":
                expect(method, "GET");
                return gson.toJson(stats(device(exchange).account));
            case "/api/user/update-fcm":
                expect(method, "POST");
                device(exchange).fcmToken = form.get("fcmToken");
                return "{}";
            case "/api/user/pattern":
                expect(method, "PUT");
                return setPattern(device(exchange), form.get("pattern"));
            case "/api/user/logout":
                expect(method, "POST");
                device(exchange);
                sessions.remove(token(exchange));
                return "{}";
            case "/api/verify":
                expect(method, "POST");
                return verify(device(exchange), form);
            case "/api/history":
                expect(method, "GET");
                return history(device(exchange).account);
            default:
                throw new ApiError(404, "Not found: " + path);
        }
    }

    private String signIn(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (email.isEmpty() || isBlank(password)) {
            throw new ApiError(400, "Email and password are required");
        }
        Account account = accounts.computeIfAbsent(email, e -> new Account(password));
        if (!account.password.equals(password)) {
            throw new ApiError(400, "Wrong email or password");
        }
        String token = newToken();
        sessions.put(token, new Device(account, form.get("imei"), form.get("device_model"), form.get("fcm_token")));
        JsonObject auth = stats(account);
        auth.addProperty("token", token);
        auth.addProperty("pattern", account.pattern);
        return gson.toJson(auth);
    }

    private String setPattern(Device device, String pattern) {
        if (isBlank(pattern)) {
            throw new ApiError(400, "Pattern is required");
        }
        device.account.pattern = pattern;
        return "{}";
    }

    private String verify(Device device, Map<String, String> form) {
        Request request = requests.get(parseId(form.get("request_id")));
        if (request == null || request.account != device.account || request.allowed != null) {
            throw new ApiError(404, "No pending request " + form.get("request_id"));
        }
        String verified = form.get("verified");
        if (!"true".equals(verified) && !"false".equals(verified)) {
            throw new ApiError(400, "verified must be true or false");
        }
        request.allowed = Boolean.parseBoolean(verified);
        request.decidedAt = LocalDateTime.now();
        request.authorizedBy = device.model;
        return "{}";
    }

    private String history(Account account) {
        if (!account.premium) {
            throw new ApiError(402, "Please upgrade to premium to see your history");
        }
        JsonArray items = new JsonArray();
        requestsOf(account).stream()
                .filter(r -> r.allowed != null)
                .sorted(Comparator.comparing((Request r) -> r.decidedAt).thenComparingLong(r -> r.id).reversed())
                .forEach(r -> items.add(historyItem(r)));
        return gson.toJson(items);
    }

    private static JsonObject historyItem(Request request) {
        JsonObject item = new JsonObject();
        item.addProperty("id", request.id);
        item.addProperty("datetime", DATE_FORMAT.format(request.decidedAt));
        item.addProperty("website", request.website);
        item.addProperty("is_authorized", request.allowed);
        item.addProperty("authorized_by", request.authorizedBy);
        return item;
    }

    /** Counts, most visited website and premium flag shared by initApp and sign-in. */
    private JsonObject stats(Account account) {
        List<Request> own = requestsOf(account);
        String mostVisited = own.stream()
                .collect(Collectors.groupingBy(r -> r.website, Collectors.counting()))
                .entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
        JsonObject stats = new JsonObject();
        stats.addProperty("allowed_count", own.stream().filter(r -> Boolean.TRUE.equals(r.allowed)).count());
        stats.addProperty("denied_count", own.stream().filter(r -> Boolean.FALSE.equals(r.allowed)).count());
        stats.addProperty("total_count", own.size());
        stats.addProperty("most_visited", mostVisited);
        stats.addProperty("isPremium", account.premium);
        return stats;
    }

    private List<Request> requestsOf(Account account) {
        return requests.values().stream().filter(r -> r.account == account).collect(Collectors.toList());
    }

    private Device device(HttpExchange exchange) {
        Device device = sessions.get(token(exchange));
        if (device == null) {
            throw new ApiError(401, "Unauthorized");
        }
        return device;
    }

    private static String token(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        return token == null ? "" : token.trim();
    }

    private static void expect(String method, String allowed) {
        if (!allowed.equals(method)) {
            throw new ApiError(405, "Method " + method + " not allowed");
        }
    }

    private static long parseId(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "Malformed form body");
            }
        }
        return form;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
