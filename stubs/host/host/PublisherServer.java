/* Stand-in for the publisher's server (init, login check, bill, bill check, update file): a small
 * HTTP server on loopback at the address MST_SERVER_URL names in src/main/assets/mst_cfg.ini.
 * Answers are MeldelixResponse JSON ({"result":1,...} is success, 0 a refusal with a description),
 * computed from what the client sends. A bill it issues is never a test bill (bill_type 3) unless a
 * test calls setTestBills(true), so nothing is ever paid. */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PublisherServer {
    private static PublisherServer server;
    private final String base;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> bills = new ConcurrentHashMap<>();
    private int billCount;
    private volatile String appId = "1001";
    private volatile int updateStatus;
    private volatile boolean testBills;
    private volatile byte[] updateFile;

    private PublisherServer(String base) throws IOException {
        this.base = base;
        URI uri = URI.create(base);
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 16);
        http.createContext("/api/", this::api);
        http.createContext("/update/", this::update);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "publisher-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        reset();
    }

    /** Starts the server once per JVM, at the address that mst_cfg.ini gives. */
    public static synchronized PublisherServer start() throws IOException {
        if (server == null) {
            Properties cfg = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream("src/main/assets/mst_cfg.ini"), StandardCharsets.UTF_8)) {
                cfg.load(in);
            }
            server = new PublisherServer(cfg.getProperty("MST_SERVER_URL"));
        }
        return server;
    }

    /** Back to the defaults: no update, app 1001 known, real (unpaid) bills, a new update file. */
    public void reset() {
        appId = "1001";
        updateStatus = 0;
        testBills = false;
        setUpdateFile(300 * 1024, 1);
    }

    /** The app id whose init this server accepts. */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** 0 no update, 1 optional update, 2 forced update, in the init answer. */
    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setTestBills(boolean testBills) {
        this.testBills = testBills;
    }

    /** The update package: size bytes made from the version, so each version has its own ETag. */
    public void setUpdateFile(int size, int version) {
        byte[] data = new byte[size];
        new Random(version).nextBytes(data);
        updateFile = data;
    }

    public byte[] getUpdateFile() {
        return updateFile;
    }

    public String getUpdateUrl() {
        return base + "update/ares.apk";
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> p = form(ex);
        String path = ex.getRequestURI().getPath();
        JSONObject data = new JSONObject();
        String refusal = null;
        if (!appId.equals(p.get("app_id"))) {
            refusal = "unknown app_id " + p.get("app_id");
        } else if (path.endsWith("/init")) {
            data.put("update_status", updateStatus);
            if (updateStatus != 0) {
                data.put("update_msg", "发现新版本，请更新");
                data.put("update_url", getUpdateUrl());
            }
            data.put("game_server_url", base + "api/login");
        } else if (path.endsWith("/login")) {
            refusal = login(p, data);
        } else if (path.endsWith("/bill")) {
            refusal = bill(p, data);
        } else if (path.endsWith("/bill_check")) {
            String billAccount = bills.get(String.valueOf(p.get("bill_id")));
            if (billAccount == null) {
                refusal = "unknown bill_id " + p.get("bill_id");
            } else {
                data.put("bill_id", p.get("bill_id"));
                data.put("status", "unpaid");
            }
        } else {
            refusal = "unknown api " + path;
        }
        JSONObject resp = new JSONObject();
        resp.put("result", refusal == null ? 1 : 0);
        resp.put("description", refusal == null ? "ok" : refusal);
        resp.put("data", data);
        send(ex, 200, resp.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /** origin_data is the Base64 JSON of the channel's login result; UC's holds the session id. */
    private String login(Map<String, String> p, JSONObject data) throws JSONException {
        String sid;
        try {
            JSONObject origin = new JSONObject(new String(Base64.getDecoder().decode(p.get("origin_data")), StandardCharsets.UTF_8));
            sid = origin.optString("sid");
        } catch (RuntimeException | JSONException e) {
            return "bad origin_data";
        }
        if (!sid.startsWith("sid-")) {
            return "invalid session " + sid;
        }
        String channel = p.get("channel_alias");
        String accountId = "A" + md5(channel + ":" + sid).substring(0, 12);
        accounts.put(accountId, sid);
        data.put("account_id", accountId);
        data.put("channel_user_id", channel + "_" + sid.substring(4));
        data.put("account_name", "player_" + accountId.substring(1, 7));
        data.put("channel_data", new JSONObject().put("sid", sid).toString());
        return null;
    }

    private String bill(Map<String, String> p, JSONObject data) throws JSONException {
        String accountId = p.get("account_id");
        if (accountId == null || !accounts.containsKey(accountId)) {
            return "unknown account_id " + accountId;
        }
        for (String k : new String[] {"role_id", "product_id", "product_price", "product_num"}) {
            if (p.get(k) == null || p.get(k).isEmpty()) {
                return "missing " + k;
            }
        }
        String billId;
        synchronized (this) {
            billId = "B" + System.currentTimeMillis() + "-" + (++billCount);
        }
        bills.put(billId, accountId);
        long cash = Long.parseLong(p.get("product_price")) * Long.parseLong(p.get("product_num"));
        data.put("bill_id", billId);
        data.put("bill_type", testBills ? 3 : 1);
        data.put("channel_data", new JSONObject().put("sign", md5(accountId + billId + cash)).toString());
        return null;
    }

    /** The update file, with its ETag, whole or one byte range ("Range: bytes=a-b"). */
    private void update(HttpExchange ex) throws IOException {
        byte[] file = updateFile;
        String etag = "\"" + md5(file) + "\"";
        int from = 0;
        int to = file.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (r.length > 1 && !r[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1]));
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = java.util.Arrays.copyOfRange(file, from, to + 1);
        send(ex, range == null ? 200 : 206, body, ex.getRequestMethod());
    }

    private static void send(HttpExchange ex, int code, byte[] body, String method) throws IOException {
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
