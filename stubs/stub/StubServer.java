/*
 * Each request runs through the synchronized handle method, so one lock guards the maps of forms,
 * accounts, tokens and orders, which tests also read through received and change through markPaid.
 * handle parses the URL-encoded body, logs the form under the full path before checking down,
 * strips a leading /v2, and asks answer for the data. The HTTP status is always 200, and the
 * outcome is in the JSON code: a null answer gives 401, an unknown path gives 404, and a down path
 * or any other exception gives 500. Calls that need a signed-in user pass only when the posted
 * token maps to the posted tx_id.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK vendor's server, which can't be had here. It runs on 127.0.0.1 on a free
 * port, in the same JVM as the SDK, and answers the paths of BGUrl with
 * {"code":200,"msg":"…","data":{…}}: it registers accounts, checks passwords and tokens, issues
 * tokens, holds orders and keeps the reports it received. Its configuration answers come from
 * stubs/server.json, loaded into {@link #settings}, which a run may change. As a billing
 * stand-in it answers every order unpaid; only a test's own call to {@link #markPaid} pays one.
 * Any other path answers code 404.
 */
public class StubServer {

    public final JSONObject settings;
    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>(); // account -> md5
    private final Map<String, String> uids = new HashMap<>(); // account -> tx_id
    private final Map<String, String> tokens = new HashMap<>(); // token -> tx_id
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> signedInOnce = new HashSet<>(); // accounts that have signed in
    /** Paths a run takes down, as in an outage: they answer code 500. */
    public final Set<String> down = Collections.synchronizedSet(new HashSet<>());

    public StubServer() throws Exception {
        settings = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Scheme and host for BGUrl.REPLACE_DOMIN. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The forms posted to a path such as "/v2/report/roleCreate", oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    public synchronized void markPaid(String orderId) throws Exception {
        orders.get(orderId).put("status", 1);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestBody());
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
        String reply;
        try {
            if (down.contains(path)) throw new IllegalStateException(path);
            JSONObject data = answer(path.replaceFirst("^/v2", ""), form);
            reply = data == null ? "{\"code\":401,\"msg\":\"refused\"}"
                    : new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString();
        } catch (IllegalArgumentException e) {
            reply = "{\"code\":404,\"msg\":\"unknown path\"}";
        } catch (Exception e) {
            reply = "{\"code\":500,\"msg\":\"server error\"}";
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply's data, or null when the request is refused. */
    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        String uid = form.get("token") == null ? null : tokens.get(form.get("token"));
        boolean signedIn = uid != null && uid.equals(form.get("tx_id"));
        switch (path) {
            case "/init/init":
                return settings.getJSONObject("init");
            case "/util/miniGame":
                return settings.getJSONObject("mini_game");
            case "/report/config":
                return settings.getJSONObject("report_config");
            case "/util/hotUpdate":
                return settings.getJSONObject("hot_fix");
            case "/casualGame/switch":
                return signedIn ? settings.getJSONObject("ad_switch") : null;
            case "/device/start":
            case "/report/log":
            case "/report/actionLog":
            case "/report/channelLog":
            case "/report/roleEnterGame":
            case "/report/roleCreate":
            case "/report/roleUpgrade":
            case "/report/roleOnlineTime":
                return new JSONObject();
            case "/user/fastAccount": {
                String account = "bg" + (100000 + passwords.size());
                String password = UUID.randomUUID().toString().substring(0, 8);
                passwords.put(account, md5(password));
                uids.put(account, String.valueOf(1000 + uids.size()));
                return new JSONObject().put("account", account).put("password", password);
            }
            case "/user/login": {
                if (form.containsKey("token")) {
                    return signedIn ? new JSONObject().put("tx_id", uid).put("token", form.get("token")).put("is_first_login", 0) : null;
                }
                String account = form.get("account");
                if (account == null || !passwords.containsKey(account) || !passwords.get(account).equals(form.get("password"))) {
                    return null;
                }
                boolean first = signedInOnce.add(account);
                String token = UUID.randomUUID().toString();
                tokens.put(token, uids.get(account));
                return new JSONObject().put("tx_id", uids.get(account)).put("token", token).put("is_first_login", first ? 1 : 0);
            }
            case "/user/getInfo":
                return signedIn ? new JSONObject().put("tx_id", uid) : null;
            case "/user/loginOut":
                tokens.remove(form.get("token"));
                return new JSONObject();
            case "/payment/createOrder": {
                if (!signedIn) return null;
                String orderId = "order" + (orders.size() + 1);
                orders.put(orderId, new JSONObject(form).put("status", 0));
                return new JSONObject().put("order_id", orderId).put("pay_url", url() + "/cashier?order_id=" + orderId);
            }
            case "/payment/checkOrderStatus": {
                JSONObject order = orders.get(form.get("order_id"));
                return order == null ? null : new JSONObject().put("order_id", form.get("order_id")).put("status", order.getInt("status"));
            }
            default:
                throw new IllegalArgumentException(path);
        }
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
