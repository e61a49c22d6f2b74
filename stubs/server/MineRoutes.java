// Stand-in for the school's backend (see SchoolServer): "mine". The profile and its edit, the school, department
// and major pickers of the profile, the alliance list, the avatar upload, the server logout, the one-time user
// name change, and the coin centre (daily check-in, history, class ranking).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.SchoolServer.Reply;

final class MineRoutes {
    private static final String[] PROFILE_FIELDS = {"username", "pet_name", "mobilephone", "email", "gender",
            "url_image", "company", "school_id", "department_id", "department_name", "major_id", "major_name",
            "student_no", "year", "project_id", "student_type", "birthday", "province", "city"};
    /** Profile edit: form field -> user field (the bound phone changes only through bind-phone). */
    private static final String[][] EDIT_FIELDS = {{"pet_name", "pet_name"}, {"gender", "gender"},
            {"email", "email"}, {"type", "type"}, {"school_id", "school_id"}, {"department_id", "department_id"},
            {"major_id", "major_id"}, {"student_no", "student_no"}, {"year", "year"}, {"company", "company"},
            {"project_id", "project_id"}, {"studentType", "student_type"}, {"birthday", "birthday"},
            {"province", "province"}, {"city", "city"}};
    private static final String NAME = "[a-zA-Z][a-zA-Z0-9]{6,19}";

    private MineRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("app-student/app-get-xm-profile", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> data = new LinkedHashMap<>();
            for (String k : PROFILE_FIELDS) data.put(k, user.getOrDefault(k, ""));
            data.put("role_name", user.get("type"));
            boolean ours = st.school().get("school_id").equals(user.get("school_id"));
            data.put("school_name", ours ? st.school().get("school_name") : "");
            data.put("project_name", "");
            for (Map<String, String> p : st.projects()) {
                if (p.get("id").equals(user.get("project_id"))) data.put("project_name", p.get("name"));
            }
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/app-update-xm-profile", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (f.get("pet_name").trim().isEmpty()) return Reply.refuse("400", "姓名不能为空");
            if (!f.get("email").matches("[\\w.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}")) {
                return Reply.refuse("400", "邮箱格式不正确");
            }
            if (!f.get("type").startsWith("userType.")) return Reply.refuse("400", "角色无效");
            boolean project = "-1".equals(f.get("project_id"));
            for (Map<String, String> p : st.projects()) project |= p.get("id").equals(f.get("project_id"));
            if (!project) return Reply.refuse("400", "联盟无效");
            for (String[] k : EDIT_FIELDS) user.put(k[1], f.get(k[0]));
            List<JsonObject> departments = departments(st, user.get("school_id"), "");
            user.put("department_name", nameOf(rows(departments), user.get("department_id")));
            user.put("major_name", nameOf(majors(departments), user.get("major_id")));
            if (!f.get("url_image").isEmpty()) user.put("url_image", f.get("url_image"));
            return Reply.ok("修改成功", null);
        });

        s.route("app-student/app-head-images-input", f -> {
            Form.Upload file = f.files.get("files");
            if (file == null || file.bytes.length == 0) return Reply.refuse("400", "请选择图片");
            int dot = file.filename.lastIndexOf('.');
            String path = "head/" + UUID.randomUUID() + (dot < 0 ? ".png" : file.filename.substring(dot));
            st.files().put(path, file.bytes);
            return Reply.ok("上传成功", s.address() + "/files/" + path);
        });

        s.route("app-student/app-get-school-page-list", f -> named(schools(st), ""));

        s.route("app-teacher/app-search-school-list", f -> named(schools(st), f.get("keywords")));

        s.route("app-student/app-get-department-page-list",
                f -> named(rows(departments(st, f.get("school_id"), "")), ""));

        s.route("app-student/app-get-major-page-list",
                f -> named(majors(departments(st, f.get("school_id"), f.get("department_id"))), ""));

        s.route("app-teacher/app-search-major-list",
                f -> named(majors(departments(st, f.get("school_id"), f.get("department_id"))), f.get("keywords")));

        s.route("app-teacher/app-project-list", f -> Reply.ok("获取成功", st.projects()));

        s.route("base/app-user-logout", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            user.remove("token");
            return Reply.ok("退出成功", null);
        });

        s.route("base/reset-username", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null) return Reply.refuse("400", "用户不存在");
            if (!user.get("password").equals(f.get("password"))) return Reply.refuse("400", "密码错误");
            if (user.get("username").matches(NAME)) return Reply.refuse("400", "您已重置过用户名！");
            String name = f.get("username");
            if (!name.matches(NAME)) return Reply.refuse("400", "用户名以字母开头，7-20位字母或数字");
            for (Map<String, String> u : st.users()) {
                if (name.equals(u.get("username")) || name.equals(u.get("mobilephone"))) return Reply.refuse("400", "用户名已存在");
            }
            user.put("username", name);
            return Reply.ok("重置成功", null);
        });

        s.route("app-student-exercise/get-point", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null) return Reply.refuse("400", "用户不存在");
            LocalDate today = LocalDate.now(), last = lastSign(user);
            boolean streak = last != null && !last.isBefore(today.minusDays(1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("student_point_num", user.get("coins"));
            data.put("sign_days", streak ? user.get("sign_days") : "0");
            data.put("sign_status_last", today.equals(last));
            data.put("dayTaskList", st.dailyTasks());
            List<Map<String, Object>> userTasks = new ArrayList<>();
            boolean profile = true;
            for (String k : new String[]{"pet_name", "email", "school_id", "major_id", "student_no", "birthday", "province"}) {
                profile &= !user.getOrDefault(k, "").isEmpty();
            }
            userTasks.add(task("completedProfile", "完善信息", "完善个人信息得5知币", profile));
            userTasks.add(task("boundPhone", "绑定手机号", "绑定手机号得5知币", !user.getOrDefault("mobilephone", "").isEmpty()));
            userTasks.add(task("boundEmail", "绑定邮箱", "绑定邮箱得5知币", !user.getOrDefault("email", "").isEmpty()));
            data.put("all_status", userTasks);
            return Reply.ok("获取成功", data);
        });

        s.route("app-student-exercise/sign", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null) return Reply.refuse("400", "用户不存在");
            LocalDate today = LocalDate.now(), last = lastSign(user);
            if (today.equals(last)) return Reply.refuse("400", "今日已签到，明天再来吧");
            int days = last != null && last.plusDays(1).equals(today) ? Integer.parseInt(user.get("sign_days")) + 1 : 1;
            int coins = days > 20 ? 2 : 1;
            st.addCoins(user, coins, "每日签到");
            user.put("sign_last", today.toString());
            user.put("sign_days", String.valueOf(days));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("sign_days", String.valueOf(days));
            data.put("points", String.valueOf(coins));
            return Reply.ok("签到成功", data);
        });

        s.route("app-student-exercise/get-point-detail", f -> {
            if (st.user(f.get("userId")) == null) return Reply.refuse("400", "用户不存在");
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> e : st.coinLog()) {
                if (f.get("userId").equals(e.get("userId"))) mine.add(0, e);
            }
            return page(f, mine);
        });

        s.route("app-student-exercise/get-point-class", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null) return Reply.refuse("400", "用户不存在");
            List<Map<String, String>> classmates = new ArrayList<>();
            for (Map<String, String> u : st.users()) {
                if (user.get("class_id").equals(u.get("class_id"))) classmates.add(u);
            }
            classmates.sort((a, b) -> Long.compare(Long.parseLong(b.get("coins")), Long.parseLong(a.get("coins"))));
            List<Map<String, String>> ranking = new ArrayList<>();
            for (Map<String, String> u : classmates) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("rank", String.valueOf(ranking.size() + 1));
                row.put("studentname", u.get("pet_name"));
                row.put("classname", u.getOrDefault("class_name", ""));
                row.put("score", u.get("coins"));
                row.put("urlImage", u.getOrDefault("url_image", ""));
                ranking.add(row);
            }
            return page(f, ranking);
        });
    }

    /** The stand-in's school as a picker row: its school_id and name. */
    private static List<Map<String, String>> schools(State st) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", st.school().get("school_id"));
        row.put("name", st.school().get("school_name"));
        return new ArrayList<>(Collections.singletonList(row));
    }

    /** The school's departments in data.json (id, name, majors), all or the one with the given id. */
    private static List<JsonObject> departments(State st, String schoolId, String departmentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.table("departments")) {
            JsonObject d = e.getAsJsonObject();
            if (State.str(d, "school_id").equals(schoolId)
                    && (departmentId.isEmpty() || State.str(d, "id").equals(departmentId))) {
                found.add(d);
            }
        }
        return found;
    }

    /** The departments as picker rows (id, name). */
    private static List<Map<String, String>> rows(List<JsonObject> departments) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject d : departments) rows.add(row(d));
        return rows;
    }

    /** The departments' majors as picker rows (id, name). */
    private static List<Map<String, String>> majors(List<JsonObject> departments) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject d : departments) {
            for (JsonElement m : d.getAsJsonArray("majors")) rows.add(row(m.getAsJsonObject()));
        }
        return rows;
    }

    private static Map<String, String> row(JsonObject o) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", State.str(o, "id"));
        row.put("name", State.str(o, "name"));
        return row;
    }

    /** The rows whose names contain the keywords; 404 when none. */
    private static Reply named(List<Map<String, String>> rows, String keywords) {
        rows.removeIf(r -> !r.get("name").contains(keywords));
        return rows.isEmpty() ? Reply.refuse("404", "暂无数据") : Reply.ok("获取成功", rows);
    }

    /** The name of the row with that id, "" when none. */
    private static String nameOf(List<Map<String, String>> rows, String id) {
        for (Map<String, String> r : rows) {
            if (r.get("id").equals(id)) return r.get("name");
        }
        return "";
    }

    private static LocalDate lastSign(Map<String, String> user) {
        String last = user.get("sign_last");
        return last == null ? null : LocalDate.parse(last);
    }

    private static Map<String, Object> task(String key, String name, String content, boolean done) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("key", key);
        t.put("name", name);
        t.put("content", content);
        t.put("value", done);
        t.put("image", "");
        return t;
    }

    /** The page of rows that page/pageSize ask for; past the end, 404. */
    private static Reply page(Form f, List<Map<String, String>> rows) {
        int page = Math.max(1, Integer.parseInt(f.get("page").isEmpty() ? "1" : f.get("page")));
        int size = Math.max(1, Integer.parseInt(f.get("pageSize").isEmpty() ? "10" : f.get("pageSize")));
        int from = (page - 1) * size;
        if (page > 1 && from >= rows.size()) return Reply.refuse("404", "没有更多数据");
        return Reply.ok("获取成功", from >= rows.size() ? Collections.emptyList()
                : rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
