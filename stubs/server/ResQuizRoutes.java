// Stand-in for the school's backend (see SchoolServer): quizzes answered as resources, many times; the answer
// analysis; the course's archived papers. Each attempt is an answer sheet of QuizRoutes ("quiz_sheets") with its
// own result id "<quizId>-<uid>-<n>", saved, submitted and recorded through QuizRoutes' endpoints. Table
// "res_quiz_attempts" (result_id, quiz_id, uid) lists the attempts as they were opened; a dropped attempt loses
// its sheet. Table "archive_volumes" (id = the quiz id, course_id, pass_line) holds the archived papers; their
// quizzes belong to no live course (course_id ""), so no course activity list shows them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

final class ResQuizRoutes {
    private ResQuizRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        // the unfinished attempt (answer_num: the answers saved) and the submitted ones, newest first
        s.route("app-student/app-get-res-quiz-info", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (st.quiz(f.get("quizId")) == null) return Reply.refuse("400", "该作业/测验/考试不存在!");
            List<Map<String, String>> answerIn = new ArrayList<>(), submitted = new ArrayList<>();
            for (JsonObject sheet : attempts(st, f.get("quizId"), user.get("uid"))) {
                Map<String, String> row = new LinkedHashMap<>();
                if (sheet.get("submitted").getAsBoolean()) {
                    row.put("id", sheet.get("result_id").getAsString());
                    row.put("begin_time", sheet.get("start_time").getAsString());
                    row.put("score", sheet.has("score") ? sheet.get("score").getAsString() : "");
                    submitted.add(0, row);
                } else {
                    int answered = 0;
                    for (Map.Entry<String, JsonElement> a : sheet.getAsJsonObject("answers").entrySet()) {
                        JsonObject saved = a.getValue().getAsJsonObject();
                        if (!saved.get("answer").getAsString().isEmpty() || saved.getAsJsonArray("file_id").size() > 0) answered++;
                    }
                    row.put("begin_time", sheet.get("start_time").getAsString());
                    row.put("answer_num", String.valueOf(answered));
                    answerIn.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("answerIn", answerIn);
            data.put("submitted", submitted);
            return Reply.ok("获取成功", data);
        });

        // "again" drops the unfinished attempt and opens a new one; "continue" gives the unfinished one.
        // The questions come with the attempt's saved answers and files, as app-get-quiz-list-time-limit.
        s.route("app-student/app-get-res-quiz-list", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject quiz = st.quiz(f.get("quizId"));
            if (quiz == null) return Reply.refuse("400", "该作业/测验/考试不存在!");
            String uid = user.get("uid");
            JsonObject sheet = null;
            for (JsonObject a : attempts(st, f.get("quizId"), uid)) {
                if (!a.get("submitted").getAsBoolean()) sheet = a;
            }
            if ("continue".equals(f.get("type"))) {
                if (sheet == null) return Reply.refuse("404", "没有未完成的试卷");
            } else {
                if (sheet != null) st.table("quiz_sheets").remove(sheet);
                JsonArray table = st.table("res_quiz_attempts");
                int n = 1;
                for (JsonElement e : table) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("quiz_id").getAsString().equals(f.get("quizId")) && a.get("uid").getAsString().equals(uid)) n++;
                }
                String resultId = f.get("quizId") + "-" + uid + "-" + n;
                JsonObject attempt = new JsonObject();
                attempt.addProperty("result_id", resultId);
                attempt.addProperty("quiz_id", f.get("quizId"));
                attempt.addProperty("uid", uid);
                table.add(attempt);
                sheet = QuizRoutes.newSheet(st, resultId, f.get("quizId"), uid);
            }
            return QuizRoutes.questions(s, st, quiz, sheet);
        });

        // a submitted sheet's questions with the user's answer, the right options and the note; flag "error"
        // keeps the questions that did not earn their full score (unanswered and ungraded ones too)
        s.route("app-student/app-get-quiz-analyze", f -> {
            Map<String, String> user = st.byToken(f.get("token"));
            if (user == null) return Reply.refuse("900", "登录已失效，请重新登录");
            JsonObject sheet = QuizRoutes.mine(st, f.get("resultId"), user);
            if (sheet == null) return Reply.refuse("404", "暂无答题记录");
            if (!sheet.get("submitted").getAsBoolean()) return Reply.refuse("400", "试卷尚未提交");
            JsonObject answers = sheet.getAsJsonObject("answers");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.quiz(sheet.get("quiz_id").getAsString()).getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject saved = answers.getAsJsonObject(q.get("id").getAsString());
                boolean full = saved != null && saved.has("score")
                        && new BigDecimal(saved.get("score").getAsString()).compareTo(new BigDecimal(q.get("score").getAsString())) == 0;
                if ("error".equals(f.get("flag")) && full) continue;
                String right = q.get("right").getAsString();
                boolean fillIn = "questionType.fillIn".equals(q.get("type").getAsString());
                List<Map<String, String>> options = new ArrayList<>();
                for (JsonElement o : q.getAsJsonArray("answers")) {
                    String code = o.getAsJsonObject().get("answ_code").getAsString();
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("answ_code", code);
                    m.put("answ_content", fillIn ? QuizRoutes.blanks(right).get(code) : o.getAsJsonObject().get("answ_content").getAsString());
                    m.put("is_right", fillIn || Arrays.asList(right.split(",")).contains(code) ? "yesOrNo.yes" : "yesOrNo.no");
                    options.add(m);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"id", "type", "content"}) row.put(k, q.get(k).getAsString());
                row.put("selected", saved == null ? "" : saved.get("answer").getAsString());
                row.put("answ_note", q.get("answ_note").getAsString());
                row.put("answers", options);
                list.add(row);
            }
            return Reply.ok("获取成功", list);
        });

        // the course's archived papers, paged; a page past the end is 404. No token comes: the user id is checked
        s.route("app-student/app-get-archive-volume-list", f -> {
            if (st.user(f.get("userId")) == null) return Reply.refuse("900", "登录已失效，请重新登录");
            if (st.memberClass(f.get("courseId"), f.get("userId")) == null) return MainRoutes.empty();
            int[] paging = f.paging();
            if (paging == null) return Reply.refuse("400", "分页参数错误");
            int page = paging[0], size = paging[1];
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.table("archive_volumes")) {
                if (e.getAsJsonObject().get("course_id").getAsString().equals(f.get("courseId"))) all.add(e.getAsJsonObject());
            }
            int from = (page - 1) * size;
            if (page < 1 || size < 1 || from >= all.size()) return MainRoutes.empty();
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject v : all.subList(from, Math.min(all.size(), from + size))) {
                JsonObject quiz = st.quiz(v.get("id").getAsString());
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement q : quiz.getAsJsonArray("questions")) {
                    total = total.add(new BigDecimal(q.getAsJsonObject().get("score").getAsString()));
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", v.get("id").getAsString());
                row.put("quiz_type", quiz.get("quiz_type").getAsString());
                row.put("quiz_name", quiz.get("quiz_name").getAsString());
                row.put("total_score", QuizRoutes.plain(total));
                row.put("pass_line", v.get("pass_line").getAsString());
                rows.add(row);
            }
            return Reply.ok("获取成功", rows);
        });
    }

    /** The user's attempts at the quiz whose sheets remain, in the order they were opened. */
    private static List<JsonObject> attempts(State st, String quizId, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.table("res_quiz_attempts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject sheet = QuizRoutes.sheet(st, a.get("result_id").getAsString());
            if (a.get("quiz_id").getAsString().equals(quizId) && a.get("uid").getAsString().equals(uid) && sheet != null) {
                found.add(sheet);
            }
        }
        return found;
    }
}
