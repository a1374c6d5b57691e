package stubserver.routes;

import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/**
 * The app distribution service's version check that MainActivity makes at start
 * (/app-update-api/apiv2/app/check): code 0, and whether a build newer than the caller's is out.
 */
public final class UpdateRoutes implements Routes {

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.post("app-update", "/apiv2/app/check", req -> {
            List<JsonObject> builds = store.table("appVersions");
            JsonObject latest = builds.get(builds.size() - 1).deepCopy();
            latest.addProperty("buildHaveNewVersion",
                    compare(latest.get("buildVersion").getAsString(), req.param("buildVersion", "0")) > 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("message", "");
            reply.add("data", latest);
            return Reply.json(reply);
        });
    }

    /** Compares dotted version numbers part by part, e.g. 1.3.1.10 after 1.3.1.4. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
