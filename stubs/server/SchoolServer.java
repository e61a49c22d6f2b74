// Stand-in for the school's backend that the app talks to: a small HTTP server on 127.0.0.1
// (com.sun.net.httpserver + Gson). URLs are <host>/index.php?r=<module>/<action>; it dispatches on r
// and replies {"code":"200","msg":...,"data":...}. State is in memory, seeded from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SchoolServer {
    interface Route {
        Reply handle(Form form) throws Exception;
    }

    static final class Reply {
        final int status;
        final String code, msg;
        final Object data;

        Reply(int status, String code, String msg, Object data) {
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(String msg, Object data) {
            return new Reply(200, "200", msg, data);
        }

        static Reply fail(String code, String msg) {
            return new Reply(200, code, msg, "");
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final State state = State.load();
    private final HttpServer http;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        state.setAddress(address());
        BaseRoutes.register(this);
        MainRoutes.register(this);
        AccountRoutes.register(this);
        MineRoutes.register(this);
        QuizRoutes.register(this);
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

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Form form = Form.read(ex);
            String r = form.get("r");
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
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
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
