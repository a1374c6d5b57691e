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
 * Notices and push. SYS /sys/sysNotice/list pages the notices a user may see, of one
 * type and table flag, newest first, each with isRead; /sys/sysNotice/{id} marks one read and gives
 * it. (The groups and "all read" are the start's, over the same "notices" table: rows with id,
 * type, tableFlag, title, content, pictures, createddate, entityJson, readBy, optional userId or
 * companiesId.)
 *
 * Push: the app uploads its push token (PMS /app/tencent/push/token: accountId, platform, token);
 * /app/tencent/push/send queues a message (title, content, customContent) for a token or for every
 * token of an account, and the push stand-in of the app collects what is queued for its token from
 * /app/tencent/push/messages?token=... while it is registered.
 */
public final class MessageRoutes implements Routes {

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.get("sys", "/sys/sysNotice/list", req -> {
            JsonObject user = req.requireUser();
            String type = req.param("type", "");
            String tableFlag = req.param("tableFlag", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject notice : WorksRoutes.visibleNotices(store, user)) {
                if ((type.isEmpty() || text(notice, "type").equals(type))
                        && (tableFlag.isEmpty() || text(notice, "tableFlag").equals(tableFlag))) {
                    rows.add(shown(notice, user));
                }
            }
            rows.sort((a, b) -> text(b, "createddate").compareTo(text(a, "createddate")));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("sys", "/sys/sysNotice/{id}", req -> {
            JsonObject user = req.requireUser();
            for (JsonObject notice : WorksRoutes.visibleNotices(store, user)) {
                if (text(notice, "id").equals(req.var("id"))) {
                    if (!WorksRoutes.readBy(notice, text(user, "id"))) {
                        notice.getAsJsonArray("readBy").add(user.get("id").getAsString());
                    }
                    return Reply.ok(shown(notice, user));
                }
            }
            return Reply.fail("消息不存在");
        });

        router.post("pms", "/app/tencent/push/token", req -> {
            JsonObject user = req.requireUser();
            String token = req.param("token", "");
            if (token.isEmpty()) {
                return Reply.fail("token不能为空");
            }
            store.delete("pushTokens", token);
            JsonObject row = new JsonObject();
            row.addProperty("id", token);
            row.addProperty("accountId", req.param("accountId", user.get("id").getAsString()));
            row.addProperty("platform", req.param("platform", ""));
            store.insert("pushTokens", row);
            return Reply.ok(null);
        });
        router.post("pms", "/app/tencent/push/send", req -> {
            List<JsonObject> targets = store.where("pushTokens", t -> text(t, "id").equals(req.param("token", ""))
                    || text(t, "accountId").equals(req.param("accountId", "")));
            if (targets.isEmpty()) {
                return Reply.fail("没有已注册的推送token");
            }
            for (JsonObject target : targets) {
                JsonObject message = new JsonObject();
                message.addProperty("token", text(target, "id"));
                message.addProperty("title", req.param("title", ""));
                message.addProperty("content", req.param("content", ""));
                message.addProperty("customContent", req.param("customContent", ""));
                store.insert("pushQueue", message);
            }
            return Reply.ok(targets.size());
        });
        router.get("pms", "/app/tencent/push/messages", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject message : store.where("pushQueue", m -> text(m, "token").equals(req.param("token", "")))) {
                store.delete("pushQueue", text(message, "id"));
                message.remove("id");
                out.add(message);
            }
            return Reply.ok(out);
        });
    }

    /** The notice as the app reads it: its read state for this user instead of the readers. */
    private static JsonObject shown(JsonObject notice, JsonObject user) {
        JsonObject row = notice.deepCopy();
        row.remove("readBy");
        row.addProperty("isRead", WorksRoutes.readBy(notice, text(user, "id")) ? 1 : 0);
        return row;
    }
}
