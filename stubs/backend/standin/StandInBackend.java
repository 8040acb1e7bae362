// Stand-in for the app's REST backend, which can't be had. A small working server (JDK only,
// state in memory, answers computed from that state) used by the tests and the app's start:
// the app reaches it through the JVM's http(s).proxyHost/http(s).proxyPort setting, so requests
// for http://a.guide-app.example/... arrive here in proxy form, those for https:// through a
// CONNECT tunnel (ProxyFront) to a TLS server whose self-signed certificate the client has to
// trust (keyStore()), and all are routed by path alone.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInBackend {

    public static class User {
        public int uid;
        public String name, email, password, sign, avatarUrl, accessToken, refreshToken;
        public int gender;

        User copy() {
            User u = new User();
            u.uid = uid; u.name = name; u.email = email; u.password = password; u.sign = sign;
            u.avatarUrl = avatarUrl; u.accessToken = accessToken; u.refreshToken = refreshToken; u.gender = gender;
            return u;
        }
    }

    public static class Post {
        public int id, uid, type;
        public String title, text, offer, gameId;
        public List<String> tags;
        public List<byte[]> images;

        Post copy() {
            Post p = new Post();
            p.id = id; p.uid = uid; p.type = type; p.title = title; p.text = text; p.offer = offer; p.gameId = gameId;
            p.tags = new ArrayList<String>(tags);
            p.images = new ArrayList<byte[]>(images);
            return p;
        }
    }

    public static class Reply {
        public int id, uid;
        public String kind /* "question_post" or "community" */, text, replyId, qid, cid;
        public List<byte[]> images;

        Reply copy() {
            Reply r = new Reply();
            r.id = id; r.uid = uid; r.kind = kind; r.text = text; r.replyId = replyId; r.qid = qid; r.cid = cid;
            r.images = new ArrayList<byte[]>(images);
            return r;
        }
    }

    /** One answer: the HTTP status (also the "status" field), a message and the content. */
    private static final class Res {
        final int code;
        final String message;
        final Object content;

        Res(int code, String message, Object content) { this.code = code; this.message = message; this.content = content; }
    }

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // by email
    private final Map<String, String> codes = new HashMap<String, String>();        // email -> code
    private final Map<String, String> resetTokens = new HashMap<String, String>();  // email -> token
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();      // file name -> bytes
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Reply> replies = new ArrayList<Reply>();
    private final List<String> labels = new ArrayList<String>(Arrays.asList("新手攻略", "装备推荐", "副本心得", "活动情报"));
    private String microswitch = "1";
    private int nextUid = 10001, nextPostId = 1, nextReplyId = 1, nextAvatar = 1;

    private final Map<String, Boolean> overTls = new HashMap<String, Boolean>();    // path -> last came over TLS
    private volatile boolean down;

    /** Password of keyStore(); it guards only a key made for this run. */
    public static final String STORE_PASSWORD = "stand-in";
    private static File sKeyStore;

    private HttpServer server;
    private HttpsServer tlsServer;
    private ProxyFront front;
    private ExecutorService executor;

    public StandInBackend() {}

    // ------------------------------------------------------------ lifecycle

    /**
     * Binds the proxy port on 127.0.0.1:port (0 = a free port) and the plain and TLS servers
     * behind it on free ports, starts serving and returns the proxy port.
     */
    public int start(int port) {
        synchronized (lock) {
            if (server != null) throw new IllegalStateException("already started");
            ServerSocket socket;
            try {
                InetAddress local = InetAddress.getByName("127.0.0.1");
                server = HttpServer.create(new InetSocketAddress(local, 0), 0);
                tlsServer = HttpsServer.create(new InetSocketAddress(local, 0), 0);
                tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                socket = new ServerSocket(port, 50, local);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-backend");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer s : new HttpServer[] {server, tlsServer}) {
                s.setExecutor(executor);
                s.createContext("/", this::handle);
                s.start();
            }
            front = new ProxyFront(socket, server.getAddress().getPort(), tlsServer.getAddress().getPort(), executor);
            front.start();
            return socket.getLocalPort();
        }
    }

    public void stop() {
        HttpServer s, tls;
        ProxyFront f;
        ExecutorService e;
        synchronized (lock) {
            s = server; tls = tlsServer; f = front; e = executor;
            server = null; tlsServer = null; front = null; executor = null;
        }
        if (f != null) f.stop();
        if (s != null) s.stop(0);
        if (tls != null) tls.stop(0);
        if (e != null) e.shutdownNow();
    }

    /**
     * A PKCS12 key store (password STORE_PASSWORD) with a self-signed certificate for
     * *.guide-app.example, made by the JDK's keytool on first use. A client that takes it as its
     * trust store (javax.net.ssl.trustStore) reaches the TLS server.
     */
    public static synchronized File keyStore() {
        if (sKeyStore == null) {
            try {
                File file = File.createTempFile("stand-in", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(
                        new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                        "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
                        "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=guide-app.example", "-ext", "SAN=dns:*.guide-app.example")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
                sKeyStore = file;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return sKeyStore;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        int bound = new StandInBackend().start(port);
        System.out.println("stand-in backend on 127.0.0.1:" + bound
                + " (set -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + bound
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + bound
                + " -Djavax.net.ssl.trustStore=" + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    // --------------------------------------------------------- test access

    public User user(String email) {
        synchronized (lock) {
            User u = email == null ? null : users.get(email);
            return u == null ? null : u.copy();
        }
    }

    public String codeFor(String email) {
        synchronized (lock) {
            return codes.get(email);
        }
    }

    public List<Post> posts() {
        synchronized (lock) {
            List<Post> l = new ArrayList<Post>();
            for (Post p : posts) l.add(p.copy());
            return l;
        }
    }

    public List<Reply> replies() {
        synchronized (lock) {
            List<Reply> l = new ArrayList<Reply>();
            for (Reply r : replies) l.add(r.copy());
            return l;
        }
    }

    /** The bytes served at that avatar_url, or null. */
    public byte[] avatar(String url) {
        if (url == null) return null;
        int i = url.lastIndexOf("/avatar/");
        String name = i < 0 ? url : url.substring(i + "/avatar/".length());
        synchronized (lock) {
            byte[] b = avatars.get(name);
            return b == null ? null : b.clone();
        }
    }

    /** Whether the last request for that path came over TLS, or null before any. */
    public Boolean overTls(String path) {
        synchronized (lock) {
            return overTls.get(path);
        }
    }

    /** While down, every request's connection is closed without an answer, as on a network failure. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void setMicroswitch(String value) {
        synchronized (lock) {
            microswitch = value;
        }
    }

    public List<String> gameLabels() {
        synchronized (lock) {
            return new ArrayList<String>(labels);
        }
    }

    // ------------------------------------------------------------- serving

    private void handle(HttpExchange ex) throws IOException {
        // The JDK server closes the connection when a handler throws.
        if (down) throw new IOException("stand-in backend is down");
        try {
            byte[] body = Wire.readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            if (path.startsWith("/avatar/")) {
                byte[] img;
                synchronized (lock) {
                    img = avatars.get(path.substring("/avatar/".length()));
                }
                if (img != null) {
                    send(ex, 200, "image/png", img);
                    return;
                }
                reply(ex, new Res(404, "not found", null));
                return;
            }
            Wire.Params p = Wire.parse(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = ex.getRequestURI().getAuthority();
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Res res;
            synchronized (lock) {
                overTls.put(path, ex instanceof HttpsExchange);
                res = route(path, p, host);
            }
            reply(ex, res);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                reply(ex, new Res(500, "server error: " + t, null));
            } catch (IOException ignored) {
                // the answer could not be written
            }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, Res r) throws IOException {
        String json = Wire.json(Wire.obj("status", r.code, "message", r.message, "content", r.content));
        send(ex, r.code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Answers one request; called holding the lock. */
    private Res route(String path, Wire.Params p, String host) {
        if (path.equals("/user")) return register(p);
        if (path.equals("/login")) return login(p);
        if (path.equals("/email")) return email(p);
        if (path.equals("/validcode")) return validCode(p);
        if (path.equals("/restartpass")) return restartPass(p);
        if (path.equals("/microswitch")) return new Res(200, "ok", microswitch);
        List<String> signedIn = Arrays.asList("/get_my_info", "/updateinfo", "/newpass", "/logout",
                "/update_picture_url", "/gamelabel", "/user_post", "/question_post", "/community");
        if (!signedIn.contains(path)) return new Res(404, "not found: " + path, null);
        User u = byToken(p.get("access_token"));
        if (u == null) return new Res(301, "token失效或者过期", null);
        if (path.equals("/get_my_info")) return new Res(200, "ok", info(u));
        if (path.equals("/updateinfo")) return updateInfo(u, p);
        if (path.equals("/newpass")) return newPass(u, p);
        if (path.equals("/logout")) {
            u.accessToken = null;
            return new Res(200, "已退出登录", null);
        }
        if (path.equals("/update_picture_url")) return picture(u, p, host);
        if (path.equals("/gamelabel")) return new Res(200, "ok", new ArrayList<String>(labels));
        if (path.equals("/user_post")) return userPost(u, p);
        return replyPost(u, p, path.substring(1));
    }

    private Res register(Wire.Params p) {
        String name = p.get("name"), email = p.get("email"), password = p.get("password");
        if (empty(name) || empty(email) || empty(password)) return new Res(202, "用户名、邮箱和密码不能为空", null);
        if (users.containsKey(email)) return new Res(202, "该邮箱已被注册", null);
        User u = new User();
        u.uid = nextUid++; u.name = name; u.email = email; u.password = password;
        u.gender = parseInt(p.get("gender"), 2); u.sign = ""; u.avatarUrl = "";
        u.accessToken = token(); u.refreshToken = token();
        users.put(email, u);
        Map<String, Object> c = info(u);
        c.put("access_token", u.accessToken);
        c.put("refresh_token", u.refreshToken);
        return new Res(200, "注册成功", c);
    }

    private Res login(Wire.Params p) {
        String email = p.get("email"), password = p.get("password");
        User u = email == null ? null : users.get(email);
        if (u == null || password == null || !password.equals(u.password)) return new Res(202, "邮箱或密码错误", null);
        u.accessToken = token();
        if (u.refreshToken == null) u.refreshToken = token();
        Map<String, Object> c = info(u);
        c.put("access_token", u.accessToken);
        return new Res(200, "登录成功", c);
    }

    private Res updateInfo(User u, Wire.Params p) {
        String name = p.get("name"), gender = p.get("gender"), sign = p.get("sign");
        if (name != null && name.trim().isEmpty()) return new Res(202, "用户名不能为空", null);
        Integer g = null;
        if (gender != null) {
            g = parseInt(gender, Integer.MIN_VALUE);
            if (g == Integer.MIN_VALUE) return new Res(202, "性别无效", null);
        }
        if (name != null) u.name = name;
        if (g != null) u.gender = g;
        if (sign != null) u.sign = sign;
        return new Res(200, "修改成功", null);
    }

    private Res newPass(User u, Wire.Params p) {
        String old = p.get("password"), np = p.get("newpassword");
        if (old == null || !old.equals(u.password)) return new Res(202, "原密码错误", null);
        if (empty(np)) return new Res(202, "新密码不能为空", null);
        u.password = np;
        return new Res(200, "密码修改成功", null);
    }

    private Res picture(User u, Wire.Params p, String host) {
        List<byte[]> files = p.files("image");
        if (files.isEmpty()) return new Res(202, "没有上传图片", null);
        String name = u.uid + "-" + (nextAvatar++) + ".png";
        avatars.put(name, files.get(0));
        u.avatarUrl = "http://" + host + "/avatar/" + name;
        return new Res(200, "上传成功", Wire.obj("avatar_url", u.avatarUrl));
    }

    private Res userPost(User u, Wire.Params p) {
        String title = p.get("title"), text = p.get("text");
        if (empty(title) || empty(text)) return new Res(202, "标题和内容不能为空", null);
        Post post = new Post();
        post.id = nextPostId++; post.uid = u.uid; post.title = title; post.text = text;
        post.type = parseInt(p.get("type"), 0); post.offer = p.get("offer"); post.gameId = p.get("game_id");
        post.tags = p.fields.containsKey("tags[]") ? p.all("tags[]") : p.all("tags");
        post.images = images(p);
        posts.add(post);
        return new Res(200, "发布成功", String.valueOf(post.id));
    }

    private Res replyPost(User u, Wire.Params p, String kind) {
        String text = p.get("text");
        if (empty(text)) return new Res(202, "内容不能为空", null);
        Reply r = new Reply();
        r.id = nextReplyId++; r.uid = u.uid; r.kind = kind; r.text = text; r.replyId = p.get("reply_id");
        if (kind.equals("question_post")) r.qid = p.get("qid");
        else r.cid = p.get("cid");
        r.images = images(p);
        replies.add(r);
        return new Res(200, "回复成功", String.valueOf(r.id));
    }

    private Res email(Wire.Params p) {
        String email = p.get("email");
        if (email == null || !users.containsKey(email)) return new Res(202, "该邮箱未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        resetTokens.remove(email);
        System.out.println("[stand-in mail] code for " + email + ": " + code);
        return new Res(200, "验证码已发送", null);
    }

    private Res validCode(Wire.Params p) {
        String email = p.get("email"), code = p.get("code");
        if (email == null || !users.containsKey(email)) return new Res(203, "该邮箱未注册", null);
        String want = codes.get(email);
        if (want == null) return new Res(401, "请先获取验证码", null);
        if (!want.equals(code)) return new Res(202, "验证码错误", null);
        String t = token();
        resetTokens.put(email, t);
        return new Res(200, "验证成功", Wire.obj("token", t));
    }

    private Res restartPass(Wire.Params p) {
        String email = p.get("email"), code = p.get("code"), t = p.get("token"), np = p.get("newpassword");
        User u = email == null ? null : users.get(email);
        if (u == null) return new Res(402, "该邮箱未注册", null);
        String want = codes.get(email);
        if (want == null || !want.equals(code)) return new Res(401, "验证码错误或已失效", null);
        String wantToken = resetTokens.get(email);
        if (wantToken == null || !wantToken.equals(t)) return new Res(203, "token错误", null);
        if (empty(np)) return new Res(202, "新密码不能为空", null);
        u.password = np;
        codes.remove(email);
        resetTokens.remove(email);
        return new Res(200, "密码重置成功", null);
    }

    // -------------------------------------------------------------- helpers

    private User byToken(String t) {
        if (empty(t)) return null;
        for (User u : users.values()) if (t.equals(u.accessToken)) return u;
        return null;
    }

    private static Map<String, Object> info(User u) {
        return Wire.obj("uid", u.uid, "name", u.name, "email", u.email, "gender", u.gender,
                "sign", u.sign, "avatar_url", u.avatarUrl);
    }

    private static List<byte[]> images(Wire.Params p) {
        return p.files.containsKey("image[]") ? p.files("image[]") : p.files("image");
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
