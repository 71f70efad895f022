// Stand-in for the app's PHP server: answers POST /app/NAME.php with {"out": ...}
// from an in-memory store seeded from seed.txt, and serves a placeholder PNG under /pic/.
package recruiterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Loads every table once from seed.txt into lists of string maps before the HTTP contexts start,
 * and answer() maps each endpoint name to a read of those lists or an in-place edit of them. JSON
 * is built by hand with obj, arr and q, so every field value goes out as a quoted string, and many
 * edits answer {"flag":"1"} or {"flag":"0"}. A new id is one above the table's largest numeric id,
 * or 1 for an empty table. A candidate is listed only if it passes every filter sent, and an empty
 * or missing id list or bound filters nothing.
 */
public class RecruiterServer {
    private static final String[] JOB_FIELDS = {"profession_id", "education_id", "salary_min", "salary_max", "shift_id",
            "gender", "experience_min", "experience_max", "job_type", "details", "skills", "languages", "openings", "share_contact"};
    private static final String[] MARKS = {"applied", "saved", "shortlisted", "rejected", "scheduled", "selected"};
    private static final byte[] PNG = png(64, 64, 0x9E9E9E);

    private final HttpServer http;
    /** table name -> rows; every row maps column name -> text. */
    private final Map<String, List<Map<String, String>>> db = new HashMap<>();

    private RecruiterServer(HttpServer http) throws IOException {
        this.http = http;
        seed();
        http.createContext("/app/", this::app);
        http.createContext("/pic/", this::pic);
        http.start();
    }

    public static RecruiterServer start(int port) throws IOException {
        return new RecruiterServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- HTTP ----

    private void app(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String out = null;
        if ("POST".equals(ex.getRequestMethod()) && path.matches("/app/\\w+\\.php")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = answer(path.substring(5), form(body), base);
        }
        if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", ("{\"out\":" + out + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void pic(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith(".png")) send(ex, 200, "image/png", PNG);
        else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    // ---- the endpoints; null = unknown name ----

    private String answer(String name, Map<String, String> f, String base) {
        switch (name) {
            case "profession.php": return lookup("profession", "profession_id", "profession");
            case "skills.php": return lookup("skill", "skills_id", "skills");
            case "languages.php": return lookup("language", "language_id", "language");
            case "education.php": return lookup("education", "education_id", "education");
            case "shift.php": return lookup("shift", "shift_id", "shift");
            case "profile_listing_new.php": return listing(f, base);
            case "profile_details.php": {
                Map<String, String> c = find("candidate", "id", f.get("profile_user_id"));
                return c == null ? "{}" : obj("name", c.get("name"), "profession", nameOf("profession", c.get("profession_id")),
                        "education", nameOf("education", c.get("education_id")), "experience", years(c.get("experience")),
                        "skills", names("skill", c.get("skills")), "languages", names("language", c.get("languages")),
                        "logoUrl", base + "/pic/candidate_" + c.get("id") + ".png");
            }
            case "manage_jobs.php": {
                List<String> rows = new ArrayList<>();
                for (Map<String, String> j : rows("job"))
                    if (j.get("user_id").equals(f.get("user_id")))
                        rows.add(obj("posting_id", j.get("posting_id"), "profession", nameOf("profession", j.get("profession_id")),
                                "last_seen", j.get("last_seen"), "salary", j.get("salary_min") + " - " + j.get("salary_max"),
                                "experience", j.get("experience_min") + " - " + j.get("experience_max") + " yrs",
                                "skills", names("skill", j.get("skills")), "languages", names("language", j.get("languages")),
                                "status", j.get("status")));
                return arr(rows);
            }
            case "post_job.php": {
                Map<String, String> j = new HashMap<>();
                j.put("posting_id", newId("job", "posting_id"));
                j.put("user_id", f.getOrDefault("user_id", ""));
                for (String k : JOB_FIELDS) j.put(k, f.getOrDefault(k, ""));
                j.put("status", "1");
                j.put("last_seen", LocalDate.now().toString());
                rows("job").add(j);
                return flag(true);
            }
            case "update_posting.php": {
                Map<String, String> j = find("job", "posting_id", f.get("posting_id"));
                if (j != null) for (String k : JOB_FIELDS) j.put(k, f.getOrDefault(k, ""));
                return flag(j != null);
            }
            case "status_change.php": {
                Map<String, String> j = find("job", "posting_id", f.get("posting_id"));
                if (j != null) j.put("status", f.getOrDefault("status", ""));
                return flag(j != null);
            }
            case "job_profiles.php": return jobProfiles(f.get("job_id"), f.getOrDefault("type", ""), base);
            case "change_saved.php": return setMark(f, "1".equals(f.get("saved")) ? "1" : "0", "saved");
            case "shortlist.php": return setMark(f, "1", "shortlisted", "0", "rejected");
            case "reject.php": return setMark(f, "1", "rejected", "0", "shortlisted");
            case "schedule.php": return setMark(f, "1", "scheduled");
            case "select.php": return setMark(f, "1", "selected");
            case "create_conversation.php": {
                String rid = f.getOrDefault("company_user_id", ""), pid = f.getOrDefault("profile_user_id", "");
                for (Map<String, String> c : rows("conversation"))
                    if (c.get("recruiter_id").equals(rid) && c.get("profile_id").equals(pid)) return obj("conversation_id", c.get("id"));
                String id = newId("conversation", "id");
                rows("conversation").add(row("id", id, "recruiter_id", rid, "profile_id", pid));
                return obj("conversation_id", id);
            }
            case "company_conversations.php": {
                List<String> rows = new ArrayList<>();
                for (Map<String, String> c : rows("conversation"))
                    if (c.get("recruiter_id").equals(f.get("user_id")))
                        rows.add(obj("conversation_id", c.get("id"), "name", nameOf("candidate", c.get("profile_id"))));
                return arr(rows);
            }
            case "company_view_messages_new.php": {
                Map<String, String> c = find("conversation", "id", f.get("conversation_id"));
                List<String> rows = new ArrayList<>();
                if (c != null) for (Map<String, String> m : rows("message"))
                    if (m.get("conversation_id").equals(c.get("id")))
                        rows.add(obj("message_id", m.get("id"), "message", m.get("message"), "send_by", m.get("send_by"),
                                "profile_pic", base + "/pic/candidate_" + c.get("profile_id") + ".png",
                                "logo_url", base + "/pic/recruiter_" + c.get("recruiter_id") + ".png"));
                return arr(rows);
            }
            case "company_send_message.php": {
                Map<String, String> c = find("conversation", "id", f.get("conversation_id"));
                if (c != null) rows("message").add(row("id", newId("message", "id"), "conversation_id", c.get("id"),
                        "send_by", "1", "message", f.getOrDefault("message", "")));
                return flag(c != null);
            }
            case "check_recruiter_login.php": {
                String login = f.getOrDefault("login_id", ""), source = f.getOrDefault("source_id", "");
                Map<String, String> r = null;
                for (Map<String, String> x : rows("recruiter"))
                    if (x.get("login_id").equals(login) && x.get("source_id").equals(source)) r = x;
                if (r == null) rows("recruiter").add(r = row("id", newId("recruiter", "id"), "source_id", source,
                        "login_id", login, "company_name", ""));
                return obj("recruiter_id", r.get("id"), "company_name", r.get("company_name"));
            }
            case "update_recruiter_profile_new.php": {
                Map<String, String> r = find("recruiter", "id", f.get("user_id"));
                if (r != null) r.put("company_name", f.getOrDefault("company_name", ""));
                return flag(r != null);
            }
            default: return null;
        }
    }

    private String lookup(String table, String idKey, String nameKey) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> r : rows(table)) rows.add(obj(idKey, r.get("id"), nameKey, r.get("name")));
        return arr(rows);
    }

    /** profile_listing_new.php: the candidates matching every filter sent. */
    private String listing(Map<String, String> f, String base) {
        Double lat = num(f.get("latitude")), lon = num(f.get("longitude"));
        String rid = f.getOrDefault("user_id", "");
        List<String> rows = new ArrayList<>();
        for (Map<String, String> c : rows("candidate")) {
            if (!oneOf(f.get("profession"), c.get("profession_id")) || !oneOf(f.get("education"), c.get("education_id"))
                    || !oneOf(f.get("shift"), c.get("shift_id")) || !oneOf(f.get("job_type"), c.get("job_type"))
                    || !oneOf(f.get("gender"), c.get("gender")) || !anyOf(f.get("skills"), c.get("skills"))
                    || !anyOf(f.get("languages"), c.get("languages"))
                    || !within(f, "salary", Double.parseDouble(c.get("salary")))
                    || !within(f, "experience", Double.parseDouble(c.get("experience")))) continue;
            String dist = "";
            if (lat != null && lon != null) {
                double km = km(lat, lon, Double.parseDouble(c.get("latitude")), Double.parseDouble(c.get("longitude")));
                if (!within(f, "distance", km)) continue;
                dist = String.format(Locale.ROOT, "%.1f km", km);
            }
            rows.add(obj("profile_id", c.get("id"), "name", c.get("name"), "profession", nameOf("profession", c.get("profession_id")),
                    "education", nameOf("education", c.get("education_id")), "experience", years(c.get("experience")),
                    "distance", dist, "logoUrl", base + "/pic/candidate_" + c.get("id") + ".png",
                    "latitude", c.get("latitude"), "longitude", c.get("longitude"), "mobile_no", c.get("mobile_no"),
                    "share_contact", c.get("share_contact"), "saved", markedByRecruiter(rid, c.get("id"), "saved"),
                    "listed", markedByRecruiter(rid, c.get("id"), "shortlisted")));
        }
        return arr(rows);
    }

    /** job_profiles.php: the job's candidates with mark {@code type}. */
    private String jobProfiles(String jobId, String type, String base) {
        List<String> rows = new ArrayList<>();
        if (!Arrays.asList("applied", "shortlisted", "saved", "rejected").contains(type)) return arr(rows);
        for (Map<String, String> m : rows("mark")) {
            Map<String, String> c = find("candidate", "id", m.get("profile_id"));
            if (!m.get("job_id").equals(jobId) || !"1".equals(m.get(type)) || c == null) continue;
            rows.add(obj("profile_id", c.get("id"), "job_application_id", jobId, "name", c.get("name"),
                    "profession", nameOf("profession", c.get("profession_id")), "education", nameOf("education", c.get("education_id")),
                    "experience", years(c.get("experience")), "distance", "", "logoUrl", base + "/pic/candidate_" + c.get("id") + ".png",
                    "latitude", c.get("latitude"), "longitude", c.get("longitude"), "saved", m.get("saved"),
                    "shortlisted", m.get("shortlisted"), "rejected", m.get("rejected"), "scheduled", m.get("scheduled"),
                    "selected", m.get("selected")));
        }
        return arr(rows);
    }

    /** Sets value/mark pairs on the (job_id, profile_id) mark row, creating it; flag "0" for an unknown job or candidate. */
    private String setMark(Map<String, String> f, String... valueMarkPairs) {
        String jobId = f.get("job_id"), pid = f.get("profile_id");
        if (find("job", "posting_id", jobId) == null || find("candidate", "id", pid) == null) return flag(false);
        Map<String, String> m = null;
        for (Map<String, String> x : rows("mark")) if (x.get("job_id").equals(jobId) && x.get("profile_id").equals(pid)) m = x;
        if (m == null) {
            rows("mark").add(m = row("job_id", jobId, "profile_id", pid));
            for (String k : MARKS) m.put(k, "0");
        }
        for (int i = 0; i < valueMarkPairs.length; i += 2) m.put(valueMarkPairs[i + 1], valueMarkPairs[i]);
        return flag(true);
    }

    /** "1" when the recruiter has that mark on the candidate for any of its jobs. */
    private String markedByRecruiter(String rid, String pid, String mark) {
        for (Map<String, String> m : rows("mark")) {
            Map<String, String> j = find("job", "posting_id", m.get("job_id"));
            if (j != null && j.get("user_id").equals(rid) && m.get("profile_id").equals(pid) && "1".equals(m.get(mark))) return "1";
        }
        return "0";
    }

    // ---- filters ----

    /** "3,7," lists ids; an empty or missing list filters nothing. */
    private static Set<String> ids(String list) {
        Set<String> s = new LinkedHashSet<>();
        if (list != null) for (String id : list.split(",")) if (!id.trim().isEmpty()) s.add(id.trim());
        return s;
    }

    private static boolean oneOf(String chosen, String id) {
        Set<String> s = ids(chosen);
        return s.isEmpty() || s.contains(id);
    }

    private static boolean anyOf(String chosen, String idList) {
        Set<String> s = ids(chosen);
        if (s.isEmpty()) return true;
        s.retainAll(ids(idList));
        return !s.isEmpty();
    }

    /** min_KEY..max_KEY; an empty, missing or unparsable bound is no bound. */
    private static boolean within(Map<String, String> f, String key, double v) {
        Double min = num(f.get("min_" + key)), max = num(f.get("max_" + key));
        return (min == null || v >= min) && (max == null || v <= max);
    }

    private static String years(String n) {
        return n + ("1".equals(n) ? " yr" : " yrs");
    }

    private static Double num(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- store ----

    private void seed() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RecruiterServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
            String table = null;
            String[] cols = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                if (line.startsWith("= ")) {
                    String[] head = line.substring(2).trim().split(" ", 2);
                    table = head[0];
                    cols = head[1].split("\\|");
                    continue;
                }
                String[] v = line.split("\\|", -1);
                Map<String, String> r = new HashMap<>();
                for (int i = 0; i < cols.length; i++) r.put(cols[i], i < v.length ? v[i] : "");
                rows(table).add(r);
            }
        }
    }

    private List<Map<String, String>> rows(String table) {
        return db.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : rows(table)) if (r.get(key).equals(value)) return r;
        return null;
    }

    private String nameOf(String table, String id) {
        Map<String, String> r = find(table, "id", id);
        return r == null ? "" : r.get("name");
    }

    /** "1,6," -> "Typing, Customer Handling" */
    private String names(String table, String idList) {
        List<String> n = new ArrayList<>();
        for (String id : ids(idList)) n.add(nameOf(table, id));
        return String.join(", ", n);
    }

    private String newId(String table, String key) {
        int max = 0;
        for (Map<String, String> r : rows(table)) max = Math.max(max, Integer.parseInt(r.get(key)));
        return String.valueOf(max + 1);
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    // ---- JSON and PNG by hand ----

    private static String flag(boolean ok) {
        return obj("flag", ok ? "1" : "0");
    }

    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        return b.append('}').toString();
    }

    private static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** A w x h PNG of one solid RGB colour. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
