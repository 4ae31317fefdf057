package com.eldero.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's server (site-a.example / site-b.example), on the JDK's HTTP server.
 * The app reaches it through the JVM proxy settings (http.proxyHost / http.proxyPort), so each
 * request arrives with its absolute URL and is answered by its path: a *.do interface by the
 * endpoint registered under its name, any other path by the file of that name in the data folder.
 * HTTPS comes through https.proxyHost / https.proxyPort set to tlsPort(): the CONNECT tunnel ends
 * TLS with the self-signed certificate for site-a/site-b.example in site.p12 (beside the data
 * folder, password "stubpass") and hands the request on to the HTTP server.
 * Run: see the README (PORT [DATA_DIR] as arguments).
 */
public class PortalServer {

    /** One interface: gets the query and form parameters, answers JSON. */
    public interface Endpoint {
        String handle(Map<String, String> params) throws IOException;
    }

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final ServerSocket tunnel;
    private final SSLContext tls;

    public PortalServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        SplashEndpoints.register(this);
        UserEndpoints.register(this);
        ColumnEndpoints.register(this);
        InfoEndpoints.register(this);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try (InputStream in = Files.newInputStream(dataDir.resolveSibling("site.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "stubpass".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "stubpass".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** The text of a file in the data folder. */
    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    public PortalServer start() {
        server.start();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> openTunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public void stop() throws IOException {
        server.stop(0);
        tunnel.close();
    }

    /** Answers the CONNECT request, then carries the request inside TLS to the HTTP server and back. */
    private void openTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "localhost", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
            daemon(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (IOException e) {
            System.err.println("tunnel: " + e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            byte[] buffer = new byte[4096];
            for (int n; (n = from.getInputStream().read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
                to.getOutputStream().flush();
            }
        } catch (IOException e) {
            // one side closed: the other is closed with it
        }
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Endpoint endpoint = endpoints.get(name);
            if (endpoint != null) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                String answer;
                synchronized (this) {
                    answer = endpoint.handle(params);
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = dataDir.resolve(name).normalize();
            if (!name.isEmpty() && file.startsWith(dataDir) && Files.isRegularFile(file)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath();
        PortalServer server = new PortalServer(port, data).start();
        System.out.println("PortalServer on 127.0.0.1:" + server.port() + ", HTTPS tunnel on 127.0.0.1:"
                + server.tlsPort() + ", data " + data);
    }
}
