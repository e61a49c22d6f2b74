// Stand-in for the school's backend (see SchoolServer): class sign-in. The sign-ins of a course (table
// "signins": by code, by QR or by position, each with its time window) and the students' records (table
// "signin_records", one per student and sign-in): the course's list, one sign-in's info, signing in by code,
// by a scanned QR and by position, a month's history, and what a sign-in QR stands for.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.TIME;
import static server.State.now;
import static server.State.str;

final class SignRoutes {
    private static final double EARTH_RADIUS = 6378137.0;

    private SignRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        // the course's sign-ins that have started, newest first, paged; status from the clock
        s.route("app-student-exercise/sign-list", f -> {
            int[] paging = f.paging();
            if (paging == null) return Reply.fail("400", "分页参数错误");
            int page = paging[0], size = paging[1];
            String now = now();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : signins(st, f.get("courseId"))) {
                if (str(r, "start_time").compareTo(now) <= 0) all.add(r);
            }
            all.sort((a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
            int from = (page - 1) * size;
            if (page < 1 || size < 1 || from >= all.size()) return MainRoutes.empty();
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject r : all.subList(from, Math.min(all.size(), from + size))) {
                Map<String, String> row = fields(r, "id", "course_id", "type", "start_time");
                row.put("status", ongoing(r, now) ? "signinType.ongoing" : "signinType.over");
                rows.add(row);
            }
            return Reply.ok("获取成功", rows);
        });

        // the sign-in asked for, else the course's ongoing one; empty id and code when there is none
        s.route("app-student/app-get-signin-info", f -> {
            if (st.signedIn(f.get("userId"), f.get("token")) == null) return Reply.fail("900", "登录已失效，请重新登录");
            JsonObject sign = null;
            for (JsonObject r : signins(st, f.get("course_id"))) {
                if (f.get("signId").isEmpty() ? sign == null && ongoing(r, now()) : str(r, "id").equals(f.get("signId"))) sign = r;
            }
            if (sign == null) return Reply.ok("当前没有签到事件", fields(new JsonObject(), "id", "code", "type", "start_time", "end_time"));
            return Reply.ok("获取成功", fields(sign, "id", "code", "type", "start_time", "end_time"));
        });

        // by code
        s.route("app-student/app-do-signin-info", f -> {
            Map<String, String> user = st.signedIn(f.get("user_id"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            JsonObject sign = sign(st, f.get("sign_id"));
            Reply refused = refused(st, sign, user, "signinType.common");
            if (refused != null) return refused;
            if (st.memberClass(str(sign, "course_id"), user.get("uid")) == null) return Reply.fail("401", "您还没有加入该课程");
            if (!str(sign, "code").equals(f.get("code"))) return Reply.fail("401", "签到码错误");
            record(st, sign, user);
            return Reply.ok("签到成功", "");
        });

        // by a scanned QR: a student who has not joined the course may sign in and is led to join it
        s.route("course-teacher-info/code-sign-in", f -> {
            Map<String, String> user = st.signedIn(f.get("student_id"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            JsonObject sign = sign(st, f.get("signId"));
            Reply refused = refused(st, sign, user, "signinType.code");
            // the app reads this reply's data as an object: its refusals carry none
            if (refused != null) return Reply.refuse(refused.code, refused.msg);
            Map<String, String> c = st.course(str(sign, "course_id"));
            String time = record(st, sign, user);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("sign_old_id", str(sign, "id"));
            data.put("b_old_id", c.get("b_old_id"));
            data.put("t_old_id", c.get("t_old_id"));
            data.put("sign_time", time);
            data.put("froum_id", c.get("froum_id"));
            data.put("image_url", c.get("image_url"));
            data.put("project_id", c.get("project_id"));
            data.put("bcourseId", c.get("bcourseId"));
            data.put("join_status", String.valueOf(st.memberClass(c.get("id"), user.get("uid")) != null));
            return Reply.ok("签到成功", data);
        });

        // by position: within the sign-in's radius (metres) of its place
        s.route("AppApi/api/positionsign", f -> {
            Map<String, String> user = st.signedIn(f.get("user_id"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            JsonObject sign = sign(st, f.get("sign_id"));
            Reply refused = refused(st, sign, user, "signinType.position");
            if (refused != null) return refused;
            if (st.memberClass(str(sign, "course_id"), user.get("uid")) == null) return Reply.fail("401", "您还没有加入该课程");
            double distance;
            try {
                distance = distance(Double.parseDouble(f.get("latitude")), Double.parseDouble(f.get("longitude")),
                        Double.parseDouble(str(sign, "latitude")), Double.parseDouble(str(sign, "longitude")));
            } catch (NumberFormatException e) {
                return Reply.fail("400", "未获取到您的位置");
            }
            if (distance > Double.parseDouble(str(sign, "radius"))) {
                return Reply.fail("401", "您不在签到范围内(" + str(sign, "place") + ")");
            }
            record(st, sign, user);
            return Reply.ok("签到成功", "");
        });

        // the course's sign-ins open during that month (and started by now), with the student's sign time
        s.route("app-student/app-get-signin-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            YearMonth month;
            try {
                month = YearMonth.of(Integer.parseInt(f.get("year")), Integer.parseInt(f.get("month")));
            } catch (RuntimeException e) {
                return Reply.fail("400", "年月参数错误");
            }
            String from = month.atDay(1).atStartOfDay().format(TIME);
            String to = month.plusMonths(1).atDay(1).atStartOfDay().format(TIME);
            String now = now();
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject r : signins(st, f.get("courseId"))) {
                String start = str(r, "start_time");
                if (start.compareTo(to) >= 0 || str(r, "end_time").compareTo(from) < 0 || start.compareTo(now) > 0) continue;
                Map<String, String> row = fields(r, "id", "type", "start_time");
                row.put("sign_time", signTime(st, str(r, "id"), user.get("uid")));
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("start_time").compareTo(a.get("start_time")));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.scan("qrType.signin", f -> {
            JsonObject sign = sign(st, f.get("id"));
            if (sign == null) return Reply.fail("404", "该签到不存在或已被删除");
            Map<String, String> c = st.course(str(sign, "course_id"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("signId", str(sign, "id"));
            data.put("course_id", c.get("id"));
            data.put("type", str(sign, "type"));
            data.put("course_name", c.get("name"));
            data.put("schedule_id", "");
            // the teacher who shows the code: the stand-in has no teacher accounts
            data.put("uid", "");
            data.put("t_old_id", c.get("t_old_id"));
            data.put("b_old_id", c.get("b_old_id"));
            return Reply.ok("获取成功", data);
        });
    }

    /** Why the user may not sign in to that sign-in of that type now, or null. */
    private static Reply refused(State st, JsonObject sign, Map<String, String> user, String type) {
        if (sign == null || !str(sign, "type").equals(type)) return Reply.fail("404", "该签到不存在");
        String now = now();
        if (now.compareTo(str(sign, "start_time")) < 0) return Reply.fail("401", "签到还没有开始");
        if (now.compareTo(str(sign, "end_time")) > 0) return Reply.fail("401", "签到已结束");
        if (!signTime(st, str(sign, "id"), user.get("uid")).isEmpty()) return Reply.fail("401", "您已经签到过了");
        return null;
    }

    /** Records the user's sign-in now; the time recorded. */
    private static String record(State st, JsonObject sign, Map<String, String> user) {
        JsonObject r = new JsonObject();
        r.addProperty("sign_id", str(sign, "id"));
        r.addProperty("uid", user.get("uid"));
        r.addProperty("sign_time", now());
        st.table("signin_records").add(r);
        return str(r, "sign_time");
    }

    /** The user's sign time for that sign-in, or "". */
    private static String signTime(State st, String signId, String uid) {
        for (JsonElement e : st.table("signin_records")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "sign_id").equals(signId) && str(r, "uid").equals(uid)) return str(r, "sign_time");
        }
        return "";
    }

    private static JsonObject sign(State st, String id) {
        for (JsonElement e : st.table("signins")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> signins(State st, String courseId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.table("signins")) {
            if (str(e.getAsJsonObject(), "course_id").equals(courseId)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static boolean ongoing(JsonObject sign, String now) {
        return str(sign, "start_time").compareTo(now) <= 0 && now.compareTo(str(sign, "end_time")) <= 0;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    private static Map<String, String> fields(JsonObject o, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : keys) row.put(k, str(o, k));
        return row;
    }
}
