package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.intOf;
import static stubserver.Store.now;
import static stubserver.Store.text;

/**
 * Mine: changing the password and the phone (with the SMS code the login part keeps in
 * "smsCodes"), the avatar and certificates (on the user and their staff row), the team members and
 * the members a task can be handed to, the feedback ("feedbacks"), the favourite lifts
 * ("elevatorsFavorites": a user's lift, joined with "elevators") and the province/city/district
 * tree ("cities": flat rows, pid "0" for a province).
 */
public final class MineRoutes implements Routes {

    private static final String[] STAFF_FIELDS = {"icon", "operationCertificateNo", "operationCertificateStartTime",
            "operationCertificateEndTime", "operationCertificatePath", "workItems", "qualityInspectionNo",
            "qualityInspectionStartTime", "qualityInspectionEndTime", "qualityInspectionPath", "signaturePath"};

    @Override
    public void register(Router router) {
        Store store = router.store;

        // ---- account
        router.post("sys", "/oauth/reset/password", req -> {
            JsonObject user = req.requireUser();
            String oldPassword = LoginRoutes.decrypt(req.param("oldPassword"));
            String newPassword = LoginRoutes.decrypt(req.param("newPassword"));
            if (!oldPassword.equals(text(user, "password"))) {
                return Reply.fail("原密码错误");
            }
            if (newPassword.length() < 6) {
                return Reply.fail("新密码不能少于6位");
            }
            user.addProperty("password", newPassword);
            user.remove("changePwd");
            return Reply.ok(null);
        });
        router.post("sys", "/oauth/reset/mobile", req -> {
            JsonObject user = req.requireUser();
            String oldMobile = req.param("oldMobile", "");
            String newMobile = req.param("newMobile", "");
            if (!oldMobile.equals(text(user, "mobile"))) {
                return Reply.fail("原手机号不正确");
            }
            if (store.find("users", "mobile", newMobile) != null) {
                return Reply.fail("该手机号已被使用");
            }
            String error = LoginRoutes.useCode(store, newMobile, "changePhone", req.param("code", ""));
            if (error != null) {
                return Reply.fail(error);
            }
            user.addProperty("mobile", newMobile);
            JsonObject staff = staffOf(store, user);
            if (staff != null) {
                staff.addProperty("mobile", newMobile);
            }
            JsonObject data = new JsonObject();
            data.addProperty("access_token", store.issueToken(user));
            return Reply.ok(data);
        });
        router.post("sys", "/users/updateUsernfoIcon", req -> {
            JsonObject user = req.requireUser();
            if (!text(user, "id").equals(req.param("id"))) {
                return Reply.fail("只能修改自己的资料");
            }
            JsonObject staff = staffOf(store, user);
            for (String field : STAFF_FIELDS) {
                String value = req.param(field);
                if (value != null) {
                    (staff == null ? user : staff).addProperty(field, value);
                    if (field.equals("icon")) {
                        user.addProperty(field, value);
                    }
                }
            }
            // a certificate is held when it has a number and its end date has not passed
            String today = now().substring(0, 10);
            for (String cert : new String[]{"operationCertificate", "qualityInspection"}) {
                JsonObject row = staff == null ? user : staff;
                boolean held = !text(row, cert + "No").isEmpty() && text(row, cert + "EndTime").compareTo(today) >= 0;
                row.addProperty(cert + "Status", held ? 1 : 0);
            }
            return Reply.ok(null);
        });

        // ---- team members and the members a task can go to
        router.get("pms", "/pms/maintenance/team/staff/teamid/{teamId}", req -> {
            req.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject staff : store.where("staff", s -> text(s, "maintenanceTeamId").equals(req.var("teamId")))) {
                JsonObject member = new JsonObject();
                member.add("staffId", staff.get("id"));
                member.add("staffName", staff.get("name"));
                member.add("mobile", staff.get("mobile"));
                member.addProperty("isLeader", intOf(staff, "isLeader"));
                member.addProperty("icon", text(staff, "icon"));
                member.addProperty("category_dictText", text(staff, "category_dictText"));
                member.addProperty("operationCertificateStatus", intOf(staff, "operationCertificateStatus"));
                member.addProperty("qualityInspectionStatus", intOf(staff, "qualityInspectionStatus"));
                list.add(member);
            }
            return Reply.ok(list);
        });
        router.get("pms", "/pms/maintenance/team/staff/teamStaff", req -> {
            JsonObject me = staffOf(store, req.requireUser());
            String team = me == null ? "" : text(me, "maintenanceTeamId");
            return Reply.ok(workers(store.where("staff", s -> !team.isEmpty() && text(s, "maintenanceTeamId").equals(team))));
        });
        router.get("pms", "/pms/maintenance/team/staff/list/all", req -> {
            String company = text(req.requireUser(), "companiesId");
            return Reply.ok(workers(store.where("staff", s -> text(s, "companiesId").equals(company))));
        });

        // ---- feedback
        router.post("pms", "/pms/feedback/save", req -> {
            JsonObject user = req.requireUser();
            if (req.param("description", "").trim().isEmpty()) {
                return Reply.fail("请输入反馈内容");
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("id"));
            row.addProperty("username", text(user, "mobile"));
            row.addProperty("nickname", text(user, "nickName"));
            row.addProperty("description", req.param("description"));
            row.addProperty("feedbacktype", req.intParam("feedbacktype", 0));
            row.addProperty("phone", req.param("phone", ""));
            row.addProperty("picture", req.param("picture", ""));
            row.addProperty("recordstatus", 1);
            row.addProperty("createTime", now());
            store.insert("feedbacks", row);
            return Reply.ok("提交成功", null);
        });

        // ---- favourite lifts
        router.get("pms", "/pms/elevatorsFavorites/list", req -> {
            JsonObject user = req.requireUser();
            String userId = text(user, "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject favourite : store.where("elevatorsFavorites", f -> text(f, "userId").equals(userId))) {
                JsonObject known = store.byId("elevators", text(favourite, "elevatorsid"));
                if (known == null) {
                    continue;
                }
                JsonObject lift = LiftRoutes.lift(store, user, known);
                JsonObject row = new JsonObject();
                row.add("id", favourite.get("id"));
                row.add("elevatorsId", lift.get("id"));
                row.addProperty("deviceno", text(lift, "deviceno"));
                row.addProperty("oidno", text(lift, "registerCode"));
                row.addProperty("elevatorsType_dictText", text(lift, "elevatorsType_dictText"));
                row.addProperty("tentname", text(lift, "tentname"));
                row.addProperty("buildingsName", text(lift, "buildingsName"));
                row.addProperty("onlineFlag", text(lift, "onlineFlag"));
                row.addProperty("type", intOf(favourite, "type"));
                rows.add(row);
            }
            String sort = req.param("sort", "buildingsName");
            rows.sort(Comparator.comparing((JsonObject r) -> text(r, sort)).thenComparing(r -> text(r, "deviceno")));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("pms", "/pms/elevatorsFavorites/save", req -> {
            String userId = text(req.requireUser(), "id");
            JsonObject lift = store.byId("elevators", req.param("elevatorsid", ""));
            if (lift == null) {
                lift = store.find("elevators", "deviceno", req.param("name", ""));
            }
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            String liftId = text(lift, "id");
            if (!store.where("elevatorsFavorites", f -> text(f, "userId").equals(userId) && text(f, "elevatorsid").equals(liftId)).isEmpty()) {
                return Reply.fail("已关注该电梯");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("elevatorsid", liftId);
            row.addProperty("type", req.intParam("type", 1));
            return Reply.ok(text(store.insert("elevatorsFavorites", row), "id"));
        });
        router.get("pms", "/pms/elevatorsFavorites/delete/{id}", req -> {
            String userId = text(req.requireUser(), "id");
            JsonObject favourite = store.byId("elevatorsFavorites", req.var("id"));
            if (favourite == null || !text(favourite, "userId").equals(userId)) {
                return Reply.fail("关注记录不存在");
            }
            store.delete("elevatorsFavorites", req.var("id"));
            return Reply.ok(null);
        });

        // ---- address tree: provinces, their cities, their districts
        router.get("pms", "/pms/cities/tree", req -> {
            req.requireUser();
            return Reply.ok(children(store, "0"));
        });
    }

    private static JsonArray children(Store store, String pid) {
        JsonArray list = new JsonArray();
        for (JsonObject city : store.where("cities", c -> text(c, "pid").equals(pid))) {
            JsonObject node = city.deepCopy();
            JsonArray below = children(store, text(city, "id"));
            if (below.size() > 0) {
                node.add("children", below);
            }
            list.add(node);
        }
        return list;
    }

    /** Staff rows as the app's Worker reads them. */
    private static JsonArray workers(List<JsonObject> staffRows) {
        JsonArray list = new JsonArray();
        for (JsonObject staff : staffRows) {
            JsonObject worker = new JsonObject();
            worker.add("id", staff.get("id"));
            worker.add("name", staff.get("name"));
            worker.addProperty("tel", text(staff, "mobile"));
            worker.addProperty("avatar", text(staff, "icon"));
            worker.addProperty("post", text(staff, "category_dictText"));
            worker.addProperty("isLeader", intOf(staff, "isLeader") > 0);
            worker.addProperty("hasOpCert", intOf(staff, "operationCertificateStatus") > 0);
            worker.addProperty("hasQaInspection", intOf(staff, "qualityInspectionStatus") > 0);
            list.add(worker);
        }
        return list;
    }

    private static JsonObject staffOf(Store store, JsonObject user) {
        return store.byId("staff", text(user, "staffId"));
    }
}
