// Stand-in for the school's backend (see SchoolServer): the assistant inbox (table "inbox": a user's items,
// each pointing at an event of a course: a sign-in of "signins", a quiz, a notice of "notices"), its unread
// count for the course centre, and the course notices.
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

final class PushRoutes {
    private static final String[] ITEM_FIELDS = {"id", "type", "action", "create_time", "course_name", "title",
            "begin_time", "is_read", "score", "submit_time", "return_reason", "content", "appraise_content", "att",
            "event_id", "course_id", "project_id", "t_course_old_id", "b_course_old_id", "event_old_id", "sign_type"};

    private PushRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        // the user's items, newest first, with the unread count beside code, msg and data
        s.route("app-student/assistan-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return listFail("900", "登录已失效，请重新登录");
            List<JsonObject> mine = inbox(st, user.get("uid"));
            mine.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            int[] paging = f.paging();
            if (paging == null) return listFail("400", "分页参数错误");
            int page = paging[0], size = paging[1];
            int from = (page - 1) * size;
            String unread = String.valueOf(unread(mine));
            if (page < 1 || size < 1 || from >= mine.size()) return MainRoutes.empty().with("no_read_count", unread);
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject item : mine.subList(from, Math.min(mine.size(), from + size))) rows.add(item(st, item));
            return Reply.ok("获取成功", rows).with("no_read_count", unread);
        });

        // 200 while the item's event is open, else the reason
        s.route("app-student/assistan-status", f -> {
            JsonObject item = null;
            for (JsonObject i : inbox(st, f.get("userId"))) {
                if (str(i, "id").equals(f.get("id"))) item = i;
            }
            if (item == null) return Reply.fail("404", "消息不存在");
            String now = now();
            String type = str(item, "type");
            if (type.equals("sign")) {
                JsonObject sign = row(st, "signins", str(item, "event_id"));
                if (sign == null) return Reply.fail("404", "签到不存在");
                if (now.compareTo(str(sign, "start_time")) < 0) return Reply.fail("400", "签到尚未开始");
                if (now.compareTo(str(sign, "end_time")) > 0) return Reply.fail("400", "签到已结束");
                return Reply.ok("签到进行中", "");
            }
            if (type.startsWith("quizType.")) {
                JsonObject quiz = st.quiz(str(item, "event_id"));
                if (quiz == null) return Reply.fail("404", "该作业/测验/考试不存在!");
                if (now.compareTo(str(quiz, "end_time")) > 0) return Reply.fail("400", "该作业/测验/考试已结束");
                return Reply.ok("进行中", "");
            }
            return Reply.fail("404", "该活动不存在");
        });

        s.route("app-student/assistan-is-read", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            for (JsonObject i : inbox(st, user.get("uid"))) i.addProperty("is_read", "1");
            return Reply.ok("操作成功", "");
        });

        // the course centre's to-do popup
        s.route("app-student/assistan-shou-ye", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return new Reply(200, "900", "登录已失效，请重新登录", null);
            int n = unread(inbox(st, user.get("uid")));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("number", String.valueOf(n));
            data.put("message", n > 0 ? "您有" + n + "条新的消息/待办，点击查看" : "暂无新的消息/待办");
            return Reply.ok("获取成功", data);
        });

        // the course's notices, newest first
        s.route("app-course/app-get-course-notice", f -> {
            Map<String, String> course = st.course(f.get("courseId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.table("notices")) {
                if (str(e.getAsJsonObject(), "course_id").equals(f.get("courseId"))) found.add(e.getAsJsonObject());
            }
            found.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            int[] paging = f.paging();
            if (paging == null) return listFail("400", "分页参数错误");
            int page = paging[0], size = paging[1];
            int from = (page - 1) * size;
            if (course == null || page < 1 || size < 1 || from >= found.size()) return MainRoutes.empty();
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject n : found.subList(from, Math.min(found.size(), from + size))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", str(n, "id"));
                row.put("pet_name", course.get("pet_name"));
                row.put("content", str(n, "title") + "\n" + str(n, "content"));
                row.put("create_time", str(n, "create_time"));
                row.put("url_image", "");
                rows.add(row);
            }
            return Reply.ok("获取成功", rows);
        });
    }

    /** A failure of a list request: data stays an (empty) list, as the app's list models read it. */
    private static Reply listFail(String code, String msg) {
        return new Reply(200, code, msg, new ArrayList<>());
    }

    private static List<JsonObject> inbox(State st, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : st.table("inbox")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private static int unread(List<JsonObject> items) {
        int n = 0;
        for (JsonObject i : items) {
            if (str(i, "is_read").equals("0")) n++;
        }
        return n;
    }

    /** An inbox item as the app reads it: the stored fields, its course's, and its event's. */
    private static Map<String, String> item(State st, JsonObject item) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : ITEM_FIELDS) row.put(k, str(item, k));
        Map<String, String> course = st.course(str(item, "course_id"));
        row.put("course_name", course.get("name"));
        row.put("project_id", course.get("project_id"));
        row.put("t_course_old_id", course.get("t_old_id"));
        row.put("b_course_old_id", course.get("b_old_id"));
        String now = now();
        String type = str(item, "type");
        if (type.equals("sign")) {
            JsonObject sign = row(st, "signins", str(item, "event_id"));
            if (sign != null) {
                row.put("sign_type", str(sign, "type"));
                // a time is shown only while the event is still to come
                row.put("begin_time", str(sign, "start_time").compareTo(now) > 0 ? str(sign, "start_time") : "");
            }
        } else if (type.startsWith("quizType.")) {
            JsonObject quiz = st.quiz(str(item, "event_id"));
            if (quiz != null) {
                row.put("title", str(quiz, "quiz_name"));
                row.put("begin_time", str(quiz, "begin_time").compareTo(now) > 0 ? str(quiz, "begin_time") : "");
            }
        } else if (type.equals("notice")) {
            JsonObject notice = row(st, "notices", str(item, "event_id"));
            if (notice != null) {
                row.put("title", str(notice, "title"));
                row.put("content", str(notice, "content"));
                row.put("att", str(notice, "att"));
            }
        }
        return row;
    }

    private static JsonObject row(State st, String table, String id) {
        for (JsonElement e : st.table(table)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
