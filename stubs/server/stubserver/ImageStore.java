// Part of the stub server (see StubServer): the replacement of the cloud image store. It signs the
// app's uploads (/cserver/osstoken), takes the signed puts (/oss/<bucket>/<key>) and serves the
// stored images back over TLS at the address the app shows them from (https://<images host>/<key>).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class ImageStore {
    /** The address that the app shows images from: the stored key follows it. */
    static final String ADDRESS = "https://images.example/";

    private final String keyId;
    private final String keySecret;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    ImageStore(String keyId, String keySecret) {
        this.keyId = keyId;
        this.keySecret = keySecret;
    }

    void register(HttpServer http) {
        http.createContext("/cserver/osstoken", this::token);
        http.createContext("/oss/", this::put);
    }

    /** "OSS <key id>:<base64 of HMAC-SHA1 over the string to sign>", the cloud store's signature. */
    String sign(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            return "OSS " + keyId + ":" + Base64.getEncoder().encodeToString(digest);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        String stringToSign = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        reply(exchange, 200, sign(stringToSign).getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** PUT /oss/<bucket>/<key>, kept when its Authorization signs this very request. */
    private void put(HttpExchange exchange) throws IOException {
        String resource = exchange.getRequestURI().getPath().substring("/oss".length());
        int keyStart = resource.indexOf('/', 1);
        if (!"PUT".equals(exchange.getRequestMethod()) || keyStart < 0) {
            reply(exchange, 405, new byte[0], "text/plain");
            return;
        }
        // Unlike the cloud store's signature, the string rebuilt here has no x-oss- headers
        // between the Date line and the resource, so a put whose signature covered such headers
        // gets 403 here.
        String stringToSign = "PUT\n" + header(exchange, "Content-MD5") + "\n" + header(exchange, "Content-Type")
                + "\n" + header(exchange, "Date") + "\n" + resource;
        byte[] data = exchange.getRequestBody().readAllBytes();
        // The Date header only enters the signature and is never checked for age, whereas the
        // cloud store refuses a request whose Date is too far from its own clock.
        if (!sign(stringToSign).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            // The cloud store answers a refused request with an XML error document; here the body
            // is just the bare error code as plain text.
            reply(exchange, 403, "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        objects.put(resource.substring(keyStart + 1), data);
        reply(exchange, 200, new byte[0], "text/plain");
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /** Serves the stored images at https://<host>:<port>/<key> with the keystore's certificate. */
    void serveOverTls(File keystore, char[] password, int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> {
            byte[] image = objects.get(exchange.getRequestURI().getPath().substring(1));
            if (image == null) {
                reply(exchange, 404, new byte[0], "text/plain");
            } else {
                reply(exchange, 200, image, "image/jpeg");
            }
        });
        https.start();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
