// Backend stand-in for the app: answers every path of Network/ApiServer.java from the stored data (seed.json), on loopback.
// Tests: BackendServer s = BackendServer.start(0, ttlSeconds); http://127.0.0.1:s.getPort()/ ... s.expireTokens(); s.stop();
// s.store is the live state (users' passwords, codes by phone, consultations, messages, uploaded files by name).
package pasturebackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static pasturebackend.Store.DAY;
import static pasturebackend.Store.fmt;
import static pasturebackend.Store.iso;
import static pasturebackend.Store.parse;

public class BackendServer {
    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final long ttlMs;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private static final Set<String> OPEN = Set.of("POST /auth/login",
            "POST /system/reset/verificationCodePwd", "PUT /system/reset/resetPwd");
    private static final String[] KINDS = {"disease", "oestrus", "calve"};
    private static final String[] DEVICES = {"capsule", "footring", "cervicalring"};
    private static final String[][] DEVICE_METRICS = {{"temperature", "gastricMotility", "phValue"},
            {"footring", "steps", "xAxis", "yAxis", "zAxis", "position"}, {"cervicalring"}};
    private static final String[] ENV = {"temperature", "humidity", "carbonDioxide", "ammonia", "sulfurDioxide", "illumination", "methaneConcentration"};
    private static final String[] POSTURES = {"站立", "行走", "躺卧", "反刍", "奔跑"};

    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    static class Req {
        String method, path, base;
        Map<String, Object> params = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> fileParts = new HashMap<>();
        Store.User user;

        /** query, JSON or form value; "" counts as absent */
        String p(String k) {
            String s = str(params.get(k));
            return s == null || s.isEmpty() ? null : s;
        }

        Integer n(String k) {
            String s = p(k);
            return s == null ? null : (int) Double.parseDouble(s);
        }
    }

    private BackendServer(int port, long ttlSeconds, String seedPath) throws IOException {
        store = Store.load(seedPath);
        ttlMs = ttlSeconds * 1000;
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port, long tokenTtlSeconds) {
        return start(port, tokenTtlSeconds, System.getProperty("pasture.seed", "stubs/server/seed.json"));
    }

    public static BackendServer start(int port, long tokenTtlSeconds, String seedPath) {
        try {
            return new BackendServer(port, tokenTtlSeconds, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void expireTokens() {
        synchronized (store) {
            store.sessions.values().forEach(s -> s.expiry = 0);
        }
    }

    /** args: [port (8080)] [token TTL seconds (43200)] [seed path (stubs/server/seed.json)] */
    public static void main(String[] args) {
        BackendServer s = args.length > 2 ? start(Integer.parseInt(args[0]), Long.parseLong(args[1]), args[2])
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Long.parseLong(args[1]) : 43200);
        System.out.println("后端替身已启动: http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            Req r = read(ex);
            String key = r.method + " " + r.path;
            byte[] file = r.path.startsWith("/file/") ? store.files.get(r.path.substring(6)) : null;
            if (r.method.equals("GET") && file != null) {
                send(ex, URLConnection.guessContentTypeFromName(r.path) == null ? "application/octet-stream" : URLConnection.guessContentTypeFromName(r.path), file);
                return;
            }
            if (key.equals("GET /yszc.html")) {
                send(ex, "text/html;charset=UTF-8", ("<html><body><h3>隐私政策</h3><p>" + store.orgName
                        + "仅为提供牧场管理服务收集您的手机号与牧场数据，不会向第三方提供。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(key);
            synchronized (store) {
                if (h == null) reply = fail(404, "接口不存在：" + key);
                else if (!OPEN.contains(key) && (r.user = auth(ex)) == null) reply = fail(403, "登录状态已过期，请重新登录");
                else if (r.p("parentId") != null && !r.p("parentId").equals(store.parentId)) reply = fail(500, "无权访问该机构的数据");
                else reply = h.handle(r);
            }
        } catch (Exception e) {
            reply = fail(500, e instanceof NullPointerException ? "缺少必要参数" : "请求参数有误：" + e.getMessage());
        }
        send(ex, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type.contains("json") && !text.isBlank()) r.params.putAll(gson.fromJson(text, Map.class));
        else if (type.contains("x-www-form-urlencoded")) form(text, r.params);
        else if (type.contains("multipart/")) multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        return r;
    }

    private static void form(String s, Map<String, Object> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] raw, String boundary, Req r) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = new String(part.substring(0, sep).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String body = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) continue;
            if (attr(head, "filename") != null) {
                r.fileNames.put(name, attr(head, "filename"));
                r.fileParts.put(name, body.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.params.put(name, new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("^\"|\"$", ""));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Store.User auth(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) return null;
        Store.Session s = store.sessions.get(t.startsWith("Bearer ") ? t.substring(7) : t);
        return s == null || s.expiry < System.currentTimeMillis() ? null : s.user;
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? null : v.toString();
    }

    // ---------------------------------------------------------------- replies

    static String num(double v) { return v == Math.rint(v) ? "" + (long) v : "" + v; }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data, String msg) { return map("code", 200, "msg", msg, "success", true, "data", data); }

    static Map<String, Object> ok(Object data) { return ok(data, "操作成功"); }

    static Map<String, Object> fail(int code, String msg) { return map("code", code, "msg", msg, "success", false); }

    /** 1-based pageNum/pageSize slice bounds; absent means everything */
    static int[] page(Req r, int total) {
        Integer n = r.n("pageNum"), s = r.n("pageSize");
        if (n == null || s == null) return new int[]{0, total};
        int a = Math.min(total, Math.max(0, (n - 1) * s));
        return new int[]{a, Math.min(total, a + s)};
    }

    static <T> Map<String, Object> rows(Req r, List<T> all, Function<T, Object> f) {
        int[] pg = page(r, all.size());
        return map("code", 200, "msg", "查询成功", "success", true,
                "rows", all.subList(pg[0], pg[1]).stream().map(f).collect(Collectors.toList()), "total", all.size());
    }

    static <T> List<T> list(java.util.stream.Stream<T> s) { return s.collect(Collectors.toList()); }

    private String url(Req r, String path) { return path != null && path.startsWith("/") ? r.base + path.substring(1) : path; }

    /** slot times (multiples of step) within [from, to], the requested page of them; puts "total" into d */
    private static List<Long> slots(Req r, long from, long to, long step, Map<String, Object> d) {
        long first = Math.floorDiv(from + step - 1, step), n = Math.max(0, Math.floorDiv(to, step) - first + 1);
        d.put("total", (int) n);
        int[] pg = page(r, (int) n);
        List<Long> ts = new ArrayList<>();
        for (int i = pg[0]; i < pg[1]; i++) ts.add((first + i) * step);
        return ts;
    }

    private void put(Map<String, Object> d, String name, String timeName, List<Long> ts, String key, String metric, double shift) {
        d.put(name, list(ts.stream().map(t -> store.value(key, metric, t, shift))));
        d.put(timeName, list(ts.stream().map(Store::iso)));
    }

    // ---------------------------------------------------------------- data views

    private Map<String, Object> task(Req r, Store.Event e) {
        Store.Cow c = store.cow(e.earconNum);
        return map("createTime", e.createTime, "remark", e.remark, "earconNum", c.earconNum, "deptName", store.pastureOf(c).deptName,
                "dormitory", c.dormitory, "parentId", Integer.parseInt(store.parentId), "duration", Store.days(e), "handleState", e.handleState,
                "messageNum", store.warnings(c).size(), "breedStatus", Integer.parseInt(c.breedStatus), "photos", url(r, c.photos),
                "unprocessedType", e.kind.equals("disease") ? "疾病" : e.kind.equals("oestrus") ? "发情" : "分娩");
    }

    private Map<String, Object> cowData(Req r, Store.Cow c) {
        List<Store.CowWarning> w = store.warnings(c);
        return map("deptId", c.deptId, "deptName", store.pastureOf(c).deptName, "dormitory", c.dormitory, "earconNum", c.earconNum,
                "photos", url(r, c.photos), "varieties", c.varieties, "breedStatus", c.breedStatus, "bodyType", store.bodyType(c),
                "messageNum", String.valueOf(w.size()), "messageTime", w.isEmpty() ? "" : w.get(0).createTime);
    }

    private Map<String, Object> cowBasic(Req r, Store.Cow c) {
        long now = System.currentTimeMillis(), t = now / store.step("capsule") * store.step("capsule");
        Map<String, Object> m = map("earconNum", c.earconNum, "gender", c.gender, "varieties", c.varieties, "deptName", store.pastureOf(c).deptName,
                "dormitory", c.dormitory, "birthTime", c.birthTime, "ageDay", "" + store.age(c, ChronoUnit.DAYS),
                "ageMonth", "" + store.age(c, ChronoUnit.MONTHS), "ageYear", "" + store.age(c, ChronoUnit.YEARS),
                "father", c.father, "mother", c.mother, "updateTime", fmt(t));
        for (int i = 1; i <= 3; i++) {
            String dev = DEVICES[i - 1], cap = Character.toUpperCase(dev.charAt(0)) + dev.substring(1);
            m.put("deveui" + cap, c.device(i));
            m.put(dev + "DeviceType", c.state(i));
        }
        if (c.capsule != null) {
            m.put("temperature", num(store.value(c.capsule, "temperature", t, 0)));
            m.put("phValue", num(store.value(c.capsule, "phValue", t, 0)));
        }
        if (c.footring != null) {
            m.put("steps", "" + (int) store.value(c.footring, "steps", t, 0));
            m.put("attitude", POSTURES[(int) store.value(c.footring, "footring", t, 0) - 1]);
        }
        return m;
    }

    private Map<String, Object> handling(Store.Event e) {
        Store.Cow c = store.cow(e.earconNum);
        return map(e.kind.equals("disease") ? "diseaseId" : e.kind.equals("oestrus") ? "oestrusId" : "calveId", e.id,
                "createTime", e.createTime, "handleState", e.handleState, "handleResult", e.handleResult, "remark", e.remark,
                "duration", "" + Store.days(e), "pregnantTime", e.pregnantTime, "preProductionTime", e.preProductionTime,
                "calvingTime", e.calvingTime, "deveui", c.capsule);
    }

    /** the cow of a per-cow query: exact ear tag, and the dept / dormitory when given */
    private Store.Cow oneCow(Req r) {
        Store.Cow c = store.cow(r.p("earconNum"));
        if (c == null || (r.p("deptId") != null && store.pasture(r.p("deptId")) != store.pastureOf(c))
                || (r.p("dormitory") != null && !r.p("dormitory").equals(c.dormitory))) return null;
        return c;
    }

    private List<Store.Event> cowEvents(Req r, String kind, Predicate<Store.Event> f) {
        Store.Cow c = oneCow(r);
        return c == null ? List.of() : list(store.events(kind).filter(e -> e.earconNum.equals(c.earconNum) && f.test(e)));
    }

    private Map<String, Object> statement(Req r, String kind, String[] names, String[] results) {
        Store.Pasture p = store.pasture(r.p("deptId"));
        if (p == null) return fail(500, "牧场不存在");
        List<Store.Event> es = list(store.events(kind).filter(e -> store.pastureOf(store.cow(e.earconNum)) == p));
        Map<String, Object> m = map("deptName", p.deptName, "deptAddress", p.deptAddress,
                "monitorNums", "" + store.cows.stream().filter(c -> c.deptId.equals(p.deptId)).count());
        String[] states = {"unprocessedNum", "inProcessNum", "processedNum"};
        for (int i = 0; i < 3; i++) {
            String s = "" + (i + 1);
            m.put(states[i], "" + es.stream().filter(e -> s.equals(e.handleState)).count());
        }
        for (int i = 0; i < names.length; i++) {
            String res = results[i];
            m.put(names[i], "" + es.stream().filter(e -> res.equals(e.handleResult)).count());
        }
        return ok(m);
    }

    private Map<String, Object> cowChart(Req r, int type, long from, long to) {
        Map<String, Object> d = map("startTime", fmt(from), "endTime", fmt(to));
        String dev = r.p("deveui" + Character.toUpperCase(DEVICES[type - 1].charAt(0)) + DEVICES[type - 1].substring(1));
        boolean known = dev != null && store.cows.stream().anyMatch(c -> dev.equals(c.device(type)));
        List<Long> ts = slots(r, from, known ? to : from - 1, store.step(DEVICES[type - 1]), d);
        for (String m : DEVICE_METRICS[type - 1]) put(d, m, m.endsWith("Axis") ? "axisTime" : m + "Time", ts, dev, m, 0);
        return ok(d);
    }

    private Map<String, Object> report(Req r, int days) {
        long end = parse(r.p("endTime"));
        return cowChart(r, r.n("deviceType"), end - days * DAY, end);
    }

    private Map<String, Object> forecast(Req r, String kind) {
        Map<String, Object> d = new LinkedHashMap<>();
        Store.Pasture p = store.pasture(r.p("deptId"));
        long now = System.currentTimeMillis();
        List<Long> ts = slots(r, now - 30 * DAY, p == null ? now - 31 * DAY : now, store.step("forecast"), d);
        long open = p == null ? 0 : store.events(kind).filter(e -> Store.open(e) && store.pastureOf(store.cow(e.earconNum)) == p).count();
        put(d, "forecastData", "forecastTime", ts, p == null ? "" : p.deptId + kind, "forecast", 12 * open);
        return ok(d);
    }

    private Map<String, Object> deviceCount(String dev, int type) {
        long all = store.cows.stream().filter(c -> c.device(type) != null).count();
        long on = store.cows.stream().filter(c -> c.device(type) != null && "1".equals(c.state(type))).count();
        return ok(map(dev + "Nums", "" + all, "onLineNum", "" + on, "offLineNum", "" + (all - on)));
    }

    private Store.Consultation consultationOf(Req r) {
        String id = r.p("telemedicineId");
        return store.consultations.stream().filter(c -> c.telemedicineId.equals(id) && c.username.equals(r.user.username))
                .findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- routes (ApiServer.java)

    private void routes() {
        Handler login = r -> {
            Store.User u = store.user(r.p("username"));
            if (u == null || !u.password.equals(r.p("password"))) return fail(500, "用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(token, new Store.Session(u, System.currentTimeMillis() + ttlMs));
            return ok(map("access_token", token, "parentId", store.parentId), "登录成功");
        };
        routes.put("POST /auth/login", login);
        routes.put("POST /system/reset/verificationCodePwd", r -> {
            Store.User u = store.user(r.p("username"));
            if (u == null) return fail(500, "该手机号未注册");
            String code = String.format("%04d", random.nextInt(10000));
            long exp = System.currentTimeMillis() + 5 * Store.MIN;
            store.codes.put(u.username, code);
            store.codeExpiry.put(u.username, exp);
            System.out.println("[后端替身] 短信验证码 " + u.username + ": " + code);
            return ok(map("username", u.username, "expireTime", fmt(exp)), "验证码已发送");
        });
        routes.put("PUT /system/reset/resetPwd", r -> {
            Store.User u = store.user(r.p("username"));
            String code = u == null ? null : store.codes.get(u.username);
            if (code == null || !code.equals(r.p("verificationCode")) || store.codeExpiry.get(u.username) < System.currentTimeMillis())
                return fail(500, "验证码错误或已过期");
            if (r.p("newPassword") == null) return fail(500, "新密码不能为空");
            u.password = r.p("newPassword");
            store.codes.remove(u.username);
            return ok(null, "密码重置成功");
        });
        routes.put("PUT /system/user/profile/updatePwd", r -> {
            if (!r.user.password.equals(r.p("oldPassword"))) return fail(500, "修改密码失败，旧密码错误");
            if (r.p("newPassword") == null) return fail(500, "新密码不能为空");
            r.user.password = r.p("newPassword");
            return ok(null, "修改成功");
        });
        routes.put("GET /forecast/breedState/getForecastOverview", r -> ok(map(
                "diseaseNum", "" + store.events("disease").filter(Store::open).count(),
                "oestrusNum", "" + store.events("oestrus").filter(Store::open).count(),
                "calveNum", "" + store.events("calve").filter(e -> Store.open(e) && "1".equals(e.handleResult)).count(),
                "parturition", "" + store.events("calve").filter(e -> Store.open(e) && "0".equals(e.handleResult)).count())));
        routes.put("GET /system/address/list", r -> rows(r, store.pastures,
                p -> map("deptId", p.deptId, "deptName", p.deptName, "deptAddress", p.deptAddress, "parentId", store.parentId)));
        routes.put("GET /forecast/breedState/getUnprocessedWordOrder", r ->
                ok(list(store.events(null).filter(e -> "1".equals(e.handleState)).map(e -> task(r, e)))));
        routes.put("GET /forecast/budget/getParentIdBreedCalve", r -> statement(r, "calve",
                new String[]{"inoculationNum", "naturalLaborNum", "dystociaNum", "abortionNum"}, new String[]{"1", "2", "3", "4"}));
        routes.put("GET /forecast/budget/getParentIdBreedOestrus", r -> statement(r, "oestrus",
                new String[]{"unmatchedNum", "pairNum"}, new String[]{"2", "3"}));
        routes.put("GET /forecast/budget/getParentIdBreedDisease", r -> statement(r, "disease",
                new String[]{"untreatedNum", "underTreatmentNum", "cureNum", "deathNum"}, new String[]{"1", "2", "3", "4"}));
        String[] details = {"Disease", "Oestrus", "Calve"};
        for (int i = 0; i < 3; i++) {
            String kind = KINDS[i];
            routes.put("GET /forecast/budget/getDeptBreed" + details[i], r -> {
                Store.Pasture p = store.pasture(r.p("deptId"));
                return ok(list(store.events(kind).filter(e -> p == null || store.pastureOf(store.cow(e.earconNum)) == p).map(e -> task(r, e))));
            });
        }
        routes.put("GET /forecast/breedState/getParentIdBreed", r -> rows(r, list(store.cows.stream()
                .filter(c -> r.p("deptName") == null || store.pastureOf(c).deptName.equals(r.p("deptName")))
                .filter(c -> r.p("dormitory") == null || c.dormitory.equals(r.p("dormitory")))
                .filter(c -> r.p("earconNum") == null || c.earconNum.contains(r.p("earconNum")))
                .sorted(Comparator.comparing(c -> c.earconNum))), c -> cowData(r, c)));
        routes.put("GET /ranching/breeds/list", r -> rows(r, list(store.cows.stream()
                .filter(c -> r.p("deptName") == null || store.pasture(r.p("deptName")) == store.pastureOf(c))
                .filter(c -> r.p("dormitory") == null || c.dormitory.equals(r.p("dormitory")))
                .filter(c -> r.p("earconNum") == null || c.earconNum.contains(r.p("earconNum")))
                .sorted(Comparator.comparing(c -> (c.earconNum.equals(r.p("earconNum")) ? "0" : "1") + c.earconNum))), c -> cowBasic(r, c)));
        routes.put("GET /forecast/breedState/getParentIdBreedCalve", r -> {
            Store.Cow c = oneCow(r);
            if (c == null) return fail(500, "未找到该牛只");
            List<Store.Event> es = cowEvents(r, "calve", e -> true);
            Store.Event now = es.stream().filter(Store::open).findFirst().orElse(null);
            return ok(map("earconNum", c.earconNum, "gender", Integer.parseInt(c.gender), "parity", c.parity,
                    "pregnancy", now == null || now.pregnantTime == null ? "未孕" : (System.currentTimeMillis() - parse(now.pregnantTime)) / DAY + "天",
                    "primiparaTime", c.primiparaTime == null ? null : iso(parse(c.primiparaTime)),
                    "latelyTime", es.isEmpty() ? null : iso(parse(es.get(0).calvingTime != null ? es.get(0).calvingTime : es.get(0).createTime))));
        });
        routes.put("GET /forecast/breedState/getParentIdBreedOestrus", r -> {
            Store.Cow c = oneCow(r);
            if (c == null) return fail(500, "未找到该牛只");
            List<Store.Event> es = cowEvents(r, "oestrus", e -> true);
            return ok(map("earconNum", c.earconNum, "gender", Integer.parseInt(c.gender), "oestrusNum", es.size(), "oestrusCycle", c.oestrusCycle,
                    "firstEstrus", es.isEmpty() ? null : iso(parse(es.get(es.size() - 1).createTime)),
                    "latelyTime", es.isEmpty() ? null : iso(parse(es.get(0).createTime))));
        });
        routes.put("GET /forecast/breedState/getParentIdBreedDisease", r -> {
            Store.Cow c = oneCow(r);
            if (c == null) return fail(500, "未找到该牛只");
            List<Store.Event> es = cowEvents(r, "disease", e -> true);
            boolean sick = es.stream().anyMatch(Store::open);
            return ok(map("earconNum", c.earconNum, "gender", Integer.parseInt(c.gender), "diseaseNum", es.size(),
                    "healthStatus", sick ? "患病" : "健康", "medicalRecordNum", es.stream().filter(e -> !Store.open(e)).count(),
                    "latelyTime", iso(parse(es.isEmpty() ? c.birthTime : es.get(0).createTime))));
        });
        String[][] cowLists = {{"Disease", "MedicalRecord"}, {"Oestrus", "OestrusHistory"}, {"Calve", "CalveHistory"}};
        for (int i = 0; i < 3; i++) {
            String kind = KINDS[i];
            routes.put("GET /forecast/breedState/getBreed" + cowLists[i][0], r -> ok(list(cowEvents(r, kind, Store::open).stream().map(this::handling))));
            routes.put("GET /forecast/breedState/getBreed" + cowLists[i][1], r -> ok(list(cowEvents(r, kind, e -> !Store.open(e)).stream().map(this::handling))));
        }
        routes.put("GET /forecast/breedState/getParentIdBreedWarning", r -> {
            Store.Cow c = oneCow(r);
            return ok(c == null ? List.of() : list(store.warnings(c).stream()
                    .map(w -> map("createTime", w.createTime, "warningType", w.warningType, "warningDescribe", w.warningDescribe))));
        });
        routes.put("GET /checkdata/app/selectdeviceDataList", r -> {
            int type = r.n("deviceType"), dataType = r.n("dataType") == null ? 1 : r.n("dataType");
            List<String> devs = list(store.cows.stream().map(c -> c.device(type))
                    .filter(d -> d != null && (r.p("deviceNum") == null || d.contains(r.p("deviceNum")))).sorted());
            long step = store.step(DEVICES[type - 1]), now = System.currentTimeMillis();
            long first = Math.floorDiv(now - (r.n("queryDays") == null ? 1 : r.n("queryDays")) * DAY + step - 1, step), n = now / step - first + 1;
            int total = (int) n * devs.size();
            int[] pg = page(r, total);
            List<Object> rows = new ArrayList<>();
            for (int i = pg[0]; i < pg[1]; i++) {
                String d = devs.get(i % devs.size());
                long t = (first + n - 1 - i / devs.size()) * step;
                String v = dataType == 1 ? num(store.value(d, "temperature", t, 0)) : dataType == 2 ? num(store.value(d, "phValue", t, 0))
                        : "x:" + num(store.value(d, "xAxis", t, 0)) + ",y:" + num(store.value(d, "yAxis", t, 0)) + ",z:" + num(store.value(d, "zAxis", t, 0));
                rows.add(map("deviceNum", d, "dataTime", fmt(t), "datas", v));
            }
            return map("code", 200, "msg", "查询成功", "success", true, "rows", rows, "total", total);
        });
        routes.put("GET /device/deviceType/getCapsuleTypeNum", r -> deviceCount("capsule", 1));
        routes.put("GET /device/deviceType/getFootringTypeNum", r -> deviceCount("footring", 2));
        routes.put("GET /device/deviceType/getCervicalringTypeNum", r -> deviceCount("cervicalring", 3));
        routes.put("GET /forecast/statistics/deviceDataList", r -> {
            long now = System.currentTimeMillis();
            return cowChart(r, r.n("deviceType"), now - (r.n("past") == null ? 1 : r.n("past")) * DAY, now);
        });
        routes.put("GET /forecast/statistics/disease", r -> report(r, 3));
        routes.put("GET /forecast/statistics/oestrus", r -> report(r, 3));
        routes.put("GET /forecast/statistics/calving", r -> report(r, 7));
        routes.put("GET /forecast/statistics/getForecastDisease", r -> forecast(r, "disease"));
        routes.put("GET /forecast/statistics/getForecastOestrus", r -> forecast(r, "oestrus"));
        routes.put("GET /forecast/statistics/getForecastCalve", r -> forecast(r, "calve"));
        routes.put("GET /forecast/breedState/getBreedwordOrder", r -> ok(list(store.workOrders.stream()
                .filter(w -> w.forecastId.equals(r.p("forecastId"))).sorted((a, b) -> b.createTime.compareTo(a.createTime))
                .map(w -> map("wordOrderType", w.wordOrderType, "createBy", w.createBy, "symptom", w.symptom, "method", w.method,
                        "result", w.result, "createTime", w.createTime, "earconNum", store.events(null)
                                .filter(e -> e.id.equals(w.forecastId)).map(e -> e.earconNum).findFirst().orElse(null))))));
        routes.put("GET /checkdata/app/getDeptWeatherStation", r -> {
            Store.Pasture p = store.pasture(r.p("deptId"));
            if (p == null) return fail(500, "牧场不存在");
            long step = store.step("env"), t = System.currentTimeMillis() / step * step;
            List<Object> ws = new ArrayList<>();
            for (Store.Dorm d : store.dormitories) {
                if (!d.deptId.equals(p.deptId)) continue;
                Map<String, Object> m = map("deptName", p.deptName, "deptAddress", p.deptAddress, "dormitory", d.dormitory,
                        "monitors", "" + store.cows.stream().filter(c -> c.deptId.equals(p.deptId) && c.dormitory.equals(d.dormitory)).count());
                for (String e : ENV) m.put(e, num(store.value(d.deveui, "env." + e, t, 0)));
                ws.add(m);
            }
            return ok(map("deptName", p.deptName, "addresses", p.deptAddress, "monitors", "" + ws.size(), "weatherStation", ws));
        });
        routes.put("GET /forecast/statistics/getParentWarningDetails", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            boolean known = store.dormitories.stream().anyMatch(s -> s.deveui.equals(r.p("deveui")));
            long from = parse(r.p("startTime")), to = parse(r.p("endTime"));
            put(d, "temperature", "temperatureTime", slots(r, from, known ? to : from - 1, store.step("env"), d), r.p("deveui"), "env.temperature", 0);
            return ok(d);
        });
        routes.put("GET /forecast/warning/list", r -> {
            Store.Pasture p = r.p("deptId") == null ? null : store.pasture(r.p("deptId"));
            return rows(r, list(store.envWarnings.stream().filter(w -> r.p("deptId") == null || p != null && w.deptId.equals(p.deptId))
                    .sorted((a, b) -> b.createTime.compareTo(a.createTime))), w -> map("createTime", w.createTime, "warningType", w.warningType,
                    "warningDescribe", w.warningDescribe, "startTime", w.startTime, "endTime", w.endTime, "deveui", w.deveui));
        });
        routes.put("GET /forecast/statistics/getDeptWeatherStationDetails", r -> {
            Store.Pasture p = r.p("deptName") != null ? store.pasture(r.p("deptName"))
                    : store.pastures.stream().filter(x -> x.deptId.equals(r.p("deptId"))).findFirst().orElse(null);
            Store.Dorm st = p == null ? null : store.dormitories.stream().filter(d -> d.deptId.equals(p.deptId)
                    && (r.p("dormitory") == null || d.dormitory.equals(r.p("dormitory")))).findFirst().orElse(null);
            int type = r.n("dataType") == null ? 1 : r.n("dataType");
            long now = System.currentTimeMillis(), from = now - (r.n("past") == null ? 1 : r.n("past")) * DAY;
            Map<String, Object> d = new LinkedHashMap<>();
            List<Long> ts = slots(r, from, st == null ? from - 1 : now, store.step("env"), d);
            put(d, ENV[type - 1], ENV[type - 1] + "Time", ts, st == null ? "" : st.deveui, "env." + ENV[type - 1], 0);
            return ok(d);
        });
        routes.put("GET /ranching/dormitory/list", r -> {
            Integer dept = r.n("deptId");
            return rows(r, list(store.dormitories.stream().filter(d -> dept == null || dept == 0 || d.deptId.equals("" + dept))
                    .map(d -> d.dormitory).distinct().sorted()), d -> map("dormitory", d));
        });
        routes.put("GET /forecast/telemedicine/list", r -> rows(r, list(store.consultations.stream()
                .filter(c -> c.username.equals(r.user.username) && (r.p("handleState") == null || r.p("handleState").equals(c.handleState)))
                .sorted((a, b) -> b.createTime.compareTo(a.createTime))), c -> map("telemedicineId", c.telemedicineId,
                "consultationType", c.consultationType, "handleState", c.handleState, "remark", c.remark, "createTime", c.createTime)));
        routes.put("GET /forecast/telemedicine/message", r -> {
            if (consultationOf(r) == null) return fail(500, "问诊记录不存在");
            return ok(list(store.messages.stream().filter(m -> m.telemedicineId.equals(r.p("telemedicineId")))
                    .sorted(Comparator.comparing(m -> m.createTime)).map(m -> map("createTime", m.createTime, "message", url(r, m.message),
                            "messageType", m.messageType, "fileSize", m.fileSize, "displayPosition", m.displayPosition))));
        });
        routes.put("POST /forecast/telemedicine/add", r -> {
            if (!Arrays.asList("1", "2", "3", "4").contains(r.p("consultationType"))) return fail(500, "问诊类型有误");
            Store.Consultation c = new Store.Consultation();
            c.telemedicineId = "" + (store.consultations.stream().mapToLong(x -> Long.parseLong(x.telemedicineId)).max().orElse(0) + 1);
            c.username = r.user.username;
            c.consultationType = r.p("consultationType");
            c.handleState = "1";
            c.remark = r.p("remark");
            c.createTime = fmt(System.currentTimeMillis());
            store.consultations.add(c);
            return ok(c.telemedicineId, "提交成功");
        });
        routes.put("POST /file/uploadfile", r -> {
            byte[] body = r.fileParts.get("file");
            if (body == null) return fail(500, "未收到上传的文件");
            String orig = r.fileNames.get("file"), id = r.p("fileId") == null ? UUID.randomUUID().toString() : r.p("fileId");
            String name = (id + (orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : "")).replaceAll("[^A-Za-z0-9._-]", "_");
            store.files.put(name, body);
            return ok(map("url", r.base + "file/" + name, "fileSize", (body.length + 1023) / 1024, "name", orig), "上传成功");
        });
        routes.put("POST /forecast/ServiceMessages", r -> {
            if (consultationOf(r) == null) return fail(500, "问诊记录不存在");
            if (r.p("message") == null) return fail(500, "消息内容不能为空");
            Store.Message m = new Store.Message();
            m.telemedicineId = r.p("telemedicineId");
            m.message = r.p("message");
            m.messageType = r.p("messageType") == null ? "1" : r.p("messageType");
            m.fileSize = "null".equals(r.p("fileSize")) ? null : r.p("fileSize");
            m.displayPosition = r.p("displayPosition") == null ? "2" : r.p("displayPosition");
            m.createTime = fmt(System.currentTimeMillis());
            store.messages.add(m);
            return ok(null, "发送成功");
        });
        routes.put("GET /system/user/profile", r -> ok(map("userId", r.user.userId, "userName", r.user.username,
                "phonenumber", r.user.username, "nickName", r.user.nickName, "avatar", url(r, r.user.avatar))));
    }
}
