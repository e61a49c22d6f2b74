// Stand-in for the school's backend that the app talks to: a small HTTP server on 127.0.0.1
// (com.sun.net.httpserver + Gson). URLs are <host>/index.php?r=<module>/<action>; it dispatches on r
// and replies {"code":"200","msg":...,"data":...}. State is in memory, seeded from data.json. GET /files/<path>
// and /download/<path> answer the stored uploads and the seeded files under stubs/server/files; GET /forum/<path>
// answers the forum's web page.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SchoolServer {
    interface Route {
        Reply handle(Form form) throws Exception;
    }

    static final class Reply {
        final int status;
        final String code, msg;
        final Object data;
        /** Fields of the reply beside code, msg and data. */
        final Map<String, Object> extra = new LinkedHashMap<>();
        /** When set, data alone is the reply, with no code/msg wrapper. */
        boolean bare;

        Reply(int status, String code, String msg, Object data) {
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        Reply with(String field, Object value) {
            extra.put(field, value);
            return this;
        }

        static Reply bare(Object data) {
            Reply r = new Reply(200, "200", "", data);
            r.bare = true;
            return r;
        }

        static Reply ok(String msg, Object data) {
            return new Reply(200, "200", msg, data);
        }

        static Reply fail(String code, String msg) {
            return new Reply(200, code, msg, "");
        }

        /** A failure with data null: the models that read data as an object parse it. */
        static Reply refuse(String code, String msg) {
            return new Reply(200, code, msg, null);
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> scanTypes = new HashMap<>();
    private final State state = State.load();
    private final HttpServer http;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        state.setAddress(address());
        route("app-student/scan-code-info", f -> {
            Route scan = scanTypes.get(f.get("type"));
            return scan == null ? new Reply(200, "404", "无法识别的二维码", null) : scan.handle(f);
        });
        BaseRoutes.register(this);
        MainRoutes.register(this);
        AccountRoutes.register(this);
        MineRoutes.register(this);
        QuizRoutes.register(this);
        ResQuizRoutes.register(this);
        ResRoutes.register(this);
        CourseHomeRoutes.register(this);
        CourseRoutes.register(this);
        ScanRoutes.register(this);
        PushRoutes.register(this);
        TaskRoutes.register(this);
        SignRoutes.register(this);
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String r, Route handler) {
        routes.put(r, handler);
    }

    /** The answer of scan-code-info for a QR type; the reply for an unknown id is 404 with a message. */
    void scan(String type, Route handler) {
        scanTypes.put(type, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/") || path.startsWith("/download/")) {
            serveFile(ex, path.substring(path.indexOf('/', 1) + 1));
            return;
        }
        if (path.startsWith("/forum/")) {
            serveForum(ex, path);
            return;
        }
        Reply reply;
        try {
            Form form = Form.read(ex);
            // r=<module>/<action>; the school's old file address dispatches on q=<action>/...
            String r = form.get("r").isEmpty() ? form.get("q").replaceAll("/.*", "") : form.get("r");
            Route route = routes.get(r);
            if (route == null) {
                reply = new Reply(404, "404", "unknown r: " + r, "");
            } else {
                synchronized (state) {
                    reply = route.handle(form);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "500", String.valueOf(e), "");
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", reply.code);
        body.addProperty("msg", reply.msg);
        body.add("data", gson.toJsonTree(reply.data));
        for (Map.Entry<String, Object> e : reply.extra.entrySet()) body.add(e.getKey(), gson.toJsonTree(e.getValue()));
        byte[] bytes = gson.toJson(reply.bare ? gson.toJsonTree(reply.data) : body).getBytes(StandardCharsets.UTF_8);
        send(ex, reply.status, "application/json; charset=utf-8", bytes);
    }

    /** An uploaded file, else a seeded one (stubs/server/files), else 404. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = state.files().get(name);
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = SchoolServer.class.getResourceAsStream("/server/files/" + name)) {
                if (in != null) bytes = Form.readAll(in);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    /** The forum (the school directory's forum_id): one plain page naming the path and the tcourseId given. */
    private static void serveForum(HttpExchange ex, String path) throws IOException {
        String html = "<html><body><h1>" + path + "</h1><p>tcourseId=" + Form.read(ex).get("tcourseId") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Port from the first argument or property server.port (0: any free port). */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "0"));
        SchoolServer s = start(port);
        System.out.println(s.address());
        Thread.currentThread().join();
    }
}
