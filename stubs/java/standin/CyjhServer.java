/*
 * Part of the servers' stand-in: the CYJH SDK server (a game's server, not rebuilt here). One
 * instance is one server with its own state (activation tokens, players per channel identity,
 * sessions, orders, roles, pings, icons), served on the hosts given to it. The inner SDK's server
 * and the outer SDK's server (whose logins carry a player and session of the inner one) are
 * installed here. A login whose ext_data carries an access_token (the PK server's cp_user_token)
 * is keyed by the PK user that token was issued to, so the same channel user is always the same
 * player; a token the PK server never issued is refused.
 *
 * Settings (StandInServer.settings, optionally with the instance's prefix, e.g. "inner.force"):
 * s_c, s_l, s_p (switch_init flags); force, update_msg, update_url (an update notice, none when
 * force is unset); actionType, updateMsg, updateUrl (a login notice); code.NAME (the code endpoint
 * NAME answers instead of 1); rid.NAME (the _rid endpoint NAME echoes instead of the request's).
 */
package standin;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class CyjhServer {

    /** The inner SDK's server. */
    public static CyjhServer inner;
    /** The outer SDK's server. */
    public static CyjhServer outer;

    public final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> device
    public final Map<String, String> players = new ConcurrentHashMap<>();     // channel/identity -> player_uid
    public final Map<String, String> sessions = new ConcurrentHashMap<>();    // session -> player_uid
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();  // order_no -> order
    public final Map<String, JSONObject> roles = new ConcurrentHashMap<>();   // player/server/role -> last report
    public final Map<String, Integer> pings = new ConcurrentHashMap<>();      // player_uid -> pings
    public final Map<String, Integer> icons = new ConcurrentHashMap<>();      // app -> icon length
    private final AtomicInteger nextPlayer = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final String prefix;
    private CyjhServer below;   // the server whose player and session this one's logins name

    static void install() {
        inner = new CyjhServer("inner.", "api.sdk-host.example", "api.sdk-vendor.example", "3201.ping-vendor.example");
        outer = new CyjhServer("outer.", "3101.sdkhost.example");
        outer.below = inner;
        // The platform's pay page is asked for with the inner SDK's player, session and order.
        StandInServer.route("api.gamesdk.example", "/android/sdk/getPayUrl", inner::payUrl);
    }

    public CyjhServer(String prefix, String... hosts) {
        this.prefix = prefix;
        for (String host : hosts) {
            serve(host, "switch_init", this::switchInit);
            serve(host, "active", this::active);
            serve(host, "update", this::update);
            serve(host, "login", this::login);
            serve(host, "makeOrder", this::makeOrder);
            serve(host, "createRole", r -> role("createRole", r));
            serve(host, "enterGame", r -> role("enterGame", r));
            serve(host, "gameReport", r -> role("gameReport", r));
            serve(host, "getChannelGameInfo", this::icon);
            serve(host, "ping", this::ping);
        }
        StandInServer.onReset(this::clear);
    }

    /** Routes /android/usdk/NAME; a code.NAME setting other than 1 refuses it before anything is kept. */
    private void serve(String host, String name, StandInServer.Handler handler) {
        StandInServer.route(host, "/android/usdk/" + name, r -> {
            int code = Integer.parseInt(setting("code." + name, "1"));
            if (code != 1) {
                return new JSONObject().put("code", code).put("msg", "服务器拒绝").toString();
            }
            return handler.handle(r);
        });
    }

    private void clear() {
        tokens.clear();
        players.clear();
        sessions.clear();
        orders.clear();
        roles.clear();
        pings.clear();
        icons.clear();
    }

    private String setting(String name, String def) {
        String v = StandInServer.settings.get(prefix + name);
        if (v == null) {
            v = StandInServer.settings.get(name);
        }
        return v == null ? def : v;
    }

    private String switchInit(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        return reply("switch_init", env, new JSONObject().put("s_c", setting("s_c", ""))
                .put("s_l", setting("s_l", "0")).put("s_p", setting("s_p", "0")));
    }

    private String active(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, env.data.optString("device"));
        return reply("active", env, new JSONObject().put("token", token));
    }

    private String update(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        if (!tokens.containsKey(env.data.optString("token"))) {
            return refuse("设备未激活");
        }
        String force = setting("force", null);
        if (force == null) {
            return new JSONObject().put("code", 1).put("msg", "ok").put("data", "").toString();
        }
        return reply("update", env, new JSONObject().put("force", Integer.parseInt(force))
                .put("update_msg", setting("update_msg", "有新版本")).put("update_url", setting("update_url", "")));
    }

    private String login(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        if (!tokens.containsKey(env.data.optString("token"))) {
            return refuse("设备未激活");
        }
        JSONObject ext = new JSONObject(URLDecoder.decode(env.data.optString("ext_data", "{}"), StandardCharsets.UTF_8));
        String identity = ext.has("access_token") ? PkServer.userOfToken(ext.optString("access_token"))
                : ext.optString("player_uid", ext.optString("pid"));
        if (identity == null || identity.isEmpty() || below != null && below.player(ext) == null) {
            return refuse("渠道账号无效");
        }
        String uid = players.computeIfAbsent(env.data.optString("channel") + "/" + identity,
                k -> String.valueOf(nextPlayer.getAndIncrement()));
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, uid);
        JSONObject data = new JSONObject().put("player_uid", uid).put("session", session).put("ext", "");
        String actionType = setting("actionType", null);
        if (actionType != null) {
            data.put("actionType", Integer.parseInt(actionType)).put("updateMsg", setting("updateMsg", "公告"))
                    .put("updateUrl", setting("updateUrl", ""));
        }
        return reply("login", env, data);
    }

    private String makeOrder(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String uid = player(env.data);
        if (uid == null) {
            return refuse("未登录");
        }
        String orderNo = env.data.optString("app") + String.format("%08d", nextOrder.getAndIncrement());
        JSONObject order = new JSONObject().put("player_uid", uid).put("amount", env.data.optInt("amount"))
                .put("product_id", env.data.optString("product_id")).put("cp_order_no", env.data.optString("cp_order_no"))
                .put("s_order_no", "S" + orderNo).put("paid", false);
        orders.put(orderNo, order);
        return reply("makeOrder", env, new JSONObject().put("order_no", orderNo).put("s_order_no", "S" + orderNo)
                .put("ext", env.data.optString("cp_ext")));
    }

    private String role(String name, StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String uid = player(env.data);
        if (uid == null) {
            return refuse("未登录");
        }
        roles.put(uid + "/" + env.data.optString("server_id") + "/" + env.data.optString("role_id"),
                new JSONObject(env.data.toString()).put("report", name));
        return reply(name, env, new JSONObject());
    }

    private String icon(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String icon = r.form.getOrDefault("appIcon", "");
        if (icon.isEmpty()) {
            return refuse("图标为空");
        }
        icons.put(env.data.optString("app"), icon.length());
        return reply("getChannelGameInfo", env, new JSONObject());
    }

    private String ping(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String uid = player(env.data);
        if (uid == null) {
            return refuse("未登录");
        }
        pings.merge(uid, 1, Integer::sum);
        return reply("ping", env, new JSONObject());
    }

    private String payUrl(StandInServer.Request r) throws Exception {
        Envelope env = Envelope.open(r.form);
        String uid = player(env.data);
        JSONObject order = null;
        for (JSONObject o : orders.values()) {
            if (o.optString("s_order_no").equals(env.data.optString("s_order_no"))) {
                order = o;
            }
        }
        if (uid == null || order == null || !uid.equals(order.optString("player_uid"))) {
            return refuse("订单无效");
        }
        return reply("getPayUrl", env, new JSONObject()
                .put("jump_url", "https://h5.sdkhost.example/h5/pay?order=" + order.optString("s_order_no"))
                .put("key", UUID.randomUUID().toString().substring(0, 16)).put("discount", "10").put("balance", "0").put("havePwd", "0"));
    }

    /** The player a request's session belongs to, when it is the player_uid it names. */
    private String player(JSONObject data) {
        String uid = sessions.get(data.optString("session"));
        return uid != null && uid.equals(data.optString("player_uid")) ? uid : null;
    }

    private static String refuse(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg).toString();
    }

    private String reply(String name, Envelope env, JSONObject payload) throws Exception {
        String rid = setting("rid." + name, null);
        if (rid == null) {
            return env.reply(1, "ok", payload);
        }
        JSONObject out = new JSONObject(payload.toString()).put("_rid", rid);
        return new JSONObject().put("code", 1).put("msg", "ok")
                .put("data", Envelope.aes(Cipher.ENCRYPT_MODE, env.key, out.toString())).toString();
    }
}
