// Stand-in for the school's backend (see SchoolServer): my courses, joining a course with its classes, the
// course profile (introduction and directory), and the collections of courses and resources.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

final class CourseRoutes {
    /** The fields of a collected resource that the collection list shows. */
    private static final String[] RESOURCE_FIELDS = {"mime_type", "title", "uri", "file_id", "old_id", "item_id", "is_open",
            "play_time", "reference_id", "format_flag", "url_image", "create_time"};

    private CourseRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();
        JsonArray courseCollections = st.table("course_collections");
        JsonArray resourceCollections = st.table("resource_collections");

        // the courses the user joined, paged, as course centre rows
        s.route("app-course/app-get-my-course-page-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> c : st.courses()) {
                if (st.memberClass(c.get("id"), user.get("uid")) != null) mine.add(c);
            }
            return MainRoutes.page(st, mine, f, user.get("uid"));
        });

        s.route("AppApi/api/class-list", f -> {
            List<Map<String, String>> classes = new ArrayList<>();
            for (Map<String, String> c : st.classes(f.get("course_id"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("class_id", c.get("class_id"));
                row.put("class_name", c.get("class_name"));
                classes.add(row);
            }
            return classes.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", classes);
        });

        s.route("app-course/app-join-course", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> course = st.course(f.get("courseId"));
            if (course == null) return Reply.refuse("401", "该课程不存在");
            boolean known = false;
            for (Map<String, String> c : st.classes(course.get("id"))) known |= c.get("class_id").equals(f.get("class_id"));
            if (!known) return Reply.refuse("401", "该班级不存在");
            if (st.memberClass(course.get("id"), user.get("uid")) != null) return Reply.refuse("603", "您已加入该课程");
            st.join(course.get("id"), user.get("uid"), f.get("class_id"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("old_id", course.get("b_old_id"));
            return Reply.ok("加入成功", data);
        });

        // the introduction is the course's own text (course_homes, as its details screen shows it)
        s.route("app-course/app-get-course-introduction", f -> {
            JsonObject home = row(st.table("course_homes"), "course_id", f.get("courseId"));
            if (home == null) return Reply.refuse("404", "该课程不存在");
            Map<String, String> data = new LinkedHashMap<>();
            for (String k : new String[]{"content", "study_plan", "study_require", "exam_plan"}) data.put(k, text(home, k));
            return Reply.ok("获取成功", data);
        });

        // the directory: each chapter of the course followed by its resources
        s.route("app-course/app-get-course-directory", f -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (JsonElement c : st.table("resources")) {
                JsonObject chapter = c.getAsJsonObject();
                if (!text(chapter, "course_id").equals(f.get("courseId")) || !"0".equals(text(chapter, "pid"))) continue;
                data.add(entry(chapter));
                for (JsonElement e : st.table("resources")) {
                    if (text(e.getAsJsonObject(), "pid").equals(text(chapter, "id"))) data.add(entry(e.getAsJsonObject()));
                }
            }
            return data.isEmpty() ? Reply.refuse("404", "暂无数据") : Reply.ok("获取成功", data);
        });

        s.route("app-student/collection-course-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> collected = new ArrayList<>();
            for (JsonElement e : courseCollections) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("uid").getAsString().equals(user.get("uid"))) {
                    collected.add(st.course(c.get("course_id").getAsString()));
                }
            }
            return MainRoutes.page(st, collected, f, user.get("uid"));
        });

        s.route("app-student/collection-course", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (st.course(f.get("courseId")) == null) return Reply.refuse("404", "该课程不存在");
            return collect(courseCollections, "course_id", user.get("uid"), f.get("courseId"), f.get("type"), "课程");
        });

        s.route("app-student/collection-course-status", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", String.valueOf(find(courseCollections, "course_id", user.get("uid"), f.get("courseId")) != null));
            data.put("join_status", String.valueOf(st.memberClass(f.get("courseId"), user.get("uid")) != null));
            return Reply.ok("获取成功", data);
        });

        // the collected resources, paged, in the order they were collected
        s.route("app-student/collection-resource-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            int[] paging = f.paging();
            if (paging == null) return Reply.refuse("400", "分页参数错误");
            int page = paging[0], size = paging[1];
            if (page < 1 || size < 1) return Reply.refuse("400", "分页参数错误");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : resourceCollections) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("uid").getAsString().equals(user.get("uid"))) continue;
                JsonObject r = row(st.table("resources"), "id", c.get("resource_id").getAsString());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("resource_id", text(r, "id"));
                for (String k : RESOURCE_FIELDS) item.put(k, text(r, k));
                for (String k : new String[]{"uri", "url_image"}) {
                    if (text(r, k).startsWith("/")) item.put(k, s.address() + text(r, k));
                }
                int progress = 0; // this user's percent, as the resource list keeps it
                for (JsonElement p : st.table("resource_progress")) {
                    JsonObject o = p.getAsJsonObject();
                    if (text(o, "uid").equals(user.get("uid")) && text(o, "resource_id").equals(text(r, "id"))) {
                        progress = Integer.parseInt(text(o, "percent"));
                    }
                }
                item.put("progress", progress);
                rows.add(item);
            }
            int from = (page - 1) * size;
            if (from >= rows.size()) return page > 1 ? MainRoutes.empty() : Reply.ok("暂无数据", new ArrayList<>());
            return Reply.ok("获取成功", rows.subList(from, Math.min(rows.size(), from + size)));
        });

        s.route("app-student/collection-resource", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (row(st.table("resources"), "id", f.get("resourceId")) == null) return Reply.refuse("404", "该资源不存在");
            return collect(resourceCollections, "resource_id", user.get("uid"), f.get("resourceId"), f.get("type"), "资源");
        });

        s.route("app-student/collection-resource-status", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", String.valueOf(find(resourceCollections, "resource_id", user.get("uid"), f.get("resourceId")) != null));
            return Reply.ok("获取成功", data);
        });
    }

    /** Collect adds the row, CancelCollect removes it; each refuses what is already so. */
    private static Reply collect(JsonArray table, String key, String uid, String id, String type, String what) {
        JsonObject row = find(table, key, uid, id);
        if ("Collect".equals(type)) {
            if (row != null) return Reply.refuse("400", "您已收藏过该" + what);
            row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty(key, id);
            table.add(row);
            return Reply.ok("收藏成功", "");
        }
        if ("CancelCollect".equals(type)) {
            if (row == null) return Reply.refuse("400", "您还没有收藏该" + what);
            table.remove(row);
            return Reply.ok("取消收藏成功", "");
        }
        return Reply.refuse("400", "收藏类型错误");
    }

    /** The user's collection row for that id, or null. */
    private static JsonObject find(JsonArray table, String key, String uid, String id) {
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("uid").getAsString().equals(uid) && row.get(key).getAsString().equals(id)) return row;
        }
        return null;
    }

    /** A directory row: pid ("0" for a chapter) and title. */
    private static Map<String, String> entry(JsonObject r) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : new String[]{"pid", "title"}) row.put(k, text(r, k));
        return row;
    }

    /** The first row whose key holds that value, or null. */
    private static JsonObject row(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            if (text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A field of a row as text; "" when the row has none. */
    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
