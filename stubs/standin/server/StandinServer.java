// Stand-in for the app's own backend server (not available): the API of http/ServerAPI.java (plus splash and scan settings) on the JDK's HttpServer, state in memory, content from data.json.
package standin.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves every ServerAPI path from the host root, so the app's api host and its stats host may both be
 * {@link #baseUrl()}. Replies are BaseBean envelopes {code, message, result, data}: code "0" is success,
 * "3080017" an unknown token on a call that needs a user. The SMS code is only logged and kept for
 * {@link #lastCode}; orders stay unpaid unless a test calls {@link #markPaid}.
 */
public class StandinServer {
    public static final String TOKEN_EXPIRED = "3080017";
    private static final String A = "/app-xnyw-api/";
    /** Last path segments of the calls that need a user (review-course and upload only check a token sent). */
    private static final Set<String> USER = new HashSet<>(Arrays.asList("verify-token", "get-user-info", "update-student-info",
            "update-user-semester-and-grade", "update-student-registration", "study-record", "message-type", "message-list", "unread",
            "create-vip-card-order", "other-order", "check-order-status"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final int wantedPort;
    private final File dataFile;
    private HttpServer server;
    private JsonObject data;
    private File uploads;
    private final Map<String, String[]> codes = new HashMap<>();               // phone -> {code, expiry millis}
    private final Map<String, JsonObject> byPhone = new LinkedHashMap<>(), byToken = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> stars = new HashMap<>();  // user id -> lesson -> best stars
    private final Map<String, Integer> lastLesson = new HashMap<>();           // "user:course" -> lesson
    private final Map<String, Set<Integer>> read = new HashMap<>();            // user id -> read message ids
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final List<String> logs = new ArrayList<>();
    private int nextUser = 10001, nextOrder = 1001, nextFile = 1;

    /** Data from the path in system property standin.data, else data.json beside this class. */
    public StandinServer(int port) {
        this(port, System.getProperty("standin.data") == null ? null : new File(System.getProperty("standin.data")));
    }

    public StandinServer(int port, File dataFile) {
        this.wantedPort = port;
        this.dataFile = dataFile;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        InputStream in = dataFile != null ? new FileInputStream(dataFile) : StandinServer.class.getResourceAsStream("data.json");
        if (in == null) in = new FileInputStream("stubs/standin/server/data.json");
        data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl())).getAsJsonObject();
        in.close();
        uploads = Files.createTempDirectory("standin-files").toFile();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json; charset=utf-8", json(reply("500", String.valueOf(e), null)));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        File[] dirs = uploads == null ? new File[0] : uploads.listFiles();
        for (File d : dirs) {
            for (File f : d.listFiles()) f.delete();
            d.delete();
        }
        if (uploads != null) uploads.delete();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued for this phone (the "SMS" a test or a run reads), or null. */
    public synchronized String lastCode(String phone) {
        return codes.containsKey(phone) ? codes.get(phone)[0] : null;
    }

    /** Marks an unpaid order paid (by order id or order number) and extends its user's VIP time. */
    public synchronized boolean markPaid(String orderNo) {
        for (JsonObject o : orders.values()) {
            if (!orderNo.equals(str(o, "order_no")) && !orderNo.equals(str(o, "order_id")) || n(o, "status") != 1) continue;
            o.addProperty("status", 2);
            for (JsonObject u : byPhone.values()) {
                if (!str(u, "user_id").equals(str(o, "user_id"))) continue;
                String due = str(u, "app_xnyw_due_date");
                LocalDate from = due.isEmpty() || LocalDate.parse(due).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(due);
                u.addProperty("app_xnyw_due_date", from.plusDays(n(o, "days")).toString());
            }
            System.out.println("[standin] order " + str(o, "order_no") + " marked paid");
            return true;
        }
        return false;
    }

    /** Log records received on the stats path, as JSON text. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if ("GET".equals(method) && serveFile(ex, path)) return;
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        JsonObject json = null;
        try {
            JsonElement e = type.contains("json") ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)) : null;
            json = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            // not JSON: the endpoint answers it as a bad request
        }
        JsonObject r;
        synchronized (this) {
            r = route(method + " " + path, p, json, body, type, ex.getRequestHeaders().getFirst("token"));
        }
        send(ex, r == null ? 404 : 200, "application/json; charset=utf-8", json(r == null ? reply("404", "接口不存在", null) : r));
    }

    private JsonObject route(String key, Map<String, String> p, JsonObject body, byte[] raw, String type, String token)
            throws IOException {
        JsonObject u = token == null ? null : byToken.get(token);
        String last = key.substring(key.lastIndexOf('/') + 1);
        if (u == null && (USER.contains(last) || !empty(token) && last.matches("review-course|upload"))) return expired();
        switch (key) {
            case "POST /tools-service/auth_code_check_captcha": return captcha(p);
            case "POST " + A + "app/register-and-login": return login(body);
            case "GET " + A + "verify-token": return ok(obj("user_id", str(u, "user_id")));
            case "GET " + A + "get-user-info": return ok(userInfo(u));
            case "POST " + A + "student-service/update-student-info": return updateInfo(u, body);
            case "POST " + A + "student-service/update-user-semester-and-grade": {
                if (!empty(p.get("student_id")) && !p.get("student_id").equals(str(u, "user_id"))) return fail("不能修改其他学生的信息");
                JsonObject c = course(num(p.get("grade")), p.get("semester"));
                if (c == null) return fail("暂无该年级学期的课程");
                u.addProperty("grade", num(p.get("grade")));
                u.addProperty("semester", p.get("semester"));
                return ok(c);
            }
            case "POST " + A + "student-service/update-student-registration":
                if (empty(p.get("push_registration_id"))) return fail("缺少推送注册id");
                u.addProperty("push_registration_id", p.get("push_registration_id"));
                return ok(null);
            case "GET " + A + "sync-course/sync-configure": {
                JsonObject c = course(num(p.get("grade")), p.get("semester"));
                return c == null ? fail("暂无该年级学期的课程") : ok(c);
            }
            case "GET " + A + "sync-course/review-course": return review(u, num(p.get("course_id")));
            case "GET " + A + "lesson-period-service/lesson-period": return lessonPeriod(p);
            case "GET " + A + "quiz-robot-info": return robot(p);
            case "POST " + A + "course-student-service/study-record": return study(u, body);
            case "GET " + A + "message-service/message-type": return ok(messageTypes(u));
            case "GET " + A + "message-service/message-list": return messageList(u, p);
            case "GET " + A + "message-service/unread": {
                int all = 0;
                for (JsonElement t : arr("message_types")) all += unread(u, str(t, "type"));
                return ok(obj("nums", all));
            }
            case "GET " + A + "get-vip-card": return ok(data.get("vip_cards"));
            case "GET " + A + "pay-setting": {
                BigDecimal amount = dec(p.get("amount"));
                return amount == null || amount.signum() <= 0 ? fail("金额无效") : ok(paySetting(amount));
            }
            case "POST " + A + "order-service/create-vip-card-order": return createOrder(u, p);
            case "POST /payment-service/payment/other-order": return pay(u, p);
            case "GET /h5-java-api/check-order-status": {
                JsonObject o = orders.get(num(p.get("other_order_id")));
                return o == null || !str(o, "user_id").equals(str(u, "user_id")) ? fail("订单不存在") : ok(obj("status", n(o, "status")));
            }
            case "GET /lms-service/wx-java-api/get-setting": {
                JsonElement v = data.getAsJsonObject("settings").get(String.valueOf(p.get("key")));
                return v == null ? fail("配置不存在") : ok(obj("key", p.get("key"), "value", v.isJsonPrimitive() ? v.getAsString() : gson.toJson(v)));
            }
            case "GET /lms-service/wx-java-api/popup-config-list-v2": return popups(p.get("url"));
            case "GET " + A + "app-version": return ok(data.get("version"));
            case "GET " + A + "dealer-service/get-custom-info": {
                JsonObject d = data.getAsJsonObject("dealers").getAsJsonObject(String.valueOf(p.get("dealer_area_id")));
                return d == null ? fail("暂无客服信息") : ok(obj("custom_qrcode", str(d, "custom_qrcode"), "custom_content", str(d, "custom_content")));
            }
            case "GET " + A + "splash-config": {
                String today = LocalDate.now().toString();
                for (JsonElement s : arr("splash")) {
                    if (str(s, "start").compareTo(today) <= 0 && str(s, "end").compareTo(today) >= 0) {
                        return ok(obj("startup", s.getAsJsonObject().get("startup"), "home", s.getAsJsonObject().get("home")));
                    }
                }
                return ok(new JsonObject());
            }
            case "GET " + A + "scan-setting": {
                // First rule whose prefix starts the text; {code} = the rest (URL-encoded), {value} = the whole text.
                String value = p.get("scan_value");
                if (empty(value)) return fail("缺少扫码内容");
                for (JsonElement e : arr("scan")) {
                    String prefix = str(e, "prefix");
                    if (value.startsWith(prefix)) {
                        return ok(obj("goto_url", str(e, "goto_url").replace("{code}", enc(value.substring(prefix.length()))).replace("{value}", value)));
                    }
                }
                return ok(new JsonObject());
            }
            case "POST /attachment-service/upload": return upload(raw, type);
            case "POST /app-xnyw-log":
                if (body == null) return fail("日志格式错误");
                logs.add(gson.toJson(body));
                System.out.println("[standin] log " + str(body, "level") + " " + str(body, "page") + " " + str(body, "title") + ": " + str(body, "err_msg"));
                return ok(null);
            default: return null;
        }
    }

    private JsonObject captcha(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        StringBuilder picked = new StringBuilder(); // as LoginModel: digits 2, 3, 5, 7, 11, upper-case MD5
        for (int i : new int[]{2, 3, 5, 7, 11}) picked.append(phone.charAt(i - 1));
        if (!md5(picked.toString()).toUpperCase().equals(p.get("token"))) return fail("请求校验失败");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + data.get("code_minutes").getAsLong() * 60000L)});
        System.out.println("[standin] SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private JsonObject login(JsonObject b) {
        if (b == null) return fail("请求格式错误");
        String phone = str(b, "phone");
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(str(b, "auth_code")) || System.currentTimeMillis() > Long.parseLong(c[1])) return fail("验证码错误或已过期");
        c[1] = "0"; // used once
        JsonObject u = byPhone.get(phone);
        if (u == null) {
            String area = "";
            for (Map.Entry<String, JsonElement> d : data.getAsJsonObject("dealers").entrySet()) {
                if (d.getValue().getAsJsonObject().getAsJsonArray("phones").contains(new JsonPrimitive(phone))) area = d.getKey();
            }
            u = data.getAsJsonObject("new_user").deepCopy();
            u.addProperty("name", str(u, "name").replace("{tail}", phone.substring(7)));
            for (Map.Entry<String, JsonElement> e : obj("user_id", String.valueOf(nextUser++), "phone", phone, "dealer_area_id", area,
                    "has_dealer_area_qrcode", area.isEmpty() ? "0" : "1", "app_xnyw_due_date", "").entrySet()) u.add(e.getKey(), e.getValue());
            byPhone.put(phone, u);
        }
        String token = hex(16);
        byToken.put(token, u);
        return ok(obj("token", token, "user_id", str(u, "user_id")));
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject r = u.deepCopy();
        String due = str(u, "app_xnyw_due_date");
        long remain = due.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(due));
        r.addProperty("remain_days", remain);
        r.addProperty("app_xnyw_status", due.isEmpty() ? "0" : remain > 0 ? "1" : "2");
        r.addProperty("is_remind_buy_vip", due.isEmpty() || remain <= data.get("vip_remind_days").getAsInt() ? 1 : 0);
        return r;
    }

    private JsonObject updateInfo(JsonObject u, JsonObject b) {
        if (b == null) return fail("请求格式错误");
        for (String k : new ArrayList<>(b.keySet())) if (b.get(k).isJsonNull()) b.remove(k);
        Integer grade = num(str(b, "grade")), sex = num(str(b, "sex"));
        if (b.has("id") && !str(b, "id").equals(str(u, "user_id"))) return fail("不能修改其他学生的信息");
        if (b.has("grade") && (grade == null || grade < 0 || grade > 6) || b.has("semester") && !str(b, "semester").matches("up|down")
                || b.has("sex") && (sex == null || sex < 0 || sex > 2) || b.has("name") && !str(b, "name").trim().matches(".{1,20}")
                || !str(b, "birthday").matches("(\\d{4}-\\d{2}-\\d{2})?")) return fail("资料不正确：年级0-6，学期up/down，性别0-2，姓名1-20字，生日yyyy-MM-dd");
        for (String k : new String[]{"avatar", "name", "birthday", "semester"}) if (b.has(k)) u.addProperty(k, str(b, k));
        if (grade != null) u.addProperty("grade", grade);
        if (sex != null) u.addProperty("sex", sex);
        return ok(null);
    }

    private JsonObject course(Integer grade, String semester) {
        for (JsonElement c : arr("courses")) {
            if (grade == null || grade != n(c, "grade") || !str(c, "semester").equals(semester)) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"preview", "live", "review"}) {
                int id = n(c, k + "_course_id");
                r.addProperty(k + "_course_id", id);
                if (c.getAsJsonObject().has(k + "_product_id")) r.addProperty(k + "_product_id", n(c, k + "_product_id"));
                r.addProperty(k + "_course_content", id == 0 ? str(data, "course_not_ready") : "");
            }
            return r;
        }
        return null;
    }

    /** {course, special, lesson} of a review lesson; course and special may be left null. */
    private JsonObject[] lesson(Integer course, Integer special, Integer lesson) {
        for (JsonElement c : arr("review_courses")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("specials")) {
                for (JsonElement l : s.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (is(lesson, l, "lesson_period_id") && (course == null || is(course, c, "course_id")) && (special == null || is(special, s, "special_id"))) {
                        return new JsonObject[]{c.getAsJsonObject(), s.getAsJsonObject(), l.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject review(JsonObject u, Integer courseId) {
        JsonElement c = null;
        for (JsonElement e : arr("review_courses")) if (is(courseId, e, "course_id")) c = e;
        if (c == null) return fail("复习课程不存在");
        String uid = u == null ? "" : str(u, "user_id");
        Map<Integer, Integer> mine = stars.containsKey(uid) ? stars.get(uid) : new HashMap<>();
        int total = 0, count = 0, done = 0;
        JsonArray specials = new JsonArray();
        for (JsonElement s : c.getAsJsonObject().getAsJsonArray("specials")) {
            JsonArray lessons = new JsonArray();
            for (JsonElement l : s.getAsJsonObject().getAsJsonArray("lessons")) {
                Integer got = mine.get(n(l, "lesson_period_id"));
                lessons.add(obj("lesson_period_id", n(l, "lesson_period_id"), "title", str(l, "title"), "stars", got == null ? 0 : got, "status", got == null ? 0 : 1));
                count++;
                done += got == null ? 0 : 1;
                total += got == null ? 0 : got;
            }
            specials.add(obj("special_id", n(s, "special_id"), "special_name", str(s, "special_name"), "lesson_list", lessons));
        }
        return ok(obj("star", total, "lesson_nums", count, "studied_lesson_nums", done,
                "last_study_lesson_period_id", lastLesson.get(uid + ":" + courseId), "special_list", specials));
    }

    private JsonObject lessonPeriod(Map<String, String> p) {
        JsonObject[] f = lesson(num(p.get("course_id")), num(p.get("special_id")), num(p.get("lesson_period_id")));
        if (f == null) return fail("课时不存在");
        JsonObject l = f[2];
        JsonObject step = obj("courseImg", str(l, "course_img"), "title", str(l, "title"), "quiz", l.get("quiz"));
        JsonObject pc = obj("plan_id", n(f[0], "course_id"), "course_img", str(l, "course_img"), "name", str(l, "title"), "practice_img",
                str(l, "practice_img"), "lesson_period_id", n(l, "lesson_period_id"), "start_time", str(l, "start_time"), "first_step", step);
        return ok(obj("special_id", n(f[1], "special_id"), "special_name", str(f[1], "special_name"), "period_content", pc));
    }

    /** One robot per lesson, one round per quiz in the order the PK plays them (base, then advanced). */
    private JsonObject robot(Map<String, String> p) {
        JsonObject[] f = lesson(null, num(p.get("special_id")), num(p.get("lesson_period_id")));
        if (f == null) return fail("课时不存在");
        JsonArray robots = data.getAsJsonObject("robot").getAsJsonArray("robots"), rounds = new JsonArray();
        JsonElement bot = robots.get(n(f[2], "lesson_period_id") % robots.size());
        for (String level : new String[]{"base", "advanced"}) {
            for (JsonElement q : f[2].getAsJsonArray("quiz")) {
                if (!level.equals(str(q, "level"))) continue;
                JsonArray round = new JsonArray();
                round.add(obj("name", str(bot, "name"), "avatar", str(bot, "avatar"), "rate", n(bot, "base".equals(level) ? "rate" : "advanced_rate"),
                        "speed", n(bot, "speed")));
                rounds.add(round);
            }
        }
        return ok(obj("quiz_robot", rounds, "star_rules", data.getAsJsonObject("robot").get("star_rules")));
    }

    private JsonObject study(JsonObject u, JsonObject b) {
        if (b == null) return fail("请求格式错误");
        Integer star = num(str(b, "star"));
        JsonObject[] f = lesson(num(str(b, "course_id")), null, num(str(b, "lesson_period_id")));
        if (f == null) return fail("课时不存在");
        if (star == null || star < 0 || star > 3) return fail("星级无效");
        String uid = str(u, "user_id");
        if (!stars.containsKey(uid)) stars.put(uid, new HashMap<>());
        int id = n(f[2], "lesson_period_id");
        Integer old = stars.get(uid).get(id);
        stars.get(uid).put(id, old == null ? star : Math.max(old, star));
        lastLesson.put(uid + ":" + n(f[0], "course_id"), id);
        return ok(obj("lesson_period_id", id, "stars", stars.get(uid).get(id)));
    }

    private Set<Integer> readBy(JsonObject u) {
        if (!read.containsKey(str(u, "user_id"))) read.put(str(u, "user_id"), new HashSet<>());
        return read.get(str(u, "user_id"));
    }

    private int unread(JsonObject u, String type) {
        int count = 0;
        for (JsonElement m : arr("messages")) if (str(m, "type").equals(type) && !readBy(u).contains(n(m, "message_id"))) count++;
        return count;
    }

    private JsonArray messageTypes(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement te : arr("message_types")) {
            JsonObject t = te.getAsJsonObject().deepCopy();
            JsonElement latest = null;
            for (JsonElement m : arr("messages")) {
                if (str(m, "type").equals(str(t, "type")) && (latest == null || n(m, "message_id") > n(latest, "message_id"))) latest = m;
            }
            t.addProperty("desc", latest == null ? "" : str(latest, "content"));
            t.addProperty("time", latest == null ? "" : str(latest, "time"));
            t.addProperty("unread_num", String.valueOf(unread(u, str(t, "type"))));
            out.add(t);
        }
        return out;
    }

    /** Newest first; search_type before/history/up pages to older than message_id, else newer than it. Marks them read. */
    private JsonObject messageList(JsonObject u, Map<String, String> p) {
        String type = p.get("type");
        boolean known = false;
        for (JsonElement t : arr("message_types")) known |= str(t, "type").equals(type);
        if (!known) return fail("消息类型不存在");
        Integer cursor = num(p.get("message_id"));
        boolean older = String.valueOf(p.get("search_type")).matches("before|history|up");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement m : arr("messages")) {
            int id = n(m, "message_id"), at = 0;
            if (!str(m, "type").equals(type) || cursor != null && (older ? id >= cursor : id <= cursor)) continue;
            while (at < hits.size() && n(hits.get(at), "message_id") > id) at++;
            hits.add(at, m.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < hits.size() && i < data.get("message_page_size").getAsInt(); i++) {
            JsonObject o = hits.get(i).deepCopy();
            o.remove("type");
            o.addProperty("userId", Integer.parseInt(str(u, "user_id")));
            readBy(u).add(n(o, "message_id"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject paySetting(BigDecimal amount) {
        JsonObject pay = data.getAsJsonObject("pay"), hb = pay.getAsJsonObject("huabei");
        BigDecimal min = new BigDecimal(str(hb, "min_amount"));
        JsonArray tags = new JsonArray(), rates = new JsonArray();
        for (JsonElement e : amount.compareTo(min) >= 0 ? hb.getAsJsonArray("rates") : new JsonArray()) {
            BigDecimal rate = new BigDecimal(str(e, "rate")), periods = BigDecimal.valueOf(n(e, "num"));
            BigDecimal fee = amount.multiply(rate).divide(periods, 2, RoundingMode.HALF_UP), prin = amount.divide(periods, 2, RoundingMode.HALF_UP);
            rates.add(obj("num", n(e, "num"), "rate", rate, "each_fee", fee, "each_prin", prin, "each_total", fee.add(prin)));
            tags.add(n(e, "num") + "期");
        }
        return obj("project", str(pay, "project"), "alipay", obj("enabled", n(pay, "alipay")), "wxpay", obj("enabled", n(pay, "wxpay")),
                "huabei", obj("enabled", n(hb, "enabled"), "min_amount", min, "tags", tags, "rates", rates));
    }

    private JsonObject createOrder(JsonObject u, Map<String, String> p) {
        if (!empty(p.get("user_id")) && !p.get("user_id").equals(str(u, "user_id"))) return fail("用户不匹配");
        JsonElement card = null;
        for (JsonElement e : arr("vip_cards")) if (str(e, "type").equals(p.get("card_type"))) card = e;
        if (card == null) return fail("会员卡不存在");
        int id = nextOrder++;
        JsonObject o = obj("order_id", id, "order_no", "XNYW" + now("yyyyMMddHHmmss") + id, "user_id", str(u, "user_id"), "card_type",
                str(card, "type"), "name", str(card, "name"), "amount", new BigDecimal(str(card, "price")), "days", n(card, "days"), "status", 1);
        orders.put(id, o);
        System.out.println("[standin] order " + str(o, "order_no") + " (id " + id + ") created, unpaid");
        return ok(obj("order_id", id));
    }

    /** payType 1 = WeChat, 3 = Alipay (payPeriod 0) or Huabei (payPeriod = number of periods). */
    private JsonObject pay(JsonObject u, Map<String, String> p) throws IOException {
        JsonObject o = orders.get(num(p.get("orderId")));
        if (o == null || !str(o, "user_id").equals(str(u, "user_id"))) return fail("订单不存在");
        if (n(o, "status") != 1) return fail("订单不是待支付状态");
        int type = num(p.get("payType")) == null ? 0 : num(p.get("payType"));
        int period = empty(p.get("payPeriod")) ? 0 : num(p.get("payPeriod")) == null ? -1 : num(p.get("payPeriod"));
        BigDecimal amount = o.get("amount").getAsBigDecimal();
        JsonObject set = paySetting(amount), pay = data.getAsJsonObject("pay"), r;
        boolean hb = false; // a period the data offers for this amount, with Huabei on
        for (JsonElement e : set.getAsJsonObject("huabei").getAsJsonArray("rates")) hb |= period > 0 && n(e, "num") == period;
        hb &= n(set.get("huabei"), "enabled") == 1;
        if (type == 1 && period == 0 && n(set.get("wxpay"), "enabled") == 1) {
            // The prepayid is random hex made up here, whereas in WeChat Pay a prepay id is issued
            // by WeChat's own unified order API and cannot be made up by the seller.
            r = obj("appid", str(pay, "wx_appid"), "partnerid", str(pay, "wx_partner"), "prepayid", "wx" + hex(14), "package", "Sign=WXPay",
                    "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "total_fee", amount);
            StringBuilder sign = new StringBuilder(); // WeChat's way: sorted pairs, then the key
            for (String k : new TreeSet<>(r.keySet())) if (!k.equals("total_fee")) sign.append(k).append('=').append(str(r, k)).append('&');
            r.addProperty("sign", md5(sign + "key=" + str(pay, "sign_key")).toUpperCase());
        } else if (type == 3 && (period == 0 && n(set.get("alipay"), "enabled") == 1 || hb)) {
            JsonObject biz = obj("out_trade_no", str(o, "order_no"), "total_amount", amount.toPlainString(), "subject", str(o, "name"),
                    "product_code", "QUICK_MSECURITY_PAY", "extend_params", period > 0 ? obj("hb_fq_num", String.valueOf(period), "hb_fq_seller_percent", "0") : null);
            String q = "app_id=" + enc(str(pay, "alipay_appid")) + "&biz_content=" + enc(gson.toJson(biz))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(now("yyyy-MM-dd HH:mm:ss")) + "&version=1.0";
            // The query declares sign_type=RSA2, which in Alipay means an RSA signature over
            // SHA-256 made with the merchant's private key, but this stub appends the MD5 hex of
            // the query text plus sign_key instead.
            r = obj("form", q + "&sign=" + enc(md5(q + str(pay, "sign_key"))));
        } else {
            return fail("不支持的支付方式");
        }
        o.addProperty("pay_type", type);
        o.addProperty("pay_period", period);
        return ok(r);
    }

    /** Popups whose page matches the url's path ("/x/*" matches by prefix); items past end_time are left out. */
    private JsonObject popups(String url) throws IOException {
        if (empty(url)) return fail("缺少页面地址");
        if (url.contains("%")) url = URLDecoder.decode(url, "UTF-8"); // the app encodes it before Retrofit does
        String path = url.replaceAll("[?#].*", "").replaceFirst("^[a-zA-Z]+://[^/]*", ""), now = now("yyyy-MM-dd HH:mm:ss");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("popups")) {
            String page = str(e, "page");
            if (!(page.endsWith("*") ? path.startsWith(page.substring(0, page.length() - 1)) : path.equals(page))) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"load", "click"}) {
                JsonElement it = e.getAsJsonObject().get(k);
                if (it != null && (str(it, "end_time").isEmpty() || str(it, "end_time").compareTo(now) > 0)) r.add(k, it);
            }
            if (r.size() > 0) out.add(r);
        }
        return ok(out);
    }

    private JsonObject upload(byte[] raw, String type) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !bm.find()) return fail("请求格式错误");
        Map<String, Object[]> parts = multipart(raw, bm.group(1));
        Object[] f = parts.get("file");
        if (f == null || f[0] == null || ((byte[]) f[1]).length == 0) return fail("缺少文件");
        String name = ((String) f[0]).replaceAll("[^\\w.-]", "_").replaceAll("^[.]+", "");
        if (name.isEmpty()) name = "file";
        int id = nextFile++;
        File dir = new File(uploads, String.valueOf(id));
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), (byte[]) f[1]);
        String rel = "files/" + id + "/" + name;
        System.out.println("[standin] upload " + rel + " (" + ((byte[]) f[1]).length + " bytes)");
        return ok(obj("signUrl", baseUrl() + rel, "singUrlThumb", baseUrl() + rel, "path", baseUrl() + rel));
    }

    /** Uploaded files, generated images (/static/*.png) and the app-version download. */
    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String type;
        JsonObject v = data.getAsJsonObject("version");
        if (path.matches("/files/\\d+/[\\w-][\\w.-]*") && new File(uploads, path.substring(7)).isFile()) {
            o.write(Files.readAllBytes(new File(uploads, path.substring(7)).toPath()));
            type = URLConnection.guessContentTypeFromName(path);
        } else if (path.matches("/static/[\\w-]+\\.png")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, path.hashCode());
            ImageIO.write(img, "png", o);
            type = "image/png";
        } else if (path.equals(URI.create(str(v, "download_url")).getPath())) {
            ZipOutputStream zip = new ZipOutputStream(o);
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((str(v, "now_update_version_name") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.close();
            type = "application/vnd.android.package-archive";
        } else {
            return false;
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, o.toByteArray());
        return true;
    }

    private JsonObject reply(String code, String message, JsonElement d) {
        return obj("code", code, "message", message, "result", "0".equals(code) ? "success" : "fail", "data", d);
    }

    private JsonObject ok(JsonElement d) {
        return reply("0", "success", d);
    }

    private JsonObject fail(String message) {
        return reply("1", message, null);
    }

    private JsonObject expired() {
        return reply(TOKEN_EXPIRED, "登录已过期，请重新登录", null);
    }

    /** A JSON object of key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsInt();
    }

    private static boolean is(Integer value, JsonElement o, String key) {
        return value != null && o.getAsJsonObject().has(key) && value == n(o, key);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Integer num(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim()).intValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal dec(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query or form pairs, URL-decoded; the first value of a repeated name wins. */
    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!m.containsKey(k)) m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** name -> {filename or null, bytes}; ISO-8859-1 maps bytes to chars one to one. */
    private static Map<String, Object[]> multipart(byte[] body, String boundary) {
        Map<String, Object[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !part.endsWith("\r\n") || !name.find() || name.start() > h) continue;
            String filename = file.find() && file.start() < h ? new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
            parts.put(name.group(1), new Object[]{filename, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) o.write(buf, 0, r);
        return o.toByteArray();
    }

    private byte[] json(JsonObject r) {
        return gson.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    /** Port from the first argument or system property standin.port (default 8090), on 127.0.0.1. */
    public static void main(String[] args) throws Exception {
        StandinServer s = new StandinServer(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8090")));
        s.start();
        System.out.println("[standin] serving " + s.baseUrl() + " (api host and stats host)");
        Thread.currentThread().join();
    }
}
