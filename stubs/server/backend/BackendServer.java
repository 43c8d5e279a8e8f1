// Stand-in for the app's PHP backend, which cannot be had here (see the class comment below).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's PHP backend (ThinkPHP routes "index.php?s=/Module/Controller/action/key/value...").
 * It answers on any host name (the app reaches it through http.proxyHost/Port), keeps everything in memory
 * and is seeded from seed.txt beside it. Answers are {"code":1|0,"msg":"...","data":...}.
 * Tables are lists of rows (field -> text); tests read them through rows/where/first and smsCode.
 */
public class BackendServer implements HttpHandler {
    static final String HOST = "http://app.campus.example";
    static final String AVATAR = HOST + "/Data/Static/Images/bg_user_defut.png";
    static final int PAGE = 10;

    /** In-memory tables: users, friends, applies, notices, colleges, departments, places, ads, version, clubs, members,
     *  activities, participants, boards, threads, posts, circles, circle_posts, zams, dates, date_joins, reports,
     *  daylogins. */
    public final Map<String, List<Map<String, String>>> db = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, Integer> ids = new HashMap<>();
    final Random rnd = new Random();
    HttpServer http;
    // the request being answered (requests are handled one at a time)
    Map<String, String> p;
    Map<String, String> me;
    HttpExchange ex;

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.seed();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on port " + s.port());
    }

    // ---- state access (also for tests) ----

    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    public synchronized List<Map<String, String>> rows(String table) {
        return db.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Rows of the table whose fields equal the given field/value pairs. */
    public synchronized List<Map<String, String>> where(String table, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= kv[i + 1].equals(r.get(kv[i]));
            if (ok) out.add(r);
        }
        return out;
    }

    public synchronized Map<String, String> first(String table, String... kv) {
        List<Map<String, String>> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    void seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.txt");
        if (in == null) in = new FileInputStream("stubs/server/backend/seed.txt");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int sp = line.indexOf(' ');
                Map<String, String> row = new LinkedHashMap<>();
                for (String f : line.substring(sp + 1).split(";")) {
                    int eq = f.indexOf('=');
                    if (eq > 0) row.put(f.substring(0, eq).trim(), f.substring(eq + 1).trim());
                }
                rows(line.substring(0, sp)).add(row);
            }
        }
    }

    Map<String, String> add(String table, String... kv) {
        int n = ids.computeIfAbsent(table, t -> rows(t).stream().mapToInt(r -> num(r.get("id"))).max().orElse(0)) + 1;
        ids.put(table, n);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", "" + n);
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        rows(table).add(row);
        return row;
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange e) throws IOException {
        try {
            ex = e;
            String path = e.getRequestURI().getPath() == null ? "/" : e.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/Uploads/") || name.matches("(?i).*\\.(png|jpe?g|gif)")) {
                image(name);
                return;
            }
            if (path.endsWith("/app/agreement.php")) {
                send(200, "text/html; charset=utf-8", html("用户协议", "<h3>酷校用户协议</h3><p>欢迎使用酷校。注册即表示您同意遵守本协议："
                        + "请使用真实的学校信息，文明发言，不发布违法或侵权内容；我们仅为提供服务而使用您的资料。</p>").getBytes(UTF_8));
                return;
            }
            p = new HashMap<>();
            List<String> seg = new ArrayList<>();
            String q = e.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                String k = dec(eq < 0 ? kv : kv.substring(0, eq)), v = eq < 0 ? "" : kv.substring(eq + 1);
                if (k.equals("s")) for (String s : v.replaceFirst("^/", "").split("/", -1)) seg.add(dec(s));
                else p.put(k, dec(v));
            }
            String r = p.getOrDefault("m", "") + "/" + p.getOrDefault("c", "") + "/" + p.getOrDefault("a", "");
            if (seg.size() >= 3) {
                r = seg.get(0) + "/" + seg.get(1) + "/" + seg.get(2);
                for (int i = 3; i < seg.size(); i += 2) p.put(seg.get(i), i + 1 < seg.size() ? seg.get(i + 1) : "");
            }
            body();
            String out = route(r);
            send(200, out.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", out.getBytes(UTF_8));
        } catch (Exception x) {
            x.printStackTrace();
            send(500, "text/plain", String.valueOf(x).getBytes(UTF_8));
        }
    }

    void send(int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    void image(String name) throws IOException {
        byte[] b = uploads.get(name);
        if (b != null) { send(200, uploadTypes.get(name), b); return; }
        if (!name.matches("(?i).*\\.(png|jpe?g|gif)")) { send(404, "text/plain", "not found".getBytes(UTF_8)); return; }
        // seed pictures: a plain square whose colour follows the name
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int c = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        send(200, "image/png", o.toByteArray());
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (Exception e) { return s; }
    }

    /** POST fields, url-encoded or multipart; an uploaded file becomes the URL it is served at. */
    void body() throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (b.length == 0) return;
        if (!ct.startsWith("multipart/")) {
            for (String kv : new String(b, UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
            return;
        }
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(b, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!f.find()) { p.put(n.group(1), new String(val.getBytes(ISO_8859_1), UTF_8)); continue; }
            if (val.isEmpty()) continue;
            String fn = f.group(1), ext = fn.matches(".*\\.\\w{1,4}") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
            Matcher t = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            String type = t.find() && t.group(1).startsWith("image/") ? t.group(1) : URLConnection.guessContentTypeFromName(fn);
            String file = "u" + (uploads.size() + 1) + ext;
            uploads.put(file, val.getBytes(ISO_8859_1));
            uploadTypes.put(file, type == null ? "image/jpeg" : type);
            p.put(n.group(1), HOST + "/Uploads/" + file);
        }
    }

    // ---- JSON and small helpers ----

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(k.toString()) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row == null ? "" : row.getOrDefault(k, ""));
        return m;
    }

    static String resp(int code, Object msg, Object data) { return json(map("code", code, "msg", msg, "data", data)); }

    static String ok(String msg, Object data) { return resp(1, msg, data); }

    static String ok(String msg) { return resp(1, msg, ""); }

    static void need(boolean ok, String msg) { if (!ok) throw new Fail(msg); }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    static Double dbl(String s) {
        try { return Double.valueOf(s.trim()); } catch (Exception e) { return null; }
    }

    static String now() { return "" + System.currentTimeMillis(); }

    String g(String k) { return p.getOrDefault(k, ""); }

    String uid() { return me.get("uid"); }

    int pageNo() {
        String v = g("p").isEmpty() ? g("page") : g("p");
        return Math.max(1, num(v));
    }

    <T> List<T> page(List<T> l) {
        int from = Math.min(l.size(), (pageNo() - 1) * PAGE);
        return l.subList(from, Math.min(l.size(), from + PAGE));
    }

    static List<Map<String, String>> desc(List<Map<String, String>> l) {
        l.sort(Comparator.comparingInt((Map<String, String> r) -> num(r.get("id"))).reversed());
        return l;
    }

    static List<Object> each(List<Map<String, String>> l, Function<Map<String, String>, Object> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    /** Kilometres from the request's lat/lng to the row's, or null when either is unknown. */
    Double km(Map<String, String> row) {
        Double la1 = dbl(g("lat")), lo1 = dbl(g("lng")), la2 = dbl(row.get("lat")), lo2 = dbl(row.get("lng"));
        if (la1 == null || lo1 == null || la2 == null || lo2 == null) return null;
        double r = Math.PI / 180, a = Math.sin((la2 - la1) * r / 2), b = Math.sin((lo2 - lo1) * r / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(la1 * r) * Math.cos(la2 * r) * b * b));
    }

    static String range(Double d) {
        return d == null ? "" : d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d);
    }

    List<Map<String, String>> byDistance(List<Map<String, String>> l) {
        l.sort(Comparator.comparing(this::km, Comparator.nullsLast(Comparator.<Double>naturalOrder())));
        return l;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---- views of rows as the app reads them ----

    Map<String, String> user(String uid) { return first("users", "uid", uid); }

    Map<String, Object> brief(String uid) { return pick(user(uid), "uid", "nickname", "avatar", "intro"); }

    Map<String, String> club(String aid) { return first("clubs", "id", aid); }

    boolean member(String aid, String uid) { return first("members", "aid", aid, "uid", uid) != null; }

    boolean friends(String a, String b) { return first("friends", "uid", a, "fid", b) != null; }

    Map<String, Object> clubItem(Map<String, String> c) {
        Map<String, Object> m = pick(c, "id", "name", "logo");
        m.put("user_count", "" + where("members", "aid", c.get("id")).size());
        return m;
    }

    Map<String, Object> actItem(Map<String, String> a) {
        Map<String, Object> m = pick(a, "id", "assn_id", "name", "pic", "act_time", "end_time", "cost", "cond", "address", "description");
        m.put("user_count", "" + where("participants", "actid", a.get("id")).size());
        m.put("is_join", me != null && first("participants", "actid", a.get("id"), "uid", uid()) != null ? "1" : "0");
        return m;
    }

    Map<String, Object> boardItem(Map<String, String> b) {
        Map<String, Object> m = pick(b, "id", "cate_id", "catname", "name", "logo", "hits");
        m.put("post_count", "" + where("threads", "wba_id", b.get("id")).size());
        return m;
    }

    Map<String, Object> threadItem(Map<String, String> t) {
        Map<String, Object> m = pick(t, "id", "uid", "title", "content", "read_count", "createtime", "wba_id", "address");
        m.put("comment_count", "" + (where("posts", "tid", t.get("id")).size() - where("posts", "tid", t.get("id"), "position", "1").size()));
        m.put("wbaname", first("boards", "id", t.get("wba_id")).get("name"));
        m.put("author", brief(t.get("uid")).get("nickname"));
        m.put("avatar", brief(t.get("uid")).get("avatar"));
        return m;
    }

    Map<String, Object> college(Map<String, String> c) { return pick(c, "id", "name", "city_id", "logo", "description", "notice"); }

    Map<String, Object> place(Map<String, String> c) { return pick(c, "id", "lat", "lng", "name", "text", "img", "hits"); }

    static List<String> pics(Map<String, String> row) {
        return Arrays.stream(row.getOrDefault("pics", "").split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    String picsOf() {
        StringJoiner j = new StringJoiner(",");
        for (int i = 1; i <= 5; i++) if (!g("pic" + i).isEmpty()) j.add(g("pic" + i));
        return j.toString();
    }

    /** The board of a club, made on first use; its admin is the club's creator. */
    Map<String, String> clubBoard(String aid) {
        Map<String, String> b = first("boards", "aid", aid), c = club(aid);
        if (b == null && c != null)
            b = add("boards", "aid", aid, "cate_id", "0", "catname", "社团", "college_id", c.get("college_id"), "name", c.get("name"), "logo", c.get("logo"), "hits", "0");
        return b;
    }

    String admin(Map<String, String> board) {
        String aid = board.getOrDefault("aid", "");
        return aid.isEmpty() ? board.getOrDefault("admin_uid", "0") : club(aid).get("uid");
    }

    void notice(String to, String typeid, String appid, String content, String... rel) {
        if (user(to) == null || to.equals(uid())) return;
        Map<String, String> n = add("notices", "to", to, "uid", uid(), "typeid", typeid, "appid", appid, "content", content, "status", "0", "createtime", now());
        for (int i = 0; i < rel.length; i += 2) n.put("rel." + rel[i], rel[i + 1]);
    }

    /** A request (friend, club or activity) waiting for the owner's accept/refuse, announced by a notice. */
    String apply(String type, String target, String owner, String typeid, String content, String msg) {
        need(first("applies", "type", type, "uid", uid(), "target", target, "status", "0") == null, "已提交申请，请等待对方处理");
        Map<String, String> a = add("applies", "type", type, "uid", uid(), "target", target, "status", "0", "createtime", now());
        notice(owner, typeid, a.get("id"), content, "uid", uid(), "avatar", me.get("avatar"));
        return ok(msg);
    }

    String settle(String type, String typeid) {
        Map<String, String> a = first("applies", "id", g("appid"), "type", type, "status", "0");
        need(a != null, "申请不存在或已处理");
        String target = a.get("target"), who = a.get("uid");
        Map<String, String> act = type.equals("act") ? first("activities", "id", target) : null;
        Map<String, String> c = type.equals("assn") ? club(target) : act != null ? club(act.get("assn_id")) : null;
        need(uid().equals(type.equals("friend") ? target : c == null ? "" : c.get("uid")), "无权处理该申请");
        boolean yes = g("tag").equals("1");
        a.put("status", yes ? "1" : "2");
        for (Map<String, String> n : where("notices", "appid", a.get("id"), "typeid", typeid, "to", uid())) n.put("status", "1");
        String name = type.equals("friend") ? "" : type.equals("assn") ? c.get("name") : act.get("name");
        if (type.equals("friend")) {
            if (yes && !friends(who, target)) {
                add("friends", "uid", who, "fid", target, "createtime", now());
                add("friends", "uid", target, "fid", who, "createtime", now());
            }
            notice(who, yes ? "2" : "3", a.get("id"), me.get("nickname") + (yes ? "同意了你的好友申请" : "拒绝了你的好友申请"), "uid", uid());
        } else if (type.equals("assn")) {
            if (yes && !member(target, who)) add("members", "aid", target, "uid", who, "createtime", now());
            notice(who, yes ? "10" : "11", a.get("id"), "你加入社团" + name + (yes ? "的申请已通过" : "的申请未通过"), "id", target);
        } else {
            if (yes && first("participants", "actid", target, "uid", who) == null) add("participants", "actid", target, "uid", who, "createtime", now());
            notice(who, yes ? "8" : "9", a.get("id"), "你报名活动" + name + (yes ? "的申请已通过" : "的申请未通过"), "id", target);
        }
        return ok(yes ? "已同意" : "已拒绝");
    }

    String checkCode(String phone) {
        need(!g("scode").isEmpty() && g("scode").equals(smsCodes.get(phone)), "验证码错误");
        return smsCodes.remove(phone);
    }

    // ---- routes ----

    String route(String r) {
        try {
            String tok = g("token");
            String cookie = Objects.toString(ex.getRequestHeaders().getFirst("Cookie"), "");
            Matcher cm = Pattern.compile("kx_token=([^;\\s]+)").matcher(cookie);
            if (tok.isEmpty() && cm.find()) tok = cm.group(1);
            me = tok.isEmpty() ? null : first("users", "token", tok);
            if (r.startsWith("User/") && !r.matches("User/Public/(login|register|sendScode|findpwd)|User/(Assn|AssnActivity|WbaThread|Msg)/lists|User/Friend/search|User/User/auth")) {
                String claimed = p.containsKey("myid") ? g("myid") : g("uid");
                need(me != null && (claimed.isEmpty() || claimed.equals(uid())), "登录已失效，请重新登录");
            }
            return answer(r);
        } catch (Fail f) {
            return resp(0, f.getMessage(), "");
        }
    }

    String answer(String r) {
        switch (r) {
            // accounts
            case "User/Public/sendScode" -> {
                need(!g("phone").isEmpty(), "手机号不能为空");
                String code = String.format("%06d", rnd.nextInt(1000000));
                smsCodes.put(g("phone"), code);
                System.out.println("[SMS] " + g("phone") + " 验证码: " + code);
                return ok("验证码已发送");
            }
            case "User/Public/register" -> {
                for (String k : new String[]{"college_id", "phone", "nickname", "password", "scode"}) need(!g(k).isEmpty(), "请填写完整的注册信息");
                need(first("users", "phone", g("phone")) == null, "该手机号已注册");
                Map<String, String> col = first("colleges", "id", g("college_id"));
                need(col != null, "学校不存在");
                checkCode(g("phone"));
                Map<String, String> dep = first("departments", "dep_id", g("dep_id"));
                Map<String, String> u = add("users", "phone", g("phone"), "password", g("password"), "nickname", g("nickname"),
                        "college_id", g("college_id"), "college", col.get("name"), "dep_id", g("dep_id"), "profess", dep == null ? "" : dep.get("dep_name"),
                        "avatar", AVATAR, "sex", "1", "age", "", "birthday", "", "email", "", "intro", "", "auth_status", "0", "points", "0",
                        "token", "", "lng", "", "lat", "", "last_time", now());
                u.put("uid", u.get("id"));
                u.put("cool_num", "" + (100000 + num(u.get("id"))));
                u.put("rong_token", "rong-" + u.get("id"));
                return ok("注册成功");
            }
            case "User/Public/login" -> {
                Map<String, String> u = first("users", "phone", g("account"));
                if (u == null) u = first("users", "cool_num", g("account"));
                need(u != null, "账号不存在");
                need(u.get("password").equals(g("password")), "密码错误");
                u.put("token", UUID.randomUUID().toString().replace("-", ""));
                u.put("last_time", now());
                ex.getResponseHeaders().add("Set-Cookie", "kx_token=" + u.get("token") + "; Path=/");
                return ok("登录成功", pick(u, "token", "rong_token", "uid", "nickname", "college_id", "avatar"));
            }
            case "User/Public/findpwd" -> {
                need(!g("newpwd").isEmpty(), "新密码不能为空");
                Map<String, String> u = first("users", "phone", g("phone"));
                need(u != null, "该手机号未注册");
                checkCode(g("phone"));
                u.put("password", g("newpwd"));
                return ok("密码已重置，请重新登录");
            }
            case "User/Public/rpwd" -> {
                need(me.get("password").equals(g("oldpwd")), "原密码错误");
                need(!g("newpwd").isEmpty(), "新密码不能为空");
                need(g("newpwd").equals(g("repwd")), "两次输入的密码不一致");
                me.put("password", g("newpwd"));
                return ok("密码修改成功");
            }
            case "User/Public/daylogin" -> {
                String day = java.time.LocalDate.now().toString();
                if (first("daylogins", "uid", uid(), "date", day) != null) return ok("今天已经签到过了");
                add("daylogins", "uid", uid(), "date", day);
                me.put("points", "" + (num(me.get("points")) + 1));
                return ok("签到成功");
            }
            case "User/Public/location" -> {
                need(dbl(g("lat")) != null && dbl(g("lng")) != null, "位置无效");
                me.put("lat", g("lat"));
                me.put("lng", g("lng"));
                me.put("last_time", now());
                return ok("位置已更新");
            }
            case "User/User/resetPhone" -> {
                need(!g("phone").isEmpty(), "手机号不能为空");
                need(first("users", "phone", g("phone")) == null, "该手机号已被使用");
                checkCode(g("phone"));
                me.put("phone", g("phone"));
                return ok("手机号修改成功");
            }
            case "User/User/profile" -> {
                String nick = p.containsKey("title") ? g("title") : g("nickname");
                need(!nick.isEmpty(), "昵称不能为空");
                me.put("nickname", nick);
                for (String k : new String[]{"sex", "birthday", "age", "email", "intro"}) if (p.containsKey(k)) me.put(k, g(k));
                return ok("资料修改成功");
            }
            case "User/User/avatar" -> {
                need(!g("avatar").isEmpty(), "请选择头像");
                me.put("avatar", g("avatar"));
                return resp(1, map("avatar", g("avatar")), "");
            }
            case "User/User/authImgUpload" -> {
                need(!g("auth").isEmpty(), "请选择图片");
                return ok("上传成功", map("http", g("auth"), "base", g("auth").substring(g("auth").lastIndexOf('/') + 1)));
            }
            case "User/User/auth" -> {
                Map<String, String> u = g("token").isEmpty() ? null : first("users", "uid", g("uid"), "token", g("token"));
                if (u == null) return html("用户认证", "<p>登录已失效，请重新登录。</p>");
                String err = "";
                if (ex.getRequestMethod().equals("POST")) {
                    if (!g("realname").isEmpty() && !g("img").isEmpty()) {
                        u.put("auth_status", "1");
                        u.put("realname", g("realname"));
                        u.put("auth_img", HOST + "/Uploads/" + g("img"));
                        return html("用户认证", "<p>认证资料已提交，认证成功。</p>");
                    }
                    err = "<p style=\"color:red\">请填写姓名并上传学生证照片</p>";
                }
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户认证</title><script>"
                        + "function getimagepath(http,base){document.getElementById('pic').src=http;"
                        + "document.getElementById('img').value=base||http;}</script></head><body>" + err
                        + "<form method=\"post\" action=\"/index.php?s=/User/User/auth\">"
                        + "<input type=\"hidden\" name=\"uid\" value=\"" + u.get("uid") + "\"><input type=\"hidden\" name=\"token\" value=\"" + u.get("token") + "\">"
                        + "<p>真实姓名：<input name=\"realname\"></p><p>学号：<input name=\"stuno\"></p>"
                        + "<p><img id=\"pic\" width=\"160\"><input type=\"hidden\" id=\"img\" name=\"img\"></p>"
                        + "<p><button type=\"button\" onclick=\"window.app.showImage()\">上传学生证照片</button></p>"
                        + "<p><input type=\"submit\" value=\"提交认证\"></p></form></body></html>";
            }
            case "Home/User/space" -> {
                Map<String, String> u = user(g("uid"));
                need(u != null, "用户不存在");
                return ok("", pick(u, "uid", "cool_num", "nickname", "auth_status", "points", "avatar", "sex", "profess",
                        "college", "college_id", "age", "intro", "email", "birthday"));
            }
            case "Home/User/around" -> {
                List<Map<String, String>> l = byDistance(new ArrayList<>(rows("users")));
                l.removeIf(u -> u.get("uid").equals(g("uid")));
                return ok("", each(page(l), u -> {
                    Map<String, Object> m = pick(u, "uid", "nickname", "avatar", "intro", "last_time");
                    m.put("range", range(km(u)));
                    return m;
                }));
            }
            // schools
            case "Home/College/lists" -> { return ok("", each(page(rows("colleges")), this::college)); }
            case "Home/College/search" -> {
                return ok("", each(page(rows("colleges").stream().filter(c -> c.get("name").contains(g("keyword"))).collect(Collectors.toList())), this::college));
            }
            case "Home/College/detail" -> {
                Map<String, String> c = first("colleges", "id", g("cid"));
                need(c != null, "学校不存在");
                Map<String, Object> m = college(c);
                List<Map<String, String>> clubs = desc(where("clubs", "college_id", c.get("id")));
                m.put("last_assn", each(clubs.subList(0, Math.min(5, clubs.size())), this::clubItem));
                return ok("", m);
            }
            case "Home/College/department" -> { return ok("", each(where("departments", "cid", g("cid")), d -> pick(d, "dep_id", "dep_name"))); }
            case "Home/College/corrcet" -> {
                need(!g("depid").isEmpty(), "地点不存在");
                add("reports", "uid", g("uid"), "module", "place", "itemid", g("depid"), "createtime", now());
                return ok("感谢您的反馈，我们会尽快核实");
            }
            case "Home/CollegePlace/search" -> {
                return ok("", each(where("places", "college_id", g("cid")).stream()
                        .filter(c -> c.get("name").contains(g("keyword")) || c.get("text").contains(g("keyword"))).collect(Collectors.toList()), this::place));
            }
            case "Home/Index/hot" -> {
                String cid = g("cid");
                List<Map<String, String>> clubs = where("clubs", "college_id", cid);
                clubs.sort(Comparator.comparingInt((Map<String, String> c) -> where("members", "aid", c.get("id")).size()).reversed());
                List<Map<String, String>> boards = rows("boards").stream().filter(b -> b.getOrDefault("aid", "").isEmpty()
                        && (b.get("college_id").equals("0") || b.get("college_id").equals(cid))).collect(Collectors.toList());
                boards.sort(Comparator.comparingInt((Map<String, String> b) -> num(b.get("hits"))).reversed());
                return ok("", map("hot_ads", each(rows("ads").stream().filter(a -> a.get("college_id").equals("0") || a.get("college_id").equals(cid))
                                .collect(Collectors.toList()), a -> pick(a, "name", "url", "content")),
                        "hot_assn", each(clubs.subList(0, Math.min(6, clubs.size())), this::clubItem),
                        "hot_wba", each(boards.subList(0, Math.min(6, boards.size())), this::boardItem),
                        "hot_place", each(where("places", "college_id", cid), this::place)));
            }
            // clubs
            case "Home/Assn/lists" -> { return ok("", each(page(desc(where("clubs", "college_id", g("cid")))), this::clubItem)); }
            case "Home/Assn/city" -> {
                String city = g("city");
                return ok("", each(page(desc(rows("clubs").stream().filter(c -> {
                    Map<String, String> col = first("colleges", "id", c.get("college_id"));
                    return city.isEmpty() || col != null && (city.contains(col.get("city")) || col.get("city").contains(city));
                }).collect(Collectors.toList()))), this::clubItem));
            }
            case "Home/Assn/detail" -> {
                Map<String, String> c = club(g("aid"));
                need(c != null, "社团不存在");
                String v = g("uid");
                Map<String, Object> m = pick(c, "id", "name", "description", "dep_id", "logo", "point", "college_id");
                m.put("is_join", member(c.get("id"), v) ? "1" : "0");
                m.put("is_creater", user(c.get("uid")) != null && c.get("uid").equals(v) ? "1" : "0");
                m.put("college_name", pick(first("colleges", "id", c.get("college_id")), "name").get("name"));
                m.put("user_count", "" + where("members", "aid", c.get("id")).size());
                m.put("user_nickname", pick(user(c.get("uid")), "nickname").get("nickname"));
                m.put("members", each(where("members", "aid", c.get("id")), mm -> pick(user(mm.get("uid")), "uid", "nickname", "avatar")));
                m.put("activities", each(desc(where("activities", "assn_id", c.get("id"))), this::actItem));
                return ok("", m);
            }
            case "Home/Assn/members" -> {
                return ok("", each(page(where("members", "aid", g("aid"))), mm -> pick(user(mm.get("uid")), "uid", "nickname", "avatar", "intro")));
            }
            case "User/Assn/add" -> {
                need(!g("name").isEmpty(), "社团名称不能为空");
                String col = g("college_id").isEmpty() ? me.get("college_id") : g("college_id");
                need(first("colleges", "id", col) != null, "学校不存在");
                Map<String, String> c = add("clubs", "college_id", col, "uid", uid(), "dep_id", g("dep_id").isEmpty() ? "0" : g("dep_id"),
                        "name", g("name"), "description", g("description"), "logo", g("logo").isEmpty() ? HOST + "/Data/Static/Images/club.png" : g("logo"),
                        "point", "0", "createtime", now());
                add("members", "aid", c.get("id"), "uid", uid(), "createtime", now());
                return ok("社团创建成功", clubItem(c));
            }
            case "User/Assn/edit" -> {
                Map<String, String> c = club(g("id"));
                need(c != null, "社团不存在");
                need(c.get("uid").equals(uid()), "只有社长可以修改社团资料");
                need(!g("name").isEmpty(), "社团名称不能为空");
                for (String k : new String[]{"name", "description", "dep_id", "logo"}) if (!g(k).isEmpty()) c.put(k, g(k));
                return ok("保存成功");
            }
            case "User/Assn/join" -> {
                Map<String, String> c = club(g("aid"));
                need(c != null, "社团不存在");
                need(!member(c.get("id"), uid()), "你已经是该社团成员了");
                if (user(c.get("uid")) == null) { // a club without a president takes members at once
                    add("members", "aid", c.get("id"), "uid", uid(), "createtime", now());
                    return ok("加入成功");
                }
                return apply("assn", c.get("id"), c.get("uid"), "4", me.get("nickname") + "申请加入社团" + c.get("name"), "申请已提交，请等待社长审核");
            }
            case "User/Assn/quit" -> {
                Map<String, String> c = club(g("aid"));
                need(c != null && member(c.get("id"), uid()), "你不是该社团成员");
                need(!c.get("uid").equals(uid()), "社长不能退出社团");
                rows("members").remove(first("members", "aid", c.get("id"), "uid", uid()));
                return ok("已退出社团");
            }
            case "User/Assn/delMember" -> {
                Map<String, String> c = club(g("aid"));
                need(c != null && c.get("uid").equals(uid()), "只有社长可以移除成员");
                need(!g("uid").equals(uid()), "不能移除自己");
                need(rows("members").remove(first("members", "aid", c.get("id"), "uid", g("uid"))), "该用户不是社团成员");
                return ok("已移除该成员");
            }
            case "User/Assn/check" -> { return settle("assn", "4"); }
            case "User/Assn/lists" -> {
                return ok("", each(page(desc(where("members", "uid", g("uid")).stream().map(mm -> club(mm.get("aid")))
                        .filter(Objects::nonNull).collect(Collectors.toList()))), this::clubItem));
            }
            // club activities
            case "Home/AssnActivity/lists" -> { return ok("", each(page(desc(where("activities", "assn_id", g("aid")))), this::actItem)); }
            case "Home/AssnActivity/detail" -> {
                Map<String, String> a = first("activities", "id", g("actid"));
                need(a != null, "活动不存在");
                Map<String, Object> m = actItem(a);
                m.put("act_user", each(where("participants", "actid", a.get("id")), pp -> {
                    Map<String, Object> u = pick(user(pp.get("uid")), "nickname", "avatar");
                    u.put("id", pp.get("uid"));
                    return u;
                }));
                return ok("", m);
            }
            case "User/AssnActivity/add" -> {
                Map<String, String> c = club(g("assn_id"));
                need(c != null, "社团不存在");
                need(c.get("uid").equals(uid()), "只有社长可以发布活动");
                need(!g("name").isEmpty() && !g("address").isEmpty() && !g("act_time").isEmpty(), "请填写完整的活动信息");
                add("activities", "assn_id", c.get("id"), "uid", uid(), "name", g("name"), "address", g("address"), "act_time", g("act_time"),
                        "end_time", g("end_time"), "pic", g("pic"), "description", g("description"), "cost", g("cost"), "cond", g("cond"), "createtime", now());
                return ok("活动发布成功");
            }
            case "User/AssnActivity/join" -> {
                Map<String, String> a = first("activities", "id", g("actid"));
                need(a != null, "活动不存在");
                need(first("participants", "actid", a.get("id"), "uid", uid()) == null, "你已经报名了");
                Map<String, String> c = club(a.get("assn_id"));
                if (c == null || user(c.get("uid")) == null || c.get("uid").equals(uid())) {
                    add("participants", "actid", a.get("id"), "uid", uid(), "createtime", now());
                    return ok("报名成功");
                }
                return apply("act", a.get("id"), c.get("uid"), "7", me.get("nickname") + "报名参加活动" + a.get("name"), "报名申请已提交，请等待审核");
            }
            case "User/AssnActivity/quit" -> {
                need(rows("participants").remove(first("participants", "actid", g("actid"), "uid", uid())), "你还没有报名该活动");
                return ok("已取消报名");
            }
            case "User/AssnActivity/delete" -> {
                Map<String, String> a = first("activities", "id", g("actid"));
                need(a != null, "活动不存在");
                need(a.get("uid").equals(uid()) || uid().equals(pick(club(a.get("assn_id")), "uid").get("uid")), "只有社长可以删除活动");
                rows("activities").remove(a);
                rows("participants").removeIf(pp -> pp.get("actid").equals(a.get("id")));
                return ok("活动已删除");
            }
            case "User/AssnActivity/check" -> { return settle("act", "7"); }
            case "User/AssnActivity/lists" -> {
                return ok("", each(page(desc(where("participants", "uid", g("uid")))).stream()
                        .map(pp -> first("activities", "id", pp.get("actid"))).filter(Objects::nonNull).collect(Collectors.toList()), this::actItem));
            }
            // forum
            case "Home/Wba/lists" -> {
                return ok("", map("wba_list", each(page(rows("boards").stream().filter(b -> b.get("cate_id").equals(g("catid"))
                        && (b.get("college_id").equals("0") || b.get("college_id").equals(g("cid")))).collect(Collectors.toList())), this::boardItem)));
            }
            case "Home/Wba/mixed" -> {
                List<Map<String, String>> l = desc(rows("threads").stream().filter(t -> {
                    String col = first("boards", "id", t.get("wba_id")).get("college_id");
                    return col.equals("0") || col.equals(g("cid"));
                }).collect(Collectors.toList()));
                l.sort(Comparator.comparingInt((Map<String, String> t) -> num(t.get("read_count")) + 5 * where("posts", "tid", t.get("id")).size()).reversed());
                return ok("", each(page(l), this::threadItem));
            }
            case "Home/WbaThread/lists" -> {
                Map<String, String> b = p.containsKey("aid") ? clubBoard(g("aid")) : first("boards", "id", g("wid"));
                need(b != null, "贴吧不存在");
                if (pageNo() == 1) b.put("hits", "" + (num(b.get("hits")) + 1));
                return resp(1, admin(b), each(page(desc(where("threads", "wba_id", b.get("id")))), this::threadItem));
            }
            case "Home/WbaThread/detail" -> {
                Map<String, String> t = first("threads", "id", g("tid"));
                need(t != null, "帖子不存在");
                if (pageNo() == 1) t.put("read_count", "" + (num(t.get("read_count")) + 1));
                Map<String, Object> head = pick(t, "uid", "address", "title", "content", "wba_id");
                head.put("admin_uid", admin(first("boards", "id", t.get("wba_id"))));
                return ok("", map("post_head", head, "post_list", each(page(where("posts", "tid", t.get("id"))), ps -> {
                    Map<String, Object> m = pick(ps, "id", "uid", "content", "createtime", "position");
                    m.put("author", brief(ps.get("uid")).get("nickname"));
                    m.put("avatar", brief(ps.get("uid")).get("avatar"));
                    m.put("pic_list", pics(ps));
                    return m;
                })));
            }
            case "User/WbaThread/add" -> {
                Map<String, String> b = first("boards", "id", g("wba_id"));
                need(b != null, "贴吧不存在");
                need(!g("title").isEmpty() && !g("content").isEmpty(), "标题和内容不能为空");
                Map<String, String> t = add("threads", "wba_id", b.get("id"), "uid", uid(), "title", g("title"), "content", g("content"),
                        "lng", g("lng"), "lat", g("lat"), "address", g("address"), "read_count", "0", "floors", "1", "createtime", now());
                add("posts", "tid", t.get("id"), "uid", uid(), "content", g("content"), "position", "1", "pics", picsOf(), "createtime", now());
                return ok("发帖成功");
            }
            case "User/WbaThread/post" -> {
                Map<String, String> t = first("threads", "id", g("tid"));
                need(t != null, "帖子不存在");
                need(!g("content").isEmpty(), "回复内容不能为空");
                t.put("floors", "" + (num(t.get("floors")) + 1));
                add("posts", "tid", t.get("id"), "uid", uid(), "content", g("content"), "position", t.get("floors"), "pics", picsOf(), "createtime", now());
                notice(t.get("uid"), "14", t.get("id"), me.get("nickname") + "回复了你的帖子：" + t.get("title"), "tid", t.get("id"), "avatar", me.get("avatar"));
                return ok("回复成功");
            }
            case "User/WbaThread/delete", "User/WbaThread/mandel" -> {
                Map<String, String> t = first("threads", "id", g("tid"));
                need(t != null, "帖子不存在");
                boolean own = r.endsWith("delete");
                need(uid().equals(own ? t.get("uid") : admin(first("boards", "id", t.get("wba_id")))), own ? "只能删除自己的帖子" : "只有吧主可以删除帖子");
                rows("threads").remove(t);
                rows("posts").removeIf(ps -> ps.get("tid").equals(t.get("id")));
                return ok("删除成功");
            }
            case "User/WbaThread/delpost" -> {
                Map<String, String> t = first("threads", "id", g("tid")), ps = first("posts", "id", g("post_id"), "tid", g("tid"));
                need(t != null && ps != null, "回复不存在");
                need(uid().equals(ps.get("uid")) || uid().equals(t.get("uid")) || uid().equals(admin(first("boards", "id", t.get("wba_id")))), "没有删除权限");
                rows("posts").remove(ps);
                return ok("删除成功");
            }
            case "User/WbaThread/lists" -> { return ok("", each(page(desc(where("threads", "uid", g("uid")))), this::threadItem)); }
            // friends and moments
            case "Home/Friend/isFriend" -> { return friends(g("uid"), g("fid")) ? ok("是好友") : resp(0, "不是好友", ""); }
            case "User/Friend/lists" -> {
                return ok("", each(where("friends", "uid", uid()), f -> {
                    Map<String, Object> m = pick(user(f.get("fid")), "nickname", "avatar", "intro");
                    m.put("id", f.get("id"));
                    m.put("fid", f.get("fid"));
                    return m;
                }));
            }
            case "User/Friend/search" -> {
                String k = g("keyword");
                need(!k.isEmpty(), "请输入搜索内容");
                return ok("", each(page(rows("users").stream().filter(u -> (me == null || !u.get("uid").equals(uid()))
                        && (u.get("nickname").contains(k) || u.get("phone").equals(k) || u.get("cool_num").equals(k))).collect(Collectors.toList())), u -> brief(u.get("uid"))));
            }
            case "User/Friend/add" -> {
                need(user(g("fid")) != null, "用户不存在");
                need(!g("fid").equals(uid()), "不能添加自己为好友");
                need(!friends(uid(), g("fid")), "你们已经是好友了");
                return apply("friend", g("fid"), g("fid"), "1", me.get("nickname") + "请求添加你为好友", "好友申请已发送");
            }
            case "User/Friend/check" -> { return settle("friend", "1"); }
            case "User/Friend/delete" -> {
                need(friends(uid(), g("fid")), "你们还不是好友");
                rows("friends").removeIf(f -> f.get("uid").equals(uid()) && f.get("fid").equals(g("fid")) || f.get("uid").equals(g("fid")) && f.get("fid").equals(uid()));
                return ok("已删除好友");
            }
            case "User/Circle/lists" -> {
                List<Map<String, String>> l = desc(rows("circles").stream().filter(c -> c.get("uid").equals(uid()) || friends(uid(), c.get("uid"))).collect(Collectors.toList()));
                return ok("", each(page(l), c -> {
                    Map<String, Object> m = pick(c, "id", "uid", "content", "createtime", "address", "lng", "lat");
                    m.put("author", brief(c.get("uid")).get("nickname"));
                    m.put("avatar", brief(c.get("uid")).get("avatar"));
                    m.put("meZan", first("zams", "cid", c.get("id"), "uid", uid()) != null ? "1" : "0");
                    m.put("pic", pics(c));
                    m.put("post", each(where("circle_posts", "cid", c.get("id")), cp -> {
                        Map<String, Object> x = pick(cp, "id", "uid", "content", "createtime");
                        x.put("author", brief(cp.get("uid")).get("nickname"));
                        return x;
                    }));
                    m.put("zam", each(where("zams", "cid", c.get("id")), z -> {
                        Map<String, Object> x = pick(z, "id", "uid", "createtime");
                        x.put("nickname", brief(z.get("uid")).get("nickname"));
                        return x;
                    }));
                    return m;
                }));
            }
            case "User/Circle/add" -> {
                need(!g("content").isEmpty(), "内容不能为空");
                add("circles", "uid", uid(), "content", g("content"), "lng", g("lng"), "lat", g("lat"), "address", g("address"), "pics", picsOf(), "createtime", now());
                return ok("发布成功");
            }
            case "User/Circle/zam" -> {
                Map<String, String> c = first("circles", "id", g("cid"));
                need(c != null, "动态不存在");
                Map<String, String> z = first("zams", "cid", c.get("id"), "uid", uid());
                if (z != null) {
                    rows("zams").remove(z);
                    return ok("已取消赞");
                }
                add("zams", "cid", c.get("id"), "uid", uid(), "createtime", now());
                notice(c.get("uid"), "16", c.get("id"), me.get("nickname") + "赞了你的动态", "avatar", me.get("avatar"), "uid", uid());
                return ok("点赞成功");
            }
            case "User/Circle/post" -> {
                Map<String, String> c = first("circles", "id", g("cid"));
                need(c != null, "动态不存在");
                need(!g("content").isEmpty(), "评论内容不能为空");
                add("circle_posts", "cid", c.get("id"), "uid", uid(), "content", g("content"), "createtime", now());
                notice(c.get("uid"), "15", c.get("id"), me.get("nickname") + "评论了你的动态：" + g("content"), "avatar", me.get("avatar"), "uid", uid());
                return ok("评论成功");
            }
            // meets
            case "Home/Date/lists" -> {
                return ok("", each(page(byDistance(desc(new ArrayList<>(rows("dates"))))), d -> {
                    Map<String, Object> m = pick(d, "id", "uid", "title", "date_time", "date_type", "date_sex", "address", "cost_type", "lng", "lat");
                    m.put("nickname", brief(d.get("uid")).get("nickname"));
                    m.put("avatar", brief(d.get("uid")).get("avatar"));
                    m.put("join_count", "" + where("date_joins", "did", d.get("id")).size());
                    m.put("range", range(km(d)));
                    return m;
                }));
            }
            case "User/Date/add" -> {
                for (String k : new String[]{"title", "address", "date_type", "date_sex"}) need(!g(k).isEmpty(), "请填写完整的约会信息");
                add("dates", "uid", uid(), "title", g("title"), "address", g("address"), "date_type", g("date_type"), "date_sex", g("date_sex"),
                        "date_time", g("date_time").isEmpty() ? now() : g("date_time"), "cost_type", g("cost_type").isEmpty() ? "1" : g("cost_type"),
                        "lng", g("lng"), "lat", g("lat"), "createtime", now());
                return ok("发布成功");
            }
            case "User/Date/join" -> {
                Map<String, String> d = first("dates", "id", g("did"));
                need(d != null, "约会不存在");
                need(!d.get("uid").equals(uid()), "不能参加自己发起的约会");
                need(first("date_joins", "did", d.get("id"), "uid", uid()) == null, "你已经参加了");
                add("date_joins", "did", d.get("id"), "uid", uid(), "createtime", now());
                notice(d.get("uid"), "12", d.get("id"), me.get("nickname") + "参加了你的约会：" + d.get("title"), "avatar", me.get("avatar"), "uid", uid());
                return ok("参加成功");
            }
            // notices and reports
            case "User/Msg/lists" -> {
                return ok("", each(page(desc(where("notices", "to", g("uid"), "status", "0"))), n -> {
                    Map<String, Object> m = pick(n, "id", "uid", "typeid", "appid", "content", "createtime");
                    Map<String, Object> rel = new LinkedHashMap<>();
                    n.forEach((k, v) -> { if (k.startsWith("rel.")) rel.put(k.substring(4), v); });
                    m.put("rel_data", rel);
                    return m;
                }));
            }
            case "User/Msg/status" -> {
                Map<String, String> n = first("notices", "id", g("id"), "to", uid());
                need(n != null, "消息不存在");
                n.put("status", "1");
                return ok("");
            }
            case "User/Report/add" -> {
                need(!g("module").isEmpty() && !g("itemid").isEmpty(), "举报内容不存在");
                add("reports", "uid", uid(), "module", g("module"), "itemid", g("itemid"), "createtime", now());
                return ok("举报成功，我们会尽快处理");
            }
            case "Home/Index/version" -> {
                Map<String, String> v = first("version");
                boolean newer = v != null && num(v.get("code")) > num(g("id"));
                return json(map("code", 1, "msg", newer ? "发现新版本" : "已是最新版本", "status", newer ? 1 : 0, "link", newer ? v.get("link") : ""));
            }
            default -> { return resp(0, "接口不存在", ""); }
        }
    }
}
