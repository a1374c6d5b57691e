package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches a request to the handler registered for its method, service and path. A path pattern
 * may hold {name} segments, which match one segment each and reach the handler as path variables.
 */
public final class Router implements HttpHandler {

    /** What a handler does with one request: its reply, or an exception that becomes an error reply. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP status and a message. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final String service;
        final String[] segments;
        final Handler handler;

        Route(String method, String service, String pattern, Handler handler) {
            this.method = method;
            this.service = service;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String service, String[] path) {
            if (!this.method.equals(method) || !this.service.equals(service) || path.length != segments.length)
                return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store) {
        this.store = store;
    }

    /** service is the prefix's name: pms, sys, iot, iis, file or after-sale. */
    public void get(String service, String pattern, Handler handler) {
        routes.add(new Route("GET", service, pattern, handler));
    }

    public void post(String service, String pattern, Handler handler) {
        routes.add(new Route("POST", service, pattern, handler));
    }

    public void put(String service, String pattern, Handler handler) {
        routes.add(new Route("PUT", service, pattern, handler));
    }

    public void delete(String service, String pattern, Handler handler) {
        routes.add(new Route("DELETE", service, pattern, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String[] path = split(exchange.getRequestURI().getRawPath());
            String service = path.length > 0 && path[0].endsWith("-api")
                    ? path[0].substring(0, path[0].length() - "-api".length()) : "";
            String[] rest = new String[Math.max(0, path.length - 1)];
            System.arraycopy(path, 1, rest, 0, rest.length);
            reply = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(exchange.getRequestMethod(), service, rest);
                if (vars != null) {
                    Request request = Request.read(exchange, vars, store);
                    synchronized (store) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.http(404, "no such endpoint: " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI().getPath());
            }
        } catch (HttpError e) {
            reply = Reply.http(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.http(500, String.valueOf(e));
        }
        byte[] body = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(Request.decode(s));
            }
        }
        return parts.toArray(new String[0]);
    }
}
