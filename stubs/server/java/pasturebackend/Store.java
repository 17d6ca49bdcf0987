// Backend stand-in for the app: the stored data (loaded from seed.json, changed in memory) and the series generated from it.
package pasturebackend;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Store {
    public static class User { public String userId, username, password, nickName, avatar; }
    public static class Pasture { public String deptId, deptName, deptAddress; }
    public static class Dorm { public String deptId, dormitory, deveui; }
    public static class Cow {
        public String earconNum, deptId, dormitory, photos, varieties, gender, birthTime, father, mother, breedStatus,
                primiparaTime, oestrusCycle, capsule, capsuleState, footring, footringState, cervicalring, cervicalringState;
        public int parity;

        public String device(int type) { return type == 1 ? capsule : type == 2 ? footring : cervicalring; }

        public String state(int type) { return type == 1 ? capsuleState : type == 2 ? footringState : cervicalringState; }
    }
    public static class Event { public String id, kind, earconNum, createTime, closeTime, handleState, handleResult, remark, pregnantTime, preProductionTime, calvingTime; }
    public static class WorkOrder { public String forecastId, wordOrderType, createBy, symptom, method, result, createTime; }
    public static class CowWarning { public String earconNum, createTime, warningType, warningDescribe; }
    public static class EnvWarning { public String deptId, deveui, warningType, warningDescribe, startTime, endTime, createTime; }
    public static class Consultation { public String telemedicineId, username, consultationType, handleState, remark, createTime; }
    public static class Message { public String telemedicineId, message, messageType, fileSize, displayPosition, createTime; }
    public static class Session {
        public final User user;
        public long expiry;

        Session(User user, long expiry) { this.user = user; this.expiry = expiry; }
    }

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZONE);
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    public String parentId, orgName;
    /** metric -> {base, amplitude, period hours, noise, decimals, min, max} */
    public Map<String, double[]> series;
    public Map<String, Integer> stepMinutes;
    public List<User> users;
    public List<Pasture> pastures;
    public List<Dorm> dormitories;
    public List<Cow> cows;
    public List<Event> events;
    public List<WorkOrder> workOrders;
    public List<CowWarning> cowWarnings;
    public List<EnvWarning> envWarnings;
    public List<Consultation> consultations;
    public List<Message> messages;
    public transient Map<String, Session> sessions = new HashMap<>();
    /** phone number -> last verification code (also written to System.out) and its expiry */
    public transient Map<String, String> codes = new HashMap<>();
    public transient Map<String, Long> codeExpiry = new HashMap<>();
    /** file name (as in /file/<name>) -> bytes */
    public transient Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static Store load(String path) throws IOException {
        Store s = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Store.class);
        long now = System.currentTimeMillis() / MIN * MIN;
        for (Event e : s.events) {
            e.createTime = at(e.createTime, now);
            e.closeTime = at(e.closeTime, now);
            e.pregnantTime = at(e.pregnantTime, now);
            e.preProductionTime = at(e.preProductionTime, now);
            e.calvingTime = at(e.calvingTime, now);
        }
        s.workOrders.forEach(w -> w.createTime = at(w.createTime, now));
        s.cowWarnings.forEach(w -> w.createTime = at(w.createTime, now));
        for (EnvWarning w : s.envWarnings) {
            w.createTime = at(w.createTime, now);
            w.startTime = at(w.startTime, now);
            w.endTime = at(w.endTime, now);
        }
        s.consultations.forEach(c -> c.createTime = at(c.createTime, now));
        s.messages.forEach(m -> m.createTime = at(m.createTime, now));
        List<String> pics = new ArrayList<>();
        s.users.forEach(u -> pics.add(u.avatar));
        s.cows.forEach(c -> pics.add(c.photos));
        for (String p : pics) {
            if (p != null && p.startsWith("/file/")) s.files.put(p.substring(6), png(p));
        }
        return s;
    }

    /** "-2d5h" / "+3d" are relative to load time; other values are absolute "yyyy-MM-dd[ HH:mm:ss]". */
    static String at(String v, long now) {
        Matcher m = Pattern.compile("([+-])(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?").matcher(v == null ? "" : v);
        if (!m.matches()) return v;
        long d = 0;
        for (int i = 2; i <= 4; i++) d += m.group(i) == null ? 0 : Long.parseLong(m.group(i)) * new long[]{DAY, HOUR, MIN}[i - 2];
        return fmt(m.group(1).equals("-") ? now - d : now + d);
    }

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int c = name.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (x - 24) * (x - 24) + (y - 24) * (y - 24) < 300 ? 0xffffff : c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static String fmt(long t) { return FMT.format(Instant.ofEpochMilli(t)); }

    public static String iso(long t) { return ISO.format(Instant.ofEpochMilli(t)); }

    public static long parse(String s) {
        return LocalDateTime.parse(s.length() == 10 ? s + " 00:00:00" : s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZONE).toInstant().toEpochMilli();
    }

    public User user(String username) { return users.stream().filter(u -> u.username.equals(username)).findFirst().orElse(null); }

    public Cow cow(String earconNum) { return cows.stream().filter(c -> c.earconNum.equals(earconNum)).findFirst().orElse(null); }

    /** by numeric id or by name */
    public Pasture pasture(String idOrName) {
        return pastures.stream().filter(p -> p.deptId.equals(idOrName) || p.deptName.equals(idOrName)).findFirst().orElse(null);
    }

    public Pasture pastureOf(Cow c) { return pasture(c.deptId); }

    /** events of one kind (disease, oestrus, calve; null = all), newest first */
    public Stream<Event> events(String kind) {
        return events.stream().filter(e -> kind == null || e.kind.equals(kind)).sorted((a, b) -> b.createTime.compareTo(a.createTime));
    }

    public static boolean open(Event e) { return !"3".equals(e.handleState); }

    public static int days(Event e) {
        long end = e.closeTime == null ? System.currentTimeMillis() : parse(e.closeTime);
        return (int) Math.max(0, (end - parse(e.createTime) + DAY - 1) / DAY);
    }

    public List<CowWarning> warnings(Cow c) {
        return cowWarnings.stream().filter(w -> w.earconNum.equals(c.earconNum)).sorted((a, b) -> b.createTime.compareTo(a.createTime)).collect(Collectors.toList());
    }

    /** "发情,疾病,孕育" from the cow's open events */
    public String bodyType(Cow c) {
        List<String> tags = new ArrayList<>();
        events(null).filter(e -> e.earconNum.equals(c.earconNum) && open(e)).forEach(e -> {
            String t = e.kind.equals("disease") ? "疾病" : e.kind.equals("oestrus") ? "发情" : "孕育";
            if (!tags.contains(t)) tags.add(t);
        });
        return String.join(",", tags);
    }

    public long age(Cow c, ChronoUnit unit) { return unit.between(LocalDate.parse(c.birthTime), LocalDate.now(ZONE)); }

    public long step(String group) { return stepMinutes.get(group) * MIN; }

    /** deterministic reading of metric for a device/station key at time t */
    public double value(String key, String metric, long t, double shift) {
        double[] p = series.get(metric);
        long h = mix((key + "/" + metric).hashCode());
        double phase = (h & 0xffff) / 65536.0 * 2 * Math.PI;
        double noise = (mix(h ^ (t / MIN)) & 0xffff) / 32768.0 - 1;
        double v = p[0] + shift + p[1] * Math.sin(2 * Math.PI * t / (p[2] * HOUR) + phase) + p[3] * noise;
        double f = Math.pow(10, p[4]);
        return Math.round(Math.max(p[5], Math.min(p[6], v)) * f) / f;
    }

    static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }
}
