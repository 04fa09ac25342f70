/*
 * Stand-in for the app's web services (not the real servers): one small HTTP server on this
 * machine that answers by path, whatever the host, from the rows in stubs/data.json. The JVM's
 * http.proxyHost / http.proxyPort settings point the app's fixed http:// addresses at it.
 * The https:// addresses (sign-in, forgotten password) reach the same answers over TLS: the
 * https.proxyHost / https.proxyPort settings point them at a tunnel that hands each connection
 * to an HTTPS server, whose certificate for those hosts keytool makes at start and the JVM trusts.
 * Sign-in and the forgotten-password service are plain stand-ins over the file's users, served
 * over HTTPS alone; a refusal carries the status and message, without user fields.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    /** Service name: the data table, the query parameter it filters on and the row key it matches. */
    private static final String[][] LISTS = {
            {"getSlideshow.php", "slides", null, null},
            {"getCatalogPdf.php", "pdfs", null, null},
            {"getCategorySync.php", "categories", null, null},
            {"getProductsSync.php", "products", null, null},
            {"getCategory.php", "categories", "category_id", "parent_id"},
            {"getProducts.php", "products", "category_id", "category_id"},
            {"getGalleryCategory.php", "galleries", "gallery_id", "parent_id"},
            {"getGalleryImages.php", "galleryimages", "gallery_id", "gallery_id"},
    };
    private static final Pattern IMAGE = Pattern.compile(".*/img/([0-9a-fA-F]{6})\\.png");

    private final JSONObject data;

    private StubServer(JSONObject data) {
        this.data = data;
    }

    /** Hosts of the app's https:// addresses, named in the stub's certificate. */
    private static final String HOSTS = "dns:catalog-api.example,dns:www.account-service.example,dns:www.account-help.example";
    private static final String PASSWORD = "stubpass";

    /**
     * Starts the servers once per JVM on free ports and points the JVM's HTTP and HTTPS proxies at
     * them.
     */
    public static synchronized void start() throws IOException, JSONException, GeneralSecurityException, InterruptedException {
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        String text = new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8);
        StubServer stub = new StubServer(new JSONObject(text));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        server.start();
        SSLContext tls = tls();
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", stub::handle);
        secure.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        secure.start();
        // This replaces the JVM-wide default factory, whose trust managers now hold only this
        // self-signed certificate. A real server's certificate would be checked against the
        // system's certificate authorities, while here only the keytool certificate is accepted.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        ServerSocket tunnel = new ServerSocket(0, 50, secure.getAddress().getAddress());
        daemon(() -> tunnel(tunnel, secure.getAddress())).start();
        System.setProperty("java.awt.headless", "true");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    /** A key and self-signed certificate for the https hosts, made by keytool; trusted and served. */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        Path store = Files.createTempDirectory("stub-tls").resolve("stub.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=stub", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return context;
    }

    /** The HTTPS proxy: answers each CONNECT and then relays the connection to the HTTPS server. */
    private static void tunnel(ServerSocket tunnel, InetSocketAddress secure) {
        while (true) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> {
                    try (Socket c = client; Socket server = new Socket(secure.getAddress(), secure.getPort())) {
                        InputStream in = c.getInputStream();
                        // The CONNECT request's head ends with an empty line, "\r\n\r\n".
                        for (int b, last4 = 0; last4 != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                            last4 = (last4 << 8) | b;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread up = daemon(() -> relay(in, server));
                        up.start();
                        relay(server.getInputStream(), c);
                        up.join();
                    } catch (IOException | InterruptedException e) {
                        // the client or the server closed the connection
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void relay(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the connection
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            Matcher image = IMAGE.matcher(path);
            if (image.matches()) {
                send(exchange, 200, "image/png", png(image.group(1)));
            } else if ((name.equals("authLogin.php") || name.equals("forgetPass.php")) && exchange instanceof HttpsExchange) {
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(exchange, 200, "application/json", account(name, params).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                JSONArray rows = list(name, params);
                if (rows == null) {
                    send(exchange, 404, "text/plain", ("no service " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", rows.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The rows of a list service, filtered by its parameter; inactive rows only go to the syncs. */
    private JSONArray list(String name, Map<String, String> params) throws JSONException {
        for (String[] service : LISTS) {
            if (!service[0].equals(name)) {
                continue;
            }
            JSONArray rows = data.getJSONArray(service[1]);
            JSONArray out = new JSONArray();
            boolean sync = name.endsWith("Sync.php");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!sync && !row.optString("status", "1").equals("1")) {
                    continue;
                }
                if (service[2] == null || row.getString(service[3]).equals(params.get(service[2]))) {
                    out.put(row);
                }
            }
            return out;
        }
        return null;
    }

    /** Sign-in checks the email and password; the forgotten-password service the email alone. */
    private JSONObject account(String name, Map<String, String> params) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        JSONObject answer = new JSONObject();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            boolean found = user.getString("email").equalsIgnoreCase(params.getOrDefault("email", ""))
                    && (name.equals("forgetPass.php") || user.getString("password").equals(params.get("password")));
            if (found) {
                return answer.put("StatusID", "success").put("Error", "")
                        .put("email", user.getString("email"))
                        .put("UserName", user.getString("UserName"))
                        .put("Mobile", user.getString("Mobile"));
            }
        }
        String error = name.equals("forgetPass.php") ? "This email is not registered" : "Wrong email or password";
        return answer.put("StatusID", "failed").put("Error", error);
    }

    private static byte[] png(String hex) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(hex, 16)).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' or with an empty name is dropped, whereas the form-encoding
                // standard keeps a bare name with an empty value. '+' still decodes to a space, as
                // that standard does.
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
