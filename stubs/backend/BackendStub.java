/*
 * Stand-in for the SDK's own backend server (accounts, login and sessions, bindings, roles, orders,
 * configuration, logs), which can't be had. A small HTTP server (the JDK's com.sun.net.httpserver)
 * on loopback that answers every path of the SDK's Retrofit services (com.dalrevex.sdk.http.service)
 * with the envelope the SDK parses: {"code": 0 = success | failure code, "msg": ..., "data": ...}.
 * Users, visitor ids, tokens, accounts and passwords, e-mail codes, bindings, messaging tokens,
 * roles, orders and the requests received live in memory; configuration answers, the caller's
 * country (by address), translations and share messages come from the JSON files beside this class
 * (backend/*.json, read from the class path), where "{base}" stands for this server's own address.
 * Orders it creates are never paid. Pages under /pages/ (customer service, privacy, terms, web
 * payment) and images under /img/ are the files beside it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendStub {

    /** token unknown or expired (RecentLoginAccountDialog drops the saved login on this code) */
    public static final int TOKEN_INVALID = 101;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int WRONG_PASSWORD = 1001;
    public static final int ALREADY_BOUND = 1002;
    public static final int WRONG_CAPTCHA = 1003;
    public static final int ORDER_NOT_PAID = 1004;

    /** what a handler answers when it refuses a request */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** one request: its path (no leading "/"), query and JSON body, and the caller's token */
    class Call {
        final String path;
        final Headers headers;
        final JsonObject params = new JsonObject();
        final String base;
        /** the caller's address */
        final String address;

        Call(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            path = uri.getPath().replaceAll("^/+", "");
            headers = ex.getRequestHeaders();
            base = "http://" + headers.getFirst("Host") + "/";
            address = ex.getRemoteAddress().getAddress().getHostAddress();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        }

        String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** the third-party payload "data", itself a JSON string in most requests */
        JsonObject data() {
            String data = str("data");
            return data.startsWith("{") ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
        }

        /** the token of the Authorization header, without the "gt " the SDK puts before it */
        String token() {
            String auth = headers.containsKey("Authorization") ? headers.getFirst("Authorization") : "";
            return auth.startsWith("gt ") ? auth.substring(3) : auth;
        }

        User user() {
            User user = users.get(tokens.get(token()));
            if (user == null) {
                throw new Refused(TOKEN_INVALID, "token is invalid, please sign in again");
            }
            return user;
        }
    }

    interface Handler {
        JsonElement answer(Call call);
    }

    static class User {
        String userId;
        String userType;
        String deviceId;
        String account;
        String password;
        String email;
        String nickname;
        String avatar = "";
        String token;
        boolean created;
        /** when a requested deletion takes effect (seconds), 0 = none */
        long deleteTime;
        /** type → id of the bound accounts (goat = e-mail) */
        final Map<String, String> binds = new LinkedHashMap<>();
        /** type → e-mail of the bound third-party accounts that have one */
        final Map<String, String> thirdEmails = new HashMap<>();
        /** the Firebase messaging token last uploaded */
        String firebaseToken;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 100001;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> visitors = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> roles = new ArrayList<>();
    private final List<JsonObject> received = new ArrayList<>();

    /**
     * @param port the port of the SDK's resource URLs (union_base_url)
     */
    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        routes();
        JsonArray seed = JsonParser.parseString(file("accounts.json")).getAsJsonArray();
        for (JsonElement e : seed) {
            JsonObject a = e.getAsJsonObject();
            User user = newUser("account", "");
            user.account = a.get("uname").getAsString();
            user.password = a.get("password").getAsString();
            user.email = a.get("email").getAsString();
            user.binds.put("goat", user.email);
            accounts.put(user.account, user.userId);
        }
    }

    /**
     * Starts a stand-in at the port of a base URL such as the SDK's union_base_url.
     */
    public static BackendStub start(String baseUrl) throws IOException {
        BackendStub stub = new BackendStub(URI.create(baseUrl).getPort());
        stub.server.start();
        log("listening on " + baseUrl);
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void routes() {
        // sign-in and sessions
        routes.put("api/v1/visitorLogin", c -> {
            String deviceId = c.headers.getFirst("Device-Id");
            User user = users.get(visitors.get(deviceId));
            if (user == null) {
                user = newUser("visitor", deviceId);
                visitors.put(deviceId, user.userId);
            }
            return signIn(user);
        });
        routes.put("api/v1/login", c -> {
            User user = users.get(accounts.get(c.str("uname")));
            if (user == null || !user.password.equals(c.str("password"))) {
                throw new Refused(WRONG_PASSWORD, "account or password is wrong");
            }
            return signIn(user);
        });
        routes.put("api/v1/tokenRefresh", c -> {
            User user = c.user();
            tokens.remove(c.token());
            return signIn(user);
        });
        routes.put("api/v1/logout", c -> {
            tokens.remove(c.token());
            return new JsonObject();
        });
        routes.put("api/v1/third/login", c -> signIn(thirdUser(c.str("type"), thirdId(c.str("type"), c.data()))));
        routes.put("api/v1/partnerLogin", c -> signIn(thirdUser(c.str("type"), thirdId(c.str("type"), c.data()))));
        routes.put("api/v1/wamLogin", c -> signIn(thirdUser("wam", c.str("token"))));
        // the SDK sends only type "goat" (e-mail) here
        routes.put("api/v1/socialiteLogin", c -> {
            JsonObject data = c.data();
            if (data.has("is_auto_bind")) {
                // the e-mail of a bound third-party account becomes the union e-mail, no code needed
                User user = c.user();
                String email = user.thirdEmails.get(data.get("ori_bind_type").getAsString());
                if (email == null) {
                    throw new Refused(BAD_REQUEST, "the " + data.get("ori_bind_type").getAsString() + " account has no e-mail");
                }
                bind(user, "goat", email);
                user.email = email;
                return userJson(user);
            }
            String email = checkCaptcha(data);
            if (data.get("action").getAsString().equals("goat_register")) {
                User user = c.user();
                bind(user, "goat", email);
                user.email = email;
                return userJson(user);
            }
            return signIn(thirdUser("goat", email));
        });
        routes.put("api/v1/binding", c -> {
            User user = c.user();
            bind(user, c.str("type"), thirdId(c.str("type"), c.data()));
            String email = thirdEmail(c.data());
            if (email != null) {
                user.thirdEmails.put(c.str("type"), email);
            }
            return userJson(user);
        });
        routes.put("api/v1/binding/account", c -> {
            User user = c.user();
            if (accounts.containsKey(c.str("uname"))) {
                throw new Refused(ALREADY_BOUND, "account already exists");
            }
            user.account = c.str("uname");
            user.password = c.str("password");
            accounts.put(user.account, user.userId);
            return userJson(user);
        });
        routes.put("api/v1/sendCaptchaToEmail", c -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            emailCodes.put(c.str("email"), code);
            log("e-mail code for " + c.str("email") + " (" + c.str("action") + "): " + code);
            return new JsonObject();
        });
        routes.put("api/v1/forgotPassword", c -> {
            String email = checkCaptcha(c.params);
            User user = users.get(owner("goat", email));
            if (user == null || user.account == null) {
                throw new Refused(NOT_FOUND, "no account for this e-mail");
            }
            user.password = String.valueOf(100000 + random.nextInt(900000));
            log("new password of " + user.account + " sent to " + email + ": " + user.password);
            return new JsonObject();
        });
        routes.put("api/v1/changePassword", c -> {
            User user = c.user();
            if (user.password == null || !user.password.equals(c.str("old_password"))) {
                throw new Refused(WRONG_PASSWORD, "password is wrong");
            }
            user.password = c.str("new_password");
            return new JsonObject();
        });
        routes.put("api/v1/postCheckBind", c -> {
            User current = c.user();
            String type = c.str("type");
            JsonObject data = c.data();
            String userId;
            if (type.equals("common")) {
                userId = accounts.get(data.get("uname").getAsString());
                User user = users.get(userId);
                if (user == null || !user.password.equals(data.get("password").getAsString())) {
                    throw new Refused(WRONG_PASSWORD, "account or password is wrong");
                }
            } else {
                userId = owner(type, type.equals("goat") ? checkCaptcha(data) : thirdId(type, data));
            }
            JsonObject status = new JsonObject();
            status.addProperty("is_current_user", current.userId.equals(userId));
            return status;
        });
        // profile
        routes.put("api/v1/getUserInfo", c -> userInfo(c.user()));
        routes.put("api/v1/updateUserInfo", c -> {
            User user = c.user();
            user.nickname = c.str("nickname");
            user.avatar = c.str("avatar");
            return userInfo(user);
        });
        // without a token (no one signed in) every type shows unbound
        routes.put("api/v1/getUserBindInfo", c -> {
            User user = c.token().isEmpty() ? new User() : c.user();
            JsonObject info = new JsonObject();
            info.add("bindList", new JsonArray());
            info.add("loginList", new JsonArray());
            for (JsonElement e : json("login_types.json", c).getAsJsonArray()) {
                JsonObject type = e.getAsJsonObject();
                String name = type.get("type").getAsString();
                if (!name.equals("visitor") && !name.equals("account")) {
                    JsonObject bind = type.deepCopy();
                    bind.addProperty("isBind", user.binds.containsKey(name));
                    if (name.equals("goat") && user.email != null) {
                        bind.addProperty("email", user.email);
                    }
                    info.getAsJsonArray("bindList").add(bind);
                }
                info.getAsJsonArray("loginList").add(type);
            }
            return info;
        });
        routes.put("api/v1/isNewUser", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_new", c.user().created);
            return data;
        });
        routes.put("api/v1/uploadFirebaseToken", c -> {
            c.user().firebaseToken = c.str("token");
            return JsonNull.INSTANCE;
        });
        routes.put("api/v1/getCanDeleteAccount", c -> {
            c.user();
            return deletion();
        });
        routes.put("api/v1/postDeleteAccount", c -> {
            User user = c.user();
            JsonObject deletion = deletion();
            user.deleteTime = deletion.get("delete_time").getAsLong();
            log("user " + user.userId + " will be deleted at " + user.deleteTime);
            return deletion;
        });
        // roles and orders
        routes.put("api/v1/uploadRoleInfo", c -> {
            roles.add(c.params);
            return new JsonObject();
        });
        routes.put("api/v1/createOrder", c -> {
            c.user();
            JsonObject order = new JsonObject();
            String orderId = "SO" + System.currentTimeMillis() + orders.size();
            order.addProperty("order_id", orderId);
            order.addProperty("sku_id", c.str("sku_id"));
            order.addProperty("amount", c.str("amount"));
            order.addProperty("currency", c.str("currency"));
            order.addProperty("pwd_url", c.base + "pages/pay?order_id=" + orderId);
            order.addProperty("status", "unpaid");
            orders.put(orderId, order);
            return order;
        });
        routes.put("api/v1/getOrder", c -> {
            JsonObject order = orders.get(c.str("order_id"));
            if (order == null) {
                throw new Refused(NOT_FOUND, "order not found");
            }
            return order;
        });
        Handler unpaid = c -> {
            throw new Refused(ORDER_NOT_PAID, "payment not confirmed");
        };
        routes.put("api/v1/verifyReceiptData", unpaid);
        routes.put("api/v1/verifyReceiptDataWithOrderId", unpaid);
        routes.put("api/v1/verifyPreRegisterReceiptData", unpaid);
        // configuration (data files)
        routes.put("api/v1/getSdkConfig", c -> json("sdk_config.json", c));
        routes.put("api/v1/getLoginUIConfig", c -> json("login_ui_config.json", c));
        routes.put("api/v1/getAdPosition", c -> json("ad_positions.json", c));
        routes.put("api/v1/getEventConfigs", c -> json("event_configs.json", c));
        routes.put("api/v1/getPST", c -> json("pst_channels.json", c));
        // answers looked up in data files: the caller's country, translations, share messages
        routes.put("api/v1/getIpInfo", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("ip", c.address);
            info.addProperty("country", "");
            for (Map.Entry<String, JsonElement> range : json("ip_countries.json", c).getAsJsonObject().entrySet()) {
                if (c.address.startsWith(range.getKey())) {
                    info.add("country", range.getValue());
                }
            }
            return info;
        });
        routes.put("api/v1/getTranslateInfo", c -> {
            JsonObject phrase = json("translations.json", c).getAsJsonObject().getAsJsonObject(c.str("text"));
            if (phrase == null || !phrase.has(c.str("target_language"))) {
                throw new Refused(NOT_FOUND, "no translation of \"" + c.str("text") + "\" into " + c.str("target_language"));
            }
            JsonObject translated = new JsonObject();
            translated.add("text", phrase.get(c.str("target_language")));
            return translated;
        });
        routes.put("api/v1/getShareMessage", c -> {
            JsonElement message = json("share_messages.json", c).getAsJsonObject().get(c.str("type"));
            if (message == null) {
                throw new Refused(NOT_FOUND, "no share message of type " + c.str("type"));
            }
            return message;
        });
        JsonObject answers = JsonParser.parseString(file("answers.json")).getAsJsonObject();
        for (String path : answers.keySet()) {
            routes.put(path, c -> JsonParser.parseString(answers.get(path).toString().replace("{base}", c.base)));
        }
        // reports: only recorded (see received), answered with data = null
        for (String path : new String[]{"api/v1/uploadLogs", "sdkhblog/v1/uploadHbLogs", "api/v1/postUploadPointLog",
                "api/v1/reportAdBehaviour", "api/v1/uploadAdjustId", "api/v1/uploadAppsFlyerId",
                "api/v1/reportOpenNotification", "api/v1/updateTaskStatus", "api/v1/postKolReward", "api/v1/setCloudCustomData",
                "api/v1/postSaveAge", "api/v1/postConsentModeSetting", "api/v1/postPopupContent", "api/v1/postRewardWelfare"}) {
            routes.put(path, c -> JsonNull.INSTANCE);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Call call = new Call(ex);
            users.values().removeIf(u -> u.deleteTime != 0 && u.deleteTime <= System.currentTimeMillis() / 1000);
            if (call.path.startsWith("img/")) {
                type = "image/png";
                out = bytes(call.path);
            } else if (call.path.startsWith("pages/")) {
                // pages/<name>[/<more>] is the page <name>.html (the customer-service URL takes a sub-path)
                type = "text/html; charset=utf-8";
                out = file("pages/" + call.path.split("/")[1] + ".html").replace("{base}", call.base).getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject record = new JsonObject();
                record.addProperty("path", call.path);
                record.add("params", call.params);
                received.add(record);
                Handler handler = routes.get(call.path);
                if (handler == null) {
                    throw new Refused(NOT_FOUND, "no such path: " + call.path);
                }
                out = envelope(0, "success", handler.answer(call));
            }
        } catch (Refused r) {
            log("refused " + ex.getRequestURI().getPath() + ": " + r.code + " " + r.getMessage());
            out = envelope(r.code, r.getMessage(), null);
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // no keep-alive: a client must not reuse a connection once this server stops (tests start one each)
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String msg, JsonElement data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        resp.add("data", data);
        return resp.toString().getBytes(StandardCharsets.UTF_8);
    }

    private User newUser(String type, String deviceId) {
        User user = new User();
        user.userId = String.valueOf(nextId++);
        user.userType = type;
        user.deviceId = deviceId;
        user.nickname = "Player" + user.userId;
        user.created = true;
        users.put(user.userId, user);
        log("new " + type + " user " + user.userId);
        return user;
    }

    /** a new token for each sign-in, which also cancels a requested deletion; the answer says "create" only on the user's first one */
    private JsonObject signIn(User user) {
        user.deleteTime = 0;
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(user.token, user.userId);
        JsonObject json = userJson(user);
        user.created = false;
        return json;
    }

    /** the user bound to a third-party account, a new one the first time it signs in */
    private User thirdUser(String type, String id) {
        User user = users.get(owner(type, id));
        if (user == null) {
            user = newUser(type, "");
            user.binds.put(type, id);
            if (type.equals("goat")) {
                user.email = id;
            }
        }
        return user;
    }

    private String owner(String type, String id) {
        for (User user : users.values()) {
            if (id.equals(user.binds.get(type))) {
                return user.userId;
            }
        }
        return null;
    }

    private void bind(User user, String type, String id) {
        String owner = owner(type, id);
        if (owner != null && !owner.equals(user.userId)) {
            throw new Refused(ALREADY_BOUND, "this " + type + " account is bound to another user");
        }
        user.binds.put(type, id);
    }

    /** the id of a third-party account in the payload the SDK sends for its type */
    private static String thirdId(String type, JsonObject data) {
        for (String key : new String[]{"openId", "open_id", "code"}) {
            if (data.has(key)) {
                return data.get(key).getAsString();
            }
        }
        throw new Refused(BAD_REQUEST, "no account id in the " + type + " data");
    }

    /** the e-mail in a third-party payload's profile (openUserInfo), or null */
    private static String thirdEmail(JsonObject data) {
        if (!data.has("openUserInfo")) {
            return null;
        }
        JsonObject info = JsonParser.parseString(data.get("openUserInfo").getAsString()).getAsJsonObject();
        return info.has("email") ? info.get("email").getAsString() : null;
    }

    private String checkCaptcha(JsonObject data) {
        String email = data.get("email").getAsString();
        String captcha = data.has("captcha") ? data.get("captcha").getAsString() : data.get("code").getAsString();
        if (!captcha.equals(emailCodes.get(email))) {
            throw new Refused(WRONG_CAPTCHA, "verification code is wrong");
        }
        emailCodes.remove(email);
        return email;
    }

    /** a user as the SDK's UnionUser reads it */
    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("token", user.token);
        json.addProperty("userType", user.userType);
        json.addProperty("username", user.account);
        json.addProperty("nick", user.nickname);
        json.addProperty("avatar", user.avatar);
        json.addProperty("email", user.email);
        json.addProperty("goat", user.email);
        json.addProperty("deviceId", user.deviceId);
        json.addProperty("create", user.created);
        json.addProperty("bound", !user.binds.isEmpty());
        JsonArray allBind = new JsonArray();
        JsonArray bindList = new JsonArray();
        for (Map.Entry<String, String> e : user.binds.entrySet()) {
            JsonObject account = new JsonObject();
            account.addProperty("type", e.getKey());
            account.addProperty("userId", user.userId);
            account.addProperty("email", e.getKey().equals("goat") ? e.getValue() : user.thirdEmails.getOrDefault(e.getKey(), ""));
            account.addProperty("nick", user.nickname);
            account.addProperty("isBind", true);
            allBind.add(account);
            bindList.add(e.getKey());
        }
        json.add("all_bind", allBind);
        json.add("bind_list", bindList);
        json.add("goatInfo", userInfo(user));
        return json;
    }

    /** the user's profile as UnionUserInfo reads it */
    private static JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("account", user.email);
        info.addProperty("email", user.email);
        info.addProperty("nickname", user.nickname);
        info.addProperty("avatar", user.avatar);
        info.addProperty("level", "1");
        return info;
    }

    /** a deletion: it can be taken back for 7 days, then takes effect (seconds) */
    private static JsonObject deletion() {
        JsonObject data = new JsonObject();
        data.addProperty("regret_time", 7);
        data.addProperty("delete_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        return data;
    }

    private static JsonElement json(String name, Call call) {
        return JsonParser.parseString(file(name).replace("{base}", call.base));
    }

    private static String file(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** a data file beside this class, read from the class path */
    private static byte[] bytes(String name) {
        try (InputStream in = BackendStub.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new Refused(NOT_FOUND, "no data file " + name);
            }
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println("[BackendStub] " + line);
    }

    // ---- what it received, for tests ----

    /** the parameters (query and body) of every request to a path such as "api/v1/uploadLogs" */
    public synchronized List<JsonObject> received(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : received) {
            if (record.get("path").getAsString().equals(path)) {
                list.add(record.getAsJsonObject("params"));
            }
        }
        return list;
    }

    /** the "log" field of each log upload (event logs and heartbeats) */
    public synchronized List<String> logs() {
        List<String> logs = new ArrayList<>();
        for (String path : new String[]{"api/v1/uploadLogs", "sdkhblog/v1/uploadHbLogs"}) {
            for (JsonObject params : received(path)) {
                logs.add(params.has("log") ? params.get("log").getAsString() : params.toString());
            }
        }
        return logs;
    }

    public synchronized List<JsonObject> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /** the Firebase messaging token a user uploaded last, or null */
    public synchronized String firebaseToken(String userId) {
        return users.get(userId).firebaseToken;
    }

    /** the last e-mail code sent to an address and not used yet */
    public synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }
}
