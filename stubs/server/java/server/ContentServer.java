package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Stand-in for the app's servers, which can't be had here: the collect API (http://api.example:
 * hotel build feed, today feed, localized strings feed, likes), the CMS API (https://cms.example/api),
 * the assets host (https://cms.assets-host.example: fonts, videos) and the image host of the
 * content's asset root (resized images).
 *
 * It is an HTTP proxy target: the app's JVM sets http.proxyHost=127.0.0.1 and http.proxyPort to
 * this server's port, so requests arrive with absolute URIs. For https, https.proxyHost=127.0.0.1
 * and https.proxyPort name the tunnel port: a CONNECT there is joined to the server's https side,
 * whose self-signed certificate (made with the JDK's keytool at start) names the CMS and assets
 * hosts; the app's JVM trusts it through {@link #clientSslContext}. Both sides route by host
 * (the Host header for https) and path:
 * <ul>
 * <li>api.example GET /collect/v2/build/&lt;appId&gt;/iphone: dataDir/build/&lt;appId&gt;.json</li>
 * <li>api.example GET /collect/v2/today/&lt;appId&gt;/iphone: dataDir/today/&lt;appId&gt;.json</li>
 * <li>api.example GET /api/download/localized/&lt;city&gt;: dataDir/strings/&lt;city&gt;.json</li>
 * <li>api.example PUT/DELETE /share/likes/&lt;id&gt; (udid parameter): adds/removes the like of that
 * udid, kept in memory; answers {"_id", "likes"}</li>
 * <li>api.example GET /movies/&lt;name&gt;.json: dataDir/movies/&lt;name&gt;.json (a movie list that a
 * section's externalURL names)</li>
 * <li>cms.example /api/...: see {@link #handleCms}</li>
 * <li>cms.assets-host.example /assets/&lt;path&gt;: the file dataDir/assets/&lt;path&gt; (so
 * /assets/fonts/X.ttf is dataDir/assets/fonts/X.ttf)</li>
 * <li>any other host or path (the image host of the asset root, e.g.
 * http://cms.example/assets/images/modified): a PNG of one solid colour at the size the file
 * name asks (&lt;id&gt;.&lt;W&gt;x&lt;H&gt;[.&lt;cache&gt;].&lt;ext&gt;, as ImageUtil builds it)</li>
 * </ul>
 * A missing file answers 404. Run by hand: {@code java server.ContentServer <dataDir> <port>}, with
 * json-smart on the class path (README).
 */
public class ContentServer {

    private static final String API_HOST = "api.example";
    private static final String CMS_HOST = "cms.example";
    private static final String ASSETS_HOST = "cms.assets-host.example";
    /** Password of the generated key store, whose file is deleted once it is loaded. */
    private static final char[] KEY_PASSWORD = "content-server".toCharArray();

    private static final Pattern BUILD = Pattern.compile("/collect/v2/build/([^/]+)/iphone/?");
    private static final Pattern TODAY = Pattern.compile("/collect/v2/today/([^/]+)/iphone/?");
    private static final Pattern STRINGS = Pattern.compile("/api/download/localized/([^/]+)/?");
    private static final Pattern LIKES = Pattern.compile("/share/likes/([^/]+)/?");
    private static final Pattern MOVIES = Pattern.compile("/movies/([^/]+)\\.json");
    private static final Pattern ORDER_DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}Z");
    private static final String[] ORDER_FIELDS = {"name", "firstName", "roomId", "date", "appId", "serviceName"};
    private static final Pattern TRIGGERS = Pattern.compile("/api/triggers(?:/([^/]+))?/?");
    private static final Pattern IMAGE_SIZE = Pattern.compile("\\.(\\d+)x(\\d+)\\.");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9_.-]*");

    /** Side of an image asked at size 0 (the original size, for a real image host). */
    private static final int DEFAULT_IMAGE_SIZE = 256;
    private static final int MAX_IMAGE_SIZE = 2048;

    private final File mDataDir;
    private final HttpServer mServer;
    private final HttpsServer mHttpsServer;
    /** Takes the CONNECT requests of https clients and joins each to the https side. */
    private final ServerSocket mTunnel;
    private final KeyStore mKeyStore;
    private final ExecutorService mExecutor;
    /** Item id to the udids that like it. */
    private final Map<String, Set<String>> mLikes = new HashMap<String, Set<String>>();
    /** The instant-service orders received, in order. */
    private final List<Map<String, String>> mInstantServiceOrders = new ArrayList<Map<String, String>>();
    /** Voucher id to the e-mails that redeemed it. */
    private final Map<String, Set<String>> mRedemptions = new HashMap<String, Set<String>>();
    /** App id to the push triggers received for it, in order. */
    private final Map<String, List<Object>> mTriggers = new HashMap<String, List<Object>>();

    private ContentServer(File dataDir, int port) throws IOException {
        mDataDir = dataDir.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ContentServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", bytes(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        };
        mServer.createContext("/", handler);

        mKeyStore = makeKeyStore();
        mHttpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(mKeyStore, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            mHttpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        mHttpsServer.setExecutor(mExecutor);
        mHttpsServer.createContext("/", handler);
        mTunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** A key pair and self-signed certificate for the https hosts, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws IOException {
        File file = File.createTempFile("content-server", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "content-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + CMS_HOST, "-ext", "SAN=dns:" + CMS_HOST + ",dns:" + ASSETS_HOST,
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(KEY_PASSWORD))
                .redirectErrorStream(true).start();
        try {
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            InputStream in = Files.newInputStream(file.toPath());
            try {
                store.load(in, KEY_PASSWORD);
            } finally {
                in.close();
            }
            return store;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** A TLS context for the app's side that trusts this server's certificate. */
    public SSLContext clientSslContext() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("content-server", mKeyStore.getCertificate("content-server"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    /** Answers each CONNECT on the tunnel port and joins the connection to the https side. */
    private void runTunnel() {
        while (!mTunnel.isClosed()) {
            final Socket client;
            try {
                client = mTunnel.accept();
            } catch (IOException e) {
                return;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = client.getInputStream();
                        // the request head ends with an empty line; only CONNECT is taken
                        StringBuilder head = new StringBuilder();
                        while (!head.toString().endsWith("\r\n\r\n")) {
                            int b = in.read();
                            if (b < 0) {
                                client.close();
                                return;
                            }
                            head.append((char) b);
                        }
                        if (!head.toString().startsWith("CONNECT ")) {
                            client.getOutputStream().write(bytes("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"));
                            client.close();
                            return;
                        }
                        Socket server = new Socket("127.0.0.1", mHttpsServer.getAddress().getPort());
                        client.getOutputStream().write(bytes("HTTP/1.1 200 Connection Established\r\n\r\n"));
                        client.getOutputStream().flush();
                        pump(server, client);
                        pump(client, server);
                    } catch (IOException e) {
                        closeQuietly(client);
                    }
                }
            });
        }
    }

    /** Copies from one socket to the other on a pool thread, closing both at the end. */
    private void pump(final Socket from, final Socket to) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (IOException e) {
                    // the other side closed
                } finally {
                    closeQuietly(from);
                    closeQuietly(to);
                }
            }
        });
    }

    private static void closeQuietly(Closeable socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Starts a server on 127.0.0.1 serving dataDir; port 0 takes any free port. */
    public static ContentServer start(File dataDir, int port) throws IOException {
        final ContentServer server = new ContentServer(dataDir, port);
        server.mServer.start();
        server.mHttpsServer.start();
        server.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                server.runTunnel();
            }
        });
        return server;
    }

    /** The port the server listens on. */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The port that takes the CONNECT requests of https clients (their https proxy). */
    public int getTunnelPort() {
        return mTunnel.getLocalPort();
    }

    /** Stops the server. */
    public void stop() {
        mServer.stop(0);
        mHttpsServer.stop(0);
        closeQuietly(mTunnel);
        mExecutor.shutdownNow();
    }

    /** Runs the server until the process ends. Arguments: dataDir (stubs/server/data), port (8080). */
    public static void main(String[] args) throws IOException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContentServer server = start(dataDir, port);
        System.out.println("ContentServer serving " + dataDir + " on 127.0.0.1:" + server.getPort()
                + " (use it as the HTTP proxy), https tunnel on 127.0.0.1:" + server.getTunnelPort());
    }

    private void route(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        String method = exchange.getRequestMethod();

        if (host.equals(API_HOST)) {
            handleApi(exchange, method, path);
        } else if (host.equals(CMS_HOST) && path.startsWith("/api/")) {
            handleCms(exchange, method, path);
        } else if (host.equals(ASSETS_HOST)) {
            sendFile(exchange, new File(mDataDir, path), new File(mDataDir, "assets"));
        } else {
            sendImage(exchange, path);
        }
    }

    private void handleApi(HttpExchange exchange, String method, String path) throws IOException {
        Matcher matcher;
        if ("GET".equals(method) && (matcher = BUILD.matcher(path)).matches()) {
            sendDataFile(exchange, "build", matcher.group(1));
        } else if ("GET".equals(method) && (matcher = TODAY.matcher(path)).matches()) {
            sendDataFile(exchange, "today", matcher.group(1));
        } else if ("GET".equals(method) && (matcher = STRINGS.matcher(path)).matches()) {
            sendDataFile(exchange, "strings", matcher.group(1));
        } else if ("GET".equals(method) && (matcher = MOVIES.matcher(path)).matches()) {
            sendDataFile(exchange, "movies", matcher.group(1));
        } else if (("PUT".equals(method) || "DELETE".equals(method))
                && (matcher = LIKES.matcher(path)).matches()) {
            handleLike(exchange, "PUT".equals(method), matcher.group(1));
        } else {
            notFound(exchange);
        }
    }

    /**
     * The CMS API (Retrofit, https://cms.example/api): voucher redeem, push triggers and
     * instant-service orders; any other request answers 404.
     */
    private void handleCms(HttpExchange exchange, String method, String path) throws IOException {
        Matcher matcher;
        if ("/api/instant-services".equals(path) && ("POST".equals(method) || "GET".equals(method))) {
            handleInstantServices(exchange, "POST".equals(method));
        } else if ((matcher = TRIGGERS.matcher(path)).matches()
                && ("POST".equals(method) ? matcher.group(1) == null : "GET".equals(method) && matcher.group(1) != null)) {
            handleTriggers(exchange, matcher.group(1));
        } else if ("/api/vouchers/redeem".equals(path) && "POST".equals(method)) {
            handleVoucherRedeem(exchange);
        } else {
            notFound(exchange);
        }
    }

    /**
     * POST /api/vouchers/redeem (JSON: "voucherId" and "data", the form's values as {"value",
     * "valueType", "label", "inputType"}): finds the voucher among the children of the "vouchers"
     * sections of the build files and records its redemption by the form's "email" value. Answers
     * {"voucherId", "email", "redeemed"}, redeemed true when that e-mail had already redeemed it
     * (nothing new is recorded then); 400 with a one-line reason for a bad body, an unknown
     * voucher, no e-mail, or no stock left (a stock above 0 less numberUsed and the redemptions).
     */
    private void handleVoucherRedeem(HttpExchange exchange) throws IOException {
        Object body = JSONValue.parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        Object voucherId = body instanceof Map ? ((Map<?, ?>) body).get("voucherId") : null;
        if (!(voucherId instanceof String)) {
            send(exchange, 400, "text/plain", bytes("voucherId missing"));
            return;
        }
        Map<?, ?> voucher = findVoucher((String) voucherId);
        if (voucher == null) {
            send(exchange, 400, "text/plain", bytes("Unknown voucher " + voucherId));
            return;
        }
        String email = null;
        Object data = ((Map<?, ?>) body).get("data");
        for (Object value : data instanceof List ? (List<?>) data : new ArrayList<Object>()) {
            if (value instanceof Map && "email".equals(((Map<?, ?>) value).get("valueType"))
                    && ((Map<?, ?>) value).get("value") instanceof String) {
                email = ((String) ((Map<?, ?>) value).get("value")).trim().toLowerCase();
            }
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            send(exchange, 400, "text/plain", bytes("A valid e-mail address is required"));
            return;
        }
        int stock = voucher.get("stock") instanceof Number ? ((Number) voucher.get("stock")).intValue() : 0;
        int used = voucher.get("numberUsed") instanceof Number ? ((Number) voucher.get("numberUsed")).intValue() : 0;
        boolean redeemed;
        synchronized (mRedemptions) {
            Set<String> emails = mRedemptions.get(voucherId);
            if (emails == null) {
                emails = new HashSet<String>();
                mRedemptions.put((String) voucherId, emails);
            }
            redeemed = emails.contains(email);
            if (!redeemed && stock > 0 && used + emails.size() >= stock) {
                send(exchange, 400, "text/plain", bytes("This voucher is sold out"));
                return;
            }
            emails.add(email);
        }
        JSONObject answer = new JSONObject();
        answer.put("voucherId", voucherId);
        answer.put("email", email);
        answer.put("redeemed", redeemed);
        send(exchange, 200, "application/json; charset=utf-8", bytes(answer.toJSONString()));
    }

    /** The child with that id of a "vouchers" section of a build file, or null. */
    private Map<?, ?> findVoucher(String voucherId) throws IOException {
        File[] builds = new File(mDataDir, "build").listFiles();
        for (File build : builds != null ? builds : new File[0]) {
            Object app = JSONValue.parse(new String(Files.readAllBytes(build.toPath()), "UTF-8"));
            for (String key : new String[]{"sections", "secondarySections"}) {
                Object sections = ((Map<?, ?>) app).get(key);
                for (Object section : sections instanceof List ? (List<?>) sections : new ArrayList<Object>()) {
                    Object children = ((Map<?, ?>) section).get("children");
                    if (!"vouchers".equals(((Map<?, ?>) section).get("kind")) || !(children instanceof List)) {
                        continue;
                    }
                    for (Object child : (List<?>) children) {
                        if (voucherId.equals(((Map<?, ?>) child).get("_id"))) {
                            return (Map<?, ?>) child;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * POST /api/instant-services (form: name, firstName, roomId, date as yyyy-MM-ddTHH:mm:ss.SSSZ,
     * appId of a build file, serviceName): records the order and answers it as JSON, or 400 when
     * a field is missing or wrong. GET answers the orders recorded so far as a JSON array.
     */
    private void handleInstantServices(HttpExchange exchange, boolean post) throws IOException {
        if (!post) {
            synchronized (mInstantServiceOrders) {
                send(exchange, 200, "application/json; charset=utf-8", bytes(JSONValue.toJSONString(mInstantServiceOrders)));
            }
            return;
        }
        Map<String, String> params = parseParams(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        Map<String, String> order = new LinkedHashMap<String, String>();
        for (String field : ORDER_FIELDS) {
            String value = params.get(field);
            if (value == null || value.trim().isEmpty()) {
                send(exchange, 400, "text/plain", bytes(field + " missing"));
                return;
            }
            order.put(field, value);
        }
        if (!ORDER_DATE.matcher(order.get("date")).matches()) {
            send(exchange, 400, "text/plain", bytes("bad date"));
            return;
        }
        String appId = order.get("appId");
        if (!SAFE_NAME.matcher(appId).matches() || !new File(new File(mDataDir, "build"), appId + ".json").isFile()) {
            send(exchange, 400, "text/plain", bytes("unknown appId"));
            return;
        }
        synchronized (mInstantServiceOrders) {
            mInstantServiceOrders.add(order);
        }
        send(exchange, 200, "application/json; charset=utf-8", bytes(JSONValue.toJSONString(order)));
    }

    /**
     * POST /api/triggers (a PushTriggers as JSON: "_id", "app_id" of a build file, a non-empty
     * "triggers" list): records it for its app and answers its id as a JSON string, or 400 when
     * a part is missing or wrong. GET /api/triggers/&lt;appId&gt; answers the triggers recorded
     * for that app so far as a JSON array.
     */
    private void handleTriggers(HttpExchange exchange, String appId) throws IOException {
        if (appId != null) {
            synchronized (mTriggers) {
                List<Object> triggers = mTriggers.get(appId);
                send(exchange, 200, "application/json; charset=utf-8",
                        bytes(JSONValue.toJSONString(triggers != null ? triggers : new ArrayList<Object>())));
            }
            return;
        }
        Object body = JSONValue.parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        JSONObject trigger = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        Object triggerList = trigger.get("triggers");
        if (!(trigger.get("_id") instanceof String) || !(triggerList instanceof List) || ((List<?>) triggerList).isEmpty()) {
            send(exchange, 400, "text/plain", bytes("_id or triggers missing"));
            return;
        }
        Object app = trigger.get("app_id");
        if (!(app instanceof String) || !SAFE_NAME.matcher((String) app).matches()
                || !new File(new File(mDataDir, "build"), app + ".json").isFile()) {
            send(exchange, 400, "text/plain", bytes("unknown app_id"));
            return;
        }
        synchronized (mTriggers) {
            List<Object> triggers = mTriggers.get(app);
            if (triggers == null) {
                triggers = new ArrayList<Object>();
                mTriggers.put((String) app, triggers);
            }
            triggers.add(trigger);
        }
        send(exchange, 200, "application/json; charset=utf-8", bytes(JSONValue.toJSONString(trigger.get("_id"))));
    }

    private void handleLike(HttpExchange exchange, boolean add, String itemId) throws IOException {
        Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
        params.putAll(parseParams(new String(readAll(exchange.getRequestBody()), "UTF-8")));
        String udid = params.get("udid");
        if (udid == null || udid.isEmpty()) {
            send(exchange, 400, "text/plain", bytes("udid missing"));
            return;
        }
        int count;
        synchronized (mLikes) {
            Set<String> udids = mLikes.get(itemId);
            if (udids == null) {
                udids = new HashSet<String>();
                mLikes.put(itemId, udids);
            }
            if (add) {
                udids.add(udid);
            } else {
                udids.remove(udid);
            }
            count = udids.size();
        }
        send(exchange, 200, "application/json; charset=utf-8",
                bytes("{\"_id\":\"" + itemId.replace("\"", "") + "\",\"likes\":" + count + "}"));
    }

    /** Sends dataDir/&lt;folder&gt;/&lt;name&gt;.json. */
    private void sendDataFile(HttpExchange exchange, String folder, String name) throws IOException {
        if (!SAFE_NAME.matcher(name).matches()) {
            notFound(exchange);
            return;
        }
        sendFile(exchange, new File(new File(mDataDir, folder), name + ".json"), mDataDir);
    }

    /** Sends the file, or 404 when it is missing or lies outside the folder root. */
    private void sendFile(HttpExchange exchange, File file, File root) throws IOException {
        File canonical = file.getCanonicalFile();
        if (!canonical.toPath().startsWith(root.toPath()) || !canonical.isFile()) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, contentType(canonical.getName()), Files.readAllBytes(canonical.toPath()));
    }

    /** Answers a PNG in one colour (picked from the image id) at the size the file name asks. */
    private void sendImage(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher matcher = IMAGE_SIZE.matcher(name);
        int width = 0;
        int height = 0;
        if (matcher.find()) {
            width = Math.min(Integer.parseInt(matcher.group(1)), MAX_IMAGE_SIZE);
            height = Math.min(Integer.parseInt(matcher.group(2)), MAX_IMAGE_SIZE);
        }
        if (width == 0 && height == 0) {
            width = DEFAULT_IMAGE_SIZE;
            height = DEFAULT_IMAGE_SIZE;
        } else if (width == 0) {
            width = height;
        } else if (height == 0) {
            height = width;
        }
        String id = name.indexOf('.') >= 0 ? name.substring(0, name.indexOf('.')) : name;
        Color color = Color.getHSBColor((id.hashCode() & 0xffff) / 65536f, 0.35f, 0.6f);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static String contentType(String fileName) {
        if (fileName.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (fileName.endsWith(".ttf")) {
            return "font/ttf";
        } else if (fileName.endsWith(".mp4")) {
            return "video/mp4";
        } else if (fileName.endsWith(".png")) {
            return "image/png";
        } else if (fileName.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> parseParams(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        System.err.println("ContentServer: 404 " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        send(exchange, 404, "text/plain", bytes("not found"));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
