package com.allenex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own backend (h5.app.example, api.travelguide.example, h5.travelguide.example,
 * service.example and the other made-up hosts). A small HTTP server on 127.0.0.1 that the JVM uses as
 * its HTTP proxy (http.proxyHost / http.proxyPort), so every request of the app arrives here with its
 * absolute URL. It answers by path, whatever the host, from the data files under backend/ and the
 * per-uuid state that each area keeps in memory; image URLs it hands out point back at it and get a
 * small PNG. HTTPS requests (https.proxyHost / https.proxyPort) arrive as CONNECT on a second port and
 * are tunnelled to an HTTPS server with the same handler, whose certificate names the app's hosts and is
 * the only one the JVM's HttpsURLConnection trusts. One server per JVM: {@link #get()} starts it on
 * first use.
 */
public final class Backend {
    /** A route's answer to one request. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A non-JSON answer or another status code. */
    public static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /** The made-up hosts the app calls, which the HTTPS certificate names. */
    private static final String[] HOSTS = {"api.airport-service.example", "api.cityservice.example", "api.example",
            "api.hotel-booking.example", "api.travelapp.example", "api.travelguide.example", "h5.app.example",
            "h5.itinerary.example", "h5.scenic-app.example", "h5.shop.example", "h5.travel-guide.example",
            "h5.travel.example", "h5.travelapp.example", "h5.travelguide.example", "h5.trip-planner.example",
            "h5.tripapp.example", "img.app.example", "m.trip.example", "service.example", "tripplanner.example"};
    private static final char[] STORE_PASSWORD = "backend".toCharArray();

    private static Backend instance;

    /** "METHOD url" of every request received, oldest first. */
    public final List<String> seen = new CopyOnWriteArrayList<>();   // HTTPS ones as "METHOD https://host/..."
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws Exception {
        WikiApi.register(this);
        MeApi.register(this);
        PackingListApi.register(this);
        BookingApi.register(this);
        TravelApi.register(this);
        SpotsApi.register(this);
        StartApi.register(this);
        ShopApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(startHttps()));
    }

    /**
     * Makes a self-signed certificate for {@link #HOSTS} with the JDK's keytool, serves HTTPS with it,
     * has HttpsURLConnection trust that certificate alone, and opens the port that answers CONNECT.
     */
    private int startHttps() throws Exception {
        // the JDK's TLS sets up its curves once per JVM, and fails on the binary curves when Robolectric's
        // Conscrypt provider comes first: set it up with Conscrypt out of the way
        java.security.Provider[] providers = java.security.Security.getProviders();
        java.security.Security.removeProvider(providers[0].getName());
        try {
            SSLContext.getDefault().createSSLEngine();
        } finally {
            java.security.Security.insertProviderAt(providers[0], 1);
        }
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        StringBuilder san = new StringBuilder("san=");
        for (String host : HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=backend",
                "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, STORE_PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", this::handle);
        https.start();

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        ServerSocket connect = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int httpsPort = https.getAddress().getPort();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = connect.accept();
                    daemon(() -> tunnel(client, httpsPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return connect.getLocalPort();
    }

    /** One CONNECT: reads the request head, answers 200 and copies bytes both ways with the HTTPS server. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream in = c.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0; matched < end.length(); ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> copy(in, server));
            copy(server.getInputStream(), c);
        } catch (IOException e) {
            // the client or the server closed the connection
        }
    }

    /** Copies until the end of the stream, then ends the output of that direction. */
    private static void copy(InputStream in, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed first
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "backend-tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    /** Registers a route for a path (without trailing slash), on every host. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The URL of an image this server serves. */
    public static String image(String name) {
        return "http://img.app.example/images/" + name + ".png";
    }

    /** The content of data file backend/{area}.json. */
    public static JSONObject data(String area) {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + area + ".json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            seen.add(request.method + " " + (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" + request.host : "")
                    + exchange.getRequestURI());
            if (request.path.startsWith("/images/")) {
                reply = new Reply(200, png(), "image/png");
            } else {
                Route route = routes.get(request.path);
                Object answer = null;
                if (route != null) {
                    synchronized (this) {
                        answer = route.answer(request);
                    }
                }
                if (answer == null) {
                    reply = new Reply(404, "{\"status\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                } else if (answer instanceof Reply) {
                    reply = (Reply) answer;
                } else {
                    String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
                    reply = new Reply(200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /** An ordered JSON object from alternating keys and values. */
    public static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] png() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, 0x1E88E5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One request: its method, host, path (slashes folded, no trailing slash) and parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Query and form parameters, the form's last. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts, in order. */
        public final List<FilePart> files = new java.util.ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            host = exchange.getRequestHeaders().getFirst("Host");
            String p = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);   // not URL-encoded (the app sends some values raw)
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.add(new FilePart(name.group(1), file.group(1), bytes));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A multipart file part: the part's name, the file's name and its bytes. */
    public static final class FilePart {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        FilePart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
