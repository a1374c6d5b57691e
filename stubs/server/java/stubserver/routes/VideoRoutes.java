package stubserver.routes;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.text;

/**
 * Video monitoring: the lifts that have a monitoring device (table videoElevators, the rows of
 * VideoElevatorInfo.RecordsBean), one lift by its device number (the caller of an incoming
 * talk-back call), and the access token of the EZ camera cloud (table ysTokens: one token per
 * user, issued for seven days).
 */
public final class VideoRoutes implements Routes {

    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    @Override
    public void register(Router router) {
        Store store = router.store;

        // filters: buildingid (the lift's building), name (part of the lift's name, device
        // number, register code or building); paged by pageNum, pageSize
        router.get("pms", "/app/pms/elevators/video/list", req -> {
            req.requireUser();
            String building = req.param("buildingid", "");
            String name = req.param("name", "");
            List<JsonObject> rows = store.where("videoElevators", row ->
                    (building.isEmpty() || building.equals(text(row, "buildingsId")))
                            && (name.isEmpty() || text(row, "tentname").contains(name)
                            || text(row, "deviceno").contains(name) || text(row, "registerno").contains(name)
                            || text(row, "buildingsName").contains(name)));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });

        router.get("pms", "/pms/elevators/buildingsAndElevators/getOne", req -> {
            JsonObject user = req.requireUser();
            JsonObject lift = store.find("videoElevators", "deviceno", req.param("deviceno", ""));
            JsonObject managed = store.find("elevators", "deviceno", req.param("deviceno", ""));
            if (lift == null && managed != null) {
                // a lift of the lift part, as its lists show it
                lift = LiftRoutes.lift(store, user, managed);
            }
            return lift == null ? Reply.fail("未找到该电梯") : Reply.ok(lift);
        });

        // the user's token while it is valid, otherwise a new one
        router.get("sys", "/sys/hikvision/ys/token", req -> {
            String userId = req.requireUser().get("id").getAsString();
            long now = System.currentTimeMillis();
            JsonObject token = store.find("ysTokens", "userId", userId);
            if (token == null || token.get("expireTime").getAsLong() <= now) {
                if (token != null) {
                    store.delete("ysTokens", token.get("id").getAsString());
                }
                token = new JsonObject();
                token.addProperty("userId", userId);
                token.addProperty("accessToken", "at." + UUID.randomUUID().toString().replace("-", ""));
                token.addProperty("expireTime", now + TOKEN_LIFETIME_MS);
                store.insert("ysTokens", token);
            }
            JsonObject data = new JsonObject();
            data.add("accessToken", token.get("accessToken"));
            data.add("expireTime", token.get("expireTime"));
            return Reply.ok(data);
        });
    }
}
