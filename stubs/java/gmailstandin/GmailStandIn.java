package gmailstandin;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Gmail service, which can't be reached here: a loopback HTTP server for the
 * messages.send call that the app makes through the Gmail API client. It accepts a message only
 * with a bearer token, keeps the decoded raw message and answers with its id and the label SENT;
 * a send without a token is answered 401. pointGmailClient() routes the client's requests for
 * https://gmail.googleapis.com to it.
 */
public class GmailStandIn {
    private static final String GMAIL_HOST = "gmail.googleapis.com";

    private final List<String> sent = new ArrayList<String>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The routing reads the address from the system property gmail.standin. */
    public void pointGmailClient() throws IOException {
        System.setProperty("gmail.standin", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getAddress().getPort());
        route();
    }

    /** The messages delivered so far, as MIME text. */
    public synchronized List<String> sent() {
        return new ArrayList<String>(sent);
    }

    private static synchronized void route() throws IOException {
        // the factory can be set once a JVM, and each Robolectric sandbox loads this class anew
        if (System.getProperty("gmail.standin.routed") != null) return;
        // made before the factory is set, so it keeps the JVM's own https handler for other hosts
        final URL defaultHttps = new URL("https://" + GMAIL_HOST + "/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String standIn = System.getProperty("gmail.standin");
                if (standIn != null && url.getHost().equals(GMAIL_HOST)) {
                    return new URL(standIn + url.getFile()).openConnection();
                }
                return new URL(defaultHttps, url.toString()).openConnection();
            }
        });
        System.setProperty("gmail.standin.routed", "true");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any other bearer token is taken without a check, whereas Gmail answers 401 to a token it
        // did not issue or that has expired.
        if (authorization == null || authorization.trim().equals("Bearer")) {
            reply(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"no access token\"}}");
        } else if (exchange.getRequestMethod().equals("POST")
                && exchange.getRequestURI().getPath().endsWith("/messages/send")) {
            InputStream body = exchange.getRequestBody();
            // the client compresses what it sends
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            String raw = JsonParser.parseReader(new InputStreamReader(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("raw").getAsString();
            sent.add(new String(Base64.getUrlDecoder().decode(raw), StandardCharsets.UTF_8));
            // The reply holds only id and labelIds, while a message from Gmail's messages.send
            // also carries a threadId.
            reply(exchange, 200, "{\"id\":\"" + UUID.randomUUID() + "\",\"labelIds\":[\"SENT\"]}");
        } else {
            // Gmail calls other than messages.send, such as listing or reading messages, get 404
            // here.
            reply(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"not found\"}}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
