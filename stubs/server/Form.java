// Stand-in for the school's backend (see SchoolServer): the request fields, read from the query string
// and from a form body (application/x-www-form-urlencoded or multipart/form-data).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Form {
    /** A file part of a multipart body. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static Form read(HttpExchange ex) throws IOException {
        Form f = new Form();
        f.urlencoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && b.find()) {
            f.multipart(body, b.group(1));
        } else if (body.length > 0) {
            f.urlencoded(new String(body, StandardCharsets.UTF_8));
        }
        return f;
    }

    /** The field's value, "" when absent. */
    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** page and pageSize as numbers, or null when either isn't one. */
    int[] paging() {
        try {
            return new int[]{Integer.parseInt(get("page")), Integer.parseInt(get("pageSize"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void urlencoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int i = s.indexOf(delim);
        while (i >= 0 && !s.startsWith("--", i + delim.length())) {
            int start = s.indexOf("\r\n", i) + 2;
            int end = s.indexOf("\r\n" + delim, start);
            if (start < 2 || end < 0) break;
            int h = s.indexOf("\r\n\r\n", start);
            if (h >= 0 && h < end) {
                String head = new String(s.substring(start, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = s.substring(h + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                String name = param(head, "name"), file = param(head, "filename");
                if (name != null && file != null) files.put(name, new Upload(file, content));
                else if (name != null) fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            i = end + 2;
        }
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
