// Stand-in for the school's backend (see SchoolServer): its data, seeded from /server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {
    /** How the stand-in writes times. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Type ROW = new TypeToken<Map<String, String>>() { }.getType();
    private static final Type ROWS = new TypeToken<List<Map<String, String>>>() { }.getType();

    private final Map<String, String> school;
    private final Map<String, String> version;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> points = new CopyOnWriteArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> pcLogins = new ConcurrentHashMap<>();
    private final List<Map<String, String>> coinLog = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> dailyTasks;
    private final List<Map<String, String>> projects;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> quizzes = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> schools = new CopyOnWriteArrayList<>();
    private final List<String> banners;
    private final List<Map<String, String>> courses = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> classes = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> memberships = new CopyOnWriteArrayList<>();
    private final JsonObject seed;

    private State(JsonObject seed) {
        this.seed = seed;
        Gson gson = new Gson();
        school = new ConcurrentHashMap<>(gson.<Map<String, String>>fromJson(seed.get("school"), ROW));
        version = new ConcurrentHashMap<>(gson.<Map<String, String>>fromJson(seed.get("version"), ROW));
        users = new CopyOnWriteArrayList<>();
        for (Map<String, String> u : gson.<List<Map<String, String>>>fromJson(seed.get("users"), ROWS)) {
            users.add(new ConcurrentHashMap<>(u));
        }
        coinLog.addAll(gson.<List<Map<String, String>>>fromJson(seed.get("coin_log"), ROWS));
        dailyTasks = gson.fromJson(seed.get("daily_tasks"), ROWS);
        projects = gson.fromJson(seed.get("projects"), ROWS);
        for (JsonElement q : seed.getAsJsonArray("quizzes")) {
            quizzes.add(q.getAsJsonObject());
        }
        schools.add(school);
        for (Map<String, String> u : gson.<List<Map<String, String>>>fromJson(seed.get("schools"), ROWS)) {
            schools.add(new ConcurrentHashMap<>(u));
        }
        banners = gson.fromJson(seed.get("banners"), new TypeToken<List<String>>() { }.getType());
        for (Map<String, String> c : gson.<List<Map<String, String>>>fromJson(seed.get("courses"), ROWS)) {
            courses.add(new ConcurrentHashMap<>(c));
        }
        classes.addAll(gson.<List<Map<String, String>>>fromJson(seed.get("classes"), ROWS));
        for (Map<String, String> m : gson.<List<Map<String, String>>>fromJson(seed.get("memberships"), ROWS)) {
            memberships.add(new ConcurrentHashMap<>(m));
        }
    }

    static State load() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/server/data.json"),
                StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(r, JsonObject.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("server/data.json", e);
        }
    }

    /** Every school's domains are the server's own address, and its forum is the server's /forum/. */
    void setAddress(String address) {
        for (Map<String, String> s : schools) {
            s.put("domain_system", address);
            s.put("url_address", address);
            s.put("web_address", address);
            s.put("forum_id", address + "/forum/");
        }
        for (Map<String, String> c : courses) {
            if (c.get("image_url").startsWith("/")) c.put("image_url", address + c.get("image_url"));
        }
    }

    /**
     * An area's own table in data.json (created empty when absent): its rows are JSON objects that the
     * area's routes read and change in place.
     */
    public JsonArray table(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    /** The time now, as the stand-in writes times. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A field of a table row as text, "" when absent or null. */
    static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** The user with that uid whose login token is the given one, or null (the app's 900 case). */
    public Map<String, String> signedIn(String uid, String token) {
        Map<String, String> u = user(uid);
        return u == null || token.isEmpty() || !token.equals(u.get("token")) ? null : u;
    }

    /** The user whose login token is the given one, or null. */
    public Map<String, String> byToken(String token) {
        for (Map<String, String> u : users) {
            if (!token.isEmpty() && token.equals(u.get("token"))) return u;
        }
        return null;
    }

    public Map<String, String> school() {
        return school;
    }

    public List<Map<String, String>> users() {
        return users;
    }

    /** The user whose uid is given, or null. */
    public Map<String, String> user(String uid) {
        for (Map<String, String> u : users) {
            if (uid.equals(u.get("uid"))) return u;
        }
        return null;
    }

    public long coins(String uid) {
        Map<String, String> u = user(uid);
        return u == null ? 0 : Long.parseLong(u.get("coins"));
    }

    long addCoins(Map<String, String> user, long value) {
        return addCoins(user, value, "学习奖励");
    }

    /** Adds coins to the user and records the entry in coinLog(). */
    long addCoins(Map<String, String> user, long value, String action) {
        long total = Long.parseLong(user.get("coins")) + value;
        user.put("coins", String.valueOf(total));
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("userId", user.get("uid"));
        entry.put("action", action);
        entry.put("timestamp", now());
        entry.put("points", String.valueOf(value));
        coinLog.add(entry);
        return total;
    }

    /** Coin entries (userId, action, timestamp, points), oldest first. */
    public List<Map<String, String>> coinLog() {
        return coinLog;
    }

    /** The coin centre's daily tasks (key, name, content, value, image). */
    public List<Map<String, String>> dailyTasks() {
        return dailyTasks;
    }

    /** The alliances (projects) a user can join: id, name. */
    public List<Map<String, String>> projects() {
        return projects;
    }

    /** Uploaded files by path. */
    public Map<String, byte[]> files() {
        return files;
    }

    /** Operation-log entries (mongo/log-info), oldest first. */
    public List<Map<String, String>> logs() {
        return logs;
    }

    /** Point entries (app-student-exercise/save-point), oldest first. */
    public List<Map<String, String>> points() {
        return points;
    }

    /** SMS codes sent and not yet used, by "<phone>/<business type>". */
    public Map<String, String> smsCodes() {
        return smsCodes;
    }

    /** Confirmed PC logins: QR token -> uid. */
    public Map<String, String> pcLogins() {
        return pcLogins;
    }

    /** The quiz with that id (its questions carry their right answers), or null. */
    public JsonObject quiz(String id) {
        for (JsonObject q : quizzes) {
            if (q.get("id").getAsString().equals(id)) return q;
        }
        return null;
    }

    /** The current app version: version_code, client_version, update_desc, update_method, apk_url. */
    public Map<String, String> version() {
        return version;
    }

    public void setVersion(String versionCode, String clientVersion) {
        version.put("version_code", versionCode);
        version.put("client_version", clientVersion);
    }

    /** The school directory; the first is school(). */
    public List<Map<String, String>> schools() {
        return schools;
    }

    /** Banner image paths on this server. */
    public List<String> banners() {
        return banners;
    }

    /** Courses, oldest first. */
    public List<Map<String, String>> courses() {
        return courses;
    }

    /** The course with that id, or null. */
    public Map<String, String> course(String id) {
        for (Map<String, String> c : courses) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    /** The course's classes (class_id, class_name, course_id). */
    public List<Map<String, String>> classes(String courseId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : classes) {
            if (c.get("course_id").equals(courseId)) found.add(c);
        }
        return found;
    }

    /** The uids that joined the course, in joining order. */
    public List<String> members(String courseId) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> m : memberships) {
            if (m.get("course_id").equals(courseId)) found.add(m.get("uid"));
        }
        return found;
    }

    /** The class_id of the user in that course, or null when the user isn't a member. */
    public String memberClass(String courseId, String uid) {
        for (Map<String, String> m : memberships) {
            if (m.get("course_id").equals(courseId) && m.get("uid").equals(uid)) return m.get("class_id");
        }
        return null;
    }

    /** Makes the user a member of the course in that class. */
    public void join(String courseId, String uid, String classId) {
        Map<String, String> m = new ConcurrentHashMap<>();
        m.put("course_id", courseId);
        m.put("uid", uid);
        m.put("class_id", classId);
        memberships.add(m);
    }

    /** Ends the user's membership; false when there was none. */
    public boolean quit(String courseId, String uid) {
        return memberships.removeIf(m -> m.get("course_id").equals(courseId) && m.get("uid").equals(uid));
    }

    /** Uploaded push tokens by machine id: pushToken, user_id. */
    public Map<String, Map<String, String>> pushTokens() {
        return pushTokens;
    }
}
