/*
 * Stand-in for the app's three back-end HTTP services, which cannot be reached: the main service
 * ("/api/": work orders, devices, storage, finish and preview status, PTZ), the account service
 * ("/account/": token, user info) and the device platform ("/eop/": device info, address update,
 * stream URL). One loopback server answers all of them from the in-memory StubState loaded from a
 * seed file (default stubs/stubserver/seed.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one HttpServer on the loopback address with a four-thread daemon pool and sends every path
 * through handle. handle parses the query (the first value of a key wins) and the UTF-8 body, and
 * route picks the endpoint by exact path. Each endpoint checks the request's token or the MD5 sign
 * over the secret and parmdata, then reads or changes the shared StubState. A Fail becomes a JSON
 * body with code and msg, and any other runtime exception becomes HTTP 500. Lists are paged by
 * page and limit, which default to 1 and 20.
 */
public class StubServer {

    public static final String DEFAULT_SEED = "stubs/stubserver/seed.json";
    /** Shared secret and app key of the signed calls (see the app's Utils). */
    static final String SECRET = "YOUR_SECRET";
    static final String APP_KEY = "YOUR_APP_KEY";
    /** Prefix of the expired-token message; the app reads the new token from index 20. */
    public static final String TOKEN_EXPIRED_PREFIX = "token过期，请启用最新的token:";

    /** Success and failure codes: most main-service calls use 0, bind/unbind/change and the device platform 1. */
    static final int OK0 = 0;
    static final int FAIL0 = 500;
    static final int OK1 = 1;
    static final int FAIL1 = 0;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubState state;

    /** Thrown by a handler to answer with a failure body. */
    private static class Fail extends RuntimeException {
        final int http;
        final JsonObject body;

        Fail(int http, int code, String msg) {
            super(msg, null, false, false);
            this.http = http;
            this.body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("msg", msg);
        }
    }

    private StubServer(int port, StubState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        state.setEopUrl("http://127.0.0.1:" + getPort() + "/eop/");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the state of the seed file. */
    public static StubServer start(int port, String seedPath) throws IOException {
        StubState state = new StubState(StubState.readSeed(seedPath == null ? DEFAULT_SEED : seedPath));
        StubServer s = new StubServer(port, state);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value for the app's "ipAddress" setting. */
    public String getHostAndPort() {
        return "127.0.0.1:" + getPort();
    }

    /** Makes a token expire now; its next use gets code 550 with a fresh token. */
    public boolean expireToken(String token) {
        return state.expireToken(token);
    }

    /** Countdown from first preview to automatic finish (sent to the app as finishHours). */
    public void setFinishSeconds(long seconds) {
        state.setFinishSeconds(seconds);
    }

    /** The last PTZ operator a device was sent (-1 before any, or for an unknown device). */
    public int lastPtzOperator(String deviceid) {
        synchronized (state) {
            StubState.PlatformDevice p = state.platformBySeq(deviceid);
            return p == null ? -1 : p.lastPtzOperator;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StubServer s = start(port, seed);
        System.out.println("stub server on http://" + s.getHostAndPort() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    /* ---------- dispatch ---------- */

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody());
            out = route(ex, path, q, body);
        } catch (Fail f) {
            http = f.http;
            out = f.body;
        } catch (RuntimeException e) {
            http = 500;
            out = new JsonObject();
            out.addProperty("code", FAIL0);
            out.addProperty("msg", "服务器内部错误");
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(HttpExchange ex, String path, Map<String, String> q, String body) {
        switch (path) {
            case "/account/auth/token":
                return token(body);
            case "/account/auth/userInfo":
                return ok(OK0, "success", "data", state.userInfo(auth(ex)));
            case "/api/maintain/list":
                auth(ex);
                return orderList(q);
            case "/api/maintain/deviceList":
                auth(ex);
                return deviceList(q);
            case "/api/maintain/bindDevice": {
                StubState.User u = auth(ex);
                JsonObject b = jsonBody(body, FAIL1);
                return result(state.bind(u, str(b, "memberkey"), str(b, "resourceseq"), str(b, "deviceseq"),
                        intOf(str(b, "accesstype"), 0)), OK1, FAIL1);
            }
            case "/api/maintain/changeDevice": {
                StubState.User u = auth(ex);
                JsonObject b = jsonBody(body, FAIL1);
                return result(state.change(u, str(b, "memberkey"), str(b, "oldnum"), str(b, "newseq"),
                        intOf(str(b, "accessType"), 0)), OK1, FAIL1);
            }
            case "/api/maintain/unbindDevice": {
                auth(ex);
                JsonObject b = jsonBody(body, FAIL1);
                return result(state.unbind(str(b, "memberkey"), str(b, "deviceid")), OK1, FAIL1);
            }
            case "/api/maintain/commit":
                auth(ex);
                return result(state.commit(longParam(q, "userId"), longParam(q, "maintainId")), OK0, FAIL0);
            case "/api/maintain/unfinishedDevices":
                auth(ex);
                return ok(OK0, "success", "unFinishList", state.unfinished(longParam(q, "userId")));
            case "/api/maintain/finishStatus":
                auth(ex);
                return result(state.finishStatus(q.get("equipmentNumber"), q.get("finishStatus")), OK0, FAIL0);
            case "/api/maintain/autoFinish": {
                auth(ex);
                int n = state.autoFinish(longParam(q, "userId"));
                return ok(OK0, "已自动完成" + n + "台设备", null, null);
            }
            case "/api/maintain/previewTime": {
                auth(ex);
                Object r = state.preview(q.get("equipmentNumber"), q.get("previewSign"));
                if (r instanceof String) throw new Fail(200, FAIL0, (String) r);
                return ok(OK0, "success", "rtnMap", (JsonObject) r);
            }
            case "/api/storage/list":
                auth(ex);
                return page(state.storage(longParam(q, "maintainId"), q.get("status")), q);
            case "/api/storage/mount":
                auth(ex);
                return result(state.mount(longParam(q, "maintainId"), q.get("mountFlag"),
                        (int) longParam(q, "spaceInstanceId"), q.get("equipmentNumber")), OK0, FAIL0);
            case "/api/device/ptz":
                return ptz(ex, body);
            case "/eop/device/info":
                return deviceInfo(ex, body);
            case "/eop/device/update":
                return deviceUpdate(ex, body);
            case "/eop/device/streamUrl":
                return streamUrl(ex, body);
            default:
                throw new Fail(404, 404, "接口不存在: " + path);
        }
    }

    /* ---------- account ---------- */

    private JsonObject token(String body) {
        JsonObject b = jsonBody(body, FAIL0);
        String user = str(b, "username");
        String pwd = str(b, "password");
        if (StubState.isEmpty(user) || StubState.isEmpty(pwd)) throw new Fail(200, FAIL0, "请输入用户名和密码");
        String token = state.login(user, pwd);
        if (token == null) throw new Fail(200, FAIL0, "用户名或密码错误");
        JsonObject out = ok(OK0, "success", null, null);
        out.addProperty("token", token);
        return out;
    }

    /**
     * The user of the request's token ("Authorization", or "token" as the expired-token retry
     * sends it). An expired token is answered with code 550 and a fresh token in msg.
     */
    private StubState.User auth(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (StubState.isEmpty(token)) token = ex.getRequestHeaders().getFirst("token");
        if (StubState.isEmpty(token)) throw new Fail(401, 401, "未登录，请先登录");
        int st = state.tokenState(token);
        if (st == 1) throw new Fail(401, 401, "token无效，请重新登录");
        if (st == 2) throw new Fail(200, 550, TOKEN_EXPIRED_PREFIX + state.renewToken(token));
        StubState.User u = state.userOfToken(token);
        if (u == null) throw new Fail(401, 401, "用户不存在");
        return u;
    }

    /* ---------- lists ---------- */

    private JsonObject orderList(Map<String, String> q) {
        List<StubState.Order> orders = state.listOrders(longParam(q, "userId"), q.get("areaCode"),
                q.get("maintainStatus"), q.get("extraStatus"), q.get("maintainType"),
                q.get("maintainFlag"));
        List<JsonObject> items = new java.util.ArrayList<>();
        for (StubState.Order o : orders) {
            items.add(state.eventBean(o));
        }
        return page(items, q);
    }

    private JsonObject deviceList(Map<String, String> q) {
        long maintainId = longParam(q, "maintainId");
        List<JsonObject> items = new java.util.ArrayList<>();
        synchronized (state) {
            StubState.Order o = state.findOrder(maintainId);
            if (o == null) throw new Fail(200, FAIL0, "工单不存在");
            for (StubState.Device d : o.devices) {
                items.add(state.deviceBean(d));
            }
        }
        return page(items, q);
    }

    /** One page: code 0 with currPage, totalPage, count, pageSize and data. */
    private static JsonObject page(List<JsonObject> items, Map<String, String> q) {
        int page = Math.max(1, intOf(q.get("page"), 1));
        int limit = Math.max(1, intOf(q.get("limit"), 20));
        int count = items.size();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(count, page * limit); i++) {
            data.add(items.get(i));
        }
        JsonObject out = ok(OK0, "success", null, null);
        out.addProperty("currPage", page);
        out.addProperty("totalPage", (count + limit - 1) / limit);
        out.addProperty("count", count);
        out.addProperty("pageSize", limit);
        out.add("data", data);
        return out;
    }

    /* ---------- signed calls (device platform, PTZ) ---------- */

    /** The parmdata of a signed body, after checking the appKey header and the sign. */
    private JsonObject signed(HttpExchange ex, String body, int failCode) {
        if (!APP_KEY.equals(ex.getRequestHeaders().getFirst("appKey"))) throw new Fail(200, failCode, "appKey无效");
        JsonObject b = jsonBody(body, failCode);
        JsonElement pd = b.get("parmdata");
        if (pd == null || !pd.isJsonObject()) throw new Fail(200, failCode, "缺少参数: parmdata");
        String sign = str(b, "sign");
        if (StubState.isEmpty(sign) || !sign.equalsIgnoreCase(md5(SECRET + "&&" + GSON.toJson(pd)))) {
            throw new Fail(200, failCode, "签名校验失败");
        }
        return pd.getAsJsonObject();
    }

    static String md5(String content) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Device ids a member may see, in the order asked (unknown or foreign ids are left out): every
     * id asked for, whatever pagesize and pagenum say, since the app names all its loaded devices
     * in one request.
     */
    private JsonObject deviceInfo(HttpExchange ex, String body) {
        JsonObject pd = signed(ex, body, FAIL1);
        String member = str(pd, "memberkey");
        String ids = str(pd, "deviceids");
        if (StubState.isEmpty(member) || StubState.isEmpty(ids)) throw new Fail(200, FAIL1, "缺少参数: memberkey/deviceids");
        JsonArray result = new JsonArray();
        for (String id : ids.split(",")) {
            StubState.PlatformDevice p = state.platformFor(member, id.trim());
            if (p != null) result.add(state.ipc(p));
        }
        if (result.size() == 0) throw new Fail(200, FAIL1, "未查询到设备信息");
        return ok(OK1, "success", "result", result);
    }

    private JsonObject deviceUpdate(HttpExchange ex, String body) {
        JsonObject pd = signed(ex, body, FAIL1);
        StubState.PlatformDevice p = knownDevice(pd, FAIL1);
        String address = str(pd, "address");
        if (StubState.isEmpty(address)) throw new Fail(200, FAIL1, "安装地址不能为空");
        state.updateAddress(p, address, floatOf(pd, "longitude"), floatOf(pd, "latitude"));
        JsonArray result = new JsonArray();
        result.add(state.ipc(p));
        return ok(OK1, "修改成功", "result", result);
    }

    private JsonObject streamUrl(HttpExchange ex, String body) {
        JsonObject pd = signed(ex, body, FAIL1);
        StubState.PlatformDevice p = knownDevice(pd, FAIL1);
        if (p.online == 0) throw new Fail(200, FAIL1, "设备离线，无法获取流地址");
        String host = ex.getRequestHeaders().getFirst("Host");
        if (StubState.isEmpty(host)) host = "127.0.0.1";
        if (host.lastIndexOf(':') > host.lastIndexOf(']')) host = host.substring(0, host.lastIndexOf(':'));
        JsonObject r = new JsonObject();
        r.addProperty("rtspuri", "rtsp://" + host + "/" + p.deviceid);
        r.addProperty("rtmpuri", "rtmp://" + host + "/live/" + p.deviceid);
        return ok(OK1, "success", "result", r);
    }

    /** PTZ on the main service: operator 0 stop, 1 up, 2 down, 3 left, 4 right. */
    private JsonObject ptz(HttpExchange ex, String body) {
        JsonObject pd = signed(ex, body, FAIL0);
        StubState.PlatformDevice p = knownDevice(pd, FAIL0);
        int operator = intOf(str(pd, "operator"), -1);
        if (operator < 0 || operator > 4) throw new Fail(200, FAIL0, "operator无效");
        if (p.online == 0) throw new Fail(200, FAIL0, "设备离线");
        state.ptz(p, operator);
        return ok(OK0, "操作成功", null, null);
    }

    private StubState.PlatformDevice knownDevice(JsonObject pd, int failCode) {
        String member = str(pd, "memberkey");
        String id = str(pd, "deviceid");
        if (StubState.isEmpty(member) || StubState.isEmpty(id)) throw new Fail(200, failCode, "缺少参数: memberkey/deviceid");
        StubState.PlatformDevice p = state.platformFor(member, id);
        if (p == null) throw new Fail(200, failCode, "设备不存在: " + id);
        return p;
    }

    /* ---------- helpers ---------- */

    private static JsonObject ok(int code, String msg, String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (key != null) out.add(key, value);
        return out;
    }

    private static JsonObject result(StubState.Result r, int okCode, int failCode) {
        if (!r.ok) throw new Fail(200, failCode, r.msg);
        return ok(okCode, r.msg, null, null);
    }

    private static JsonObject jsonBody(String body, int failCode) {
        if (body == null || body.trim().isEmpty()) throw new Fail(200, failCode, "缺少请求参数");
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(200, failCode, "请求参数格式错误");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Float floatOf(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return v == null ? null : Float.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOf(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longParam(Map<String, String> q, String key) {
        String v = q.get(key);
        if (StubState.isEmpty(v)) throw new Fail(200, FAIL0, "缺少参数: " + key);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(200, FAIL0, "参数无效: " + key);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (!q.containsKey(k)) q.put(k, v);
        }
        return q;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
