// Wire helpers for the stand-in backend (StandInBackend): a small JSON writer and a
// parser for url-encoded and multipart/form-data request bodies. JDK only.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Wire {
    private Wire() {}

    // ---------------------------------------------------------------- JSON

    /** Writes null, String, Number, Boolean, Map (string keys) and Collection values as JSON. */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    /** Ordered map from alternating key/value arguments. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                sep = ",";
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                sep = ",";
                write(sb, o);
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    // ------------------------------------------------------------- requests

    /** Parameters of one request: text fields and uploaded files, each name possibly repeated. */
    static final class Params {
        final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<String, List<byte[]>>();

        String get(String name) {
            List<String> l = fields.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        List<String> all(String name) {
            List<String> l = fields.get(name);
            return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
        }

        List<byte[]> files(String name) {
            List<byte[]> l = files.get(name);
            return l == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(l);
        }

        static <T> void add(Map<String, List<T>> m, String name, T value) {
            List<T> l = m.get(name);
            if (l == null) m.put(name, l = new ArrayList<T>());
            l.add(value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parses the query string and the body (url-encoded or multipart) into one Params. */
    static Params parse(String rawQuery, String contentType, byte[] body) {
        Params p = new Params();
        if (rawQuery != null) parseUrlEncoded(p, rawQuery);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/")) {
            String boundary = headerParams(ct).get("boundary");
            if (boundary != null) parseMultipart(p, boundary, body);
        } else if (body.length > 0) {
            parseUrlEncoded(p, new String(body, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void parseUrlEncoded(Params p, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            Params.add(p.fields, decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern PARAM =
            Pattern.compile("(?:^|;)\\s*([A-Za-z0-9_*.-]+)\\s*=\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^;]*)");

    /** Parameters (name=value; name="value") of a header value such as Content-Type or Content-Disposition. */
    static Map<String, String> headerParams(String header) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        Matcher mt = PARAM.matcher(header);
        while (mt.find()) {
            String v = mt.group(3) != null ? mt.group(3).replaceAll("\\\\(.)", "$1") : mt.group(2).trim();
            m.put(mt.group(1).toLowerCase(), v);
        }
        return m;
    }

    private static void parseMultipart(Params p, String boundary, byte[] body) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return; // closing delimiter
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) pos++;
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int he = indexOf(body, headEnd, pos);
            if (he < 0) return;
            String name = null, filename = null, type = null;
            String headers = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String hn = line.substring(0, colon).trim().toLowerCase(), hv = line.substring(colon + 1).trim();
                if (hn.equals("content-disposition")) {
                    Map<String, String> dp = headerParams(hv);
                    name = dp.get("name");
                    filename = dp.get("filename");
                } else if (hn.equals("content-type")) {
                    type = hv.toLowerCase();
                }
            }
            int start = he + headEnd.length;
            int end = indexOf(body, next, start);
            if (end < 0) return;
            if (name != null) {
                byte[] data = new byte[end - start];
                System.arraycopy(body, start, data, 0, data.length);
                if (filename != null || (type != null && !type.startsWith("text/"))) Params.add(p.files, name, data);
                else Params.add(p.fields, name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2; // at the next "--boundary"
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
