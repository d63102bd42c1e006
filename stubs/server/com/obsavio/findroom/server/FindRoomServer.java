// Stand-in for the app's REST backend: a plain HTTP server on 127.0.0.1 (JDK HttpServer + Gson) answering every AppService endpoint from in-memory data loaded from seed.json, and the article pages that the article screen shows.
package com.obsavio.findroom.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FindRoomServer {
    private static final List<String> ORIENTATIONS = Arrays.asList("东", "南", "西", "北", "东南", "西南", "东北", "西北", "东西", "南北");
    private static final List<String> RENOVATIONS = Arrays.asList("毛坯", "普通", "精装", "豪装");
    private static final String[] USER_FIELDS = {"password", "phone", "eMail", "nickName", "sex", "headUrl"};
    private static final Comparator<JsonObject> MOST_VIEWED = Comparator.comparingInt((JsonObject h) -> id(h, "browseNum")).reversed();
    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static final Random random = new Random();
    private static final Map<String, Api> routes = new HashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private static Map<String, List<JsonObject>> db = new HashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    interface Api {
        Object call(Map<String, String> q, HttpExchange ex) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("FindRoomServer listening at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with fresh seed data; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", FindRoomServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code issued to this phone (null if none). */
    public static String smsCode(String phone) {
        return codes.get(phone);
    }

    /**
     * Makes the next request to this path fail, as a test asks: a status of 400 or more is the HTTP
     * answer (with no body), any other number the envelope's failure code (HTTP 200).
     */
    public static void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** The city code this user last reported (null if none). */
    public static String userCity(int userId) {
        return s(find("users", userId), "cityCode");
    }

    private static void load() throws IOException {
        codes.clear();
        verified.clear();
        files.clear();
        failures.clear();
        db = new HashMap<>();
        try (InputStream in = FindRoomServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    rows.add(r.getAsJsonObject());
                }
                db.put(e.getKey(), rows);
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, 200, png(path.hashCode() | 0x404040), "image/png");
            return;
        }
        if (path.startsWith("/upload/")) {
            byte[] b = files.get(path.substring(1));
            send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, path.endsWith(".png") ? "image/png"
                    : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
            return;
        }
        if (path.equals("/findHouse/article.html")) {
            JsonObject t = findBy("topics", "id", query(ex.getRequestURI().getRawQuery()).get("topicId"));
            send(ex, t == null ? 404 : 200, t == null ? new byte[0] : ("<html><head><meta charset=\"utf-8\"><title>" + s(t, "title")
                    + "</title></head><body><h1>" + s(t, "title") + "</h1><p>" + s(t, "author") + " " + s(t, "createTime")
                    + "</p><p>" + s(t, "body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
            return;
        }
        Integer failure = failures.remove(path);
        if (failure != null && failure >= 400) {
            send(ex, failure, new byte[0], "text/plain");
            return;
        }
        int code = 200;
        String msg = "成功";
        Object data = null;
        try {
            Api api = routes.get(path);
            if (api == null) {
                throw new Fail(404, "接口不存在");
            }
            if (failure != null) {
                throw new Fail(failure, "失败");
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // A form body (password login, set and edit password) adds its fields to the query's.
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            data = api.call(q, ex);
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            msg = "服务器错误";
        }
        System.out.println("[FindRoomServer] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        // Always HTTP 200 (failNext aside): the envelope's code tells a failure.
        send(ex, 200, gson.toJson(o("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    // ---- small helpers ----

    /** A query value; "" counts as not set. */
    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static String need(Map<String, String> q, String k, String what) {
        String v = p(q, k);
        if (v == null) {
            throw new Fail(400, "请输入" + what);
        }
        return v;
    }

    private static int n(Map<String, String> q, String k, int def) {
        String v = p(q, k);
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + k);
        }
    }

    private static Double dn(Map<String, String> q, String k) {
        String v = p(q, k);
        try {
            return v == null ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + k);
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int id(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? 0 : Double.parseDouble(v);
    }

    private static boolean in(double v, Double min, Double max) {
        return (min == null || v >= min) && (max == null || v <= max);
    }

    private static boolean has(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return r;
    }

    private static List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject row : t(table)) {
            if (test.test(row)) {
                r.add(row);
            }
        }
        return r;
    }

    private static JsonObject findBy(String table, String k, String v) {
        for (JsonObject r : t(table)) {
            if (v != null && v.equals(s(r, k))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject find(String table, int id) {
        return findBy(table, "id", String.valueOf(id));
    }

    private static JsonObject get(String table, int id, String what) {
        JsonObject r = find(table, id);
        if (r == null) {
            throw new Fail(404, what + "不存在");
        }
        return r;
    }

    private static JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : t(table)) {
            max = Math.max(max, id(r, "id"));
        }
        row.addProperty("id", max + 1);
        t(table).add(row);
        return row;
    }

    private static JsonObject user(Map<String, String> q) {
        JsonObject u = find("users", n(q, "userId", 0));
        if (u == null) {
            throw new Fail(401, "请先登录");
        }
        return u;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String url(String rel) {
        return rel == null || rel.startsWith("http") ? rel : baseUrl + rel;
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
        page = Math.max(page, 1);
        size = size < 1 ? 10 : size;
        int from = Math.min((page - 1) * size, all.size());
        return o("records", array(all.subList(from, Math.min(from + size, all.size()))), "total", all.size());
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    // ---- relations: user favourites, follows and likes are rows {id, userId, targetId} ----

    private static JsonObject rel(String table, int userId, int targetId) {
        for (JsonObject r : t(table)) {
            if (id(r, "userId") == userId && id(r, "targetId") == targetId) {
                return r;
            }
        }
        return null;
    }

    /** Links the signed-in user to the row of table named by the query key; returns the (new or existing) relation row. */
    private static JsonObject link(String relTable, Map<String, String> q, String table, String key, String what) {
        int uid = id(user(q), "id");
        int target = id(get(table, n(q, key, 0), what), "id");
        JsonObject r = rel(relTable, uid, target);
        return r != null ? r : insert(relTable, o("userId", uid, "targetId", target));
    }

    private static void unlink(String table, int relId) {
        if (!t(table).removeIf(r -> id(r, "id") == relId)) {
            throw new Fail(404, "记录不存在");
        }
    }

    private static int count(String table, String k, int v) {
        return where(table, r -> id(r, k) == v).size();
    }

    // ---- views ----

    private static JsonObject area(String code) {
        return findBy("areas", "areaCode", code);
    }

    private static String cityOf(JsonObject community) {
        return s(area(s(community, "areaCode")), "cityCode");
    }

    private static String areaName(JsonObject community) {
        return s(area(s(community, "areaCode")), "areaName");
    }

    private static JsonObject comm(JsonObject house) {
        return find("communities", id(house, "communityId"));
    }

    /** A listing row (SH with "price" and "brand", RH with "rent"). */
    private static JsonObject houseRow(JsonObject h) {
        JsonObject c = comm(h);
        JsonArray pics = h.getAsJsonArray("pictures");
        JsonObject r = o("id", id(h, "id"), "communityName", s(c, "name"), "areaName", areaName(c),
                "pictureUrl", url(pics.size() > 0 ? pics.get(0).getAsString() : null));
        for (String k : new String[]{"room", "hall", "bathroom", "area", "orientations", "floor", "totalFloor", "brand", "price", "rent"}) {
            if (h.has(k)) {
                r.add(k, h.get(k));
            }
        }
        return r;
    }

    /** The same row with the orientation as its name: the screens that show it as given read these lists. */
    private static JsonObject named(JsonObject row) {
        if (row.has("orientations")) {
            row.addProperty("orientations", ORIENTATIONS.get(Integer.parseInt(s(row, "orientations"))));
        }
        return row;
    }

    private static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject row : rows) {
            r.add(view.apply(row));
        }
        return r;
    }

    /** The rows of a table whose key is v, newest first by the time key. */
    private static List<JsonObject> newestBy(String table, String key, int v, String time) {
        return newestFirst(where(table, r -> id(r, key) == v), time);
    }

    private static List<JsonObject> reviews(int houseId) {
        return map(newestBy("reviews", "secondHouseId", houseId, "creatTime"), FindRoomServer::review);
    }

    private static List<JsonObject> answers(int questionId, int viewer) {
        return map(newestBy("answers", "questionId", questionId, "createTime"), a -> answerRow(a, viewer));
    }

    private static JsonObject community(JsonObject c) {
        JsonObject r = c.deepCopy();
        int cid = id(c, "id");
        r.addProperty("areaName", areaName(c));
        r.addProperty("pictureUrl", url(s(c, "pictureUrl")));
        r.addProperty("onSell", where("secondHouses", h -> id(h, "communityId") == cid && "1".equals(s(h, "status"))).size());
        r.addProperty("onRent", where("rentHouses", h -> id(h, "communityId") == cid && "1".equals(s(h, "status"))).size());
        return r;
    }

    private static JsonObject userVo(JsonObject u) {
        return o("nickName", s(u, "nickName"), "name", s(u, "name"), "headUrl", url(s(u, "headUrl")));
    }

    private static JsonObject brokerVo(JsonObject b) {
        return o("realname", s(b, "realname"), "nickname", s(b, "nickname"), "head", url(s(b, "head")),
                "companyName", s(b, "companyName"), "phone", s(b, "phone"), "isRealName", s(b, "isRealName"));
    }

    /** Adds the writer of a question/answer/comment: userId+user or brokerId+brokerVo. */
    private static JsonObject author(JsonObject row, JsonObject src) {
        int u = id(src, "userId");
        int b = id(src, "brokerId");
        if (u > 0) {
            row.addProperty("userId", u);
            row.add("user", userVo(find("users", u)));
        }
        if (b > 0) {
            row.addProperty("brokerId", b);
            row.add("brokerVo", brokerVo(find("brokers", b)));
        }
        return row;
    }

    private static JsonObject login(JsonObject u) {
        return o("userId", id(u, "id"), "token", "rong-token-" + id(u, "id"), "sex", s(u, "sex"), "phone", s(u, "phone"),
                "headUrl", url(s(u, "headUrl")), "nickName", s(u, "nickName"), "name", s(u, "name"), "password", s(u, "password"));
    }

    private static JsonObject review(JsonObject r) {
        JsonObject b = find("brokers", id(r, "brokerId"));
        return o("id", id(r, "id"), "brokerId", id(r, "brokerId"), "realName", s(b, "realname"), "head", url(s(b, "head")),
                "phone", s(b, "phone"), "content", s(r, "content"), "creatTime", s(r, "creatTime"));
    }

    private static JsonObject topicRow(JsonObject t) {
        return o("hotTopicId", id(t, "id"), "title", s(t, "title"), "author", s(t, "author"), "browseNum", id(t, "browseNum"),
                "tag", s(t, "tag"), "isStick", s(t, "isStick"), "thumbImg", url(s(t, "thumbImg")), "createTime", s(t, "createTime"));
    }

    private static JsonObject questionRow(JsonObject q) {
        int qid = id(q, "id");
        return author(o("questionId", qid, "title", s(q, "title"), "content", s(q, "content"), "browseNum", id(q, "browseNum"),
                "answerNum", count("answers", "questionId", qid), "createTime", s(q, "createTime"), "updateTime", s(q, "updateTime")), q);
    }

    private static JsonObject answerRow(JsonObject a, int viewer) {
        int aid = id(a, "id");
        return author(o("answerId", aid, "questionId", id(a, "questionId"), "answerContent", s(a, "answerContent"),
                "createTime", s(a, "createTime"), "admireNum", count("answerAdmires", "targetId", aid),
                "isAdmire", rel("answerAdmires", viewer, aid) != null ? "1" : "0"), a);
    }

    private static JsonObject commentRow(JsonObject c) {
        return author(o("id", id(c, "id"), "content", s(c, "content"), "createTime", s(c, "createTime")), c);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparing((JsonObject r) -> String.valueOf(s(r, key))).reversed());
        return rows;
    }

    private static String renovationCode(String text) {
        int i = RENOVATIONS.indexOf("简装".equals(text) ? "普通" : text);
        return i >= 0 ? String.valueOf(i) : text;
    }

    private static boolean roomMatches(JsonObject h, Integer room) {
        int r = id(h, "room");
        return room == null || r == room || (room >= 6 && r >= 6);
    }

    private static String code(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        return phone;
    }

    // ---- endpoints ----

    private static void r(String path, Api api) {
        routes.put(path, api);
    }

    static {
        // Accounts
        r("/app/user/getCode", (q, ex) -> {
            String phone = need(q, "phone", "手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(400, "手机号格式不正确");
            }
            String c = String.format("%04d", random.nextInt(10000));
            codes.put(phone, c);
            System.out.println("[FindRoomServer] SMS code for " + phone + ": " + c);
            if ("1".equals(p(q, "type")) && findBy("users", "phone", phone) == null) {
                throw new Fail(2, "该手机号未注册");
            }
            return "验证码已发送";
        });
        r("/app/user/verifyCode", (q, ex) -> {
            verified.add(code(need(q, "phone", "手机号"), p(q, "code")));
            return "验证成功";
        });
        r("/app/user/codeLogin", (q, ex) -> {
            String phone = code(need(q, "phone", "手机号"), p(q, "code"));
            JsonObject u = findBy("users", "phone", phone);
            if (u == null) {
                throw new Fail(2, "该手机号未注册");
            }
            codes.remove(phone);
            return login(u);
        });
        r("/app/user/accountLogin", (q, ex) -> {
            JsonObject u = findBy("users", "phone", need(q, "phone", "手机号"));
            if (u == null) {
                throw new Fail(400, "账号不存在");
            }
            if (!need(q, "password", "密码").equals(s(u, "password"))) {
                throw new Fail(400, "密码错误");
            }
            return login(u);
        });
        r("/app/user/setPassword", (q, ex) -> {
            String phone = need(q, "phone", "手机号");
            String password = need(q, "password", "密码");
            if (!verified.remove(phone)) {
                throw new Fail(400, "请先验证手机号");
            }
            JsonObject u = findBy("users", "phone", phone);
            if (u == null) {
                u = insert("users", o("phone", phone, "nickName", "用户" + phone.substring(7), "sex", "保密"));
                u.addProperty("headUrl", "img/user-" + id(u, "id") + ".png");
            }
            u.addProperty("password", password);
            return "设置成功";
        });
        r("/app/user/editUserInfo", (q, ex) -> {
            JsonObject u = user(q);
            for (String k : USER_FIELDS) {
                String v = p(q, k);
                if (v != null) {
                    JsonObject other = "phone".equals(k) ? findBy("users", "phone", v) : null;
                    if (other != null && other != u) {
                        throw new Fail(400, "该手机号已被绑定");
                    }
                    u.addProperty(k, v);
                    return "修改成功";
                }
            }
            throw new Fail(400, "没有要修改的内容");
        });
        r("/app/user/getUserById", (q, ex) -> login(get("users", n(q, "id", 0), "用户")));
        r("/app/user/editUserArea", (q, ex) -> {
            user(q).addProperty("cityCode", need(q, "cityCode", "城市"));
            return true;
        });
        r("/app/user/getRongInfoById", (q, ex) -> {
            int rid = n(q, "id", 0);
            JsonObject u = find("users", rid);
            JsonObject b = find("brokers", rid);
            if (u == null && b == null) {
                throw new Fail(404, "用户不存在");
            }
            return u != null ? o("id", rid, "nickName", s(u, "nickName"), "headUrl", url(s(u, "headUrl")))
                    : o("id", rid, "nickName", s(b, "realname"), "headUrl", url(s(b, "head")));
        });
        r("/putObject", FindRoomServer::putObject);

        // Regions
        r("/region/province", (q, ex) -> array(t("provinces")));
        r("/region/city", (q, ex) -> array(where("cities", c -> c.get("provinceCode").getAsString().equals(p(q, "provinceCode")))));
        r("/region/area", (q, ex) -> {
            JsonArray a = new JsonArray();
            for (JsonObject ar : where("areas", ar -> s(ar, "cityCode").equals(p(q, "cityCode")))) {
                a.add(o("areaCode", s(ar, "areaCode"), "areaName", s(ar, "areaName")));
            }
            return a;
        });

        // Home
        r("/app/loop/indexLoop", (q, ex) -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : t("banners")) {
                a.add(o("pictureUrl", url(s(b, "pictureUrl")), "articleId", id(b, "articleId")));
            }
            return a;
        });
        r("/app/question/getQuestion", (q, ex) -> questionPage(null, 1, 10));
        r("/app/userSecondHouse/secondHouseRecommend", (q, ex) -> recommend("secondHouses", p(q, "cityCode")));
        r("/app/rentHouse/rentHouseRecommend", (q, ex) -> recommend("rentHouses", p(q, "cityCode")));

        // Listing search
        r("/app/userSecondHouse/indexList", (q, ex) -> {
            Integer room = p(q, "room") == null ? null : n(q, "room", 0);
            Double minP = dn(q, "minPriceType"), maxP = dn(q, "maxPriceType"), minA = dn(q, "minAreaType"), maxA = dn(q, "maxAreaType");
            String brand = p(q, "brand"), renovation = p(q, "renovation");
            List<JsonObject> list = onSale("secondHouses", p(q, "cityCode"), p(q, "areaCode"), p(q, "communityName"));
            list.removeIf(h -> !roomMatches(h, room) || !in(d(h, "price"), minP, maxP) || !in(d(h, "area"), minA, maxA)
                    || brand != null && !brand.equals(s(h, "brand"))
                    || renovation != null && !renovationCode(renovation).equals(s(h, "renovation")));
            String order = String.valueOf(p(q, "orderType"));
            Comparator<JsonObject> avg = Comparator.comparingDouble(h -> d(h, "price") / d(h, "area"));
            if (order.equals("2")) {
                list.sort(MOST_VIEWED);
            } else if (order.equals("3")) {
                list.sort(avg);
            } else if (order.equals("4")) {
                list.sort(avg.reversed());
            } else if (order.equals("5")) {
                newestFirst(list, "createTime");
            } else if (order.equals("6")) {
                Collections.reverse(newestFirst(list, "createTime"));
            }
            return page(map(list, FindRoomServer::houseRow), n(q, "pageNum", 1), n(q, "pageSize", 20));
        });
        r("/app/rentHouse/selectRentHouse", (q, ex) -> {
            Integer room = p(q, "room") == null ? null : n(q, "room", 0);
            Double min = dn(q, "limitMoney"), max = dn(q, "maxMoney");
            String renovation = p(q, "renovation"), ori = p(q, "orientations");
            String oriCode = ori == null || ORIENTATIONS.indexOf(ori) < 0 ? ori : String.valueOf(ORIENTATIONS.indexOf(ori));
            List<JsonObject> list = onSale("rentHouses", p(q, "cityCode"), p(q, "areaCode"), p(q, "communityName"));
            list.removeIf(h -> !roomMatches(h, room) || !in(d(h, "rent"), min, max)
                    || renovation != null && !renovationCode(renovation).equals(s(h, "renovation"))
                    || oriCode != null && !oriCode.equals(s(h, "orientations")));
            String order = String.valueOf(p(q, "orderType"));
            Comparator<JsonObject> rent = Comparator.comparingDouble(h -> d(h, "rent"));
            Comparator<JsonObject> area = Comparator.comparingDouble(h -> d(h, "area"));
            if (order.equals("1")) {
                newestFirst(list, "createTime");
            } else if (order.equals("2")) {
                list.sort(MOST_VIEWED);
            } else if (order.equals("3")) {
                list.sort(rent);
            } else if (order.equals("4")) {
                list.sort(rent.reversed());
            } else if (order.equals("5")) {
                list.sort(area);
            } else if (order.equals("6")) {
                list.sort(area.reversed());
            }
            return page(map(list, FindRoomServer::houseRow), n(q, "current", 1), n(q, "size", 20));
        });
        r("/app/community/index", (q, ex) -> {
            String city = p(q, "cityCode"), areaCode = p(q, "areaCode"), name = p(q, "name");
            Double minP = dn(q, "minPrice"), maxP = dn(q, "maxPrice"), minY = dn(q, "minYears"), maxY = dn(q, "maxYears");
            Double minV = dn(q, "minVolume"), maxV = dn(q, "maxVolume");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : t("communities")) {
                // With an area chosen, "name" is that area's name; otherwise it is the search keyword.
                if ((city == null || city.equals(cityOf(c))) && (areaCode == null || areaCode.equals(s(c, "areaCode")))
                        && (areaCode != null || name == null || has(s(c, "name"), name) || has(areaName(c), name))
                        && in(d(c, "price"), minP, maxP) && in(d(c, "years"), minY, maxY) && in(d(c, "volume"), minV, maxV)) {
                    list.add(community(c));
                }
            }
            String order = String.valueOf(p(q, "orderType"));
            if (order.equals("2")) {
                list.sort(Comparator.comparingDouble(c -> d(c, "price")));
            } else if (order.equals("3")) {
                list.sort(Comparator.comparingDouble((JsonObject c) -> d(c, "price")).reversed());
            }
            return page(list, n(q, "pageNum", 1), n(q, "pageSize", 20));
        });

        // Details and favourites
        r("/app/userSecondHouse/secondHouseDetail", (q, ex) -> {
            JsonObject h = get("secondHouses", n(q, "id", 0), "房源");
            int hid = id(h, "id");
            JsonObject r = detail(h, houseRow(h), "picteres");
            r.addProperty("averagePrice", Math.round(d(h, "price") * 10000 / d(h, "area")));
            JsonObject b = find("brokers", id(h, "createUser"));
            r.addProperty("companyLogo", url(s(b, "companyLogo")));
            r.addProperty("companyIntro", s(b, "companyIntro"));
            List<JsonObject> reviews = reviews(hid);
            r.addProperty("consultantReviewsNum", reviews.size());
            r.add("consultantReviewVOList", array(reviews));
            r.addProperty("collectionNum", count("userSecondHouses", "targetId", hid));
            JsonObject fav = rel("userSecondHouses", n(q, "userId", 0), hid);
            r.addProperty("admireType", fav != null ? "1" : "0");
            r.addProperty("userSecondHouseId", id(fav, "id"));
            return r;
        });
        r("/app/rentHouse/userRentHouseDetail", (q, ex) -> {
            JsonObject h = get("rentHouses", n(q, "id", 0), "房源");
            JsonObject r = detail(h, named(houseRow(h)), "list");
            JsonObject fav = rel("userRentHouses", n(q, "userId", 0), id(h, "id"));
            r.addProperty("colletionType", fav != null ? "1" : "0");
            r.addProperty("userRentHouseId", id(fav, "id"));
            return r;
        });
        r("/app/community/communityDetail", (q, ex) -> {
            JsonObject c = community(get("communities", n(q, "id", 0), "小区"));
            JsonObject fav = rel("userCommunities", n(q, "userId", 0), id(c, "id"));
            c.addProperty("collectionType", fav != null ? "1" : "0");
            c.addProperty("userCommunityId", id(fav, "id"));
            return c;
        });
        r("/app/community/secondHouseList2", (q, ex) -> communityHouses("secondHouses", q));
        r("/app/community/rentHouseList2", (q, ex) -> communityHouses("rentHouses", q));
        r("/app/userSecondHouse/addUserSecondHouse", (q, ex) -> favourite("userSecondHouses", q, "secondHouses", "secondHouseId", "房源"));
        r("/app/userSecondHouse/deleteUserSecondHouse", (q, ex) -> {
            unlink("userSecondHouses", n(q, "userSecondHouseId", 0));
            return "取消收藏成功";
        });
        r("/app/rentHouse/addUserRentHouse", (q, ex) -> favourite("userRentHouses", q, "rentHouses", "rentHouseId", "房源"));
        r("/app/rentHouse/deleteUserRentHouse", (q, ex) -> {
            unlink("userRentHouses", n(q, "userRentHouseId", 0));
            return "取消收藏成功";
        });
        r("/app/userCommunity/addUserCommunity", (q, ex) -> favourite("userCommunities", q, "communities", "communityId", "小区"));
        r("/app/userCommunity/deleteUserCommunity", (q, ex) -> {
            unlink("userCommunities", n(q, "userCommunityId", 0));
            return true;
        });
        r("/app/consultantReview/reviewList", (q, ex) -> page(reviews(n(q, "id", 0)), n(q, "pageNum", 1), n(q, "pageSize", 20)));
        r("/app/userReport/report", (q, ex) -> {
            if (p(q, "questionType") == null && p(q, "otherQuestion") == null) {
                throw new Fail(400, "请选择举报原因");
            }
            JsonObject r = insert("reports", o("createTime", now()));
            for (String k : new String[]{"questionType", "phone", "otherQuestion", "createUser", "houseId"}) {
                r.addProperty(k, p(q, k));
            }
            return true;
        });

        // Brokers
        r("/app/broker/brokerDetail", (q, ex) -> {
            JsonObject b = get("brokers", n(q, "brokerId", 0), "经纪人");
            JsonObject r = b.deepCopy();
            r.addProperty("head", url(s(b, "head")));
            JsonObject f = rel("userBrokers", n(q, "userId", 0), id(b, "id"));
            r.addProperty("attentionType", f != null ? "1" : "0");
            r.add("userBroker", f == null ? null : o("userBrokerId", id(f, "id")));
            return r;
        });
        r("/app/userSecondHouse/mySecondHouse", (q, ex) -> brokerHouses("secondHouses", q));
        r("/app/rentHouse/myRentHouse", (q, ex) -> brokerHouses("rentHouses", q));
        r("/app/userBroker/addUserBroker", (q, ex) -> o("userBrokerId", id(link("userBrokers", q, "brokers", "brokerId", "经纪人"), "id")));
        r("/app/userBroker/deleteUserBroker", (q, ex) -> {
            unlink("userBrokers", n(q, "userBrokerId", 0));
            return "取消关注成功";
        });

        // "Mine" lists
        r("/app/userSecondHouse/getMySecondHouseList", (q, ex) -> mine(q, "userSecondHouses", "userSecondHouseId", "secondHouseId",
                "secondHouse", f -> named(houseRow(find("secondHouses", id(f, "targetId"))))));
        r("/app/rentHouse/getMyRentHouseList", (q, ex) -> mine(q, "userRentHouses", "userRentHouseId", "rentHouseId",
                "rentHouse", f -> named(houseRow(find("rentHouses", id(f, "targetId"))))));
        r("/app/userCommunity/getMyCommunityList", (q, ex) -> mine(q, "userCommunities", "userCommunityId", "communityId",
                "community", f -> community(find("communities", id(f, "targetId")))));
        r("/app/userBroker/getMyBrokerList", (q, ex) -> mine(q, "userBrokers", "userBrokerId", "brokerId",
                "brokerVo", f -> brokerVo(find("brokers", id(f, "targetId")))));
        r("/app/hotTopic/getMyHotTopicList", (q, ex) -> mine(q, "userHotTopics", "userHotTopicId", "hotTopicId",
                "hotTopic", f -> topicRow(find("topics", id(f, "targetId")))));
        r("/app/userQuestion/getMyQuestionList", (q, ex) -> mine(q, "userQuestions", "userQuestionId", "questionId", "questionVo", f -> {
            JsonObject vo = questionRow(find("questions", id(f, "targetId")));
            vo.add("answerVoList", array(answers(id(f, "targetId"), 0)));
            return vo;
        }));
        r("/app/msg/system", (q, ex) -> {
            int uid = n(q, "userId", 0);
            List<JsonObject> list = map(newestFirst(where("systemMessages", m -> id(m, "userId") == 0 || id(m, "userId") == uid), "createTime"),
                    m -> o("id", id(m, "id"), "content", s(m, "content"), "createTime", s(m, "createTime")));
            return page(list, n(q, "page", 1), n(q, "limit", 10));
        });
        r("/app/msg/house", (q, ex) -> {
            List<JsonObject> list = map(newestBy("houseMessages", "userId", id(user(q), "id"), "createTime"), m -> {
                JsonObject row = named(houseRow(find("secondHouses", id(m, "secondHouseId"))));
                row.addProperty("createTime", s(m, "createTime"));
                return row;
            });
            return page(list, n(q, "page", 1), n(q, "limit", 10));
        });

        // Hot topics
        r("/app/hotTopic/getTopicList", (q, ex) -> {
            String text = p(q, "text");
            List<JsonObject> list = newestFirst(where("topics", t -> text == null || has(s(t, "title"), text) || has(s(t, "tag"), text)), "createTime");
            list.sort(Comparator.comparing((JsonObject t) -> s(t, "isStick")).reversed());
            return page(map(list, FindRoomServer::topicRow), n(q, "page", 1), n(q, "limit", 10));
        });
        r("/app/hotTopic/getTopicStatus", (q, ex) -> {
            int tid = id(get("topics", n(q, "hotTopicId", 0), "话题"), "id");
            int uid = n(q, "userId", 0);
            JsonObject saved = rel("userHotTopics", uid, tid);
            return o("isAdmire", rel("topicAdmires", uid, tid) != null ? "1" : "0", "isAttention", saved != null ? "1" : "0",
                    "userHotTopic", saved == null ? null : o("userHotTopicId", id(saved, "id")));
        });
        r("/app/hotTopic/getTopicCommentList", (q, ex) -> {
            JsonObject topic = get("topics", n(q, "hotTopicId", 0), "话题");
            int page = n(q, "page", 1);
            if (page <= 1) {
                // The article screen opens on the first comment page: count it as a view.
                topic.addProperty("browseNum", id(topic, "browseNum") + 1);
            }
            return page(map(newestBy("topicComments", "hotTopicId", id(topic, "id"), "createTime"), FindRoomServer::commentRow),
                    page, n(q, "limit", 10));
        });
        r("/app/hotTopic/addHotTopicComment", (q, ex) -> {
            int uid = id(user(q), "id");
            int tid = id(get("topics", n(q, "hotTopicId", 0), "话题"), "id");
            insert("topicComments", o("hotTopicId", tid, "userId", uid, "content", text(q, "content", 200), "createTime", now()));
            return "评论成功";
        });
        r("/app/hotTopicAdmire/addHotTopicAdmire", (q, ex) -> {
            link("topicAdmires", q, "topics", "hotTopicId", "话题");
            return "点赞成功";
        });
        r("/app/hotTopicAdmire/cancleHotTopicAdmire", (q, ex) -> {
            t("topicAdmires").remove(rel("topicAdmires", id(user(q), "id"), n(q, "hotTopicId", 0)));
            return "取消点赞成功";
        });
        r("/app/hotTopic/addUserHotTopic", (q, ex) -> {
            link("userHotTopics", q, "topics", "hotTopicId", "话题");
            return "收藏成功";
        });
        r("/app/hotTopic/deleteUserHotTopic", (q, ex) -> {
            unlink("userHotTopics", n(q, "userHotTopicId", 0));
            return "取消收藏成功";
        });

        // Questions and answers
        r("/app/question/getQuestionList", (q, ex) -> questionPage(p(q, "text"), n(q, "page", 1), n(q, "limit", 10)));
        r("/app/question/addQuestion", (q, ex) -> {
            int uid = id(user(q), "id");
            String time = now();
            JsonObject row = insert("questions", o("title", text(q, "title", 100), "content", q.getOrDefault("content", ""),
                    "userId", uid, "browseNum", 0, "createTime", time, "updateTime", time));
            return String.valueOf(id(row, "id"));
        });
        r("/app/question/getQuestionWithAnswer", (q, ex) -> {
            JsonObject question = get("questions", n(q, "questionId", 0), "问题");
            question.addProperty("browseNum", id(question, "browseNum") + 1);
            JsonObject r = questionRow(question);
            JsonObject f = rel("userQuestions", n(q, "userId", 0), id(question, "id"));
            r.addProperty("isAttention", f != null ? "1" : "0");
            r.add("userQuestion", f == null ? null : o("userQuestionId", id(f, "id")));
            return r;
        });
        r("/app/question/getQuestionWithAnswerList", (q, ex) -> {
            int qid = id(get("questions", n(q, "questionId", 0), "问题"), "id");
            return page(answers(qid, n(q, "userId", 0)), n(q, "page", 1), n(q, "limit", 10));
        });
        r("/app/userQuestion/addUserQuestion", (q, ex) -> o("userQuestionId", id(link("userQuestions", q, "questions", "questionId", "问题"), "id")));
        r("/app/userQuestion/deleteUserQuestion", (q, ex) -> {
            unlink("userQuestions", n(q, "userQuestionId", 0));
            return "取消关注成功";
        });
        r("/app/answer/addAnswer", (q, ex) -> {
            int uid = id(user(q), "id");
            JsonObject question = get("questions", n(q, "questionId", 0), "问题");
            String time = now();
            JsonObject a = insert("answers", o("questionId", id(question, "id"), "userId", uid,
                    "answerContent", text(q, "answerContent", 800), "createTime", time));
            question.addProperty("updateTime", time);
            return String.valueOf(id(a, "id"));
        });
        r("/app/answerAdmire/addAnswerAdmire", (q, ex) -> {
            link("answerAdmires", q, "answers", "answerId", "回答");
            return "点赞成功";
        });
        r("/app/answerAdmire/cancleAnswerAdmire", (q, ex) -> {
            t("answerAdmires").remove(rel("answerAdmires", id(user(q), "id"), n(q, "answerId", 0)));
            return "取消点赞成功";
        });
        r("/app/answer/getAnswerWithComment", (q, ex) -> answerRow(get("answers", n(q, "answerId", 0), "回答"), n(q, "userId", 0)));
        r("/app/answer/getAnswerCommentPageByAnswerId", (q, ex) -> page(map(newestBy("answerComments", "answerId", n(q, "answerId", 0), "createTime"),
                FindRoomServer::commentRow), n(q, "page", 1), n(q, "limit", 10)));
        r("/app/answer/addAnswerCommnet", (q, ex) -> {
            int uid = id(user(q), "id");
            int aid = id(get("answers", n(q, "answerId", 0), "回答"), "id");
            insert("answerComments", o("answerId", aid, "userId", uid, "content", text(q, "content", 800), "createTime", now()));
            return "评论成功";
        });
    }

    private static String text(Map<String, String> q, String k, int max) {
        String v = need(q, k, "内容");
        if (v.length() > max) {
            throw new Fail(400, "内容不能超过" + max + "字");
        }
        return v;
    }

    /** House h's detail, counted as a view: its list row, its other fields, its picture URLs and its broker's name, head and phone. */
    private static JsonObject detail(JsonObject h, JsonObject row, String picturesKey) {
        h.addProperty("browseNum", id(h, "browseNum") + 1);
        for (Map.Entry<String, JsonElement> e : h.entrySet()) {
            if (!row.has(e.getKey()) && !e.getKey().equals("pictures")) {
                row.add(e.getKey(), e.getValue());
            }
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("pictures")) {
            pictures.add(url(e.getAsString()));
        }
        row.add(picturesKey, pictures);
        JsonObject b = find("brokers", id(h, "createUser"));
        row.addProperty("brokerName", s(b, "realname"));
        row.addProperty("brokerHead", url(s(b, "head")));
        row.addProperty("brokerPhone", s(b, "phone"));
        return row;
    }

    /** Listed houses of a table ("status" "1"), by city, district and keyword (community or district name). */
    private static List<JsonObject> onSale(String table, String city, String areaCode, String keyword) {
        return where(table, h -> {
            JsonObject c = comm(h);
            return "1".equals(s(h, "status")) && (city == null || city.equals(cityOf(c)))
                    && (areaCode == null || areaCode.equals(s(c, "areaCode")))
                    && (keyword == null || has(s(c, "name"), keyword) || has(areaName(c), keyword));
        });
    }

    private static JsonArray recommend(String table, String city) {
        List<JsonObject> list = onSale(table, city, null, null);
        list.sort(MOST_VIEWED);
        return array(map(list.subList(0, Math.min(10, list.size())), FindRoomServer::houseRow));
    }

    private static JsonObject communityHouses(String table, Map<String, String> q) {
        String name = p(q, "name");
        List<JsonObject> list = onSale(table, null, p(q, "areaCode"), null);
        list.removeIf(h -> name != null && !name.equals(s(comm(h), "name")));
        return page(map(list, FindRoomServer::houseRow), n(q, "pageNum", 1), n(q, "pageSize", 20));
    }

    private static JsonObject brokerHouses(String table, Map<String, String> q) {
        int broker = n(q, "createUser", 0);
        String status = p(q, "status");
        List<JsonObject> list = where(table, h -> id(h, "createUser") == broker && (status == null || status.equals(s(h, "status"))));
        return page(map(list, h -> named(houseRow(h))), n(q, "current", 1), n(q, "size", 10));
    }

    private static boolean favourite(String relTable, Map<String, String> q, String table, String key, String what) {
        link(relTable, q, table, key, what);
        return true;
    }

    /** A "mine" page: the user's relation rows, newest first, as {relIdKey, targetKey, objectKey: view}. */
    private static JsonObject mine(Map<String, String> q, String table, String relIdKey, String targetKey, String objectKey,
                                  Function<JsonObject, JsonObject> view) {
        int uid = id(user(q), "id");
        List<JsonObject> rels = where(table, f -> id(f, "userId") == uid);
        rels.sort(Comparator.comparingInt((JsonObject f) -> id(f, "id")).reversed());
        List<JsonObject> list = map(rels, f -> o(relIdKey, id(f, "id"), targetKey, id(f, "targetId"), objectKey, view.apply(f)));
        return page(list, n(q, "page", 1), n(q, "limit", 10));
    }

    private static JsonObject questionPage(String text, int page, int limit) {
        List<JsonObject> list = where("questions", q -> text == null || has(s(q, "title"), text) || has(s(q, "content"), text));
        return page(map(newestFirst(list, "updateTime"), FindRoomServer::questionRow), page, limit);
    }

    /** Stores the multipart part "file" and returns its absolute URL on this server. */
    private static Object putObject(Map<String, String> q, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!bm.find()) {
            throw new Fail(400, "请上传文件");
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int len; (len = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, len);
        }
        // ISO-8859-1 maps bytes 1:1, so the file bytes survive the round trip through String.
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            String name = fm.find() ? fm.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file";
            String key = "upload/" + (files.size() + 1) + "-" + name;
            files.put(key, part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return baseUrl + key;
        }
        throw new Fail(400, "请上传文件");
    }

    /** A small solid-colour PNG (64x48) for the seed's picture paths. */
    private static byte[] png(int rgb) throws IOException {
        int w = 64, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
            def.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
