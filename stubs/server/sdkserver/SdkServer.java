/*
 * Stand-in for the SW game SDK's server (the host that userBiz posts to). A small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that reads the POST form, decodes the request encoding, checks the 'skin'
 * signature with the client key it is given, and answers in the envelope the client reads:
 * {"errorCode":"200","errorMsg":"...","data":{...}}. It answers from what it holds (switches, the accounts
 * it knows per device), which a run or test can set, and keeps a record of the requests it got.
 * Start: SdkServer.start(port or 0, clientKey); url() is the base URL ending in "/".
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    /** The key userBiz encodes request values with. */
    static final String ENCRYPT_KEY = "ENCRYPT_KEY";
    /** Values sent as they are, not encoded. */
    static final List<String> PLAIN = List.of("skin", "userToken");

    /** A request as the server got it: its path and its decoded params. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** An answer other than 200: its code and message. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        JsonObject answer(Map<String, String> params) throws Refusal;
    }

    /** The switches newfuseopen hands out. */
    public final Map<String, String> switches = new ConcurrentHashMap<>(Map.of("platform", "sw",
            "oregSwitch", "1", "welfareSwitch", "1", "inviteSwitch", "0", "agreementSwitch", "1"));
    /** Accounts (name, password) logged on each device, by the device's androidId. */
    public final Map<String, List<String[]>> deviceAccounts = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The client key the 'skin' signature is checked with. */
    public volatile String clientKey;

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public SdkServer(String clientKey) {
        this.clientKey = clientKey;
        handlers.put("api/system/newfuseopen", this::newfuseopen);
        handlers.put("api/system/activate", p -> new JsonObject());
        handlers.put("api/user/imeiuserlog", this::imeiuserlog);
    }

    public static SdkServer start(int port, String clientKey) throws IOException {
        SdkServer server = new SdkServer(clientKey);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an account to those logged on a device. */
    public void addDeviceAccount(String androidId, String userName, String password) {
        deviceAccounts.computeIfAbsent(androidId, k -> new CopyOnWriteArrayList<>())
                .add(new String[]{userName, password});
    }

    private JsonObject newfuseopen(Map<String, String> p) {
        JsonObject data = new JsonObject();
        switches.forEach(data::addProperty);
        return data;
    }

    private JsonObject imeiuserlog(Map<String, String> p) {
        JsonArray log = new JsonArray();
        for (String[] account : deviceAccounts.getOrDefault(p.get("androidId"), List.of())) {
            JsonObject entry = new JsonObject();
            entry.addProperty("username", account[0]);
            entry.addProperty("password", account[1]);
            log.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("userLog", log);
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> raw = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        Map<String, String> params = new HashMap<>();
        raw.forEach((k, v) -> params.put(k, PLAIN.contains(k) ? v : decode(v, ENCRYPT_KEY)));
        requests.add(new Request(path, params));
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        String code = "200";
        String msg = "成功";
        Handler handler = handlers.get(path);
        try {
            if (handler == null) {
                throw new Refusal("404", "接口不存在");
            }
            if (!skin(raw, clientKey).equals(raw.get("skin"))) {
                throw new Refusal("400", "签名错误");
            }
            data = handler.answer(params);
        } catch (Refusal refusal) {
            code = refusal.code;
            msg = refusal.getMessage();
        }
        body.addProperty("errorCode", code);
        body.addProperty("errorMsg", msg);
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The request encoding undone: Base64, then each byte XORed with the key's bytes in turn. */
    static String decode(String value, String key) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            return value;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** MD5 (lowercase hex) of the params but skin, sorted by key, as k=v joined by '&', then "&key=" + client key. */
    static String skin(Map<String, String> raw, String clientKey) {
        List<String> pairs = new ArrayList<>();
        new TreeMap<>(raw).forEach((k, v) -> {
            if (!k.equals("skin")) {
                pairs.add(k + "=" + v);
            }
        });
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((String.join("&", pairs) + "&key=" + clientKey)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
