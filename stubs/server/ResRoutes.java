// Stand-in for the school's backend (see SchoolServer): course resources and their viewers. The course's
// chapters and resources ("resources", each chapter listed before its resources), the search over them, each
// user's progress ("resource_progress": seconds and percent), the comments and their likes, the questions and
// resources bound to a video's seconds ("video_binds") and the answers given to them; a lesson's resources
// ("course_lessons" rows' resources, each of a study type) and the resources beside one in its chapter.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.now;
import static server.State.str;

final class ResRoutes {
    private static final String[] ROW_FIELDS = {"id", "pid", "old_id", "resourse_id", "reference_id", "title", "type",
            "result_type", "uri", "url_image", "format_flag", "is_open", "play_time", "create_time"};
    /** The fields a lesson's resource row has beside ROW_FIELDS (RePreViewBean's). */
    private static final String[] PREVIEW_FIELDS = {"item_id", "file_id", "mime_type"};
    private static final String YES = "yesOrNo.yes";

    private ResRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("app-student/branch-resource", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : rows(st)) {
                if (str(r, "course_id").equals(f.get("courseId"))) rows.add(r);
            }
            return page(s, st, filter(ordered(rows), f.get("type"), f.get("title")), f, user);
        });

        s.route("app-student/search-all-resource", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            return page(s, st, filter(ordered(rows(st)), "", f.get("title")), f, user);
        });

        // The lesson's resources of the study type; a type that is no study type (the inbox's "schedule") asks for
        // all of them.
        s.route("app-student/resource-preview", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.table("course_lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                if (!str(lesson, "id").equals(f.get("scheduleId")) || !lesson.has("resources")) continue;
                for (JsonElement r : lesson.getAsJsonArray("resources")) {
                    String type = str(r.getAsJsonObject(), "study_type");
                    if (!f.get("type").startsWith("studyType.") || f.get("type").equals(type)) {
                        found.add(resource(st, str(r.getAsJsonObject(), "resource_id")));
                    }
                }
            }
            if (found.isEmpty()) return MainRoutes.empty();
            List<Map<String, Object>> rows = shown(s, st, found, user);
            for (int i = 0; i < rows.size(); i++) {
                for (String k : PREVIEW_FIELDS) rows.get(i).put(k, str(found.get(i), k));
                rows.get(i).put("resource_id", str(found.get(i), "id"));
            }
            return Reply.ok("获取成功", rows);
        });

        // The viewer's list of the resources in the chapter of the one opened, when the screen opening it gives none.
        s.route("app-student/same-level-resource", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : rows(st)) {
                if (str(r, "course_id").equals(f.get("courseId")) && str(r, "pid").equals(f.get("itemId"))) rows.add(r);
            }
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", shown(s, st, rows, user));
        });

        s.route("app-student/get-resource-progress", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject r = resource(st, f.get("fileId"));
            JsonObject p = progress(st, user.get("uid"), f.get("fileId"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("progress", p == null ? "0" : str(p, "progress"));
            data.put("file_exists", String.valueOf(r != null && exists(st, str(r, "uri"))));
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/save-resource-progress", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject r = resource(st, f.get("fileId"));
            if (r == null) return Reply.refuse("404", "资源不存在");
            long seconds;
            try {
                seconds = Long.parseLong(f.get("current_progress").trim());
            } catch (NumberFormatException e) {
                return Reply.refuse("400", "进度无效");
            }
            JsonObject p = progress(st, user.get("uid"), f.get("fileId"));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("uid", user.get("uid"));
                p.addProperty("resource_id", f.get("fileId"));
                p.addProperty("percent", "0");
                st.table("resource_progress").add(p);
            }
            long length = number(str(r, "play_time"));
            long percent = YES.equals(f.get("is_end")) || "100".equals(str(p, "percent")) ? 100
                    : length > 0 ? Math.min(100, seconds * 100 / length) : 0;
            p.addProperty("course_id", f.get("courseId"));
            p.addProperty("item_id", f.get("itemId"));
            p.addProperty("type", f.get("type"));
            p.addProperty("progress", String.valueOf(seconds));
            p.addProperty("percent", String.valueOf(percent));
            p.addProperty("update_time", now());
            return Reply.ok("保存成功", null);
        });

        s.route("app-student/document-play-time", f -> {
            if (st.byToken(f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject r = resource(st, f.get("fileId"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("play_time", r == null ? "" : str(r, "play_time"));
            data.put("file_exists", String.valueOf(r != null && exists(st, str(r, "uri"))));
            return r == null ? new Reply(200, "404", "资源不存在", data) : Reply.ok("获取成功", data);
        });

        s.route("app-student/resource-comment-list", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> all = new ArrayList<>();
            JsonElement[] comments = array(st, "resource_comments");
            for (int i = comments.length - 1; i >= 0; i--) {
                JsonObject c = comments[i].getAsJsonObject();
                if (!str(c, "resource_id").equals(f.get("resourceId"))) continue;
                Map<String, String> author = st.user(str(c, "uid"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", str(c, "id"));
                row.put("pet_name", author == null ? "" : author.get("pet_name"));
                row.put("content", str(c, "content"));
                row.put("create_time", str(c, "create_time"));
                row.put("url_image", author == null ? "" : author.get("url_image"));
                row.put("praise", String.valueOf(likes(st, str(c, "id"), null)));
                row.put("status", likes(st, str(c, "id"), user.get("uid")) > 0 ? YES : "yesOrNo.no");
                all.add(row);
            }
            int[] range = range(f, all.size());
            if (range == null) return MainRoutes.empty().with("num", String.valueOf(all.size()));
            return Reply.ok("获取成功", all.subList(range[0], range[1])).with("num", String.valueOf(all.size()));
        });

        s.route("app-student/resource-comment", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (resource(st, f.get("objectId")) == null) return Reply.refuse("404", "资源不存在");
            if (f.get("content").trim().isEmpty()) return Reply.refuse("400", "请输入评论内容");
            long id = 0;
            for (JsonElement e : st.table("resource_comments")) id = Math.max(id, number(str(e.getAsJsonObject(), "id")));
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(id + 1));
            c.addProperty("resource_id", f.get("objectId"));
            c.addProperty("uid", user.get("uid"));
            c.addProperty("content", f.get("content"));
            c.addProperty("create_time", now());
            st.table("resource_comments").add(c);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("old_id", str(c, "id"));
            return Reply.ok("评论成功", data);
        });

        s.route("app-student/comment-like", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (comment(st, f.get("objectId")) == null) return Reply.refuse("404", "评论不存在");
            if (likes(st, f.get("objectId"), user.get("uid")) > 0) return Reply.refuse("400", "已经点过赞了");
            JsonObject like = new JsonObject();
            like.addProperty("comment_id", f.get("objectId"));
            like.addProperty("uid", user.get("uid"));
            st.table("comment_likes").add(like);
            return Reply.ok("点赞成功", null);
        });

        s.route("app-student/comment-cancel-like", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            for (JsonElement e : array(st, "comment_likes")) {
                JsonObject like = e.getAsJsonObject();
                if (str(like, "comment_id").equals(f.get("objectId")) && str(like, "uid").equals(user.get("uid"))) {
                    st.table("comment_likes").remove(e);
                    return Reply.ok("已取消点赞", null);
                }
            }
            return Reply.refuse("400", "还没有点赞");
        });

        s.route("app-student/video-bind-content", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement e : st.table("video_binds")) {
                JsonObject b = e.getAsJsonObject();
                if (f.get("reference_id").isEmpty() || !str(b, "reference_id").equals(f.get("reference_id"))) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : new String[]{"id", "bind_time", "bind_type", "uri", "title"}) row.put(k, str(b, k));
                row.put("uri", address(s, str(b, "uri")));
                rows.add(row);
            }
            return Reply.ok("获取成功", rows);
        });

        s.route("app-student/video-question-answer", f -> {
            Map<String, String> user = user(st, f);
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject bind = null;
            for (JsonElement e : st.table("video_binds")) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "id").equals(f.get("elementId")) && "question".equals(str(b, "bind_type"))) bind = b;
            }
            if (bind == null) return Reply.refuse("404", "试题不存在");
            if (f.get("answer").trim().isEmpty()) return Reply.refuse("400", "请输入答案");
            JsonObject a = new JsonObject();
            a.addProperty("element_id", f.get("elementId"));
            a.addProperty("course_id", f.get("courseId"));
            a.addProperty("uid", user.get("uid"));
            a.addProperty("answer", f.get("answer"));
            a.addProperty("create_time", now());
            st.table("video_answers").add(a);
            return Reply.ok("提交成功", null);
        });
    }

    /** The user of the token (and of userId where it is sent), or null. */
    private static Map<String, String> user(State st, Form f) {
        return f.get("userId").isEmpty() ? st.byToken(f.get("token")) : st.signedIn(f.get("userId"), f.get("token"));
    }

    private static List<JsonObject> rows(State st) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.table("resources")) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** Each chapter followed by its resources; rows of no listed chapter come last. */
    private static List<JsonObject> ordered(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            if (!"courseItemType.chapter".equals(str(c, "result_type"))) continue;
            out.add(c);
            for (JsonObject r : rows) {
                if (r != c && str(r, "pid").equals(str(c, "id"))) out.add(r);
            }
        }
        for (JsonObject r : rows) {
            if (!out.contains(r)) out.add(r);
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String type, String title) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if ((type.isEmpty() || type.equals(str(r, "type"))) && str(r, "title").contains(title.trim())) out.add(r);
        }
        return out;
    }

    /** One page of resource rows with this user's progress; past the end 404 with an empty list. */
    private static Reply page(SchoolServer s, State st, List<JsonObject> all, Form f, Map<String, String> user) {
        int[] range = range(f, all.size());
        if (range == null) return MainRoutes.empty();
        return Reply.ok("获取成功", shown(s, st, all.subList(range[0], range[1]), user));
    }

    /** The resource rows with this user's progress, their files at this server's address. */
    private static List<Map<String, Object>> shown(SchoolServer s, State st, List<JsonObject> all, Map<String, String> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject r : all) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : ROW_FIELDS) row.put(k, str(r, k));
            row.put("uri", address(s, str(r, "uri")));
            JsonObject p = progress(st, user.get("uid"), str(r, "id"));
            row.put("progress", p == null ? 0 : (int) number(str(p, "percent")));
            rows.add(row);
        }
        return rows;
    }

    /** [from, to) of the asked page, or null when it lies past the end. */
    private static int[] range(Form f, int size) {
        long page = Math.max(1, number(f.get("page"))), pageSize = Math.max(1, number(f.get("pageSize")));
        long from = (page - 1) * pageSize;
        if (from >= size) return null;
        return new int[]{(int) from, (int) Math.min(size, from + pageSize)};
    }

    private static JsonObject resource(State st, String id) {
        for (JsonObject r : rows(st)) {
            if (str(r, "id").equals(id)) return r;
        }
        return null;
    }

    private static JsonObject progress(State st, String uid, String resourceId) {
        for (JsonElement e : st.table("resource_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "uid").equals(uid) && str(p, "resource_id").equals(resourceId)) return p;
        }
        return null;
    }

    private static JsonObject comment(State st, String id) {
        for (JsonElement e : st.table("resource_comments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Likes of the comment (by that user only when uid is given). */
    private static int likes(State st, String commentId, String uid) {
        int n = 0;
        for (JsonElement e : st.table("comment_likes")) {
            JsonObject like = e.getAsJsonObject();
            if (str(like, "comment_id").equals(commentId) && (uid == null || str(like, "uid").equals(uid))) n++;
        }
        return n;
    }

    private static JsonElement[] array(State st, String table) {
        JsonElement[] out = new JsonElement[st.table(table).size()];
        for (int i = 0; i < out.length; i++) out[i] = st.table(table).get(i);
        return out;
    }

    /** Whether the server serves the file at that path (an upload or a seeded file). */
    private static boolean exists(State st, String uri) {
        if (!uri.startsWith("/files/")) return false;
        String name = uri.substring("/files/".length());
        return st.files().containsKey(name) || ResRoutes.class.getResource("/server/files/" + name) != null;
    }

    private static String address(SchoolServer s, String uri) {
        return uri.startsWith("/") ? s.address() + uri : uri;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
