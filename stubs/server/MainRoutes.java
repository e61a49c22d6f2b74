// Stand-in for the school's backend (see SchoolServer): the start and the main screen. The school directory
// (every school's domains are this server), the push token upload, the banner, the paged course centre
// and the course search.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Reply;

final class MainRoutes {
    private static final String[] COURSE_FIELDS = {"id", "name", "course_cycle", "pet_name", "major_name",
            "image_url", "project_id", "course_status", "t_old_id", "b_old_id", "froum_id", "bcourseId"};

    private MainRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        // by id (the chosen school, at start), else every school whose name holds the keywords
        s.route("app-teacher-two/app-collaborate-school-list", f -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> school : st.schools()) {
                boolean match = f.get("id").isEmpty() ? school.get("school_name").contains(f.get("keywords").trim())
                        : f.get("id").equals(school.get("id"));
                if (match) found.add(school);
            }
            return found.isEmpty() ? empty() : Reply.ok("获取成功", found);
        });

        s.route("app-student/app-update-push-token", f -> {
            if (f.get("pushToken").isEmpty() || f.get("machineId").isEmpty()) {
                return Reply.fail("400", "pushToken和machineId不能为空");
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("pushToken", f.get("pushToken"));
            entry.put("user_id", f.get("user_id"));
            st.pushTokens().put(f.get("machineId"), entry);
            return Reply.ok("上传成功", entry);
        });

        s.route("app-student/app-get-figure", f -> {
            List<String> urls = new ArrayList<>();
            for (String path : st.banners()) urls.add(s.address() + path);
            return Reply.ok("获取成功", urls);
        });

        // a page of courses; "status" is "已加入" for the signed-in user's courses
        s.route("app-course/app-get-course-page-list", f -> {
            String uid = "";
            if (!f.get("token").isEmpty()) {
                Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
                if (user == null) {
                    return Reply.fail("900", "登录已失效，请重新登录");
                }
                uid = user.get("uid");
            }
            return page(st, st.courses(), f, uid);
        });

        // a page of the courses whose name holds courseName
        s.route("app-course/app-search-course", f -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> c : st.courses()) {
                if (c.get("name").contains(f.get("courseName").trim())) found.add(c);
            }
            return page(st, found, f, f.get("userId"));
        });
    }

    static Reply page(State st, List<Map<String, String>> all, Form f, String uid) {
        int[] paging = f.paging();
        if (paging == null) return Reply.fail("400", "分页参数错误");
        int page = paging[0], size = paging[1];
        if (page < 1 || size < 1) return Reply.fail("400", "分页参数错误");
        int from = (page - 1) * size;
        if (from >= all.size()) return page > 1 ? empty() : Reply.ok("暂无数据", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> c : all.subList(from, Math.min(all.size(), from + size))) {
            rows.add(course(c, st.school().get("school_name"), st.members(c.get("id")), uid));
        }
        return Reply.ok("获取成功", rows);
    }

    /** A course centre row; "status" is "已加入" when uid is a member. */
    static Map<String, Object> course(Map<String, String> c, String school, List<String> members, String uid) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : COURSE_FIELDS) row.put(k, c.get(k));
        row.put("school_name", school);
        row.put("student_num", members.size());
        row.put("status", members.contains(uid) ? "已加入" : "-1");
        return row;
    }

    /** 404 with an empty list: the app's list models read data as an array. */
    static Reply empty() {
        return new Reply(200, "404", "暂无数据", new ArrayList<>());
    }
}
