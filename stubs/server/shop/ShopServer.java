// A stand-in for the shop's web APIs (goods, coupons, search, about us): a local HTTP server, also taking HTTPS
// through CONNECT, that the app's unchanged URLs reach via the JVM proxy settings; it answers from stubs/server/shop.json.
package shop;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

/**
 * Answers the app's shop requests from one JSON file instead of the network. start() reads
 * stubs/server/shop.json, turns each goods row into an object keyed by the "fields" names, and
 * keeps each distinct title for search. It then builds a TLS context from the trust store, opens a
 * loopback socket, and points the JVM's http and https proxy settings at it, so clients in that
 * JVM that honour those settings reach this server. Each connection gets its own daemon thread in
 * serve(), which turns a CONNECT into TLS and passes each request to answer() and route(). An
 * unknown path or a missing parameter gets a 404.
 */
public class ShopServer {
    private static final int SIZE = 4; // page size of every list
    private static JsonObject data;
    private static final JsonArray all = new JsonArray(); // every goods once (by title), for search
    private static SSLContext tls;

    /** Starts the server once per JVM, points the proxy settings at it and returns its port. */
    public static synchronized int start() {
        if (System.getProperty("shop.port") != null) return Integer.getInteger("shop.port");
        try {
            data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/shop.json")), UTF_8), JsonObject.class);
            // goods rows are arrays in the order of "fields": make them objects
            JsonArray fields = data.getAsJsonArray("fields");
            Set<String> titles = new HashSet<String>();
            for (String k : data.getAsJsonObject("goods").keySet()) {
                JsonArray list = data.getAsJsonObject("goods").getAsJsonArray(k);
                for (int j = 0; j < list.size(); j++) {
                    JsonObject o = new JsonObject();
                    for (int i = 0; i < fields.size(); i++) o.add(fields.get(i).getAsString(), list.get(j).getAsJsonArray().get(i));
                    list.set(j, o);
                    if (titles.add(o.get("title").getAsString())) all.add(o);
                }
            }
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            final Socket s = server.accept();
                            daemon(new Runnable() {
                                public void run() {
                                    serve(s);
                                }
                            });
                        }
                    } catch (IOException ignored) {
                    }
                }
            });
            String port = String.valueOf(server.getLocalPort());
            for (String k : new String[] {"http", "https"}) {
                System.setProperty(k + ".proxyHost", "127.0.0.1");
                System.setProperty(k + ".proxyPort", port);
            }
            System.setProperty("shop.port", port);
            return server.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Serves requests on one connection until the client closes it; a CONNECT switches it to TLS. */
    private static void serve(Socket s) {
        try {
            String head;
            while ((head = readHead(s.getInputStream())) != null) {
                String[] lines = head.split("\r\n");
                String[] req = lines[0].split(" ");
                if (req[0].equals("CONNECT")) {
                    s.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(ISO_8859_1));
                    String[] hp = req[1].split(":");
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, hp[0], Integer.parseInt(hp[1]), true);
                    ssl.setUseClientMode(false);
                    s = ssl;
                    continue;
                }
                byte[] body = new byte[0];
                for (String l : lines) {
                    if (l.toLowerCase().startsWith("content-length:")) body = new byte[Integer.parseInt(l.substring(15).trim())];
                }
                new DataInputStream(s.getInputStream()).readFully(body);
                answer(s, req[1], new String(body, UTF_8));
            }
        } catch (IOException ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads byte by byte up to the blank line, so no byte after the head is taken; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            b.append((char) c);
            if (c == '\n' && b.toString().endsWith("\r\n\r\n")) return b.toString();
        }
        return null;
    }

    private static void answer(Socket s, String target, String body) throws IOException {
        if (target.startsWith("http")) target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
        Map<String, String> a = new HashMap<String, String>();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) params(target.substring(q + 1), a);
        params(body, a);
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            // Every .png or .jpg path gets this same drawable, whatever image it names, where a
            // real image host would send the picture named.
            send(s, "200 OK", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/banner.png")));
            return;
        }
        JsonElement json;
        try {
            json = route(path, a);
        } catch (RuntimeException e) {
            json = null; // a missing or malformed parameter
        }
        if (json == null) send(s, "404 Not Found", "text/plain", "not found".getBytes(UTF_8));
        else send(s, "200 OK", "application/json; charset=utf-8", new Gson().toJson(json).getBytes(UTF_8));
    }

    /** The answer for a path and its parameters, or null for a 404. */
    private static JsonElement route(String path, Map<String, String> a) {
        if (path.equals("/app/index.php")) {
            JsonArray found = new JsonArray();
            for (JsonElement g : all) {
                if (g.getAsJsonObject().get("title").getAsString().contains(a.get("q"))) found.add(g);
            }
            return wrap(page(found, Integer.parseInt(a.get("limit"))));
        }
        if (path.equals("/frontApi/getAboutUs")) return data.getAsJsonObject("apps").get(a.get("appid"));
        if (!path.equals("/app.php")) return null;
        String m = a.get("m"), act = a.get("a");
        if ("tb".equals(m)) {
            JsonElement list = data.getAsJsonObject("goods").get("cai".equals(act) ? "cai" : a.get("id"));
            return list == null ? null : wrap(page(list.getAsJsonArray(), Integer.parseInt(a.get("page"))));
        }
        if ("brand".equals(m)) return wrap(data.get("brands"));
        if (!"quan".equals(m)) return null;
        // a detail matches the id, a list the brand_id, or top=1
        String key = act == null ? "id" : a.containsKey("top") ? "top" : "brand_id";
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("quans")) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(a.get(key))) found.add(e);
        }
        if (act == null) return found.size() == 0 ? null : wrap(found.get(0));
        return wrap(page(found, Math.max(Integer.parseInt(a.get("page")), 1) - 1)); // coupon pages count from 1
    }

    /** Page p (from 0) of the list; empty past the end. */
    private static JsonArray page(JsonArray list, int p) {
        JsonArray r = new JsonArray();
        for (int i = p * SIZE; i >= 0 && i < list.size() && i < (p + 1) * SIZE; i++) r.add(list.get(i));
        return r;
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    private static void params(String s, Map<String, String> a) throws IOException {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) a.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(Socket s, String status, String type, byte[] body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(UTF_8));
        b.write(body);
        s.getOutputStream().write(b.toByteArray()); // one write, so head and body go out together
    }
}
