/*
 * Stand-in for the app's API servers (api.photoservice.example, www.photo-service.example,
 * www.app-server.example, www.photoservice.example), which can't be had here. stubs/hosts points
 * those names at this machine; this server answers them on that address (127.0.0.1), ports 80
 * (http) and 443 (https), from state kept in memory, seeded from stubs/seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import kr.cysavik.photoping.android.model.Response;

public final class StubServer {

    /** Answers one request: a Response (sent as JSON), or byte[] (sent as an image). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static final class Entry {
        final String method;
        final String[] segments;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.route = route;
        }

        Map<String, String> match(String method, String path) {
            if (!this.method.equals(method)) return null;
            String[] parts = path.split("/", -1);
            if (parts.length != segments.length) return null;
            Map<String, String> variables = new HashMap<String, String>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    variables.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return variables;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String STARTED = "stubserver.started";
    private static StubServer instance;

    private final List<Entry> routes = new ArrayList<Entry>();
    private StubState state;

    /** Starts the servers once per JVM (Robolectric's class loaders each see their own statics). */
    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) return;
        try {
            instance = new StubServer();
            instance.reset();
            instance.start();
            System.setProperty(STARTED, "true");
        } catch (java.net.BindException e) {
            throw new IllegalStateException("another JVM's stub server holds ports 80/443 of " + address()
                    + "; give this run its own loopback address: mvn -Dhosts.file=FILE, where FILE is a copy of"
                    + " stubs/hosts with 127.0.0.1 replaced by another 127.x.y.z address", e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** The loopback address that stubs/hosts (jdk.net.hosts.file) gives the server names. */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.photoservice.example");
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException("the JVM runs without -Djdk.net.hosts.file=stubs/hosts", e);
        }
    }

    public static StubState state() {
        return instance.state;
    }

    public static String dir() {
        return System.getProperty("stubs.dir", "stubs");
    }

    public void route(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    /** Seeds the state anew and lets every area register its routes. */
    private void reset() throws IOException {
        routes.clear();
        state = new StubState();
        route("POST", "/__stub/reset", req -> {
            reset();
            return Req.ok(null);
        });
        route("GET", "/photos/{name}", req -> state.photo(req.path("name")));
        AccountRoutes.register(this);
        MegaphoneRoutes.register(this);
        IntroRoutes.register(this);
        IdolRoutes.register(this);
        ShareRoutes.register(this);
        PopularRoutes.register(this);
        MediaRoutes.register(this);
        SocialRoutes.register(this);
        ChatRoutes.register(this);
        ProfileRoutes.register(this);
        PostRoutes.register(this);
        VoteRoutes.register(this);
        SearchRoutes.register(this);
        ShopRoutes.register(this);
    }

    private void start() throws Exception {
        java.util.concurrent.Executor oneThread = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(oneThread);
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(oneThread);
        https.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String contentType;
        int status = 200;
        try {
            Req req = new Req(exchange, state);
            Object answer = null;
            String path = exchange.getRequestURI().getPath();
            for (Entry entry : new ArrayList<Entry>(routes)) {
                Map<String, String> variables = entry.match(exchange.getRequestMethod(), path);
                if (variables != null) {
                    req.pathVariables = variables;
                    answer = entry.route.handle(req);
                    break;
                }
            }
            if (answer == null) {
                status = 404;
                answer = Req.error(404, "no route for " + exchange.getRequestMethod() + " " + path);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                contentType = path.endsWith(".gif") ? "image/gif" : "image/png";
            } else {
                body = GSON.toJson((Response) answer).getBytes(StandardCharsets.UTF_8);
                contentType = "application/json;charset=UTF-8";
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(Req.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json;charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
