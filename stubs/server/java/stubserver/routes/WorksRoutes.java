package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/**
 * What the main screen's tabs load after login: the menu and button permissions of the user's
 * roles, the banner, the notice groups with their unread counts, the job and installation
 * statistics and the installation step tabs.
 */
public final class WorksRoutes implements Routes {

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.get("sys", "/sys/sysMenuApp/findPermissions", req -> {
            JsonArray roles = req.requireUser().getAsJsonArray("roles");
            return Reply.ok(menus(store.table("menus"), roles));
        });
        router.get("sys", "/sys/appBanner/list", req -> {
            req.requireUser();
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject banner : store.where("banners", b -> b.get("status").getAsInt() == 1)) {
                JsonObject row = banner.deepCopy();
                row.addProperty("imgUrl", "http://" + req.header("host") + "/file-api/" + banner.get("imgUrl").getAsString());
                shown.add(row);
            }
            shown.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
            return Reply.ok(Store.page(shown, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("file", "/banner/{name}", req -> bannerImage(req.var("name")));
        router.get("sys", "/sys/sysNotice/list/app", req -> {
            JsonObject user = req.requireUser();
            String userId = user.get("id").getAsString();
            JsonArray groups = new JsonArray();
            for (JsonObject group : store.table("noticeGroups")) {
                int type = group.get("type").getAsInt();
                JsonObject row = group.deepCopy();
                int unread = 0;
                JsonObject latest = null;
                for (JsonObject notice : visibleNotices(store, user)) {
                    if (notice.get("type").getAsInt() != type) {
                        continue;
                    }
                    if (!readBy(notice, userId)) {
                        unread++;
                    }
                    if (latest == null || notice.get("createddate").getAsString().compareTo(latest.get("createddate").getAsString()) > 0) {
                        latest = notice;
                    }
                }
                row.addProperty("title", latest == null ? "" : latest.get("title").getAsString());
                row.addProperty("noticeDate", latest == null ? "" : latest.get("createddate").getAsString());
                row.addProperty("quantity", unread);
                groups.add(row);
            }
            return Reply.ok(groups);
        });
        router.get("sys", "/sys/sysNotice/all/read", req -> {
            JsonObject user = req.requireUser();
            for (JsonObject notice : visibleNotices(store, user)) {
                if (!readBy(notice, user.get("id").getAsString())) {
                    notice.getAsJsonArray("readBy").add(user.get("id").getAsString());
                }
            }
            return Reply.ok(null);
        });
        // the counts of the four shortcut lists
        router.get("pms", "/app/pms/statistics/job", req -> {
            JsonObject user = req.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("notMaintainedNum", MaintenanceRoutes.shortcutTasks(store, user, "1").size());
            data.addProperty("overdueNotMaintainedNum", MaintenanceRoutes.shortcutTasks(store, user, "3").size());
            data.addProperty("notUrgentrepair", MaintenanceRoutes.shortcutRepairs(store, user, false).size());
            data.addProperty("overdueNotUrgentrepair", MaintenanceRoutes.shortcutRepairs(store, user, true).size());
            return Reply.ok(data);
        });
        router.get("pms", "/app/pms/statistics/install", req -> {
            JsonObject user = req.requireUser();
            String company = user.has("companiesId") ? user.get("companiesId").getAsString() : "";
            // the company's lifts in the lists each figure opens: not reported (the report record's list);
            // 待进场, 安装中, 安装完成 (every stage); 待调试, 调试中; 待验收, 已验收
            int[] counts = new int[4];
            for (JsonObject lift : store.table("installations")) {
                if (store.byId("installContracts", lift.get("contractId").getAsString()).get("companiesId").getAsString().equals(company)) {
                    int step = ProjectRoutes.currentStep(lift);
                    counts[0] += Store.intOf(lift, "isReport") == 1 ? 0 : 1;
                    counts[1]++;
                    counts[2] += ProjectRoutes.stageFilter("31").or(ProjectRoutes.stageFilter("32")).test(step) ? 1 : 0;
                    counts[3] += ProjectRoutes.stageFilter("41").or(ProjectRoutes.stageFilter("42")).test(step) ? 1 : 0;
                }
            }
            String[][] figures = {{"notReport", "未报装"}, {"install", "安装"}, {"debug", "调试"}, {"inspect", "验收"}};
            JsonArray data = new JsonArray();
            for (int i = 0; i < figures.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("key", figures[i][0]);
                item.addProperty("name", figures[i][1]);
                item.addProperty("value", counts[i]);
                data.add(item);
            }
            return Reply.ok(data);
        });
        router.get("iis", "/app/iis/installation/step/tab", req -> {
            req.requireUser();
            String name = req.param("name", "");
            JsonArray data = new JsonArray();
            for (JsonObject row : store.where("installationStepTabs", r -> r.get("name").getAsString().equals(name))) {
                JsonObject tab = row.deepCopy();
                tab.remove("name");
                data.add(tab);
            }
            return Reply.ok(data);
        });
    }

    /** The menu tree as the roles may see it: entries without "roles" are for everyone. */
    private static JsonArray menus(List<JsonObject> entries, JsonArray roles) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : entries) {
            if (!allowed(entry, roles)) {
                continue;
            }
            JsonObject menu = entry.deepCopy();
            menu.remove("roles");
            menu.remove("buttons");
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement child : entry.getAsJsonArray("children")) {
                children.add(child.getAsJsonObject());
            }
            menu.add("children", menus(children, roles));
            JsonArray buttons = new JsonArray();
            for (JsonElement button : entry.getAsJsonArray("buttons")) {
                if (allowed(button.getAsJsonObject(), roles)) {
                    buttons.add(button.getAsJsonObject().get("mark"));
                }
            }
            menu.add("btnPermission", buttons);
            out.add(menu);
        }
        return out;
    }

    private static boolean allowed(JsonObject entry, JsonArray roles) {
        if (!entry.has("roles")) {
            return true;
        }
        for (JsonElement role : entry.getAsJsonArray("roles")) {
            if (roles.contains(role)) {
                return true;
            }
        }
        return false;
    }

    /** Notices for everyone, for the user's company, or for the user alone. */
    static List<JsonObject> visibleNotices(Store store, JsonObject user) {
        String userId = user.get("id").getAsString();
        String company = user.has("companiesId") ? user.get("companiesId").getAsString() : "";
        return store.where("notices", n -> (!n.has("userId") || n.get("userId").getAsString().equals(userId))
                && (!n.has("companiesId") || n.get("companiesId").getAsString().equals(company)));
    }

    static boolean readBy(JsonObject notice, String userId) {
        for (JsonElement id : notice.getAsJsonArray("readBy")) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A plain placeholder picture, one colour per banner. */
    private static Reply bannerImage(String name) throws Exception {
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes(out.toByteArray(), "image/png");
    }
}
