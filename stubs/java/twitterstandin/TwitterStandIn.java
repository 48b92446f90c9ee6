package twitterstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Twitter service, which can't be reached here: a loopback HTTP server for the
 * calls that the app makes through twitter4j. It issues request tokens, shows a PIN at the
 * authorization URL, exchanges a request token and its PIN for an access token (a wrong PIN is
 * answered 401) and accepts a status update only with an access token that it issued, keeping
 * what was posted. pointTwitter4j() sets the twitter4j.* system properties to its address.
 */
public class TwitterStandIn {
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pinsByRequestToken = new HashMap<String, String>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final List<String> statuses = new ArrayList<String>();
    private HttpServer server;
    private int port;

    /** Starts on the given loopback port, or on a free one for 0; a restart keeps the port. */
    public synchronized void start(int requestedPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int port() {
        return port;
    }

    public void pointTwitter4j() {
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
        System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
    }

    public synchronized List<String> statuses() {
        return new ArrayList<String>(statuses);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // OAuth parameters come in the Authorization header and, like the status, in the form body
        Map<String, String> oauth = oauthParameters(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> form = query(readBody(exchange.getRequestBody()));
        oauth.putAll(form);
        if (path.endsWith("/oauth/request_token")) {
            String token = newToken();
            pinsByRequestToken.put(token, String.valueOf(1000000 + random.nextInt(9000000)));
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + newToken()
                    + "&oauth_callback_confirmed=true");
        } else if (path.endsWith("/oauth/authorize")) {
            String token = query(exchange.getRequestURI().getRawQuery()).get("oauth_token");
            String pin = pinsByRequestToken.get(token);
            if (pin == null) {
                reply(exchange, 404, "<html><body>Unknown request token</body></html>");
            } else {
                // The PIN is shown straight away, with no sign-in or allow step that Twitter puts
                // before it.
                reply(exchange, 200, "<html><body>Authorize the app with this PIN: <code>" + pin
                        + "</code></body></html>");
            }
        } else if (path.endsWith("/oauth/access_token")) {
            String token = oauth.get("oauth_token");
            String pin = pinsByRequestToken.get(token);
            if (pin == null || !pin.equals(oauth.get("oauth_verifier"))) {
                reply(exchange, 401, "Invalid request token or PIN");
            } else {
                pinsByRequestToken.remove(token);
                String accessToken = "1-" + newToken();
                // Every access token belongs to the same user, id 1 and screen name skipper, where
                // Twitter names the user who authorized.
                accessTokens.put(accessToken, "skipper");
                reply(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken()
                        + "&user_id=1&screen_name=skipper");
            }
        } else if (path.endsWith("/statuses/update.json")) {
            if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
                reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                return;
            }
            String text = form.get("status");
            // Any text is kept, a repeat or an over-long one included, while Twitter refuses a
            // duplicate status and text over its length limit.
            statuses.add(text);
            // The reply holds only id, numbered 1, 2 and so on, and text, while Twitter's status
            // object also has fields such as created_at and user.
            reply(exchange, 200, "{\"id\":" + statuses.size() + ",\"text\":\""
                    + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        } else {
            // Every other Twitter call, such as a timeline or a user lookup, gets 404 here.
            reply(exchange, 404, "Not found");
        }
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Map<String, String> oauthParameters(String header) {
        Map<String, String> params = new HashMap<String, String>();
        if (header != null) {
            Matcher matcher = OAUTH_PARAM.matcher(header);
            while (matcher.find()) {
                params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        return body.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
