/*
 * ShopServer: a stand-in for the app's sticker shop server (http://203.0.113.10), the frame-art hosts
 * (https://frames.example, https://expo-frames.example, https://expo-images.example) and the settings banner's
 * image host (https://storage.googleapis.com), written for this project
 * and run for the tests and by the start command. JDK only, one file; seeded from the plain text files in its
 * data folder and kept in memory (likes, reports, deletions, uploads and sign-ins change it while it runs).
 * Images are placeholder PNGs drawn on request: one solid shape each, frames a coloured border round a clear middle.
 *
 * Run:  java stubs/server/ShopServer.java <dataDir> <httpPort> <httpsPort> <keystoreFile>
 *  e.g. java stubs/server/ShopServer.java stubs/server/data 18080 443 target/stub-server.p12
 * It remakes the keystore with keytool (PKCS12, storepass changeit; it also holds the certificate as a trusted
 * entry, so it serves as the trust store), serves http and https on 127.0.0.1 and prints "ShopServer ready".
 * Point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<httpPort>
 * -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=<keystoreFile> -Djavax.net.ssl.trustStorePassword=changeit
 */
package server;

import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.List;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class ShopServer {
    static final String IMG = "http://203.0.113.10/img/";
    static final int PAGE = 12;
    static final List<String[]> users = new ArrayList<>();    // email, display name, photo url, uid
    static final List<String[]> cats = new ArrayList<>();     // catname, catlang, flags
    static final List<String[]> stickers = new ArrayList<>(); // url, name, catname, creator email
    static final List<String[]> wall = new ArrayList<>();     // id, owner email, image url, like count, imgstatus
    static final List<String[]> reports = new ArrayList<>();  // stickerurl, msg
    static final Map<String, String> regions = new HashMap<>();
    static final Map<String, String> kinds = new HashMap<>();  // "img/<name>" or "<host>/<name>" -> kind
    static final Map<String, byte[]> files = new HashMap<>();  // drawn or uploaded images by the same key
    static int uploads;

    record R(int code, String type, byte[] body) {}

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path d = Paths.get(a[0]);
        for (String[] u : rows(d, "users.txt")) addUser(u[0], u[1], IMG + u[2]);
        for (String[] c : rows(d, "categories.txt")) {
            cats.add(c);
            kinds.put("img/c_" + c[0] + ".png", "back");
            kinds.put("img/cs_" + c[0] + ".png", "back");
        }
        for (String[] s : rows(d, "stickers.txt"))
            for (String n : s[2].split(",")) {
                String f = "s_" + s[0] + "_" + n + ".png";
                stickers.add(new String[]{IMG + f, n, s[0], s[1]});
                kinds.put("img/" + f, "shape");
            }
        for (String[] w : rows(d, "wall.txt")) {
            wall.add(new String[]{w[0], w[1], IMG + "w_" + w[0] + ".png", w[2], w[3]});
            kinds.put("img/w_" + w[0] + ".png", "back");
        }
        for (String[] r : rows(d, "regions.txt")) regions.put(r[0], r[1]);
        for (String[] r : rows(d, "art.txt")) for (String n : r[2].split(" ")) kinds.put(r[0] + "/" + n, r[1]);

        char[] pw = "changeit".toCharArray();
        File ksf = new File(a[3]).getAbsoluteFile();
        ksf.delete();
        ksf.getParentFile().mkdirs();
        // The certificate is self-signed for the listed names and valid for five days, unlike the
        // publicly issued certificate of storage.googleapis.com; the keystore is remade on each
        // start, so the five days count from that start.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12",
                "-keystore", ksf.getPath(), "-storepass", "changeit", "-keypass", "changeit",
                "-dname", "CN=frames.example", "-validity", "5", "-ext",
                "SAN=dns:frames.example,dns:expo-frames.example,dns:expo-images.example,dns:storage.googleapis.com,dns:localhost,ip:127.0.0.1")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ksf)) { ks.load(in, pw); }
        ks.setCertificateEntry("shoptrust", ks.getCertificate("shop"));
        try (OutputStream o = new FileOutputStream(ksf)) { ks.store(o, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[1])), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[2])), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", x -> handle(x, false));
        https.createContext("/", x -> handle(x, true));
        http.setExecutor(Executors.newCachedThreadPool());
        https.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https.start();
        System.out.println("ShopServer ready");
        System.out.flush();
    }

    static List<String[]> rows(Path d, String f) throws IOException {
        List<String[]> l = new ArrayList<>();
        for (String s : Files.readAllLines(d.resolve(f), StandardCharsets.UTF_8))
            if (!s.isBlank() && !s.startsWith("#")) l.add(s.trim().split("\\|", -1));
        return l;
    }

    static String[] addUser(String email, String name, String photo) {
        String[] u = {email, name, photo, Integer.toString(users.size() + 1)};
        users.add(u);
        kinds.put("img/" + photo.substring(IMG.length()), "back");
        return u;
    }

    static void handle(HttpExchange x, boolean tls) throws IOException {
        try {
            URI u = x.getRequestURI();
            byte[] body = x.getRequestBody().readAllBytes();
            Map<String, String> q = new HashMap<>();
            if (u.getRawQuery() != null)
                for (String kv : u.getRawQuery().split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            R r;
            synchronized (ShopServer.class) {
                // Every https request, whatever its method, query or host, goes to image() keyed
                // by host and path, so storage.googleapis.com answers only the keys listed for
                // that host in art.txt, with drawn images, where Google Cloud Storage would serve
                // the stored object of the named bucket.
                r = tls ? image(host + u.getPath())
                        : route(u.getPath(), q, body, x.getRemoteAddress().getAddress().getHostAddress());
            }
            x.getResponseHeaders().set("Content-Type", r.type);
            x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) x.getResponseBody().write(r.body);
        } catch (Exception e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static R route(String path, Map<String, String> q, byte[] body, String addr) throws IOException {
        String email = q.getOrDefault("email", "");
        switch (path) {
            case "/~stickeruser/stickershop/categoryhome.php": {
                List<String> all = new ArrayList<>(), top = new ArrayList<>(), mid = new ArrayList<>();
                for (String[] c : cats) {
                    String img = IMG + "c_" + c[0] + ".png";
                    all.add(obj("catname", c[0], "catlang", c[1], "imgurl", img, "simgurl", IMG + "cs_" + c[0] + ".png"));
                    if (c[2].contains("t")) top.add(obj("catname", c[0], "catlang", c[1], "imgurl", img));
                    if (c[2].contains("m")) mid.add(obj("catname", c[0], "catlang", c[1], "imgurl", img));
                }
                return json("{\"data\":" + list(all, 0, all.size()) + ",\"topdata\":" + list(top, 0, top.size())
                        + ",\"middata\":" + list(mid, 0, mid.size()) + "}");
            }
            case "/~example/ipcountry.php":
                return new R(200, "text/plain; charset=utf-8", regions.getOrDefault(addr, "").getBytes(StandardCharsets.UTF_8));
            case "/~user/stickershop/reportsticker.php": {
                String s = q.getOrDefault("stickerurl", ""), m = q.getOrDefault("msg", "");
                if (s.isEmpty() || m.isEmpty()) return err(400);
                reports.add(new String[]{s, m});
                System.out.println("ShopServer report: " + s + " | " + m.replaceAll("\\s", " "));
                System.out.flush();
                return ok();
            }
            case "/~example/stickershop/visitedprofile.php": {
                String[] s = find(stickers, 0, q.get("stickerurl"));
                if (s == null) return json("{\"topdata\":[],\"data\":[{}]}");
                String[] u = user(s[3]);
                return json("{\"topdata\":[" + obj("profilepicurl", u[2], "username", u[1]) + "],\"data\":"
                        + page(stickersOf(3, s[3]), q) + "}");
            }
            case "/~appuser/stickershop/userprofile.php":
                return data(page(stickersOf(3, email), q));
            case "/~stickeruser/stickershop/categorystickers.php":
                return data(page(stickersOf(2, q.getOrDefault("catname", "")), q));
            case "/~stickeruser/stickershop/searchsticker.php": {
                String t = q.getOrDefault("q", "").trim().toLowerCase();
                List<String> l = new ArrayList<>();
                if (!t.isEmpty())
                    for (String[] s : stickers)
                        if (s[1].toLowerCase().contains(t) || s[2].toLowerCase().contains(t)) l.add(obj("stickerurl", s[0]));
                return data(page(l, q));
            }
            case "/stickershop/userprofile2.php":
            case "/~example/stickershop/imagetimeline.php": {
                boolean mine = path.startsWith("/stickershop");
                List<String[]> ws = new ArrayList<>(wall);
                ws.sort(Comparator.comparingInt(w -> -Integer.parseInt(w[0])));
                List<String> l = new ArrayList<>();
                for (String[] w : ws) {
                    if (mine ? !w[1].equals(email) : !w[4].equals("1")) continue;
                    String[] u = user(w[1]);
                    String o = obj("id", w[0], "imageurl", w[2], "username", u[1], "useremail", w[1],
                            "userphoto", u[2], "likecount", w[3]);
                    l.add(mine ? o.substring(0, o.length() - 1) + ",\"imgstatus\":" + str(w[4]) + "}" : o);
                }
                return data(page(l, q));
            }
            case "/stickershop/deletesticker.php":
            case "/~example/stickershop/deletewallimage.php": {
                boolean st = path.endsWith("deletesticker.php");
                String[] s = st ? find(stickers, 0, q.get("stickerurl")) : find(wall, 0, q.get("id"));
                if (s == null || !s[st ? 3 : 1].equals(email)) return err(403);
                (st ? stickers : wall).remove(s);
                return ok();
            }
            case "/~example/stickershop/manageliketimeline.php": {
                String[] w = find(wall, 0, q.get("id"));
                String like = q.getOrDefault("like", "");
                if (w == null || !like.matches("[01]")) return err(400);
                w[3] = Integer.toString(Math.max(0, Integer.parseInt(w[3]) + (like.equals("1") ? 1 : -1)));
                return ok();
            }
            case "/stickershop/signin.php": {
                String name = q.getOrDefault("displayname", "").trim();
                if (!valid(email)) return err(400);
                String[] u = user(email);
                if (u[3].isEmpty()) u = addUser(email, name.isEmpty() ? email : name, IMG + "u" + (users.size() + 1) + ".png");
                else if (!name.isEmpty()) u[1] = name;
                return json(obj("uid", u[3], "photourl", u[2]));
            }
            case "/~example/stickershop/uploadwallimage.php":
            case "/~appuser/stickershop/uploadsticker.php": {
                if (!valid(email) || body.length < 8 || body[0] != (byte) 0x89 || body[1] != 'P'
                        || ImageIO.read(new ByteArrayInputStream(body)) == null) return err(400);
                String f = "up" + (++uploads) + ".png";
                files.put("img/" + f, body);
                kinds.put("img/" + f, "upload");
                if (path.endsWith("uploadsticker.php")) stickers.add(0, new String[]{IMG + f, "upload" + uploads, "", email});
                else {
                    int id = 0;
                    for (String[] w : wall) id = Math.max(id, Integer.parseInt(w[0]));
                    wall.add(new String[]{Integer.toString(id + 1), email, IMG + f, "0", "0"});
                }
                return ok();
            }
        }
        return path.startsWith("/img/") ? image(path.substring(1)) : err(404);
    }

    static boolean valid(String email) { return email.contains("@") && !email.equals("signout"); }

    static String[] find(List<String[]> l, int i, String v) {
        for (String[] r : l) if (r[i].equals(v)) return r;
        return null;
    }

    static String[] user(String email) {
        String[] u = find(users, 0, email);
        return u != null ? u : new String[]{email, email, "", ""};
    }

    static List<String> stickersOf(int col, String v) {
        List<String> l = new ArrayList<>();
        for (String[] s : stickers) if (s[col].equals(v)) l.add(obj("stickerurl", s[0]));
        return l;
    }

    static String page(List<String> l, Map<String, String> q) {
        int p = 0;
        try { p = Math.min(Math.max(Integer.parseInt(q.getOrDefault("page", "0")), 0), 1000000); } catch (NumberFormatException e) { }
        return list(l, p * PAGE, p * PAGE + PAGE);
    }

    // the items from..to, then one extra empty element: the app's loops stop at length() - 1
    static String list(List<String> l, int from, int to) {
        StringBuilder b = new StringBuilder("[");
        for (int i = from; i < Math.min(to, l.size()); i++) b.append(l.get(i)).append(',');
        return b.append("{}]").toString();
    }

    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(str(kv[i + 1]));
        return b.append('}').toString();
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static R json(String s) { return new R(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    static R data(String list) { return json("{\"data\":" + list + "}"); }

    static R ok() { return json("{\"status\":\"ok\"}"); }

    static R err(int code) { return new R(code, "application/json; charset=utf-8", "{\"status\":\"error\"}".getBytes()); }

    // key "img/<name>" (shop images) or "<host>/<name>" (art hosts); unknown keys are 404
    static R image(String key) throws IOException {
        String kind = kinds.get(key);
        if (kind == null) return new R(404, "text/plain", new byte[0]);
        boolean jpg = key.endsWith(".jpg");
        if (!files.containsKey(key)) {
            int h = key.substring(key.indexOf('/') + 1).hashCode(), s = kind.equals("frame") ? 256 : 128, m = s / 6;
            BufferedImage b = new BufferedImage(s, s, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = b.createGraphics();
            float hue = (h & 0xffff) / 65536f;
            if (jpg || kind.equals("back")) {
                g.setColor(Color.getHSBColor(hue + .5f, .25f, 1f));
                g.fillRect(0, 0, s, s);
            }
            g.setColor(Color.getHSBColor(hue, .85f, .85f));
            if (kind.equals("frame")) {
                g.fillRect(0, 0, s, s);
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(s / 8, s / 8, s - s / 4, s - s / 4);
            } else if (!kind.equals("clear")) {
                int[] xs = {s / 2, s - m, m}, ys = {m, s - m, s - m}, dx = {s / 2, s - m, s / 2, m}, dy = {m, s / 2, s - m, s / 2};
                switch ((h >>> 16) & 3) {
                    case 0 -> g.fillOval(m, m, s - 2 * m, s - 2 * m);
                    case 1 -> g.fillRect(m, m, s - 2 * m, s - 2 * m);
                    case 2 -> g.fillPolygon(xs, ys, 3);
                    default -> g.fillPolygon(dx, dy, 4);
                }
            }
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(b, jpg ? "jpg" : "png", o);
            files.put(key, o.toByteArray());
        }
        // The content type follows only the .jpg ending, with image/png otherwise, whereas Google
        // Cloud Storage sends the type stored with each object.
        return new R(200, jpg ? "image/jpeg" : "image/png", files.get(key));
    }
}
