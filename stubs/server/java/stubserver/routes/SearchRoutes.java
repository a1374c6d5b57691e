package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.text;

/**
 * The search screen's endpoints that no other part's routes answer. The other search types call
 * the list endpoints of the parts that own them (lifts, repair, payments, projects, dispatch...).
 */
public final class SearchRoutes implements Routes {

    @Override
    public void register(Router router) {
        Store store = router.store;

        // Lift numbers of the user's company containing the keyword, for the binding form's lift
        // search; a lift that already holds a terminal is marked, and the form can't pick it.
        router.get("pms", "/pms/elevators/getListByDeviceno2", req -> {
            JsonObject user = req.requireUser();
            String keyword = req.param("deviceno", "").toLowerCase();
            List<JsonObject> lifts = store.where("elevators", row -> text(row, "companiesId").equals(text(user, "companiesId"))
                    && text(row, "deviceno").toLowerCase().contains(keyword));
            JsonArray records = Store.page(lifts, req.intParam("pageNum", 1), req.intParam("pageSize", 50)).getAsJsonArray("records");
            JsonArray numbers = new JsonArray();
            for (int i = 0; i < records.size(); i++) {
                String deviceno = text(records.get(i).getAsJsonObject(), "deviceno");
                numbers.add(store.find("iot_terminal_binds", "deviceno", deviceno) == null ? deviceno : deviceno + "(已绑定)");
            }
            return Reply.ok(numbers);
        });

        // The user's company's buildings whose name holds the keyword, for the building search
        // of the lift picker when no company is given (the batch signing's filter).
        router.get("pms", "/app/pms/buildings/list", req -> {
            JsonObject user = req.requireUser();
            String keyword = req.param("name", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject building : store.where("buildings", row -> text(row, "companiesId").equals(text(user, "companiesId"))
                    && text(row, "buildingsName").contains(keyword))) {
                JsonObject row = building.deepCopy();
                row.remove("details");
                row.addProperty("name", text(building, "buildingsName"));
                rows.add(row);
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 50)));
        });
    }
}
