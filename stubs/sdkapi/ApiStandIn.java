/*
 * Stand-in for the SDK's HTTP API (SdkManager.getApiHost()), the maker's server, which can't be
 * had here. A small HTTP server on this machine with in-memory state seeded from a JSON data file:
 * it answers each endpoint the SDK calls from that state and the request, and records every
 * request it is sent. Subscriptions and checkout are billing: it answers unpaid.
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    /** The data file a run hands the stand-in when it names none. */
    public static final String DEFAULT_DATA = "stubs/sdkapi/data.json";

    static final ObjectMapper JSON = new ObjectMapper();

    /** Every route's path lies under this prefix, as the SDK's API host ends in it. */
    private static final String PREFIX = "/apps";

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    /** The state: the data file's contents, changed by the requests. */
    final ObjectNode data;
    /** Access keys issued, and the recipient each belongs to. */
    final Map<String, ObjectNode> keys = new LinkedHashMap<>();
    /** Device ids given, by the device's identifier. */
    private final Map<String, Integer> devices = new LinkedHashMap<>();

    private ApiStandIn(ObjectNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        new AccountRoutes(this).register();
        new RecipientRoutes(this).register();
        new HeadersGateway(this).register();
        new ContentRoutes(this).register();
        new InteractionRoutes(this).register();
        new LottoRoutes(this).register();
        new NotificationRoutes(this).register();
    }

    /**
     * Starts the stand-in on a free port of this machine, seeded from the given data file.
     */
    public static ApiStandIn start(File dataFile) throws IOException {
        ApiStandIn standIn = new ApiStandIn((ObjectNode) JSON.readTree(dataFile));
        standIn.server.start();
        return standIn;
    }

    public static ApiStandIn start() throws IOException {
        return start(new File(DEFAULT_DATA));
    }

    /** The API host to hand SdkManager.setApiHost. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The mobile network's header enrichment gateway, to hand SdkManager.setHeadersGatewayUrl. */
    public String getHeadersGatewayUrl() {
        return getHost() + HeadersGateway.PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The requests received so far for the given method and path (after the API host). */
    public List<Call> getCalls(String method, String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : getCalls()) {
            if (call.method.equals(method) && path.equals(call.path)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The recipients known, as their accounts: the data file's and those signed in since. */
    public ArrayNode getRecipients() {
        return array(data, "recipients");
    }

    /** The notifications handed out: the data file's and those added since. */
    public ArrayNode getNotifications() {
        return array(data, "notifications");
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        calls.add(call);
        Reply reply = Reply.status(404);
        if (call.path != null) {
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(call.path);
                if (route.method.equals(call.method) && matcher.matches()) {
                    call.matcher = matcher;
                    try {
                        reply = route.handler.handle(call);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = Reply.status(500);
                    }
                    break;
                }
            }
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The recipient the call's AppAuthentication key was issued to; null for any other key. */
    ObjectNode recipientOf(Call call) {
        String key = call.header("AppAuthentication");
        return key == null ? null : keys.get(key);
    }

    /** Issues a new access key to the recipient. */
    String issueKey(ObjectNode recipient) {
        String key = UUID.randomUUID().toString();
        keys.put(key, recipient);
        recipient.put("access_key", key);
        return key;
    }

    /** The device id of the device with this identifier, given on first sight. */
    int deviceId(String identifier) {
        Integer id = devices.get(identifier);
        if (id == null) {
            id = devices.size() + 1;
            devices.put(identifier, id);
        }
        return id;
    }

    static ArrayNode array(ObjectNode node, String field) {
        JsonNode array = node.get(field);
        return array instanceof ArrayNode ? (ArrayNode) array : node.putArray(field);
    }

    static String write(Object value) {
        try {
            return JSON.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One request as received: its method, path after the API host, query, headers and body. */
    public static class Call {
        public final String method;
        /** The path after "/apps"; null when the request lies outside it. */
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        /** The body's bytes as sent. */
        final byte[] raw;
        /** The address the request came from. */
        final String address;
        private final Map<String, String> headers = new LinkedHashMap<>();
        Matcher matcher;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            path = rawPath.startsWith(PREFIX) ? rawPath.substring(PREFIX.length()) : null;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            body = new String(raw, StandardCharsets.UTF_8);
            address = exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        private static String decode(String value) {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The path's n-th captured part. */
        String part(int n) {
            return matcher.group(n);
        }

        /** The body as JSON; an empty object when there is none. */
        public JsonNode json() {
            try {
                return body.isEmpty() ? JSON.createObjectNode() : JSON.readTree(body);
            } catch (IOException e) {
                throw new IllegalArgumentException("Not JSON: " + body, e);
            }
        }
    }

    static class Reply {
        final int status;
        final String body;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** A 200 with the given bytes of the given type. */
        static Reply content(String contentType, byte[] bytes) {
            Reply reply = new Reply(200, null);
            reply.contentType = contentType;
            reply.bytes = bytes;
            return reply;
        }

        static Reply status(int status) {
            return new Reply(status, null);
        }

        static Reply json(Object value) {
            return new Reply(200, write(value));
        }
    }
}
