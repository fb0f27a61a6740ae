/*
 * Stand-in for the SW game SDK's server (the host that userBiz posts to). A small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that reads the POST form, decodes the request encoding, checks the 'skin'
 * signature with the client key it is given, and answers in the envelope the client reads:
 * {"errorCode":"200","errorMsg":"...","data":{...}}. It answers from what it holds (switches, the accounts
 * it knows per device), which a run or test can set, and keeps a record of the requests it got.
 * It also serves the pay page (pay/pay/index, a plain page of the billing side) whose orders stay unpaid.
 * Accounts, their passwords, session tokens and bound phones, the SMS codes it sent, the login notice and
 * the roles reported are kept in memory, and so are each account's real name and play time today, the
 * anti-addiction limit and the phone-binding reminder's switches; a wrong password, a taken name or a wrong
 * code is refused with an error code and a message.
 * Start: SdkServer.start(port or 0, clientKey); url() is the base URL ending in "/".
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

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
    /** The last role each member reported (uproleinfo), its roleInfo JSON by memberId. */
    public final Map<String, String> roles = new ConcurrentHashMap<>();
    /** The client key the 'skin' signature is checked with. */
    public volatile String clientKey;
    /**
     * Orders the pay page opened, by order id: memberId, orderInfo (the game's order) and the billing
     * state, status and cpstatus, "1" (unpaid) until test code sets them ("2" paid).
     */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();

    private final Map<String, Handler> handlers = new HashMap<>();
    /** Gifts, the lucky draw and vouchers. */
    public final Welfare welfare = new Welfare(this);
    private HttpServer http;

    public SdkServer(String clientKey) {
        this.clientKey = clientKey;
        handlers.put("api/system/newfuseopen", this::newfuseopen);
        handlers.put("api/system/activate", p -> new JsonObject());
        handlers.put("api/user/imeiuserlog", this::imeiuserlog);
        handlers.put("pay/pay/queryorder", this::queryorder);
        // sign-in, registration, password recovery, logout and role report
        handlers.put("api/user/login", this::login);
        handlers.put("api/user/register", this::register);
        handlers.put("api/user/regone", this::regone);
        handlers.put("api/user/sendsmscode", this::sendsmscode);
        handlers.put("api/user/regmobile", this::regmobile);
        handlers.put("api/user/delImeiuserlog", this::delImeiuserlog);
        handlers.put("api/system/gamenotice", p -> {
            JsonObject data = new JsonObject();
            if (notice != null) {
                data.add("noticeInfo", notice);
            }
            return data;
        });
        handlers.put("api/sdk/forgotPwdCheckUsername", this::forgotPwdCheckUsername);
        handlers.put("api/sdk/forgotPwdSub", this::forgotPwdSub);
        handlers.put("api/user/logout", p -> {
            session(p).token = null;
            return new JsonObject();
        });
        handlers.put("api/user/uproleinfo", p -> {
            session(p);
            roles.put(p.get("memberId"), p.get("roleInfo"));
            return new JsonObject();
        });
        // the user centre, the online time and the phone-binding reminder
        switches.putAll(Map.of("bmTips", "0", "bmFrequency", "60", "bmTitle", "绑定手机", "bmExplain",
                "绑定手机即可领取新手礼包", "bmValue", "新手礼包", "bmTxt", ""));
        handlers.put("api/sdk/userInfo", this::userInfo);
        handlers.put("api/sdk/bindingMobile", this::bindingMobile);
        handlers.put("api/sdk/resetMobile", this::resetMobile);
        handlers.put("api/sdk/upPwd", this::upPwd);
        handlers.put("api/sdk/bindingRealName", this::bindingRealName);
        handlers.put("api/sdk/onLineTime", this::onLineTime);
        welfare.register(handlers);
    }

    public static SdkServer start(int port, String clientKey) throws IOException {
        SdkServer server = new SdkServer(clientKey);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.createContext("/pay/pay/index", server::payPage);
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

    /** An account the server knows; token is its session's, null when logged out. */
    public static class Account {
        public final int memberId;
        public final String userName;
        public volatile String password;
        public volatile String mobile;
        public volatile String token;
        public volatile String trueName = "";
        /** "1": its online time is reported and limited (anti-addiction). */
        public volatile String indulgeSwitch = "0";
        /** Seconds played today, as last reported. */
        public volatile long onLineTime;

        Account(int memberId, String userName, String password, String mobile) {
            this.memberId = memberId;
            this.userName = userName;
            this.password = password;
            this.mobile = mobile;
        }
    }

    /** Accounts by user name. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last SMS code sent, by mobile + ":" + the SMS type ("1" register, "3" forgot password, ...). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The notice gamenotice hands out (title, nType, content, pUrl, dUrl, fState, delayTime); null: none. */
    public volatile JsonObject notice;
    private final AtomicInteger memberIds = new AtomicInteger(1000);
    private final Random random = new Random();

    /** Adds an account; mobile may be "". */
    public Account addAccount(String userName, String password, String mobile) {
        Account account = new Account(memberIds.incrementAndGet(), userName, password, mobile);
        accounts.put(userName, account);
        return account;
    }

    /** The account with this user name or bound mobile, or null. */
    public Account find(String nameOrMobile) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(nameOrMobile) || account.mobile.equals(nameOrMobile)) {
                return account;
            }
        }
        return null;
    }

    /** A new session for the account, as login and the registrations answer it. */
    private JsonObject signIn(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject member = new JsonObject();
        member.addProperty("memberId", account.memberId);
        member.addProperty("userName", account.userName);
        member.addProperty("userToken", account.token);
        member.addProperty("mobile", account.mobile);
        member.addProperty("email", "");
        member.addProperty("nickName", account.userName);
        member.addProperty("attestation", account.trueName.isEmpty() ? "0" : "1");
        member.addProperty("attestationTips", account.trueName.isEmpty() ? account.indulgeSwitch : "0");
        member.addProperty("indulgeSwitch", account.indulgeSwitch);
        JsonObject data = new JsonObject();
        data.add("memberInfo", member);
        return data;
    }

    /** The account whose memberId and userToken the request carries. */
    Account session(Map<String, String> p) throws Refusal {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.memberId).equals(p.get("memberId")) && account.token != null
                    && account.token.equals(p.get("userToken"))) {
                return account;
            }
        }
        throw new Refusal("401", "登录已失效，请重新登录");
    }

    private void checkCode(String mobile, String type, String code) throws Refusal {
        if (code == null || !code.equals(smsCodes.get(mobile + ":" + type))) {
            throw new Refusal("403", "验证码错误");
        }
        smsCodes.remove(mobile + ":" + type);
    }

    private JsonObject login(Map<String, String> p) throws Refusal {
        Account account = find(p.get("userName"));
        if (account == null || !account.password.equals(p.get("password"))) {
            throw new Refusal("402", "账号或密码错误");
        }
        return signIn(account);
    }

    private JsonObject register(Map<String, String> p) throws Refusal {
        String name = p.getOrDefault("userName", "");
        if (!name.matches("[A-Za-z0-9]{6,16}")) {
            throw new Refusal("403", "账号只能由6到16位英文或数字组成");
        }
        if (find(name) != null) {
            throw new Refusal("403", "该账号已被注册");
        }
        if (p.getOrDefault("password", "").isEmpty()) {
            throw new Refusal("403", "密码不能为空");
        }
        return signIn(addAccount(name, p.get("password"), ""));
    }

    private JsonObject regone(Map<String, String> p) {
        String name;
        do {
            name = "sw" + (100000 + random.nextInt(900000));
        } while (find(name) != null);
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userName", name);
        user.addProperty("password", password.toString());
        JsonObject data = new JsonObject();
        data.add("userInfo", user);
        return data;
    }

    private JsonObject sendsmscode(Map<String, String> p) throws Refusal {
        String mobile = p.getOrDefault("mobile", "");
        String type = p.get("smsCode");
        if (!mobile.matches("1[3-9][0-9]{9}")) {
            throw new Refusal("403", "手机号格式错误");
        }
        if (("1".equals(type) || "5".equals(type) || "6".equals(type)) && find(mobile) != null) {
            throw new Refusal("403", "该手机号已注册");
        }
        if (("3".equals(type) || "4".equals(type)) && find(mobile) == null) {
            throw new Refusal("403", "该手机号未绑定账号");
        }
        smsCodes.put(mobile + ":" + type, String.valueOf(100000 + random.nextInt(900000)));
        return new JsonObject();
    }

    private JsonObject regmobile(Map<String, String> p) throws Refusal {
        String mobile = p.getOrDefault("mobile", "");
        if (find(mobile) != null) {
            throw new Refusal("403", "该手机号已注册");
        }
        checkCode(mobile, "1", p.get("verification"));
        if (p.getOrDefault("password", "").isEmpty()) {
            throw new Refusal("403", "密码不能为空");
        }
        return signIn(addAccount(mobile, p.get("password"), mobile));
    }

    private JsonObject delImeiuserlog(Map<String, String> p) {
        List<String[]> logged = deviceAccounts.get(p.get("androidId"));
        if (logged != null) {
            logged.removeIf(account -> account[0].equals(p.get("userName")));
        }
        return new JsonObject();
    }

    private JsonObject forgotPwdCheckUsername(Map<String, String> p) throws Refusal {
        Account account = find(p.getOrDefault("userName", ""));
        if (account == null) {
            throw new Refusal("403", "账号不存在");
        }
        if (account.mobile.isEmpty()) {
            throw new Refusal("403", "该账号未绑定手机");
        }
        JsonObject data = new JsonObject();
        data.addProperty("enMobile", masked(account.mobile));
        data.addProperty("deMobile", account.mobile);
        return data;
    }

    private JsonObject forgotPwdSub(Map<String, String> p) throws Refusal {
        String mobile = p.getOrDefault("mobile", "");
        Account account = find(mobile);
        if (account == null || mobile.isEmpty()) {
            throw new Refusal("403", "该手机号未绑定账号");
        }
        String password = p.getOrDefault("newPassword", "");
        if (password.isEmpty() || !password.equals(p.get("cNewPassword"))) {
            throw new Refusal("403", "两次密码不一致");
        }
        checkCode(mobile, "3", p.get("verification"));
        account.password = password;
        JsonObject data = new JsonObject();
        data.addProperty("userName", account.userName);
        data.addProperty("password", password);
        return data;
    }

    /** Seconds a player who is not real-name verified may play a day; the last warnSeconds of them are warned. */
    public volatile long guestLimit = 3600, warnSeconds = 600;

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private JsonObject userInfo(Map<String, String> p) throws Refusal {
        Account a = session(p);
        JsonObject data = new JsonObject();
        data.addProperty("userName", a.userName);
        data.addProperty("mobile", a.mobile);
        data.addProperty("enMobile", masked(a.mobile));
        data.addProperty("trueName", a.trueName);
        return data;
    }

    private JsonObject bindingMobile(Map<String, String> p) throws Refusal {
        Account a = session(p);
        String mobile = p.getOrDefault("mobile", "");
        checkCode(mobile, "5", p.get("verification"));
        if (find(mobile) != null) {
            throw new Refusal("403", "该手机号已注册");
        }
        a.mobile = mobile;
        JsonObject data = new JsonObject();
        data.addProperty("jumpUrl", url() + "mobile/user/privileges");
        data.addProperty("enMobile", masked(mobile));
        data.addProperty("mobile", mobile);
        return data;
    }

    /** A code to the bound phone and one to the new phone. */
    private JsonObject resetMobile(Map<String, String> p) throws Refusal {
        Account a = session(p);
        String mobile = p.getOrDefault("resetMobile", "");
        checkCode(a.mobile, "4", p.get("verification"));
        checkCode(mobile, "6", p.get("resetVerification"));
        a.mobile = mobile;
        return new JsonObject();
    }

    private JsonObject upPwd(Map<String, String> p) throws Refusal {
        Account a = session(p);
        String password = p.getOrDefault("newPassword", "");
        if (password.length() < 6) {
            throw new Refusal("403", "密码不能少于6位");
        }
        if (!password.equals(p.get("cNewPassword"))) {
            throw new Refusal("403", "两次密码不一致");
        }
        checkCode(a.mobile, "4", p.get("verification"));
        a.password = password;
        return new JsonObject();
    }

    private JsonObject bindingRealName(Map<String, String> p) throws Refusal {
        Account a = session(p);
        String name = p.getOrDefault("trueName", "");
        String idCard = p.getOrDefault("idCard", "");
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
            throw new Refusal("403", "姓名或身份证号码有误");
        }
        a.trueName = name;
        return new JsonObject();
    }

    /** Takes the reported seconds played (none at login); limits a player who is not verified. */
    private JsonObject onLineTime(Map<String, String> p) throws Refusal {
        Account a = session(p);
        String reported = p.getOrDefault("onLineTime", "");
        if (!reported.isEmpty()) {
            a.onLineTime = Math.max(a.onLineTime, Long.parseLong(reported));
        }
        if (a.trueName.isEmpty() && a.onLineTime >= guestLimit) {
            throw new Refusal("427", "今日游戏时间已用完，请完成实名认证");
        }
        if (a.trueName.isEmpty() && a.onLineTime >= guestLimit - warnSeconds) {
            throw new Refusal("426", "今日游戏时间还剩" + (guestLimit - a.onLineTime + 59) / 60 + "分钟");
        }
        JsonObject data = new JsonObject();
        data.addProperty("onLineTime", a.onLineTime + "");
        return data;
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

    private JsonObject queryorder(Map<String, String> p) throws Refusal {
        session(p);
        JsonObject order = orders.get(p.get("orderId"));
        if (order == null || !order.get("memberId").getAsString().equals(p.get("memberId"))) {
            throw new Refusal("404", "订单不存在");
        }
        JsonObject state = new JsonObject();
        state.add("status", order.get("status"));
        state.add("cpstatus", order.get("cpstatus"));
        JsonObject data = new JsonObject();
        data.add("orderInfo", state);
        return data;
    }

    /**
     * The pay page (GET; its query values are encoded with the key "qqyi" and not URL-encoded, userToken
     * plain): opens an unpaid order for the member and the game's orderInfo and shows it with the pay
     * choices, which call the app's bridge "huosdk".
     */
    private void payPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                params.put(key, PLAIN.contains(key) ? pair.substring(eq + 1) : decode(pair.substring(eq + 1), "qqyi"));
            }
        }
        requests.add(new Request("pay/pay/index", params));
        String page;
        int code = 200;
        try {
            JsonObject game = JsonParser.parseString(params.get("orderInfo")).getAsJsonObject();
            String id = String.valueOf(orderSeq.incrementAndGet());
            JsonObject order = new JsonObject();
            order.addProperty("memberId", params.get("memberId"));
            order.add("orderInfo", game);
            order.addProperty("status", "1");
            order.addProperty("cpstatus", "1");
            orders.put(id, order);
            String price = game.get("product_price").getAsString();
            page = "<p>订单 " + id + "：" + game.get("product_name").getAsString().replace("&", "&amp;").replace("<", "&lt;")
                    + " ￥" + price + "</p>"
                    + "<button onclick=\"huosdk.payType('alitype','orderId=" + id + "')\">支付宝</button>"
                    + "<a href=\"weixin://wap/pay?orderId=" + id + "\" onclick=\"huosdk.payH5('" + id + "')\">微信支付</a>"
                    + "<button onclick=\"huosdk.payFail('" + id + "'," + price + ",true,'取消')\">取消</button>";
        } catch (RuntimeException e) {
            code = 400;
            page = "<p>订单信息有误</p>";
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值中心</title></head><body>" + page
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
