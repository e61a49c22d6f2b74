// Stand-in for the school's backend (see SchoolServer): the course home of a joined course. Activity counts
// and lists (the course's quizzes by quiz type, its group tasks and lessons, in status by their times, or all of
// a type for 课堂教学), the grade weights, the member's class, video dragging, the forum gate, the certificate of a
// finished course, the details, teachers, classes, members and evaluations (one per user), and quitting the course.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.now;

final class CourseHomeRoutes {
    private static final String[] DETAILS = {"course_invitation", "content", "study_plan", "study_require",
            "exam_plan", "QRcode"};

    private CourseHomeRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("app-course/app-activity-count", f -> {
            if (st.signedIn(f.get("userId"), f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("task", count(st, f.get("courseId"), "activityType.task"));
            data.put("quizTask", count(st, f.get("courseId"), "quizType.task"));
            data.put("quizQuiz", count(st, f.get("courseId"), "quizType.quiz"));
            data.put("quizExam", count(st, f.get("courseId"), "quizType.exam"));
            data.put("quizClass", count(st, f.get("courseId"), "quizType.class"));
            data.put("schedule", count(st, f.get("courseId"), "schedule"));
            return Reply.ok("获取成功", data);
        });

        s.route("app-course/app-get-course-activity-list", f -> {
            if (st.signedIn(f.get("userId"), f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> a : activities(st, f.get("courseId"), f.get("type"))) {
                if (f.get("status").equals(status(a))) rows.add(a);
            }
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        // 课堂教学: the course's activities of the type, whatever their status.
        s.route("app-student-exercise/quiz-list", f -> {
            if (st.signedIn(f.get("userId"), f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> rows = activities(st, f.get("courseId"), f.get("type"));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("app-teacher-two/course-weight-desc", f -> {
            List<JsonObject> rows = rows(st, "course_weights", f.get("tcourseId"));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("AppApi/api/get-class-name", f -> {
            String classId = st.memberClass(f.get("course_id"), f.get("user_id"));
            for (Map<String, String> c : st.classes(f.get("course_id"))) {
                if (c.get("class_id").equals(classId)) {
                    Map<String, String> data = new LinkedHashMap<>();
                    data.put("class_name", c.get("class_name"));
                    return Reply.ok("获取成功", data);
                }
            }
            return Reply.refuse("404", "未加入该课程");
        });

        s.route("AppApi/api/get-video-status", f -> {
            JsonObject home = home(st, f.get("course_id"));
            if (home == null) return Reply.refuse("404", "课程不存在");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("video_drag", home.get("video_drag").getAsString());
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/app-forum-status", f -> {
            JsonObject home = home(st, f.get("courseId"));
            return home != null && home.get("forum").getAsString().equals("1") ? Reply.ok("讨论区已开启", "")
                    : Reply.fail("400", "该课程未开启讨论区");
        });

        s.route("app-student/app-get-credit", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> course = st.course(f.get("courseId"));
            if (course == null || st.memberClass(course.get("id"), user.get("uid")) == null) {
                return Reply.refuse("404", "未加入该课程");
            }
            if (!"courseCheckStatus.finish".equals(course.get("course_status"))) {
                return Reply.refuse("404", "课程结束后才能获得证书");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("pet_name", user.get("pet_name"));
            data.put("student_no", user.get("student_no"));
            data.put("course_name", course.get("name"));
            data.put("course_cycle", course.get("course_cycle"));
            data.put("school_name", st.school().get("school_name"));
            data.put("credit", home(st, course.get("id")).get("credit").getAsString());
            data.put("certificate_no", "WZK" + course.get("id") + "-" + user.get("uid"));
            return Reply.ok("获取成功", data);
        });

        s.route("app-course/app-get-course-details", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            Map<String, String> course = st.course(f.get("courseId"));
            if (course == null) return Reply.refuse("404", "课程不存在");
            JsonObject home = home(st, course.get("id"));
            Map<String, String> data = new LinkedHashMap<>();
            for (String k : new String[]{"name", "major_name", "pet_name", "image_url"}) data.put(k, course.get(k));
            data.put("school_name", st.school().get("school_name"));
            for (String k : DETAILS) data.put(k, home.get(k).getAsString());
            if (data.get("QRcode").startsWith("/")) data.put("QRcode", s.address() + data.get("QRcode"));
            data.put("evaluation_status", evaluation(st, course.get("id"), user.get("uid")) == null
                    ? "yesOrNo.no" : "yesOrNo.yes");
            return Reply.ok("获取成功", data);
        });

        s.route("app-course/app-get-course-teacher-list", f -> {
            List<JsonObject> rows = rows(st, "course_teachers", f.get("courseId"));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("app-course/app-get-course-class-list", f -> {
            List<Map<String, String>> rows = st.classes(f.get("courseId"));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("app-course/app-get-course-member", f -> {
            if (st.signedIn(f.get("userId"), f.get("token")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String uid : st.members(f.get("courseId"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", uid);
                row.put("pet_name", st.user(uid).get("pet_name"));
                row.put("url_image", st.user(uid).get("url_image"));
                rows.add(row);
            }
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("app-course/app-save-course-evaluate", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            if (st.course(f.get("courseId")) == null) return Reply.fail("404", "课程不存在");
            if (!f.get("score").matches("[0-5]")) return Reply.fail("400", "评分须在0到5之间");
            if (evaluation(st, f.get("courseId"), user.get("uid")) != null) return Reply.fail("400", "您已评价过该课程");
            JsonObject row = new JsonObject();
            row.addProperty("course_id", f.get("courseId"));
            row.addProperty("uid", user.get("uid"));
            row.addProperty("pet_name", user.get("pet_name"));
            row.addProperty("url_image", user.get("url_image"));
            row.addProperty("score", f.get("score"));
            row.addProperty("content", f.get("content"));
            row.addProperty("create_time", now());
            st.table("course_evaluations").add(row);
            return Reply.ok("评价成功", "");
        });

        s.route("app-course/app-get-course-evaluation", f -> {
            List<JsonObject> rows = rows(st, "course_evaluations", f.get("courseId"));
            return rows.isEmpty() ? MainRoutes.empty() : Reply.ok("获取成功", rows);
        });

        s.route("app-course/app-quit-course", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.fail("900", "登录已失效，请重新登录");
            return st.quit(f.get("courseId"), user.get("uid")) ? Reply.ok("退出课程成功", "")
                    : Reply.fail("400", "您未加入该课程");
        });
    }

    /**
     * The course's activities of a type: quizzes whose quiz_type is the type or a kind of it (quizType.quiz.unit
     * is quizType.quiz), group tasks for activityType.task, or lessons for schedule. Rows: id, name, type,
     * begin_time, end_time.
     */
    private static List<Map<String, String>> activities(State st, String courseId, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        if (type.equals("schedule")) {
            for (JsonObject l : rows(st, "course_lessons", courseId)) {
                found.add(activity(l.get("id"), l.get("name"), type, l.get("begin_time"), l.get("end_time")));
            }
        }
        if (type.equals("activityType.task")) {
            for (JsonObject t : rows(st, "group_tasks", courseId)) {
                found.add(activity(t.get("id"), t.get("task_title"), type, t.get("start_time"), t.get("deadline")));
            }
        }
        for (JsonObject q : rows(st, "quizzes", courseId)) {
            String quizType = q.get("quiz_type").getAsString();
            if (quizType.equals(type) || quizType.startsWith(type + ".")) {
                found.add(activity(q.get("id"), q.get("quiz_name"), quizType, q.get("begin_time"), q.get("end_time")));
            }
        }
        return found;
    }

    private static Map<String, String> activity(JsonElement id, JsonElement name, String type, JsonElement begin,
                                                JsonElement end) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("id", id.getAsString());
        a.put("name", name.getAsString());
        a.put("type", type);
        a.put("begin_time", begin.getAsString());
        a.put("end_time", end.getAsString());
        return a;
    }

    private static String count(State st, String courseId, String type) {
        return String.valueOf(activities(st, courseId, type).size());
    }

    /** activityStatus.new before begin_time, .over after end_time, else .ongoing. */
    private static String status(Map<String, String> activity) {
        String now = now();
        if (now.compareTo(activity.get("begin_time")) < 0) return "activityStatus.new";
        return now.compareTo(activity.get("end_time")) > 0 ? "activityStatus.over" : "activityStatus.ongoing";
    }

    /** The rows of an area table that belong to the course. */
    private static List<JsonObject> rows(State st, String table, String courseId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.table(table)) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(courseId)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The course's home settings: video_drag, forum "1"/"0", credit and the details texts; null if none. */
    private static JsonObject home(State st, String courseId) {
        List<JsonObject> found = rows(st, "course_homes", courseId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject evaluation(State st, String courseId, String uid) {
        for (JsonObject e : rows(st, "course_evaluations", courseId)) {
            if (e.get("uid").getAsString().equals(uid)) return e;
        }
        return null;
    }
}
