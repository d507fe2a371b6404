// Stand-in for the app's REST backend (not the real server). It serves, on 127.0.0.1 only, the
// endpoints that the app's Retrofit interfaces declare (auth and account, business data, mileage),
// keeps what the app sends in memory per business and computes its answers from that data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    // ---- state (guarded by "this") ----
    final Map<String, User> usersByEmail = new LinkedHashMap<>();
    final Map<String, User> accessTokens = new HashMap<>();
    final Map<String, User> refreshTokens = new HashMap<>();
    final Map<String, Business> byAccount = new LinkedHashMap<>();
    final Map<Long, Business> byId = new HashMap<>();
    final Map<String, Business> byUuid = new HashMap<>();
    /** E-mails the real service would send (confirmation links, invoices, reports ...). */
    final List<JsonObject> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int userSeq;
    private long businessSeq = 100000;
    private long membershipSeq = 500;

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    boolean verbose;
    private boolean confirmationRequired = true;

    private BackendServer(int port) throws IOException {
        Accounts.register(this);
        Books.register(this);
        Work.register(this);
        Mileage.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---- public API for the start command and the tests ----

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a confirmed user whose business has finished set-up, so a test can log in. */
    public synchronized void seedUser(String email, String password) {
        User u = register(email, password, "United States", "USD");
        confirm(u);
        u.firstName = email.split("@")[0];
        u.lastName = "";
        u.setupComplete = true;
        // The app counts set-up as done only for a business with a name (Me.isSetupComplete).
        u.roles.keySet().forEach(b -> b.accountInfo.addProperty("name", b.name = u.firstName + " Studio"));
    }

    /**
     * Changes the subscription status of the user's businesses, as the billing side of the real
     * service would (e.g. "trial_expired", "active", "suspended"); no endpoint the app calls does this.
     */
    public synchronized void setSubscriptionStatus(String email, String status) {
        User u = usersByEmail.get(norm(email));
        if (u != null) u.roles.keySet().forEach(b -> b.subscription = status);
    }

    /** Dates the user's e-mail confirmation (ISO 8601), as for an account made that day. */
    public synchronized void setConfirmedAt(String email, String confirmedAt) {
        User u = usersByEmail.get(norm(email));
        if (u != null) u.confirmedAt = confirmedAt;
    }

    /** Makes the user a member of the other user's business in the given role (e.g. "business_accountant"). */
    public synchronized void addMember(String email, String ownerEmail, String role) {
        User u = usersByEmail.get(norm(email)), owner = usersByEmail.get(norm(ownerEmail));
        if (u == null || owner == null) return;
        Business b = owner.roles.keySet().iterator().next();
        u.roles.put(b, role);
        u.membershipIds.put(b, ++membershipSeq);
        u.fasttrackTokens.put(b, token());
    }

    /** Links a third-party sign-in (e.g. "google") to the user, as signing in with it on the web would. */
    public synchronized void linkIdentity(String email, String provider) {
        User u = usersByEmail.get(norm(email));
        if (u != null) u.externalIdentities.add(Json.of("id", ++membershipSeq, "provider", provider));
    }

    /** Sets the plan's client limit of the user's businesses, as the billing side of the real service would. */
    public synchronized void setClientLimit(String email, long limit) {
        User u = usersByEmail.get(norm(email));
        if (u != null) u.roles.keySet().forEach(b -> b.clientLimit = limit);
    }

    /**
     * Whether users/me answers 403 until the sign-up e-mail is confirmed (the default, as the app's
     * verify-e-mail screen expects). Off: new sign-ups count as confirmed at once.
     */
    public synchronized void setConfirmationRequired(boolean required) {
        confirmationRequired = required;
    }

    /** The confirmation token that the sign-up e-mail to this address carried (null if none). */
    public synchronized String confirmationToken(String email) {
        User u = usersByEmail.get(norm(email));
        return u == null ? null : u.confirmationToken;
    }

    /** Confirms the address as the link in the sign-up e-mail would. */
    public synchronized void confirmEmail(String email) {
        User u = usersByEmail.get(norm(email));
        if (u != null) confirm(u);
    }

    /** The e-mails the service has "sent", oldest first, as JSON text ({to, subject, body, kind}). */
    public synchronized List<String> sentEmails() {
        List<String> out = new ArrayList<>();
        for (JsonObject o : outbox) out.add(o.toString());
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        s.verbose = true;
        for (int i = 1; i < args.length; i++) {
            if ("--auto-confirm".equals(args[i])) s.setConfirmationRequired(false);
            if ("--seed".equals(args[i]) && i + 2 < args.length) {
                s.seedUser(args[i + 1], args[i + 2]);
                i += 2;
            }
        }
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- accounts (used by Accounts and seedUser) ----

    static String norm(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    User register(String email, String password, String country, String currency) {
        User u = new User(++userSeq, norm(email), password);
        usersByEmail.put(u.email, u);
        long bid = ++businessSeq;
        String acc = Long.toString(bid * 7919L, 36).toLowerCase(Locale.ROOT);
        String sub = u.email.split("@")[0].replaceAll("[^a-z0-9]", "") + bid;
        Business b = new Business(bid, acc, sub, "", country, currency, 30);
        b.accountInfo.addProperty("info_email", u.email);
        byAccount.put(acc, b);
        byId.put(bid, b);
        byUuid.put(b.uuid, b);
        u.roles.put(b, "owner");
        u.membershipIds.put(b, ++membershipSeq);
        u.fasttrackTokens.put(b, token());
        u.confirmationToken = token();
        if (!confirmationRequired) confirm(u);
        return u;
    }

    /** "Sends" the e-mail with the confirmation link (the app's deep link ends in verifyEmail/<token>). */
    void sendConfirmation(User u) {
        String link = baseUrl() + "verifyEmail/" + u.confirmationToken;
        outbox.add(Json.of("kind", "confirmation", "to", u.email, "subject", "Confirm your e-mail", "body", link));
        if (verbose) System.err.println("confirmation link for " + u.email + ": " + link);
    }

    void confirm(User u) {
        if (u.confirmedAt == null) u.confirmedAt = Json.isoNow();
    }

    JsonObject issueTokens(User u) {
        String access = token(), refresh = token();
        accessTokens.put(access, u);
        refreshTokens.put(refresh, u);
        return Json.of("token_type", "Bearer", "access_token", access, "refresh_token", refresh,
                "expires_in", 315_360_000, "scope", "user:profile user:account", "created_at", System.currentTimeMillis() / 1000);
    }

    // ---- routing ----

    /** Handles one matched request; returns a JsonElement (sent as 200) or a Reply. */
    interface Handler {
        Object handle(Call c);
    }

    private record Route(String method, Pattern pattern, List<String> names, boolean open, Handler handler) {}

    void route(String method, String template, Handler h) {
        add(method, template, false, h);
    }

    /** A route that needs no bearer token (token grants, sign-up, e-mail confirmation). */
    void open(String method, String template, Handler h) {
        add(method, template, true, h);
    }

    private void add(String method, String template, boolean open, Handler h) {
        List<String> names = new ArrayList<>();
        StringBuilder re = new StringBuilder();
        Matcher m = Pattern.compile("\\{([a-zA-Z]+)\\}").matcher(template);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start())));
            re.append("([^/]+?)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, open, h));
    }

    /** A failed request: the status and the error body the app's parsers read. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Fail fail(int status, long errno, String error, String message) {
        JsonArray errors = new JsonArray();
        errors.add(Json.of("errno", errno, "field", null, "message", message, "object", null, "value", null));
        JsonObject b = Json.of("error", error, "error_description", message, "errno", errno, "errors", errors);
        b.add("response", Json.of("errors", errors.deepCopy()));
        return new Fail(status, b);
    }

    static Fail notFound(String what) {
        return fail(404, 1003, "not_found", what + " not found");
    }

    static Fail invalid(String message) {
        return fail(422, 1001, "invalid", message);
    }

    /** A response other than a 200 JSON body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty() {
            return new Reply(204, null, new byte[0]);
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final BackendServer srv;
        final String method;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> q = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new HashMap<>();
        User user;
        Business biz;
        private JsonElement json;

        Call(BackendServer srv, String method, String path, String rawQuery, byte[] body, String contentType) {
            this.srv = srv;
            this.method = method;
            this.path = path;
            this.body = body;
            this.contentType = contentType;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        JsonElement json() {
            if (json == null) {
                boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
                json = form ? JsonNull.INSTANCE : Json.parse(body);
                if (form) {
                    JsonObject o = new JsonObject();
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) o.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                    json = o;
                }
            }
            return json;
        }

        JsonObject body() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The object the app wraps its payload in, e.g. {"invoice": {...}}. */
        JsonObject in(String key) {
            JsonObject o = Json.obj(json(), key);
            if (o == null) throw invalid("the body needs a \"" + key + "\" object");
            return o;
        }

        String q(String k) {
            List<String> v = q.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qi(String k, int dflt) {
            try {
                String v = q(k);
                return v == null || v.isBlank() ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        boolean qb(String k) {
            String v = q(k);
            return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
        }

        Set<String> includes() {
            return new LinkedHashSet<>(q.getOrDefault("include[]", List.of()));
        }

        /** vis_state values asked for by "search[vis_state]" (the app writes "1+search[vis_state]=0"). */
        Set<Long> visStates() {
            Set<Long> out = new LinkedHashSet<>();
            for (String v : q.getOrDefault("search[vis_state]", List.of())) {
                Matcher m = Pattern.compile("(?<![a-z_\\[])(\\d+)").matcher(v);
                while (m.find()) out.add(Long.parseLong(m.group(1)));
            }
            if (out.isEmpty()) out.add(0L);
            return out;
        }

        long id(String name) {
            try {
                return Long.parseLong(p.get(name));
            } catch (NumberFormatException | NullPointerException e) {
                throw notFound(name + " " + p.get(name));
            }
        }

        int page() {
            return Math.max(1, qi("page", 1));
        }

        int perPage() {
            return Math.min(1000, Math.max(1, qi("per_page", 30)));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Call c = new Call(this, method, path, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getRequestHeaders().forEach((k, v) -> c.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            synchronized (this) {
                reply = dispatch(c);
            }
        } catch (Fail f) {
            reply = Reply.json(f.status, f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.of("error", "server_error", "error_description", String.valueOf(e)));
        }
        if (verbose) System.err.println(method + " " + ex.getRequestURI() + " -> " + reply.status());
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.status() == 204 || reply.body().length == 0) {
            ex.sendResponseHeaders(reply.status(), -1);
        } else {
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body());
            }
        }
        ex.close();
    }

    private Reply dispatch(Call c) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            for (int i = 0; i < r.names.size(); i++) c.p.put(r.names.get(i), decodePath(m.group(i + 1)));
            if (!r.open) authorize(c);
            Object out = r.handler.handle(c);
            if (out instanceof Reply) return (Reply) out;
            return Reply.json(200, out == null ? JsonNull.INSTANCE : (JsonElement) out);
        }
        if (pathKnown) throw fail(405, 1000, "method_not_allowed", c.method + " is not served on " + c.path);
        throw fail(404, 1000, "not_found", "no endpoint " + c.method + " " + c.path);
    }

    private void authorize(Call c) {
        String h = c.headers.get("authorization");
        String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        c.user = token == null ? null : accessTokens.get(token);
        if (c.user == null) throw fail(401, 1000, "invalid_token", "The access token is missing, unknown or revoked");
        Business b = null;
        if (c.p.containsKey("acc")) b = byAccount.get(c.p.get("acc"));
        else if (c.p.containsKey("bid")) b = byId.get(parseLong(c.p.get("bid")));
        else if (c.p.containsKey("uuid")) b = byUuid.get(c.p.get("uuid"));
        else if (!c.user.roles.isEmpty()) b = c.user.roles.keySet().iterator().next();
        boolean scoped = c.p.containsKey("acc") || c.p.containsKey("bid") || c.p.containsKey("uuid");
        if (scoped && b == null) throw notFound("business");
        if (scoped && !c.user.roles.containsKey(b)) throw fail(403, 1000, "forbidden", "not a member of this business");
        c.biz = b;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
