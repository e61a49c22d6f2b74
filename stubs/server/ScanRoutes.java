// Stand-in for the school's backend (see SchoolServer): what a scanned QR code stands for. The answers of
// scan-code-info for resource and course codes, read from the resources and courses the stand-in keeps, and
// the school's old file address (?q=get_file_url/<fid>&...), which answers how to open that file.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import server.SchoolServer.Reply;

import static server.State.str;

final class ScanRoutes {
    private ScanRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();

        s.scan("qrType.resource", f -> {
            JsonObject r = resource(st, "id", f.get("id"));
            if (r == null) return fail("该资源不存在或已被删除");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("mime_type", str(r, "mime_type"));
            data.put("title", str(r, "title"));
            data.put("resource_url", address(s, str(r, "uri")));
            return Reply.ok("获取成功", data);
        });

        s.scan("qrType.enterCourse", f -> {
            Map<String, String> c = st.course(f.get("id"));
            if (c == null) return fail("该课程不存在或已被删除");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("course_id", c.get("id"));
            data.put("course_name", c.get("name"));
            for (String k : new String[]{"bcourseId", "froum_id", "image_url", "t_old_id", "b_old_id", "project_id"}) {
                data.put(k, c.get(k));
            }
            return Reply.ok("获取成功", data);
        });

        // q=get_file_url/<fid>: the bare {html, html_url, type, url}; audio, video and images open as files
        s.route("get_file_url", f -> {
            JsonObject r = resource(st, "file_id", f.get("q").substring("get_file_url/".length()));
            if (r == null) return new Reply(404, "404", "文件不存在", "");
            String type = str(r, "mime_type").replace("resourceType.", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("html", !type.equals("video") && !type.equals("audio") && !type.equals("image"));
            data.put("html_url", address(s, str(r, "uri")));
            data.put("type", type);
            data.put("url", address(s, str(r, "uri")));
            return Reply.bare(data);
        });
    }

    /** 404 without data: SweepCodeData reads data as an object, so "" would not parse. */
    private static Reply fail(String msg) {
        return new Reply(200, "404", msg, null);
    }

    /** The row of "resources" whose field has that value, or null. */
    private static JsonObject resource(State st, String field, String value) {
        for (JsonElement e : st.table("resources")) {
            JsonObject r = e.getAsJsonObject();
            if (!value.isEmpty() && value.equals(str(r, field))) return r;
        }
        return null;
    }

    private static String address(SchoolServer s, String uri) {
        return uri.startsWith("/") ? s.address() + uri : uri;
    }
}
