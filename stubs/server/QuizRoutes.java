// Stand-in for the school's backend (see SchoolServer): the quiz detail. Each student has one answer
// sheet per quiz (result_id "<quizId>-<uid>").
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

final class QuizRoutes {
    private QuizRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.route("app-student/app-get-quiz-info", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null || f.get("token").isEmpty() || !f.get("token").equals(user.get("token"))) {
                return fail("900", "登录已失效，请重新登录");
            }
            JsonObject quiz = st.quiz(f.get("quizId"));
            if (quiz == null) return fail("400", "该作业/测验/考试不存在!");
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
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"quiz_type", "quiz_name", "paper_id", "paperType", "timekeeping",
                    "quiz_status", "del_flag", "begin_time"}) {
                data.put(k, quiz.get(k).getAsString());
            }
            data.put("result_end_time", quiz.get("end_time").getAsString());
            data.put("result_id", quiz.get("id").getAsString() + "-" + user.get("uid"));
            data.put("result_status", "quizResultStatus.noSubmit");
            data.put("student_status", "");
            data.put("renewal_num", "0");
            data.put("total_score", plain(total));
            data.put("total_num", String.valueOf(count));
            data.put("test", test);
            return Reply.ok("获取成功", data);
        });
    }

    /** Failure reply without data (so the models' data object stays null). */
    private static Reply fail(String code, String msg) {
        return new Reply(200, code, msg, null);
    }

    private static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }
}
