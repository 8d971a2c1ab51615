/*
 * Serves the app's configured backend URLs over HTTP: each registered route turns a config URL
 * template into a path regex, serve matches a request against the routes with the most literal
 * first, fills a Req from path variables, query, form, multipart or JSON body, runs the handler
 * while holding the backend's lock, and writes the result as JSON or raw bytes. readConfig builds
 * the key-to-URL lookup from the app's XML config files when the server runs standalone.
 */
package com.pelmetor.udacet.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver, bound to 127.0.0.1. Each route is an app config key (url.api.*,
 * id.openapi.weixin.get_access_token ...) whose configured URL template gives the path; the
 * handlers and their in-memory state are in {@link Backend}. Replies are JSON with Content-Type
 * application/json; errors are an HTTP status with {"error"} or {"detail"}, or 200 with a nonzero
 * error_code. Run standalone with main (port from url.server.api, default 18080).
 */
public class StandInServer {

    /** An error reply: HTTP status and JSON body. */
    static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Fail(int status, String key, String message) {
            super(message);
            this.status = status;
            this.body = new LinkedHashMap<>();
            body.put(key, message);
        }

        /** A business error: HTTP 200 with a nonzero error_code and the message as detail. */
        static Fail code(int errorCode, String message) {
            Fail f = new Fail(200, "error_code", null);
            f.body.put("error_code", errorCode);
            f.body.put("detail", message);
            return f;
        }
    }

    /** One request: path/query/form/multipart text values in p, a JSON body in json, files. */
    static final class Req {
        String method;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Object json;
        Backend.Acc user;

        String s(String k) {
            return p.get(k);
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "detail", k + " is required");
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        String key, method;
        boolean auth, raw;
        Handler handler;
        Pattern path;
        int literal;
        final List<String> vars = new ArrayList<>();
        final Map<String, String> queryVars = new HashMap<>();
    }

    private static final Pattern VAR = Pattern.compile("\\{(\\w+)\\}");

    final Function<String, String> config;
    final Backend backend;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    String base;

    /** config answers the app's config keys (e.g. BaseApplication::getConfig in tests). */
    public StandInServer(Function<String, String> config) {
        this.config = config;
        this.backend = new Backend(this);
        backend.register();
    }

    void on(String key, String method, boolean auth, Handler h) {
        route(key, method, auth, false, h);
    }

    /** A handler that answers the raw reply itself (byte[] body plus type), not JSON. */
    void raw(String key, Handler h) {
        route(key, "GET", false, true, h);
    }

    private void route(String key, String method, boolean auth, boolean raw, Handler h) {
        String url = config.apply(key);
        if (url == null) {
            log("no config value for " + key + ", not served");
            return;
        }
        Route r = new Route();
        r.key = key;
        r.method = method;
        r.auth = auth;
        r.raw = raw;
        r.handler = h;
        int at = url.indexOf("://");
        int slash = at < 0 ? 0 : url.indexOf('/', at + 3);
        String pathAndQuery = slash < 0 ? "/" : url.substring(slash);
        int q = pathAndQuery.indexOf('?');
        String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        if (q >= 0) {
            for (String pair : pathAndQuery.substring(q + 1).split("&")) {
                Matcher m = VAR.matcher(pair);
                int eq = pair.indexOf('=');
                if (eq > 0 && m.find()) r.queryVars.put(pair.substring(0, eq), m.group(1));
            }
        }
        StringBuilder re = new StringBuilder();
        Matcher m = VAR.matcher(path);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            r.vars.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last)));
        r.literal = path.replaceAll("\\{\\w+\\}", "").length();
        // A numeric id may follow the template (UserApiClient appends "42/" to the profile URL).
        // Raw routes (url.resource.root) serve everything below their path.
        r.path = Pattern.compile(re + (raw ? "(.*)" : path.endsWith("/") ? "(?:(\\d+)/)?" : ""));
        routes.add(r);
        // The most literal template wins: /collections/vocabulary/{id} before /collections/{kind}/{id}.
        routes.sort((a, b) -> b.literal - a.literal);
    }

    /** Binds 127.0.0.1 on the port of url.server.api (18080 when it names none). */
    public StandInServer start() throws IOException {
        return start(portOf(config.apply("url.server.api")));
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        log("listening on " + base + " (" + routes.size() + " routes)");
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public Backend backend() {
        return backend;
    }

    static int portOf(String url) {
        Matcher m = Pattern.compile("://[^/:]+:(\\d+)").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : 18080;
    }

    static void log(String msg) {
        System.out.println("[stand-in backend] " + msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String type = "application/json";
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = new HashMap<>();
            decodeForm(ex.getRequestURI().getRawQuery(), query);
            Route route = null;
            Matcher found = null;
            boolean pathKnown = false;
            for (int pass = 0; pass < 2 && route == null; pass++) {
                for (Route r : routes) {
                    Matcher m = r.path.matcher(path);
                    if (m.matches() && (tail(r, m) == null) == (pass == 0)) {
                        pathKnown = true;
                        if (r.method.equals(req.method)) {
                            route = r;
                            found = m;
                            break;
                        }
                    }
                }
            }
            if (route == null) {
                throw pathKnown ? new Fail(405, "detail", "Method not allowed")
                        : new Fail(404, "detail", "Not found");
            }
            req.p.putAll(query);
            for (Map.Entry<String, String> e : route.queryVars.entrySet()) {
                if (query.containsKey(e.getKey())) req.p.put(e.getValue(), query.get(e.getKey()));
            }
            for (int g = 0; g < route.vars.size(); g++) {
                // Path values go through URLDecoder, which does form decoding, so a '+' in a path
                // segment becomes a space, although in a URI path '+' stands for itself.
                req.p.put(route.vars.get(g), URLDecoder.decode(found.group(g + 1), StandardCharsets.UTF_8));
            }
            if (tail(route, found) != null) req.p.put("_id", tail(route, found));
            readBody(ex, req);
            synchronized (backend) {
                if (route.auth) {
                    req.user = backend.authorize(ex.getRequestHeaders().getFirst("Authorization"));
                }
                out = route.handler.handle(req);
            }
            if (route.raw) {
                Object[] reply = (Object[]) out;
                send(ex, 200, (String) reply[0], (byte[]) reply[1]);
                return;
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (Exception e) {
            log("error: " + e);
            status = 500;
            out = Map.of("detail", String.valueOf(e));
        }
        send(ex, status, type, Json.write(out == null ? new LinkedHashMap<>() : out)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String tail(Route r, Matcher m) {
        return m.groupCount() > r.vars.size() ? m.group(m.groupCount()) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return;
        if (type.startsWith("application/json")) {
            req.json = Json.parse(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) readMultipart(body, m.group(1), req);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.p);
        }
    }

    private static void readMultipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 maps bytes one to one, so binary parts survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                if (bytes.length > 0) req.files.put(name.group(1), bytes);
            } else {
                req.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // Repeated keys (fields=a&fields=b) are joined with commas.
            into.merge(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Reads the app's config files (res/xml/config*.xml: config_common first, the others after
     * it) and resolves ${key} placeholders, as the app's XmlConfigLoader and BaseConfigLoader do.
     */
    static Properties readConfig(File dir) throws IOException {
        Properties props = new Properties();
        File[] files = dir.listFiles((d, n) -> n.startsWith("config") && n.endsWith(".xml"));
        if (files == null) throw new IOException("no config files in " + dir);
        java.util.Arrays.sort(files, (a, b) -> rank(a.getName()) - rank(b.getName()));
        Pattern entry = Pattern.compile("<config\\s[^>]*>");
        Pattern key = Pattern.compile("\\skey=\"([^\"]+)\""), value = Pattern.compile("\\svalue=\"([^\"]*)\"");
        for (File f : files) {
            Matcher m = entry.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                Matcher k = key.matcher(m.group()), v = value.matcher(m.group());
                if (k.find() && v.find()) props.setProperty(k.group(1), v.group(1).replace("&amp;", "&"));
            }
        }
        for (String k : props.stringPropertyNames()) {
            String v = props.getProperty(k);
            for (Matcher m = Pattern.compile("\\$\\{(.+?)\\}").matcher(v); m.find(); m.reset(v)) {
                v = v.replace(m.group(), props.getProperty(m.group(1), ""));
            }
            props.setProperty(k, v);
        }
        return props;
    }

    private static int rank(String name) {
        return name.equals("config_common.xml") ? 0 : name.equals("config.xml") ? 2 : 1;
    }

    /** Standalone: args[0] may name the config directory (default src/main/res/xml). */
    public static void main(String[] args) throws IOException {
        Properties props = readConfig(new File(args.length > 0 ? args[0] : "src/main/res/xml"));
        new StandInServer(props::getProperty).start();
    }
}
