package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/** The contact book: every staff member of the signed-in user's company. */
public final class ContactsRoutes implements Routes {

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.get("pms", "/pms/staff/list/all", req -> {
            JsonObject user = req.requireUser();
            String company = user.has("companiesId") ? user.get("companiesId").getAsString() : "";
            JsonArray data = new JsonArray();
            for (JsonObject staff : store.where("staff", s -> s.get("companiesId").getAsString().equals(company))) {
                data.add(staff);
            }
            return Reply.ok(data);
        });
    }
}
