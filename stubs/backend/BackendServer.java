/*
 * Stand-in for the app's backend and for the outside web APIs that the app calls by full URL
 * (the IP and location look-ups and the speed-test files), as one small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver). The app reaches it through backend.HostRedirect when the
 * system property "backend.url" is set; the code's own URLs stay as written.
 *
 * Endpoints (all JSON is UTF-8; request fields may be sent as a JSON object, as form fields or as
 * query parameters; app-level outcomes are HTTP 200 with the outcome in the body's "code"):
 *   GET    <path of primary_url>, <path of backup_url>   server list (header X-Api-Key: the salted key)
 *   POST   /api/android/auth/register         {name?, email, password, password_confirmation?, device_name?, product_id?, purchase_token?}
 *   POST   /api/android/auth/login            {email, password, device_name?}
 *   POST   /api/android/auth/logout           Authorization: Bearer <token>
 *   GET    /api/android/auth/sessions         Authorization: Bearer <token>
 *   DELETE /api/android/auth/sessions/{id}    Authorization: Bearer <token>
 *   DELETE /api/android/auth/account          Authorization: Bearer <token>
 *   POST   /api/android/auth/forgot-password  {email}                 (the code is logged, and lastOtp(email))
 *   POST   /api/android/auth/verify-otp       {email, otp}            -> data.token = reset token
 *   POST   /api/android/auth/reset-password   {token, password, password_confirmation?}
 *   POST   /api/android/feedback              any JSON object (stored as sent)
 *   POST   <path of purchase_url>             {product_id, purchase_token}
 *   POST   /api/android/integrity/verify      {integrity_token}
 *   GET    /json                              ipinfo.io look-up of the caller
 *   GET    /?format=json                      api.ipify.org look-up of the caller
 *   GET    /data/reverse-geocode-client       api.bigdatacloud.net reverse geocode
 *   GET    /speedtest/random<N>x<N>.jpg       2*N*N streamed bytes; POST /speedtest/... counts an upload
 *   GET    /flags/<code>.png                  a small generated flag picture
 *
 * Data file (system property "backend.data", default stubs/backend/servers.json): plain test
 * data, see that file. At start-up the server list is encoded from it (ServerListEncoder) in the
 * form that the app decodes; publishSettings() sets the "cypher.*" system properties that the
 * libcypher stand-in (stubs/native/cypher.c) returns, in the form that the app expects.
 *
 * Start: BackendServer.start(0) (a free port), or main: see main().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    public static final String DATA_PROPERTY = "backend.data";
    public static final String DEFAULT_DATA_FILE = "stubs/backend/servers.json";

    private static final Pattern SESSION_PATH = Pattern.compile("^/api/android/auth/sessions/(\\d+)$");
    private static final Pattern SPEED_FILE = Pattern.compile("^.*/random(\\d{1,4})x(\\d{1,4})\\.jpg$");
    private static final Pattern FLAG_PATH = Pattern.compile("^/flags/([A-Za-z]{2})\\.png$");
    private static final int[] KEY_SYMBOL_PLACES = {2, 6, 11, 18, 24};
    private static final int KEY_PAD = 8;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Purchase {
        final String productId;
        final String token;
        final long startMillis;
        final long expiryMillis;
        final long priceAmountMicros;
        final String orderId;

        Purchase(String productId, String token, long startMillis, long expiryMillis, long priceAmountMicros,
                 String orderId) {
            this.productId = productId;
            this.token = token;
            this.startMillis = startMillis;
            this.expiryMillis = expiryMillis;
            this.priceAmountMicros = priceAmountMicros;
            this.orderId = orderId;
        }
    }

    private static final class Verdict {
        final String packageName;
        final String appRecognitionVerdict;
        final List<String> deviceRecognitionVerdict;

        Verdict(String packageName, String appRecognitionVerdict, List<String> deviceRecognitionVerdict) {
            this.packageName = packageName;
            this.appRecognitionVerdict = appRecognitionVerdict;
            this.deviceRecognitionVerdict = deviceRecognitionVerdict;
        }
    }

    private final JsonObject data;
    private final JsonObject settings;
    private final AccountStore accounts = new AccountStore();
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, Verdict> verdicts = new HashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong downloadedBytes = new AtomicLong();
    private final AtomicLong uploadedBytes = new AtomicLong();
    private final AtomicLong uploads = new AtomicLong();
    private final byte[] noise = new byte[64 * 1024];
    private volatile boolean primaryAvailable = true;
    private volatile boolean backupAvailable = true;
    private volatile String serverListJson;
    private HttpServer http;
    private ExecutorService executor;
    private String primaryPath;
    private String backupPath;
    private String purchasePath;

    public BackendServer() throws IOException {
        this(Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_FILE)));
    }

    public BackendServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        new Random(7).nextBytes(noise);
    }

    /** Starts a server on 127.0.0.1 with the default data file; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.listen(port);
        return server;
    }

    /** Binds 127.0.0.1:port (0 = a free port), encodes the server list and starts serving. */
    public synchronized void listen(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        primaryPath = URI.create(setting("primary_url")).getPath();
        backupPath = URI.create(setting("backup_url")).getPath();
        purchasePath = URI.create(setting("purchase_url")).getPath();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serverListJson = GSON.toJson(encodeServerList());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + url());
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            log("stopped");
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for the "backend.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Sets "backend.url" to this server and the "cypher.*" system properties, which the libcypher
     * stand-in returns, to this server's test values in the form the app expects, and installs
     * HostRedirect's URL handler, so that the app's URL connections reach this server too.
     */
    public void publishSettings() {
        for (Map.Entry<String, String> entry : settings().entrySet()) {
            System.setProperty(entry.getKey(), entry.getValue());
        }
        HostRedirect.installUrlHandler();
    }

    /** Removes every setting that publishSettings() sets. */
    public static void clearSettings() {
        for (String name : new String[]{HostRedirect.URL_PROPERTY, "cypher.primaryServersUrl", "cypher.backupServersUrl",
                "cypher.fireStoreCollectionPath", "cypher.fireStoreDataKey", "cypher.cypherKey", "cypher.apiKey",
                "cypher.purchaseUrl"}) {
            System.clearProperty(name);
        }
    }

    /** The settings that publishSettings() sets: system property name to value. */
    public Map<String, String> settings() {
        Map<String, String> out = new LinkedHashMap<>();
        out.put(HostRedirect.URL_PROPERTY, url());
        out.put("cypher.primaryServersUrl", ServerListEncoder.shiftLetters(setting("primary_url")));
        out.put("cypher.backupServersUrl", ServerListEncoder.shiftLetters(setting("backup_url")));
        out.put("cypher.fireStoreCollectionPath", ServerListEncoder.shiftLetters(setting("firestore_collection_path")));
        out.put("cypher.fireStoreDataKey", ServerListEncoder.shiftLetters(setting("firestore_data_key")));
        out.put("cypher.cypherKey", ServerListEncoder.shiftLetters(setting("cypher_key")));
        out.put("cypher.apiKey", ServerListEncoder.shiftLetters(setting("api_key")));
        out.put("cypher.purchaseUrl", ServerListEncoder.shiftLetters(setting("purchase_url")));
        return out;
    }

    /** The server-list body as served (also the JSON string a Firestore document field would hold). */
    public String serverListJson() {
        return serverListJson;
    }

    /** Makes the primary or backup server-list URL answer 503, to exercise the app's fallbacks. */
    public void setServerListAvailable(boolean primary, boolean backup) {
        primaryAvailable = primary;
        backupAvailable = backup;
    }

    /** Sets the country (ISO code) the IP and location look-ups report; the app derives its regional flags from it. */
    public synchronized void setCountry(String code) {
        location().addProperty("country", code);
    }

    /** Tells the server about a purchase; only purchases told about this way validate. */
    public synchronized void registerPurchase(String productId, String purchaseToken, long expiryTimeMillis,
                                              long priceAmountMicros) {
        long now = System.currentTimeMillis();
        // Order ids are numbered by how many purchases are already known, so the first is
        // GPA.0001-0000-0000-00000, whereas Google Play's order ids carry their own digits. A
        // token that is registered again replaces its purchase but still takes the next number.
        purchases.put(purchaseToken, new Purchase(productId, purchaseToken, now, expiryTimeMillis, priceAmountMicros,
                "GPA." + String.format(Locale.ROOT, "%04d-%04d-%04d-%05d", purchases.size() + 1, 0, 0, 0)));
    }

    /** Tells the server about an integrity token and the verdict its decoding gives. */
    public synchronized void registerIntegrityToken(String token, String packageName, String appRecognitionVerdict,
                                                    String... deviceRecognitionVerdict) {
        verdicts.put(token, new Verdict(packageName, appRecognitionVerdict, List.of(deviceRecognitionVerdict)));
    }

    /** The last password-reset code made for the email, or null. */
    public String lastOtp(String email) {
        return accounts.lastOtp(email);
    }

    public int accountCount() {
        return accounts.accountCount();
    }

    /** Every feedback body received, as sent. */
    public List<String> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** Every request received, as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public long downloadedBytes() {
        return downloadedBytes.get();
    }

    public long uploadedBytes() {
        return uploadedBytes.get();
    }

    public long uploadCount() {
        return uploads.get();
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(method + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        try {
            route(exchange, method, path);
        } catch (WrongMethod e) {
            // already answered 405
        } catch (Exception e) {
            log("error on " + method + " " + path + ": " + e);
            try {
                sendJson(exchange, 500, error(500, "Server error"));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path) throws IOException {
        Matcher matcher;
        if (path.equals(primaryPath) || path.equals(backupPath)) {
            requireMethod(exchange, method, "GET");
            serverList(exchange, path.equals(primaryPath));
        } else if (path.equals(purchasePath)) {
            requireMethod(exchange, method, "POST");
            validatePurchase(exchange);
        } else if (path.equals("/api/android/auth/register")) {
            requireMethod(exchange, method, "POST");
            signIn(exchange, true);
        } else if (path.equals("/api/android/auth/login")) {
            requireMethod(exchange, method, "POST");
            signIn(exchange, false);
        } else if (path.equals("/api/android/auth/logout")) {
            requireMethod(exchange, method, "POST");
            logout(exchange);
        } else if (path.equals("/api/android/auth/sessions")) {
            requireMethod(exchange, method, "GET");
            sessions(exchange);
        } else if ((matcher = SESSION_PATH.matcher(path)).matches()) {
            requireMethod(exchange, method, "DELETE");
            revokeSession(exchange, Integer.parseInt(matcher.group(1)));
        } else if (path.equals("/api/android/auth/account")) {
            requireMethod(exchange, method, "DELETE");
            deleteAccount(exchange);
        } else if (path.equals("/api/android/auth/forgot-password")) {
            requireMethod(exchange, method, "POST");
            forgotPassword(exchange);
        } else if (path.equals("/api/android/auth/verify-otp")) {
            requireMethod(exchange, method, "POST");
            verifyOtp(exchange);
        } else if (path.equals("/api/android/auth/reset-password")) {
            requireMethod(exchange, method, "POST");
            resetPassword(exchange);
        } else if (path.equals("/api/android/feedback")) {
            requireMethod(exchange, method, "POST");
            feedback(exchange);
        } else if (path.equals("/api/android/integrity/verify")) {
            requireMethod(exchange, method, "POST");
            verifyIntegrity(exchange);
        } else if (path.equals("/json")) {
            requireMethod(exchange, method, "GET");
            ipInfo(exchange);
        } else if (path.equals("/") && method.equals("GET")) {
            publicIp(exchange);
        } else if (path.equals("/data/reverse-geocode-client")) {
            requireMethod(exchange, method, "GET");
            reverseGeocode(exchange);
        } else if (method.equals("GET") && (matcher = SPEED_FILE.matcher(path)).matches()) {
            speedTestFile(exchange, Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        } else if (method.equals("POST") && path.startsWith("/speedtest/")) {
            speedTestUpload(exchange);
        } else if (method.equals("GET") && (matcher = FLAG_PATH.matcher(path)).matches()) {
            flag(exchange, matcher.group(1).toLowerCase(Locale.ROOT));
        } else {
            sendJson(exchange, 404, error(404, "Not found"));
        }
    }

    private static final class WrongMethod extends RuntimeException {
        WrongMethod() {
            super(null, null, false, false);
        }
    }

    private void requireMethod(HttpExchange exchange, String method, String allowed) throws IOException {
        if (!method.equals(allowed)) {
            exchange.getResponseHeaders().set("Allow", allowed);
            sendJson(exchange, 405, error(405, "Method not allowed"));
            throw new WrongMethod();
        }
    }

    // --- server list ------------------------------------------------------------------------------

    private JsonObject encodeServerList() {
        JsonObject plain = data.getAsJsonObject("server_list").deepCopy();
        for (JsonElement country : plain.getAsJsonArray("servers")) {
            JsonArray cities = country.getAsJsonObject().getAsJsonArray("city");
            for (JsonElement city : cities) {
                JsonObject object = city.getAsJsonObject();
                if (object.has("flag") && object.get("flag").getAsString().startsWith("/")) {
                    object.addProperty("flag", url() + object.get("flag").getAsString());
                }
            }
        }
        Set<String> sealed = new LinkedHashSet<>();
        for (JsonElement field : data.getAsJsonArray("encrypted_fields")) {
            sealed.add(field.getAsString());
        }
        return ServerListEncoder.encode(plain, setting("cypher_key"), setting("batch_key"), sealed);
    }

    private void serverList(HttpExchange exchange, boolean primary) throws IOException {
        if (!(primary ? primaryAvailable : backupAvailable)) {
            sendJson(exchange, 503, error(503, "Service unavailable"));
            return;
        }
        if (!saltedKeyMatches(exchange.getRequestHeaders().getFirst("X-Api-Key"), setting("api_key"))) {
            log("server list refused: wrong key, user agent " + exchange.getRequestHeaders().getFirst("User-Agent"));
            JsonObject body = error(401, "Unauthorized");
            body.addProperty("status", "error");
            sendJson(exchange, 401, body);
            return;
        }
        sendJson(exchange, 200, serverListJson);
    }

    /**
     * Whether sent is the key with a symbol put in at each of the places 2, 6, 11, 18 and 24 (each
     * counted in the string as grown so far, and only while inside it) and 8 symbols after it.
     */
    static boolean saltedKeyMatches(String sent, String key) {
        if (sent == null) {
            return false;
        }
        List<Integer> places = new ArrayList<>();
        for (int place : KEY_SYMBOL_PLACES) {
            int at = place + places.size();
            if (at <= key.length() + places.size()) {
                places.add(at);
            }
        }
        if (sent.length() != key.length() + places.size() + KEY_PAD) {
            return false;
        }
        StringBuilder stripped = new StringBuilder(sent.substring(0, sent.length() - KEY_PAD));
        for (int i = places.size() - 1; i >= 0; i--) {
            stripped.deleteCharAt(places.get(i));
        }
        return stripped.toString().equals(key);
    }

    // --- accounts ---------------------------------------------------------------------------------

    private void signIn(HttpExchange exchange, boolean register) throws IOException {
        Map<String, String> in = params(exchange);
        AccountStore.Result<AccountStore.SignIn> result = register
                ? accounts.register(in.get("name"), in.get("email"), in.get("password"),
                        first(in, "password_confirmation", "confirm_password"), first(in, "device_name", "deviceName"),
                        first(in, "purchase_token", "purchaseToken"))
                : accounts.login(in.get("email"), in.get("password"), first(in, "device_name", "deviceName"));
        if (result.code != 200) {
            sendJson(exchange, 200, error(result.code, result.message));
            return;
        }
        AccountStore.SignIn signIn = result.value;
        log((register ? "registered " : "signed in ") + signIn.account.email + " on \"" + signIn.session.name + "\"");
        JsonObject payload = new JsonObject();
        payload.addProperty("token", signIn.token);
        payload.addProperty("token_type", "Bearer");
        payload.add("user", user(signIn.account));
        payload.add("session", session(signIn.session, signIn.session.id));
        payload.add("subscription", subscription(signIn.account));
        sendJson(exchange, 200, ok(result.message, payload));
    }

    private AccountStore.Session authenticated(HttpExchange exchange) throws IOException {
        AccountStore.Session session = accounts.authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (session == null) {
            sendJson(exchange, 200, error(401, "Unauthenticated"));
        }
        return session;
    }

    private void logout(HttpExchange exchange) throws IOException {
        AccountStore.Session session = authenticated(exchange);
        if (session != null) {
            accounts.logout(session);
            sendJson(exchange, 200, ok("Logged out", JsonNull.INSTANCE));
        }
    }

    private void sessions(HttpExchange exchange) throws IOException {
        AccountStore.Session current = authenticated(exchange);
        if (current == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (AccountStore.Session session : accounts.sessionsOf(current.accountId)) {
            list.add(session(session, current.id));
        }
        sendJson(exchange, 200, ok("Sessions", list));
    }

    private void revokeSession(HttpExchange exchange, int sessionId) throws IOException {
        AccountStore.Session current = authenticated(exchange);
        if (current != null) {
            AccountStore.Result<Void> result = accounts.revoke(current.accountId, sessionId);
            sendJson(exchange, 200, result.code == 200 ? ok(result.message, JsonNull.INSTANCE)
                    : error(result.code, result.message));
        }
    }

    private void deleteAccount(HttpExchange exchange) throws IOException {
        AccountStore.Session current = authenticated(exchange);
        if (current != null) {
            AccountStore.Result<Void> result = accounts.deleteAccount(current.accountId);
            sendJson(exchange, 200, result.code == 200 ? ok(result.message, JsonNull.INSTANCE)
                    : error(result.code, result.message));
        }
    }

    private void forgotPassword(HttpExchange exchange) throws IOException {
        String email = params(exchange).get("email");
        AccountStore.Result<String> result = accounts.startPasswordReset(email);
        if (result.code != 200) {
            sendJson(exchange, 200, error(result.code, result.message));
            return;
        }
        log("OTP for " + email.trim().toLowerCase(Locale.ROOT) + ": " + result.value);
        sendJson(exchange, 200, ok(result.message, JsonNull.INSTANCE));
    }

    private void verifyOtp(HttpExchange exchange) throws IOException {
        Map<String, String> in = params(exchange);
        AccountStore.Result<String> result = accounts.verifyOtp(in.get("email"), first(in, "otp", "code"));
        if (result.code != 200) {
            sendJson(exchange, 200, error(result.code, result.message));
            return;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("token", result.value);
        sendJson(exchange, 200, ok(result.message, payload));
    }

    private void resetPassword(HttpExchange exchange) throws IOException {
        Map<String, String> in = params(exchange);
        AccountStore.Result<Void> result = accounts.resetPassword(in.get("token"), in.get("password"),
                first(in, "password_confirmation", "confirm_password"));
        sendJson(exchange, 200, result.code == 200 ? ok(result.message, JsonNull.INSTANCE)
                : error(result.code, result.message));
    }

    private JsonObject user(AccountStore.Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        return user;
    }

    private static JsonObject session(AccountStore.Session session, int currentId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", session.id);
        out.addProperty("name", session.name);
        out.addProperty("created_at", Instant.ofEpochMilli(session.createdAt).toString());
        out.addProperty("last_used_at", Instant.ofEpochMilli(session.lastUsedAt).toString());
        out.addProperty("current", session.id == currentId);
        return out;
    }

    /** The account's subscription: only a purchase told about with registerPurchase, while unexpired. */
    private synchronized JsonElement subscription(AccountStore.Account account) {
        Purchase purchase = account.purchaseToken == null ? null : purchases.get(account.purchaseToken);
        if (purchase == null || purchase.expiryMillis <= System.currentTimeMillis()) {
            return JsonNull.INSTANCE;
        }
        JsonObject out = new JsonObject();
        out.addProperty("product_id", purchase.productId);
        out.addProperty("expiry_time_millis", String.valueOf(purchase.expiryMillis));
        return out;
    }

    // --- feedback, purchases, integrity -----------------------------------------------------------

    private void feedback(HttpExchange exchange) throws IOException {
        String body = new String(readBody(exchange), StandardCharsets.UTF_8);
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject() || parsed.getAsJsonObject().size() == 0) {
            sendJson(exchange, 400, error(422, "Feedback must be a JSON object"));
            return;
        }
        int id;
        synchronized (feedback) {
            feedback.add(parsed.toString());
            id = feedback.size();
        }
        log("feedback #" + id + ": " + parsed);
        JsonObject payload = new JsonObject();
        payload.addProperty("id", id);
        sendJson(exchange, 200, ok("Feedback received", payload));
    }

    private void validatePurchase(HttpExchange exchange) throws IOException {
        Map<String, String> in = params(exchange);
        String token = first(in, "purchase_token", "purchaseToken", "token");
        String productId = first(in, "product_id", "productId", "subscription_id");
        Purchase purchase;
        synchronized (this) {
            purchase = token == null ? null : purchases.get(token);
        }
        if (purchase == null || (productId != null && !productId.equals(purchase.productId))) {
            log("purchase refused: " + productId + " / " + token);
            sendJson(exchange, 200, error(404, "Purchase not found"));
            return;
        }
        JsonObject details = new JsonObject();
        details.addProperty("kind", "androidpublisher#subscriptionPurchase");
        details.addProperty("startTimeMillis", String.valueOf(purchase.startMillis));
        details.addProperty("expiryTimeMillis", String.valueOf(purchase.expiryMillis));
        // autoRenewing here only says whether the purchase is still unexpired, whereas Google Play
        // reports whether the subscription will renew. The currency is always USD, the country is
        // the data file's location country, and acknowledgementState is always 1. Play gives the
        // purchase's own currency and country, and gives 0 until the purchase is acknowledged.
        details.addProperty("autoRenewing", purchase.expiryMillis > System.currentTimeMillis());
        details.addProperty("priceCurrencyCode", "USD");
        details.addProperty("priceAmountMicros", String.valueOf(purchase.priceAmountMicros));
        details.addProperty("countryCode", location().get("country").getAsString());
        details.addProperty("paymentState", purchase.priceAmountMicros == 0 ? 2 : 1);
        details.addProperty("orderId", purchase.orderId);
        details.addProperty("acknowledgementState", 1);
        JsonObject payload = new JsonObject();
        payload.addProperty("product_id", purchase.productId);
        payload.addProperty("purchase_token", purchase.token);
        payload.add("data", details);
        sendJson(exchange, 200, ok("Purchase verified", payload));
    }

    private void verifyIntegrity(HttpExchange exchange) throws IOException {
        Map<String, String> in = params(exchange);
        String token = first(in, "integrity_token", "token", "");
        Verdict verdict;
        synchronized (this) {
            // Tokens are never decoded: only a token given to registerIntegrityToken gets a
            // verdict, and any other gets 400. Play Integrity's token decoding, by contrast, reads
            // the verdict out of any token the app obtained.
            verdict = token == null ? null : verdicts.get(token);
        }
        if (verdict == null) {
            sendJson(exchange, 400, error(400, "Integrity token could not be decoded"));
            return;
        }
        JsonObject request = new JsonObject();
        // Play Integrity's requestDetails also carries the nonce or request hash the app sent;
        // none is echoed here, and timestampMillis is the time of this answer rather than of the
        // request.
        request.addProperty("requestPackageName", verdict.packageName);
        request.addProperty("timestampMillis", String.valueOf(System.currentTimeMillis()));
        JsonObject app = new JsonObject();
        app.addProperty("appRecognitionVerdict", verdict.appRecognitionVerdict);
        app.addProperty("packageName", verdict.packageName);
        // Always empty here, and no versionCode is given, whereas Play Integrity lists the app's
        // signing-certificate digests and version code when it recognises the app.
        app.add("certificateSha256Digest", new JsonArray());
        JsonObject device = new JsonObject();
        JsonArray deviceVerdicts = new JsonArray();
        verdict.deviceRecognitionVerdict.forEach(deviceVerdicts::add);
        device.add("deviceRecognitionVerdict", deviceVerdicts);
        JsonObject account = new JsonObject();
        // Licensing follows the app verdict here: LICENSED only for PLAY_RECOGNIZED, otherwise
        // UNEVALUATED. Play judges licensing from the user's account on its own and can also
        // answer UNLICENSED.
        account.addProperty("appLicensingVerdict", "PLAY_RECOGNIZED".equals(verdict.appRecognitionVerdict)
                ? "LICENSED" : "UNEVALUATED");
        JsonObject payload = new JsonObject();
        payload.add("requestDetails", request);
        payload.add("appIntegrity", app);
        payload.add("deviceIntegrity", device);
        payload.add("accountDetails", account);
        JsonObject body = new JsonObject();
        body.add("tokenPayloadExternal", payload);
        sendJson(exchange, 200, body);
    }

    // --- IP and location look-ups -----------------------------------------------------------------

    private JsonObject location() {
        return data.getAsJsonObject("location");
    }

    /**
     * This is the address of the socket the request came on. The server listens only on the
     * loopback interface, so this is a loopback address, whereas ipinfo.io and api.ipify.org
     * report the caller's public address.
     */
    private static String caller(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private void ipInfo(HttpExchange exchange) throws IOException {
        // Every field except ip comes from the data file's location object, which only setCountry
        // changes, so each caller gets the same place. ipinfo.io instead places the looked-up
        // address itself.
        JsonObject at = location();
        JsonObject body = new JsonObject();
        body.addProperty("ip", caller(exchange));
        body.addProperty("city", at.get("city").getAsString());
        body.addProperty("region", at.get("region").getAsString());
        body.addProperty("country", at.get("country").getAsString());
        body.addProperty("loc", at.get("latitude").getAsString() + "," + at.get("longitude").getAsString());
        body.addProperty("org", at.get("org").getAsString());
        body.addProperty("postal", at.get("postal").getAsString());
        body.addProperty("timezone", at.get("timezone").getAsString());
        sendJson(exchange, 200, body);
    }

    private void publicIp(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // This is a substring test, so format=jsonp also gets plain JSON here, whereas
        // api.ipify.org wraps a jsonp answer in a JavaScript callback.
        if (query != null && query.contains("format=json")) {
            JsonObject body = new JsonObject();
            body.addProperty("ip", caller(exchange));
            sendJson(exchange, 200, body);
        } else {
            send(exchange, 200, "text/plain; charset=utf-8", caller(exchange).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void reverseGeocode(HttpExchange exchange) throws IOException {
        // The query parameters (latitude, longitude, localityLanguage) are never read: the answer
        // is always the data file's place, marked as an IP look-up in English.
        // api.bigdatacloud.net geocodes the coordinates it is given and answers in the requested
        // language.
        JsonObject at = location();
        JsonObject body = new JsonObject();
        body.addProperty("latitude", at.get("latitude").getAsDouble());
        body.addProperty("longitude", at.get("longitude").getAsDouble());
        body.addProperty("lookupSource", "ipGeolocation");
        body.addProperty("localityLanguageRequested", "en");
        body.addProperty("continent", at.get("continent").getAsString());
        body.addProperty("continentCode", at.get("continent_code").getAsString());
        body.addProperty("countryName", at.get("country_name").getAsString());
        body.addProperty("countryCode", at.get("country").getAsString());
        body.addProperty("principalSubdivision", at.get("region").getAsString());
        body.addProperty("city", at.get("city").getAsString());
        body.addProperty("locality", at.get("city").getAsString());
        body.addProperty("postcode", at.get("postal").getAsString());
        JsonObject localityInfo = new JsonObject();
        JsonArray administrative = new JsonArray();
        administrative.add(place(at.get("country_name").getAsString(), "country", 2));
        administrative.add(place(at.get("region").getAsString(), "state", 4));
        administrative.add(place(at.get("city").getAsString(), "city", 6));
        JsonArray informative = new JsonArray();
        informative.add(place(at.get("continent").getAsString(), "continent", 1));
        informative.add(place(at.get("timezone").getAsString(), "time zone", 3));
        localityInfo.add("administrative", administrative);
        localityInfo.add("informative", informative);
        body.add("localityInfo", localityInfo);
        sendJson(exchange, 200, body);
    }

    private static JsonObject place(String name, String description, int order) {
        JsonObject out = new JsonObject();
        out.addProperty("name", name);
        out.addProperty("description", description);
        out.addProperty("order", order);
        return out;
    }

    // --- speed test -------------------------------------------------------------------------------

    private void speedTestFile(HttpExchange exchange, int width, int height) throws IOException {
        // The body is labelled image/jpeg but is the pseudo-random noise block repeated, not a
        // decodable JPEG. For example, random350x350.jpg sends 2*350*350 = 245,000 bytes: three
        // whole 65,536-byte blocks and then 48,392 bytes of a fourth.
        long size = 2L * width * height;
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, size);
        long sent = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            while (sent < size) {
                int chunk = (int) Math.min(noise.length, size - sent);
                out.write(noise, 0, chunk);
                sent += chunk;
                downloadedBytes.addAndGet(chunk);
            }
        } catch (IOException e) {
            // the client stopped reading (the app stops after its test time)
        }
        log("speed test: sent " + sent + " of " + size + " bytes");
    }

    private void speedTestUpload(HttpExchange exchange) throws IOException {
        long received = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                received += read;
                uploadedBytes.addAndGet(read);
            }
        }
        uploads.incrementAndGet();
        send(exchange, 200, "text/plain; charset=utf-8", ("size=" + received).getBytes(StandardCharsets.UTF_8));
    }

    private void flag(HttpExchange exchange, String code) throws IOException {
        int hash = code.hashCode();
        Color[] stripes = {new Color(hash & 0xffffff), Color.WHITE, new Color((hash * 31 + 7) & 0xffffff)};
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            int rgb = stripes[Math.min(2, y * 3 / 32)].getRGB();
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // --- plumbing ---------------------------------------------------------------------------------

    private String setting(String name) {
        return settings.get(name).getAsString();
    }

    private static JsonObject ok(String message, JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("status", "success");
        body.addProperty("message", message);
        body.add("data", payload);
        return body;
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("status", "error");
        body.addProperty("message", message);
        body.add("data", JsonNull.INSTANCE);
        return body;
    }

    private static String first(Map<String, String> in, String... names) {
        for (String name : names) {
            String value = in.get(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Query parameters, then form fields or the top-level fields of a JSON object ("" for a JSON string). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> out = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), out);
        String body = new String(readBody(exchange), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return out;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, out);
            return out;
        }
        JsonElement json = JsonParser.parseString(body);
        if (json.isJsonPrimitive()) {
            out.put("", json.getAsString());
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value instanceof JsonPrimitive) {
                    out.put(entry.getKey(), value.getAsString());
                }
            }
        }
        return out;
    }

    private static void parseForm(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(name, value);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        sendJson(exchange, status, GSON.toJson(body));
    }

    private static void sendJson(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }

    /**
     * Runs the server until the process ends: args [port [data-file]] (port 0 or none = a free
     * port). Prints the address and the settings, as system properties for an app in another JVM
     * (-Dname=value) and as environment variables for the libcypher stand-in.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1 ? new BackendServer(Paths.get(args[1])) : new BackendServer();
        server.listen(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        for (Map.Entry<String, String> entry : server.settings().entrySet()) {
            System.out.println("-D" + entry.getKey() + "=" + entry.getValue());
        }
        for (Map.Entry<String, String> entry : server.settings().entrySet()) {
            if (entry.getKey().startsWith("cypher.")) {
                System.out.println("export " + envName(entry.getKey()) + "='" + entry.getValue() + "'");
            }
        }
        Thread.currentThread().join();
    }

    private static String envName(String property) {
        switch (property) {
            case "cypher.primaryServersUrl": return "CYPHER_PRIMARY_SERVERS_URL";
            case "cypher.backupServersUrl": return "CYPHER_BACKUP_SERVERS_URL";
            case "cypher.fireStoreCollectionPath": return "CYPHER_FIRESTORE_COLLECTION_PATH";
            case "cypher.fireStoreDataKey": return "CYPHER_FIRESTORE_DATA_KEY";
            case "cypher.cypherKey": return "CYPHER_CYPHER_KEY";
            case "cypher.apiKey": return "CYPHER_API_KEY";
            case "cypher.purchaseUrl": return "CYPHER_PURCHASE_URL";
            default: throw new IllegalArgumentException(property);
        }
    }
}
