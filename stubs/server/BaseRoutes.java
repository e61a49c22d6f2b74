// Stand-in for the school's backend (see SchoolServer): operation log, points and the app version check.
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import server.SchoolServer.Reply;

final class BaseRoutes {
    private static final String[] LOG_FIELDS = {"bcourseid", "courseid", "objectid", "operation_code",
            "operation_name", "projectId", "time", "userId"};

    private BaseRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("mongo/log-info", f -> {
            Map<String, String> entry = new LinkedHashMap<>();
            for (String k : LOG_FIELDS) entry.put(k, f.get(k));
            st.logs().add(entry);
            return Reply.ok("记录成功", Collections.singletonMap("id", String.valueOf(st.logs().size())));
        });

        s.route("app-student-exercise/save-point", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null) return Reply.fail("400", "用户不存在");
            long value;
            try {
                value = Long.parseLong(f.get("value").trim());
            } catch (NumberFormatException e) {
                return Reply.fail("400", "积分无效");
            }
            Map<String, String> entry = new LinkedHashMap<>();
            for (String k : new String[]{"userId", "type", "id", "value"}) entry.put(k, f.get(k));
            st.points().add(entry);
            Map<String, String> data = new LinkedHashMap<>(entry);
            data.put("coins", String.valueOf(st.addCoins(user, value)));
            return Reply.ok("积分已记录", Collections.singletonList(data));
        });

        s.route("app-teacher-two/app-get-version", f -> {
            Map<String, String> v = new LinkedHashMap<>(st.version());
            String apk = v.get("apk_url");
            if (apk != null && apk.startsWith("/")) v.put("apk_url", s.address() + apk);
            boolean newer = compareVersions(f.get("versions"), v.get("client_version")) < 0;
            return Reply.ok(newer ? "有新版本" : "已是最新版本", v);
        });
    }

    /** Compares dotted version names part by part as numbers (missing parts count as 0). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
