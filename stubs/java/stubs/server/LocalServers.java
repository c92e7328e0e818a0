/*
 * Local servers (stand-in for every remote host the code names): one HTTP server on 127.0.0.1 that answers by
 * Host header and path. start() sets the JVM's http.proxyHost/http.proxyPort so Volley's HurlStack and OkHttp
 * send every http URL here unchanged, and maps https URLs of java.net.URL onto the same route, so nothing
 * reaches the network. The boss-locker backend is BossBackend, the partner task servers ZenbenoServer and
 * JianzhimaoServer; ads, time sites, feeds, logs and static files are answered by StandIns.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServers {
    private static ServerSocket server;
    private static BossBackend backend;
    private static ZenbenoServer zenbeno;
    private static JianzhimaoServer jianzhimao;

    /** Starts the servers once (per class loader) and points the JVM's HTTP settings at them; returns the port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                backend = new BossBackend(StandIns.dataDir());
                zenbeno = new ZenbenoServer(StandIns.dataDir());
                jianzhimao = new JianzhimaoServer(StandIns.dataDir());
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-servers");
                t.setDaemon(true);
                return t;
            });
            ServerSocket listening = server;
            pool.execute(() -> {
                while (!listening.isClosed()) {
                    try {
                        Socket s = listening.accept();
                        pool.execute(() -> serve(s));
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        System.setProperty("umeng.update.url", "http://127.0.0.1:" + server.getLocalPort() + "/update");
        mapHttps();
        try {
            AQueryRoute.set();
        } catch (LinkageError noHttpClient) {
            // httpclient is not on this class path
        }
        return server.getLocalPort();
    }

    /** Runs the servers alone (as a proxy on the printed port) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("local servers: HTTP proxy on 127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }

    /** The backend's state (users, codes sent by SMS), for the tests and the start command. */
    public static BossBackend backend() {
        start();
        return backend;
    }

    /** https URLs opened through java.net.URL go to the local server in plain HTTP (URL keeps host and path). */
    private static void mapHttps() {
        if (System.getProperty("stubs.server.https") != null) {
            return;
        }
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return openConnection(u);
                }
            });
        } catch (Error alreadySet) {
            // another class loader of this JVM set it; it reads the proxy settings at each call
        }
        System.setProperty("stubs.server.https", "on");
    }

    /** AQuery keeps one shared Apache client that ignores the JVM proxy setting: give it the ProxySelector's route. */
    private static class AQueryRoute {
        static void set() {
            try {
                java.lang.reflect.Method get = Class.forName("com.androidquery.callback.AbstractAjaxCallback").getDeclaredMethod("getClient");
                get.setAccessible(true);
                org.apache.http.impl.client.DefaultHttpClient client = (org.apache.http.impl.client.DefaultHttpClient) get.invoke(null);
                client.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(
                        client.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
            } catch (ReflectiveOperationException | RuntimeException noAQuery) {
                // AQuery is not on this class path
            }
        }
    }

    /** One HTTP/1.1 exchange per connection: request line (absolute URL from a proxy client, or path and Host). */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            String body = readBody(in, headers);
            URI uri = uri(line[1]);
            String host = uri.getHost();
            if (host == null) {
                host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            Reply reply;
            try {
                reply = BossBackend.serves(host, path) ? backend.handle(host, path, uri.getRawQuery(), body)
                        : ZenbenoServer.serves(path) ? zenbeno.handle(path, body)
                        : JianzhimaoServer.serves(host) ? jianzhimao.handle(body) : null;
                if (reply == null) {
                    reply = StandIns.handle(line[0], host, path, uri.getRawQuery(), body, s.getInetAddress());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", new byte[0]);
            }
            if (Boolean.getBoolean("stubs.server.log")) {
                System.out.println("[local servers] " + line[0] + " " + host + path + " -> " + reply.status);
            }
            String range = headers.get("range");
            if (reply.status == 200 && range != null && range.matches("bytes=\\d*-\\d*")) {
                reply = part(reply, range.substring("bytes=".length()));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(reply.status == 200 ? " OK" : reply.status == 206 ? " Partial Content" : " Error")
                    .append("\r\nContent-Type: ").append(reply.contentType)
                    .append("\r\nContent-Length: ").append(reply.body.length)
                    .append("\r\nDate: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
                    .append("\r\nAccept-Ranges: bytes\r\nConnection: close\r\n");
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(line[0])) out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a client that went away
        }
    }

    /** The part of a reply a Range header "from-to" asks for (206), or 416 past its end. */
    private static Reply part(Reply whole, String range) {
        int len = whole.body.length, dash = range.indexOf('-');
        String a = range.substring(0, dash), b = range.substring(dash + 1);
        int from = a.isEmpty() ? Math.max(0, len - Integer.parseInt(b)) : Integer.parseInt(a);
        int to = a.isEmpty() || b.isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(b));
        if (from >= len || from > to) {
            Reply none = new Reply(416, whole.contentType, new byte[0]);
            none.headers.put("Content-Range", "bytes */" + len);
            return none;
        }
        Reply r = new Reply(206, whole.contentType, java.util.Arrays.copyOfRange(whole.body, from, to + 1));
        r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        return r;
    }

    /** The request target as a URI, characters a URI may not hold (spaces, braces, ...) percent-encoded. */
    private static URI uri(String target) {
        StringBuilder sb = new StringBuilder();
        for (char c : target.toCharArray()) {
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) sb.append(c);
            else sb.append(String.format("%%%02X", (int) c & 0xff));
        }
        return URI.create(sb.toString());
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(n));
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One answer: status, content type, extra headers and body. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(String contentType, String text) {
            return new Reply(200, contentType + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
