// Stand-in for the merchant app's server, which can't be had here: a small HTTP server that answers
// the app's protocol (POST /cserver/protocol) from data kept in memory, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsMandatoryResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Actions actions;

    private final File files;
    private final ImageStore images;

    private StubServer(int port, Store store, File files) throws IOException {
        actions = new Actions(store);
        this.files = files;
        images = new ImageStore(store.imageStoreKeyId, store.imageStoreKeySecret);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/cserver/protocol", this::protocol);
        http.createContext("/files/", this::file);
        images.register(http);
        TableActions.serveQrCodes(http, store);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the port with the data of the seed file, and returns it running. */
    public static StubServer start(int port, File seed) throws IOException {
        StubServer server = new StubServer(port, Store.load(seed), new File(seed.getAbsoluteFile().getParentFile(), "files"));
        server.http.start();
        return server;
    }

    /** Also serves the uploaded images over TLS, with the certificate of the PKCS12 keystore. */
    public void serveImages(File keystore, String password, int port) throws Exception {
        images.serveOverTls(keystore, password.toCharArray(), port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(port, new File(args.length > 0 ? args[0] : "stubs/server/seed.json"));
        System.out.println("stub server on port " + port);
        Thread.currentThread().join();
    }

    private void protocol(HttpExchange exchange) throws IOException {
        CsResponse response = new CsResponse();
        CsMandatoryResponse mandatory = new CsMandatoryResponse();
        response.setMandatoryResponse(mandatory);
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new ProtocolException("只接受 POST");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            CsRequest request = GSON.fromJson(body, CsRequest.class);
            if (request == null || request.getAction() == null) {
                throw new ProtocolException("未知的请求");
            }
            AbstractActionResponse result = actions.handle(request);
            mandatory.setStatus(CsMandatoryResponse.Status.SUCCESSFUL);
            response.setResponse(GSON.toJson(result));
        } catch (ProtocolException e) {
            mandatory.setStatus(CsMandatoryResponse.Status.FAILED);
            mandatory.setMessage(e.getMessage());
        } catch (RuntimeException e) {
            mandatory.setStatus(CsMandatoryResponse.Status.FAILED);
            mandatory.setMessage("服务器错误: " + e);
        }
        send(exchange, GSON.toJson(response));
    }

    /** GET /files/<name>: a file of the folder files/ beside the seed (images, pages, the app's update). */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(files, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request the server refuses as a whole: answered with status FAILED and this message. */
    static class ProtocolException extends RuntimeException {
        ProtocolException(String message) {
            super(message);
        }
    }
}
