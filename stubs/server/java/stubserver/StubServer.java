// Stand-in for the app's back end, which can't be had: a plain JDK HTTP server on 127.0.0.1 with an
// in-memory store loaded from the seed files in stubs/server/seed/. The app reaches it through AppConfig, whose
// base URLs come from the system property app.server; each back-end service answers under its own
// prefix (/pms-api, /sys-api, /iot-api, /iis-api, /file-api, /after-sale-api). One routes class per
// part of the app (package stubserver.routes, found at start) registers that part's endpoints.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StubServer {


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
        for (Routes routes : routes()) {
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
        return new File(System.getProperty("stub.seed", "stubs/server/seed"));
    }

    /** The routes of each part: every class of the package stubserver.routes that implements Routes. */
    private static List<Routes> routes() throws IOException {
        List<Routes> list = new ArrayList<>();
        URL dir = StubServer.class.getClassLoader().getResource("stubserver/routes");
        File[] classes = new File(URI.create(dir.toString()))
                .listFiles((d, name) -> name.endsWith(".class") && !name.contains("$"));
        Arrays.sort(classes);
        for (File file : classes) {
            String name = "stubserver.routes." + file.getName().replace(".class", "");
            try {
                Class<?> type = Class.forName(name, true, StubServer.class.getClassLoader());
                if (Routes.class.isAssignableFrom(type)) {
                    list.add((Routes) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException("routes " + name, e);
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port);
        System.out.println("stand-in server on " + server.url());
    }
}
