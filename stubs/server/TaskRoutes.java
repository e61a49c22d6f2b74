// Stand-in for the school's backend (see SchoolServer): group tasks. A group task ("group_tasks": course,
// project, times, group way, experience, score, files, task_list of sub-tasks with their own times) is
// answered per sub-task by one report per user ("task_reports"), with files uploaded first ("task_uploads").
// Statuses come from the clock.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.now;

final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("app-student/app-get-course-task", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject task = byId(st.table("group_tasks"), f.get("taskId"));
            if (task == null) return Reply.refuse("404", "任务不存在");
            String uid = user.get("uid");
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"id", "task_title", "task_content", "end_time", "group_way", "task_experience",
                    "task_score", "start_time", "deadline"}) {
                data.put(k, task.get(k).getAsString());
            }
            data.put("current_time", now());
            data.put("report_status", reportStatus(st, task.get("id").getAsString(), uid));
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : task.getAsJsonArray("task_list")) {
                JsonObject child = e.getAsJsonObject();
                String childId = child.get("id").getAsString();
                int people = 0;
                for (JsonElement r : st.table("task_reports")) {
                    if (r.getAsJsonObject().get("child_id").getAsString().equals(childId)) people++;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", childId);
                row.put("task_title", child.get("task_title").getAsString());
                row.put("task_content", child.get("task_content").getAsString());
                row.put("people_num", String.valueOf(people));
                row.put("task_status", status(child));
                row.put("done", report(st, childId, uid) == null ? "yesOrNo.no" : "yesOrNo.yes");
                list.add(row);
            }
            data.put("task_list", list);
            List<Map<String, String>> files = new ArrayList<>();
            for (JsonElement e : task.getAsJsonArray("files")) {
                JsonObject file = e.getAsJsonObject();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fid", file.get("fid").getAsString());
                row.put("filename", file.get("filename").getAsString());
                row.put("uri", url(s, file.get("uri").getAsString()));
                files.add(row);
            }
            data.put("task_files", files);
            return Reply.ok("获取成功", data);
        });

        s.route("app-student-exercise/verify-task", f -> {
            JsonObject task = byId(st.table("group_tasks"), f.get("taskId"));
            if (task == null || st.user(f.get("userId")) == null) return Reply.refuse("400", "任务不存在");
            String now = now();
            if (now.compareTo(task.get("start_time").getAsString()) < 0) return Reply.refuse("400", "任务尚未开始，请耐心等待");
            if (now.compareTo(task.get("deadline").getAsString()) > 0) return Reply.refuse("400", "任务已截止");
            return Reply.ok("可以作答", null);
        });

        s.route("app-student/app-get-course-task-info", f -> {
            if (st.byToken(f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject task = byId(st.table("group_tasks"), f.get("taskId"));
            JsonObject child = task == null ? null : byId(task.getAsJsonArray("task_list"), f.get("taskListId"));
            if (child == null) return Reply.refuse("404", "任务不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"end_time", "group_way", "task_experience", "task_score"}) {
                data.put(k, task.get(k).getAsString());
            }
            Map<String, String> item = new LinkedHashMap<>();
            for (String k : new String[]{"id", "task_title", "task_content"}) item.put(k, child.get(k).getAsString());
            data.put("task_list", item);
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/app-get-course-task-report", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject r = report(st, f.get("childId"), user.get("uid"));
            if (r == null) return Reply.refuse("404", "还没有提交答案");
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"report_content", "update_time", "report_status", "appraise_time",
                    "appraise_content", "report_score"}) {
                data.put(k, r.get(k).getAsString());
            }
            data.put("old_id", r.get("id").getAsString());
            List<Map<String, String>> teacherFiles = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray("report_files")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("file_uri", url(s, e.getAsJsonObject().get("file_uri").getAsString()));
                row.put("id", e.getAsJsonObject().get("id").getAsString());
                teacherFiles.add(row);
            }
            data.put("report_files", teacherFiles);
            Map<String, List<Map<String, String>>> files = new LinkedHashMap<>();
            for (String k : new String[]{"image", "video", "audio", "material"}) files.put(k, new ArrayList<>());
            for (JsonElement fid : r.getAsJsonArray("file_ids")) {
                JsonObject up = upload(st, fid.getAsString());
                String name = up.get("filename").getAsString(), uri = url(s, up.get("uri").getAsString());
                String kind = kind(name);
                Map<String, String> row = new LinkedHashMap<>();
                if (kind.equals("image")) {
                    row.put("original_uri", uri);
                    row.put("fid", fid.getAsString());
                    row.put("compress_uri", uri);
                    row.put("thumb_uri", uri);
                } else {
                    row.put("original", uri);
                    row.put("filename", name);
                    row.put("fid", fid.getAsString());
                    row.put("type", kind);
                }
                files.get(kind).add(row);
            }
            data.put("task_files", files);
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/app-task-files-input", f -> {
            Form.Upload file = f.files.get("files");
            if (st.user(f.get("userId")) == null || file == null) return Reply.refuse("400", "上传失败");
            JsonArray uploads = st.table("task_uploads");
            String fid = nextId(uploads, "fid");
            String path = "task/" + fid + "/" + file.filename;
            st.files().put(path, file.bytes);
            JsonObject row = new JsonObject();
            row.addProperty("fid", fid);
            row.addProperty("filename", file.filename);
            row.addProperty("uri", "/files/" + path);
            row.addProperty("uid", f.get("userId"));
            row.addProperty("course_id", f.get("courseId"));
            uploads.add(row);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("fid", fid);
            data.put("filename", file.filename);
            data.put("url", url(s, "/files/" + path));
            return Reply.ok("上传成功", data);
        });

        s.route("app-student/app-submit-course-task", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return submitFail("900", "登录已失效，请重新登录", "");
            JsonObject task = null, child = null;
            for (JsonElement e : st.table("group_tasks")) {
                JsonObject c = byId(e.getAsJsonObject().getAsJsonArray("task_list"), f.get("taskId"));
                if (c != null) {
                    task = e.getAsJsonObject();
                    child = c;
                }
            }
            if (child == null) return submitFail("404", "任务不存在", "");
            if (now().compareTo(child.get("end_time").getAsString()) > 0) {
                return submitFail("400", "该任务已经结束", "over");
            }
            String uid = user.get("uid");
            JsonObject r = report(st, child.get("id").getAsString(), uid);
            if (r != null && r.get("report_status").getAsString().equals("reportStatus.review")) {
                return submitFail("400", "老师已经批阅，不能再修改", "reportStatus.review");
            }
            JsonArray fids = new JsonArray();
            for (String fid : f.get("file_id").split(",")) {
                if (!fid.isEmpty() && !fid.equals("--") && upload(st, fid) != null) fids.add(fid);
            }
            if (f.get("report_content").trim().isEmpty() && fids.size() == 0) {
                return submitFail("400", "请填写答案", "");
            }
            if (r == null) {
                r = new JsonObject();
                r.addProperty("id", nextId(st.table("task_reports"), "id"));
                r.addProperty("task_id", task.get("id").getAsString());
                r.addProperty("child_id", child.get("id").getAsString());
                r.addProperty("uid", uid);
                r.addProperty("appraise_time", "");
                r.addProperty("appraise_content", "");
                r.addProperty("report_score", "");
                r.add("report_files", new JsonArray());
                st.table("task_reports").add(r);
            }
            r.addProperty("report_content", f.get("report_content"));
            r.add("file_ids", fids);
            r.addProperty("start_time", f.get("start_time"));
            r.addProperty("update_time", now());
            r.addProperty("report_status", "reportStatus.submit");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("old_id", r.get("id").getAsString());
            data.put("status", "reportStatus.submit");
            return Reply.ok("提交成功", data);
        });
    }

    /** reportStatus.back when a report of the user in the group task was sent back, yesOrNo.yes once one is reviewed. */
    private static String reportStatus(State st, String taskId, String uid) {
        String status = "yesOrNo.no";
        for (JsonElement e : st.table("task_reports")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("task_id").getAsString().equals(taskId) || !r.get("uid").getAsString().equals(uid)) continue;
            String s = r.get("report_status").getAsString();
            if (s.equals("reportStatus.back")) return s;
            if (s.equals("reportStatus.review")) status = "yesOrNo.yes";
        }
        return status;
    }

    /** activityStatus.new before start_time, .over after end_time, else .ing. */
    private static String status(JsonObject child) {
        String now = now();
        if (now.compareTo(child.get("start_time").getAsString()) < 0) return "activityStatus.new";
        return now.compareTo(child.get("end_time").getAsString()) > 0 ? "activityStatus.over" : "activityStatus.ing";
    }

    /** The user's report on the sub-task, or null. */
    private static JsonObject report(State st, String childId, String uid) {
        for (JsonElement e : st.table("task_reports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("child_id").getAsString().equals(childId) && r.get("uid").getAsString().equals(uid)) return r;
        }
        return null;
    }

    private static JsonObject upload(State st, String fid) {
        for (JsonElement e : st.table("task_uploads")) {
            if (e.getAsJsonObject().get("fid").getAsString().equals(fid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(JsonArray rows, String id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest numeric value of the field. */
    private static String nextId(JsonArray rows, String field) {
        long max = 0;
        for (JsonElement e : rows) max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(field).getAsString()));
        return String.valueOf(max + 1);
    }

    /** image, video, audio or material, by the file name's extension. */
    private static String kind(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("jpe?g|png|gif")) return "image";
        if (ext.matches("mp4|flv|avi|swf")) return "video";
        return ext.equals("mp3") ? "audio" : "material";
    }

    private static String url(SchoolServer s, String uri) {
        return uri.startsWith("/") ? s.address() + uri : uri;
    }

    /** A failed submit carries data {status}, which the app reads. */
    private static Reply submitFail(String code, String msg, String status) {
        return new Reply(200, code, msg, Collections.singletonMap("status", status));
    }
}
