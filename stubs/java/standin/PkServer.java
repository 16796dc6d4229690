/*
 * Part of the servers' stand-in: the PK server (pk.sdkhost.example). Requests are form fields
 * signed with the app's key (MD5 over the sorted non-empty fields, "&key=" and the key); replies
 * are flat JSON {code, msg, ...model fields}, code 200 on success. It keeps a user per channel
 * identity, login sessions, the cp_user_tokens it issued (the CYJH servers look a token's user up
 * with userOfToken) and the orders it made. Setting "pk.switch_status" is the switch it answers at
 * init.
 */
package standin;

import com.kyzh.sdk2.init.KyzhLib;
import com.selrivik.pksuper.protocol.PKGameHttpSignGenerator;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PkServer {
    static final String HOST = "pk.sdkhost.example";

    /** The apps registered at this server: app id -> the key that signs their requests. */
    private static final Map<String, String> APP_KEYS = Map.of("pk-app-1", "pk-app-key-1");

    /** Users by channel identity (channel_id/channel_user_id). */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Orders by order_sn. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Login sessions: publish token -> publish_user_id. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Issued cp_user_tokens: cp_user_token -> publish_user_id. */
    private static final Map<String, String> cpTokens = new ConcurrentHashMap<>();
    private static final AtomicLong nextUser = new AtomicLong(100001);
    private static final AtomicLong nextOrder = new AtomicLong(1);

    private PkServer() {
    }

    static void install() {
        StandInServer.route(HOST, "/pk/init", PkServer::init);
        StandInServer.route(HOST, "/pk/login", PkServer::login);
        StandInServer.route(HOST, "/pk/order", PkServer::order);
        StandInServer.onReset(() -> {
            users.clear();
            orders.clear();
            sessions.clear();
            cpTokens.clear();
        });
    }

    private static String init(StandInServer.Request r) throws Exception {
        JSONObject refused = check(r);
        if (refused != null) {
            return refused.toString();
        }
        return reply(200, "ok")
                .put("switch_status", Integer.parseInt(StandInServer.settings.getOrDefault("pk.switch_status", "0")))
                .put("game_status", 1).toString();
    }

    private static String login(StandInServer.Request r) throws Exception {
        JSONObject refused = check(r);
        if (refused != null) {
            return refused.toString();
        }
        String channelUser = r.form.get("channel_user_id");
        if (!KyzhLib.isIssued(r.form.get("access_token"), channelUser)) {
            return reply(401, "channel token not valid").toString();
        }
        JSONObject user = users.computeIfAbsent(r.form.get("channel_id") + "/" + channelUser, k -> {
            try {
                return new JSONObject().put("publish_user_id", String.valueOf(nextUser.getAndIncrement()))
                        .put("publish_username", "pk_" + channelUser);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String token = token();
        String cpToken = token();
        sessions.put(token, user.getString("publish_user_id"));
        cpTokens.put(cpToken, user.getString("publish_user_id"));
        return reply(200, "ok")
                .put("publish_user_id", user.getString("publish_user_id"))
                .put("publish_username", user.getString("publish_username"))
                .put("publish_token", token)
                .put("cp_user_token", cpToken).toString();
    }

    /** The publish_user_id of the user a cp_user_token was issued to, or null for a token never issued. */
    static String userOfToken(String cpToken) {
        return cpTokens.get(cpToken);
    }

    private static String order(StandInServer.Request r) throws Exception {
        JSONObject refused = check(r);
        if (refused != null) {
            return refused.toString();
        }
        String userId = r.form.get("user_token") == null ? null : sessions.get(r.form.get("user_token"));
        if (userId == null) {
            return reply(401, "not logged in").toString();
        }
        String orderSn = "PK" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        JSONObject role = new JSONObject()
                .put("role_id", r.form.get("role_id"))
                .put("role_name", r.form.get("role_name"))
                .put("role_level", r.form.get("role_level"))
                .put("zone_id", r.form.get("zone_id"))
                .put("zone_name", r.form.get("zone_name"));
        JSONObject order = new JSONObject()
                .put("order_sn", orderSn)
                .put("order_info", r.form.get("cp_order_sn"))
                .put("product_id", r.form.get("product_id"))
                .put("product_name", r.form.get("product_name"))
                .put("amount", Double.parseDouble(r.form.get("amount")))
                .put("user_token", r.form.get("user_token"))
                .put("publish_user_id", userId)
                .put("role_info", role);
        orders.put(orderSn, order);
        JSONObject out = reply(200, "ok");
        for (String key : new String[] {"order_sn", "order_info", "product_id", "product_name", "amount", "user_token", "role_info"}) {
            out.put(key, order.get(key));
        }
        return out.toString();
    }

    /** A refusal when the app is unknown or the sign does not match, else null. */
    private static JSONObject check(StandInServer.Request r) throws Exception {
        String key = r.form.get("app_id") == null ? null : APP_KEYS.get(r.form.get("app_id"));
        if (key == null) {
            return reply(403, "unknown app");
        }
        if (!PKGameHttpSignGenerator.generateSign(r.form, key).equals(r.form.get("sign"))) {
            return reply(403, "sign not valid");
        }
        return null;
    }

    private static JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String token() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
