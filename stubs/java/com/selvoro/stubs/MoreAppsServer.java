// Stand-in for the maker's more-apps server (quit.android.example, not reachable here): answers
// POST /android/ad/quit/more_apps.pl with a store search address for the posted package.
package com.selvoro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Tiny HTTPS server on 127.0.0.1; start with {@link #start(int)}, end with {@link #stop()}. Its key is
 * the JVM's default one (javax.net.ssl.keyStore, made by keytool in pom.xml).
 */
public final class MoreAppsServer {
    /** Path the app posts to. */
    public static final String PATH = "/android/ad/quit/more_apps.pl";

    private final HttpsServer server;

    private MoreAppsServer(HttpsServer server) {
        this.server = server;
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
    public static MoreAppsServer start(int port) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", MoreAppsServer::handle);
        server.start();
        return new MoreAppsServer(server);
    }

    /** The port actually bound. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops serving at once. */
    public void stop() {
        server.stop(0);
    }

    /** 200 "market://search?q=<package>" for a POST with a package; 400 without; 404 elsewhere. */
    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 404;
        String answer = "";
        if (PATH.equals(exchange.getRequestURI().getPath()) && "POST".equals(exchange.getRequestMethod())) {
            String pkg = null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("package")) {
                    pkg = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
            status = pkg == null || pkg.isEmpty() ? 400 : 200;
            if (status == 200) answer = "market://search?q=" + URLEncoder.encode(pkg, StandardCharsets.UTF_8);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
