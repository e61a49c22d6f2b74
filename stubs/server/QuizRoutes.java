// Stand-in for the school's backend (see SchoolServer): quizzes, homework and exams. The QR entry
// (qrType.quiz), the detail, the remaining time, the questions, saving an answer, submitting (an
// objective paper is scored from the right answers held here), the answer record and the attachment upload.
// Answer sheets live in one table, "quiz_sheets", one row per result id: result_id, quiz_id, uid,
// start_time, clock_start (ms, from the first time request), answers {quesId: {answer, file_id [fids],
// score}}, submitted, score (absent until scored), submit_time. A course quiz has one sheet per student,
// result id "<quizId>-<uid>"; other result ids (e.g. several attempts) use the same endpoints through
// sheet()/newSheet(). Uploaded attachments are rows of "quiz_files": fid, name, path, uid, result_id, ques_id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.TIME;
import static server.State.now;

final class QuizRoutes {
    private static final String OPEN = "quizResultStatus.noSubmit", SUBMITTED = "quizResultStatus.submit";

    private QuizRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.scan("qrType.quiz", f -> {
            JsonObject quiz = st.quiz(f.get("id"));
            if (quiz == null) return new Reply(200, "404", "该作业/测验/考试不存在!", new HashMap<>());
            Map<String, String> course = st.course(quiz.get("course_id").getAsString());
            Map<String, String> data = new LinkedHashMap<>();
            data.put("project_id", course.get("project_id"));
            data.put("t_old_id", course.get("t_old_id"));
            data.put("b_old_id", course.get("b_old_id"));
            data.put("quiz_old_id", quiz.get("old_id").getAsString());
            data.put("quiz_type", quiz.get("quiz_type").getAsString());
            return Reply.ok("获取成功", data);
        });

        s.route("app-student/app-get-quiz-info", f -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return new Reply(200, "900", "登录已失效，请重新登录", data);
            JsonObject quiz = st.quiz(f.get("quizId"));
            if (quiz == null) return new Reply(200, "400", "该作业/测验/考试不存在!", data);
            //题型构成与总分
            Map<String, Map<String, Object>> byType = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            for (JsonElement e : quiz.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                BigDecimal score = new BigDecimal(q.get("score").getAsString());
                Map<String, Object> t = byType.computeIfAbsent(q.get("type").getAsString(), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", k);
                    m.put("num", 0);
                    m.put("score", BigDecimal.ZERO);
                    return m;
                });
                t.put("num", (Integer) t.get("num") + 1);
                t.put("score", ((BigDecimal) t.get("score")).add(score));
                total = total.add(score);
                count++;
            }
            List<Map<String, String>> test = new ArrayList<>();
            for (Map<String, Object> t : byType.values()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("type", (String) t.get("type"));
                row.put("num", String.valueOf(t.get("num")));
                row.put("score", plain((BigDecimal) t.get("score")));
                test.add(row);
            }
            for (String k : new String[]{"quiz_type", "quiz_name", "paper_id", "paperType", "timekeeping",
                    "del_flag", "begin_time"}) {
                data.put(k, quiz.get(k).getAsString());
            }
            data.put("quiz_status", status(quiz));
            data.put("result_end_time", quiz.get("end_time").getAsString());
            String resultId = quiz.get("id").getAsString() + "-" + user.get("uid");
            JsonObject sheet = sheet(st, resultId);
            if (sheet == null) sheet = newSheet(st, resultId, quiz.get("id").getAsString(), user.get("uid"));
            boolean submitted = sheet.get("submitted").getAsBoolean();
            data.put("result_id", submitted ? "" : resultId);
            data.put("result_status", submitted ? SUBMITTED : OPEN);
            if (submitted && sheet.has("score")) {
                Map<String, String> answer = new LinkedHashMap<>();
                answer.put("id", resultId);
                answer.put("score", sheet.get("score").getAsString());
                data.put("answer", answer);
            }
            data.put("student_status", "");
            data.put("renewal_num", "0");
            data.put("total_score", plain(total));
            data.put("total_num", String.valueOf(count));
            data.put("test", test);
            return Reply.ok("获取成功", data);
        });

        // seconds left on the sheet: its clock starts at the first call; an untimed quiz gives 0
        s.route("app-student/app-get-quiz-time", f -> {
            Map<String, String> user = st.byToken(f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = mine(st, f.get("resultId"), user);
            if (sheet == null) return Reply.refuse("404", "答卷不存在");
            long minutes = Long.parseLong(st.quiz(sheet.get("quiz_id").getAsString()).get("timekeeping").getAsString());
            if (!sheet.has("clock_start")) sheet.addProperty("clock_start", System.currentTimeMillis());
            long passed = (System.currentTimeMillis() - sheet.get("clock_start").getAsLong()) / 1000;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("time", minutes == 0 ? 0 : Math.max(0, minutes * 60 - passed));
            return Reply.ok("获取成功", data);
        });

        // the questions with the sheet's saved answers and files (right answers and notes left out)
        s.route("app-student/app-get-quiz-list-time-limit", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = mine(st, f.get("resultId"), user);
            if (sheet == null) return Reply.refuse("404", "答卷不存在");
            return questions(s, st, st.quiz(sheet.get("quiz_id").getAsString()), sheet);
        });

        s.route("app-student/app-save-quiz-answer", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = mine(st, f.get("resultId"), user);
            Reply refused = refused(st, sheet);
            if (refused != null) return refused;
            JsonObject answer = new JsonObject();
            answer.addProperty("answer", f.get("answer"));
            JsonArray files = new JsonArray();
            for (String fid : f.get("file_id").split(",")) {
                if (!fid.isEmpty()) files.add(fid);
            }
            answer.add("file_id", files);
            sheet.getAsJsonObject("answers").add(f.get("quesId"), answer);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("old_id", f.get("quesId"));
            data.put("status", OPEN);
            return Reply.ok("保存成功", data);
        });

        // an objective paper is scored question by question; a subjective one waits for the teacher
        s.route("app-student/app-submit-quiz-answer", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = mine(st, f.get("resultId"), user);
            Reply refused = refused(st, sheet);
            if (refused != null) return refused;
            JsonObject quiz = st.quiz(sheet.get("quiz_id").getAsString());
            sheet.addProperty("submitted", true);
            sheet.addProperty("submit_time", now());
            if ("paperType.objective".equals(quiz.get("paperType").getAsString())) {
                BigDecimal total = BigDecimal.ZERO;
                JsonObject answers = sheet.getAsJsonObject("answers");
                for (JsonElement e : quiz.getAsJsonArray("questions")) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject saved = answers.getAsJsonObject(q.get("id").getAsString());
                    if (saved == null) {
                        saved = new JsonObject();
                        saved.addProperty("answer", "");
                        saved.add("file_id", new JsonArray());
                        answers.add(q.get("id").getAsString(), saved);
                    }
                    BigDecimal earned = earned(q, saved.get("answer").getAsString());
                    saved.addProperty("score", money(earned));
                    total = total.add(earned);
                }
                sheet.addProperty("score", money(total));
            }
            return Reply.ok("提交成功", result(quiz, sheet));
        });

        s.route("app-student/app-get-quiz-answer-record", f -> {
            Map<String, String> user = st.byToken(f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = mine(st, f.get("resultId"), user);
            if (sheet == null) return Reply.refuse("404", "暂无答题记录");
            return Reply.ok("获取成功", result(st.quiz(sheet.get("quiz_id").getAsString()), sheet));
        });

        s.route("app-student/app-ques-files-input", f -> {
            Form.Upload file = f.files.get("files");
            if (file == null) return Reply.refuse("400", "请选择文件");
            JsonArray table = st.table("quiz_files");
            String fid = String.valueOf(9001 + table.size());
            int dot = file.filename.lastIndexOf('.');
            String path = "quiz/" + fid + (dot < 0 ? "" : file.filename.substring(dot));
            st.files().put(path, file.bytes);
            JsonObject row = new JsonObject();
            row.addProperty("fid", fid);
            row.addProperty("name", file.filename);
            row.addProperty("path", path);
            row.addProperty("uid", f.get("userId"));
            row.addProperty("result_id", f.get("resultId"));
            row.addProperty("ques_id", f.get("quesId"));
            table.add(row);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("fid", fid);
            return Reply.ok("上传成功", data);
        });
    }

    /** The quiz's questions with the sheet's saved answers and files, and the sheet's fields beside data. */
    static Reply questions(SchoolServer s, State st, JsonObject quiz, JsonObject sheet) {
        JsonObject answers = sheet.getAsJsonObject("answers");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : quiz.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject saved = answers.getAsJsonObject(q.get("id").getAsString());
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "type", "score", "content"}) row.put(k, q.get(k).getAsString());
            row.put("selected", saved == null ? "" : saved.get("answer").getAsString());
            row.put("answers", q.getAsJsonArray("answers"));
            List<Map<String, String>> files = new ArrayList<>();
            if (saved != null) {
                for (JsonElement fid : saved.getAsJsonArray("file_id")) {
                    JsonObject file = row(st.table("quiz_files"), "fid", fid.getAsString());
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("id", fid.getAsString());
                    m.put("image_uri", s.address() + "/files/" + file.get("path").getAsString());
                    files.add(m);
                }
            }
            row.put("file", files);
            list.add(row);
        }
        return Reply.ok("获取成功", list)
                .with("result_id", sheet.get("result_id").getAsString())
                .with("start_time", sheet.get("start_time").getAsString())
                .with("begin_time", quiz.get("begin_time").getAsString())
                .with("result_end_time", quiz.get("end_time").getAsString())
                .with("paper_type", quiz.get("paperType").getAsString());
    }

    /** The answer sheet with that result id, or null. */
    static JsonObject sheet(State st, String resultId) {
        return row(st.table("quiz_sheets"), "result_id", resultId);
    }

    /** Opens an empty sheet for the user on the quiz, started now. */
    static JsonObject newSheet(State st, String resultId, String quizId, String uid) {
        JsonObject sheet = new JsonObject();
        sheet.addProperty("result_id", resultId);
        sheet.addProperty("quiz_id", quizId);
        sheet.addProperty("uid", uid);
        sheet.addProperty("start_time", now());
        sheet.add("answers", new JsonObject());
        sheet.addProperty("submitted", false);
        st.table("quiz_sheets").add(sheet);
        return sheet;
    }

    /** The user's sheet with that result id, or null. */
    static JsonObject mine(State st, String resultId, Map<String, String> user) {
        JsonObject sheet = sheet(st, resultId);
        return sheet != null && sheet.get("uid").getAsString().equals(user.get("uid")) ? sheet : null;
    }

    /** Why the sheet takes no answer now (deleted 602, submitted 603, ended 400 "over"), or null. */
    private static Reply refused(State st, JsonObject sheet) {
        JsonObject quiz = sheet == null ? null : st.quiz(sheet.get("quiz_id").getAsString());
        if (quiz == null || "1".equals(quiz.get("del_flag").getAsString())) {
            return Reply.refuse("602", "该测验或者考试已经删除!");
        }
        if (sheet.get("submitted").getAsBoolean()) return Reply.refuse("603", "该测验或者考试已经提交!");
        if ("activityStatus.over".equals(status(quiz))) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", "over");
            return new Reply(200, "400", "该测验或者考试已经结束!", data);
        }
        return null;
    }

    /** The sheet as QuizResultData: its score and each question's score ("" while unscored). */
    private static Map<String, Object> result(JsonObject quiz, JsonObject sheet) {
        JsonObject answers = sheet.getAsJsonObject("answers");
        List<Map<String, String>> list = new ArrayList<>();
        int code = 0;
        for (JsonElement e : quiz.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject saved = answers.getAsJsonObject(q.get("id").getAsString());
            String total = money(new BigDecimal(q.get("score").getAsString()));
            String score = saved != null && saved.has("score") ? saved.get("score").getAsString() : "";
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", q.get("id").getAsString());
            row.put("type", q.get("type").getAsString());
            row.put("is_correct", score.isEmpty() ? "" : score.equals(total) ? "yesOrNo.yes" : "yesOrNo.no");
            row.put("titlCode", String.valueOf(++code));
            row.put("score", score);
            row.put("totalScore", total);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", sheet.get("submitted").getAsBoolean() ? SUBMITTED : OPEN);
        data.put("score", sheet.has("score") ? sheet.get("score").getAsString() : "");
        data.put("quiz_name", quiz.get("quiz_name").getAsString());
        data.put("evaluated_time", sheet.has("submit_time") ? sheet.get("submit_time").getAsString() : "");
        data.put("quiz_type", quiz.get("quiz_type").getAsString());
        data.put("answer", list);
        return data;
    }

    /**
     * The points the answer earns: single choice and yes/no by the code, multiple choice by the same set of
     * codes ("A,C"), fill-in blank by blank ("A=x&&B=y"), each right blank its share of the score.
     */
    private static BigDecimal earned(JsonObject q, String answer) {
        BigDecimal full = new BigDecimal(q.get("score").getAsString());
        String right = q.get("right").getAsString();
        switch (q.get("type").getAsString()) {
            case "questionType.moreChoice":
                return codes(answer).equals(codes(right)) ? full : BigDecimal.ZERO;
            case "questionType.fillIn":
                Map<String, String> given = blanks(answer), wanted = blanks(right);
                int ok = 0;
                for (Map.Entry<String, String> b : wanted.entrySet()) {
                    if (b.getValue().equals(given.get(b.getKey()))) ok++;
                }
                return full.multiply(BigDecimal.valueOf(ok)).divide(BigDecimal.valueOf(wanted.size()), 2, RoundingMode.HALF_UP);
            default:
                return right.equals(answer) ? full : BigDecimal.ZERO;
        }
    }

    private static HashSet<String> codes(String answer) {
        HashSet<String> set = new HashSet<>(Arrays.asList(answer.split(",")));
        set.remove("");
        return set;
    }

    static Map<String, String> blanks(String answer) {
        Map<String, String> m = new HashMap<>();
        for (String pair : answer.split("&&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
        }
        return m;
    }

    /** activityStatus.new before begin_time, .over after end_time, else .ongoing. */
    private static String status(JsonObject quiz) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(quiz.get("begin_time").getAsString(), TIME))) return "activityStatus.new";
        if (now.isAfter(LocalDateTime.parse(quiz.get("end_time").getAsString(), TIME))) return "activityStatus.over";
        return "activityStatus.ongoing";
    }

    static JsonObject row(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    /** Scores as the app compares them: "5.00". */
    private static String money(BigDecimal n) {
        return n.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
