/*
 * Starts one ContentServer serving stubs/data, records its port and publishes the base URL under
 * both URL system properties. Every call is synchronized on the class. stop and ensureUp let a
 * test take the server down and later bring it back on the same port, so a URL handed out earlier
 * stays valid.
 */
package testserver;

import java.io.IOException;
import java.nio.file.Paths;

import contentserver.ContentServer;

/**
 * The content server stand-in of the test run: one per JVM, on a free port, outside the Robolectric
 * sandbox so that every test class shares it. The app's URL settings point at it before any app
 * starts.
 */
public final class TestServer {
    private static ContentServer server;
    private static int port;

    /** Starts the server on the first call. */
    public static synchronized ContentServer get() {
        // A port of 0 means the server was never started. stop keeps the port, so after stop get
        // does not restart the server and returns null until ensureUp runs.
        if (port == 0) {
            // A port of 0 asks for any free port, which is why the real one is read back from the
            // server.
            server = start(0);
            port = server.port();
            System.setProperty("wallpaper.api.url", url());
            System.setProperty("ad.api.url", url());
        }
        return server;
    }

    public static String url() {
        return "http://localhost:" + port + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Brings a stopped server back on the same port. */
    public static synchronized void ensureUp() {
        if (server == null && port != 0) {
            server = start(port);
        }
    }

    private static ContentServer start(int port) {
        try {
            return new ContentServer(Paths.get("stubs", "data"), port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
