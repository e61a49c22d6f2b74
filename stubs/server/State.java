// Stand-in for the school's backend (see SchoolServer): its data, seeded from /server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {
    private static final Type ROW = new TypeToken<Map<String, String>>() { }.getType();
    private static final Type ROWS = new TypeToken<List<Map<String, String>>>() { }.getType();

    private final Map<String, String> school;
    private final Map<String, String> version;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> points = new CopyOnWriteArrayList<>();

    private State(JsonObject seed) {
        Gson gson = new Gson();
        school = new ConcurrentHashMap<>(gson.<Map<String, String>>fromJson(seed.get("school"), ROW));
        version = new ConcurrentHashMap<>(gson.<Map<String, String>>fromJson(seed.get("version"), ROW));
        users = new CopyOnWriteArrayList<>();
        for (Map<String, String> u : gson.<List<Map<String, String>>>fromJson(seed.get("users"), ROWS)) {
            users.add(new ConcurrentHashMap<>(u));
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

    /** The school's domains are the server's own address. */
    void setAddress(String address) {
        school.put("domain_system", address);
        school.put("url_address", address);
        school.put("web_address", address);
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
        long total = Long.parseLong(user.get("coins")) + value;
        user.put("coins", String.valueOf(total));
        return total;
    }

    /** Operation-log entries (mongo/log-info), oldest first. */
    public List<Map<String, String>> logs() {
        return logs;
    }

    /** Point entries (app-student-exercise/save-point), oldest first. */
    public List<Map<String, String>> points() {
        return points;
    }

    /** The current app version: version_code, client_version, update_desc, update_method, apk_url. */
    public Map<String, String> version() {
        return version;
    }

    public void setVersion(String versionCode, String clientVersion) {
        version.put("version_code", versionCode);
        version.put("client_version", clientVersion);
    }
}
