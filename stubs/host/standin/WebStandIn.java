// Stands in for the web hosts the app calls (images, audio, Storage download URLs, and the routes that
// area code adds): one loopback HTTP server per JVM, base URL in the system property sweetpro.web.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class WebStandIn {
    public static final String WEB = "sweetpro.web";
    /** The HttpServer itself is kept in System.getProperties() (a JDK object, shared by all sandboxes). */
    private static final String SERVER = "sweetpro.web.server";

    private WebStandIn() {}

    /** The running server; started on first use. */
    public static HttpServer server() {
        synchronized (HttpServer.class) {
            HttpServer s = (HttpServer) System.getProperties().get(SERVER);
            if (s != null) return s;
            try {
                HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                created.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "web-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                // Every image name, whether it ends in .jpg or carries size options, gets the same
                // 16x16 PNG, coloured from the name's hash and never resized.
                created.createContext("/img/", ex -> send(ex, 200, "image/png", png(name(ex, "/img/").hashCode() | 0xFF000000)));
                // Every audio id gets the same two seconds of silence, whatever video it names.
                created.createContext("/audio/", ex -> send(ex, 200, "audio/wav", silentWav(2)));
                created.createContext("/storage/", WebStandIn::storage);
                // The dispatcher thread inherits daemon status, so the server never keeps the JVM alive.
                Thread starter = new Thread(created::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.getProperties().put(SERVER, created);
                System.setProperty(WEB, "http://127.0.0.1:" + created.getAddress().getPort());
                return created;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("web stand-in did not start", e);
            }
        }
    }

    /** Base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public static String baseUrl() {
        server();
        return System.getProperty(WEB);
    }

    /** Serves every request path that starts with pathPrefix (e.g. "/youtubei/"); replaces an earlier route. */
    public static void route(String pathPrefix, HttpHandler handler) {
        HttpServer s = server();
        synchronized (HttpServer.class) {
            try {
                s.removeContext(pathPrefix);
            } catch (IllegalArgumentException notThere) {
                // first registration
            }
            s.createContext(pathPrefix, handler);
        }
    }

    /** The request path after prefix, e.g. "a/b.json" for /storage/a/b.json. */
    public static String name(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    /** Sends a complete answer with Content-Type and Content-Length. */
    public static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // Range headers are ignored: the whole body always comes at once, never as a 206 partial
        // answer.
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static void storage(HttpExchange ex) throws IOException {
        File root = StandInData.dir().getCanonicalFile();
        File f = new File(root, name(ex, "/storage/")).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", ("Not found: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** A 16x16 PNG of one colour (0xAARRGGBB, alpha ignored). */
    static byte[] png(int rgb) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A silent WAV file (8 kHz, 16-bit mono PCM). */
    static byte[] silentWav(int seconds) {
        int rate = 8000, bytes = rate * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        return b.array();
    }
}
