/*
 * Stand-in for the SDK's servers (a game's server is not rebuilt here). One HTTPS program answers
 * every endpoint the SDK layers call, on the placeholder hosts that stubs/hosts maps to this
 * machine. Each module in this package routes its endpoints and keeps its own state, computed from
 * the requests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** An endpoint: returns the reply body. */
    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** One request as the endpoint sees it. */
    public static final class Request {
        public String host;
        public String path;
        public final Map<String, String> form = new HashMap<>();
    }

    /** Settings that steer the replies (switch flags, update notice, login action); tests set them. */
    public static final Map<String, String> settings = new ConcurrentHashMap<>();

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static final List<Runnable> resets = new ArrayList<>();
    private static boolean started;

    private StandInServer() {
    }

    public static void route(String host, String path, Handler handler) {
        routes.put(host + path, handler);
    }

    /** A module's state cleared by reset(). */
    public static synchronized void onReset(Runnable reset) {
        resets.add(reset);
    }

    public static synchronized void reset() {
        settings.clear();
        for (Runnable r : resets) {
            r.run();
        }
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file("keystore.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // The hosts file gives every placeholder host the same loopback address.
            InetAddress address = InetAddress.getByName("api.sdk-host.example");
            for (int port : new int[] {443, 8443}) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", StandInServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        PkServer.install();
        CyjhServer.install();
        started = true;
    }

    static String file(String name) {
        String dir = System.getProperty("standin.dir", "stubs/server");
        return dir + "/" + name;
    }

    static String read(String name) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file(name))),
                    StandardCharsets.UTF_8).trim();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        Request r = new Request();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        parse(ex.getRequestURI().getRawQuery(), r.form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString(StandardCharsets.UTF_8), r.form);
        }
        Handler handler = routes.get(r.host + r.path);
        int status = 200;
        String reply;
        if (handler == null) {
            status = 404;
            reply = "not found";
        } else {
            try {
                reply = handler.handle(r);
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
