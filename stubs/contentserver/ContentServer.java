// Stand-in for the content servers the app fetches from (files.example, content.example, v.radiome.vn, and the
// Facebook avatars graph.facebook.com/<id>/picture): a small HTTP server on 127.0.0.1 serving the sample files kept
// beside this class (contentserver/<host>/<path>), and a URL stream handler factory that sends http and https URLs
// for those hosts to it. The app's URLs stay as written.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ContentServer {
    /** JVM-wide record of the install: the server's port. Robolectric gives each sandbox its own copy of this
     * class, so a static field cannot tell whether the one URL stream handler factory of the JVM is set. */
    private static final String PORT_PROPERTY = "contentserver.port";
    private static final List<String> HOSTS = Arrays.asList("files.example", "content.example", "v.radiome.vn",
            "graph.facebook.com");

    private ContentServer() {
    }

    /** Starts the server and routes the hosts to it, once per JVM; later calls (from any class loader) do nothing. */
    public static void install() {
        // A string literal is one interned object for every class loader, so this lock is JVM-wide too.
        synchronized (PORT_PROPERTY) {
            if (System.getProperty(PORT_PROPERTY) != null) {
                return;
            }
            HttpServer server = null;
            try {
                // Made before the factory is set, so they keep the JDK's own handlers.
                URL httpBase = new URL("http://127.0.0.1/");
                URL httpsBase = new URL("https://127.0.0.1/");
                server = start();
                int port = server.getAddress().getPort();
                URL.setURLStreamHandlerFactory(new Router(port, httpBase, httpsBase));
                System.setProperty(PORT_PROPERTY, String.valueOf(port));
            } catch (IOException | InterruptedException | Error e) {
                if (server != null) {
                    server.stop(0);
                }
                throw new IllegalStateException("content server stand-in not installed", e);
            }
        }
    }

    private static HttpServer start() throws IOException, InterruptedException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "content-server");
                thread.setDaemon(true);
                return thread;
            }
        };
        ExecutorService pool = Executors.newCachedThreadPool(daemons);
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // The dispatcher thread takes the daemon state of the thread that starts the server: it must not keep
        // the JVM alive.
        Thread starter = daemons.newThread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.start();
        starter.join();
        return server;
    }

    /** Request path "/<host>/<path>": the file contentserver/<host>/<path> from the class path, or 404. */
    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            // Only the path is read and the query string is dropped, so
            // graph.facebook.com/<id>/picture?redirect=false still gets the image file with status
            // 200, where the Graph API answers that query with JSON and answers a plain picture
            // request with a redirect to the image.
            if (path != null && !path.contains("..")
                    && (path.substring(path.lastIndexOf('/') + 1).contains(".") || path.endsWith("/picture"))) {
                body = read("contentserver" + path);
            }
            String method = exchange.getRequestMethod();
            if (body == null || !("GET".equals(method) || "HEAD".equals(method))) {
                exchange.sendResponseHeaders(body == null ? 404 : 405, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            if ("HEAD".equals(method)) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(String resource) throws IOException {
        InputStream in = ContentServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            // The class loader that started the server may be a Robolectric sandbox's that is gone by now.
            in = ClassLoader.getSystemResourceAsStream(resource);
        }
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /** JSON goes out with no charset (the app re-decodes the marquee texts from ISO-8859-1); HTML as UTF-8. */
    private static String contentType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".htm") || name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    private static boolean routed(String host) {
        return host != null && HOSTS.contains(host.toLowerCase(Locale.ROOT));
    }

    private static final class Router implements URLStreamHandlerFactory {
        private final int port;
        private final URL httpBase;
        private final URL httpsBase;

        Router(int port, URL httpBase, URL httpsBase) {
            this.port = port;
            this.httpBase = httpBase;
            this.httpsBase = httpsBase;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol)) {
                return new Handler(80, httpBase);
            } else if ("https".equalsIgnoreCase(protocol)) {
                return new Handler(443, httpsBase);
            }
            return null;
        }

        /** Once set, the factory's handler serves every URL of its protocol: other hosts go to the JDK's own. */
        private final class Handler extends URLStreamHandler {
            private final int defaultPort;
            private final URL base;

            Handler(int defaultPort, URL base) {
                this.defaultPort = defaultPort;
                this.base = base;
            }

            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return openConnection(url, null);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                if (routed(url.getHost())) {
                    String file = url.getFile().isEmpty() ? "/" : url.getFile();
                    // Routed https URLs are fetched over plain http from the local server, so the
                    // caller gets an HttpURLConnection, not an HttpsURLConnection, and no TLS
                    // takes place. The proxy the caller passed is also ignored for these hosts,
                    // where the JDK's own handler would use it.
                    URL local = new URL(httpBase, "http://127.0.0.1:" + port + "/"
                            + url.getHost().toLowerCase(Locale.ROOT) + file);
                    return local.openConnection(Proxy.NO_PROXY);
                }
                // Resolved against a URL made before the factory, the same address keeps the JDK's handler.
                URL same = new URL(base, url.toExternalForm());
                return proxy == null ? same.openConnection() : same.openConnection(proxy);
            }

            @Override
            protected int getDefaultPort() {
                return defaultPort;
            }

            /**
             * For routed hosts, returning null makes URLStreamHandler compare and hash these URLs
             * by host name alone in URL.equals and hashCode, where the JDK's handler would use the
             * resolved addresses.
             */
            @Override
            protected synchronized InetAddress getHostAddress(URL url) {
                // No name look-up for the stand-in's hosts (URL.equals and hashCode ask for it).
                return routed(url.getHost()) ? null : super.getHostAddress(url);
            }
        }
    }
}
