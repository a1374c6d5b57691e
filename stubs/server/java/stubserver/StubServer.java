// Stand-in for the app's back end, which can't be had: a plain JDK HTTP server on 127.0.0.1 with an
// in-memory store loaded from stubs/server/seed.json. The app reaches it through AppConfig, whose
// base URLs come from the system property app.server; each back-end service answers under its own
// prefix (/pms-api, /sys-api, /iot-api, /iis-api, /file-api, /after-sale-api). One routes class per
// part of the app registers that part's endpoints.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public final class StubServer {

    /** The routes of each part; a part adds its class here. */
    private static final List<Routes> ROUTES = Arrays.<Routes>asList(
            new stubserver.routes.DebuggerRoutes()
    );

    public final Store store;
    private final HttpServer http;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on the port (0: any free one) with a fresh store from the seed file. */
    public static StubServer start(int port) throws IOException {
        Store store = Store.load(seedFile());
        Router router = new Router(store);
        for (Routes routes : ROUTES) {
            routes.register(router);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        http.start();
        return new StubServer(http, store);
    }

    /** The base URL that the app's setting app.server takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static File seedFile() {
        String path = System.getProperty("stub.seed", "stubs/server/seed.json");
        return new File(path);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port);
        System.out.println("stand-in server on " + server.url());
    }
}
