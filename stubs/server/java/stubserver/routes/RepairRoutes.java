package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.now;
import static stubserver.Store.text;

/**
 * Emergency repair: creating a repair, the repair lists, taking the order and moving it
 * through its states (0 unhandled, 10 taken, 20 departed, 30 repairing, 40 paused, 50 finished,
 * 60 signed by the property, 70 closed, 80 finished without signature), the repair form with its
 * replaced accessories, signatures and track, the accessory mall and a lift's repairs and
 * replaced accessories. Repairs are kept in table urgentrepairs as their own fields plus the ids of
 * their lift and staff; a reply joins the lift, building, company, staff, dictionaries, fault code
 * and replaced accessories into the shape of the app's CreateEmergencyRepairRecordInfo.RecordsBean.
 */
public final class RepairRoutes implements Routes {

    private static final String[] STATUS_TEXT = {"0", "未处理", "10", "未出发", "20", "已出发", "30", "急修中", "40", "已暂停",
            "50", "已完成", "60", "已签名", "70", "已关闭", "80", "未签名"};

    /** The record fields the app reads as strings (some it trims): never null in a reply. */
    private static final String[] TEXT_FIELDS = {"id", "deviceno", "registerno", "elevatorsType_dictText", "buildingsName", "tentname",
            "oidno", "address", "faultCode", "failureReason", "startTime", "closedReason", "propertyPhone", "description",
            "urgentrepairReason", "source_dictText", "updateddate", "status_dictText", "sceneImgPath", "signatureImgPath",
            "actualFailurePhenomenon", "actualFailureReason", "result", "mobile", "buildingsPhone", "repairMan", "repairPhone",
            "buildingsId", "buildingsAlias", "filePath", "faultCodeDesc", "faultReason", "handleMethod", "faultCodeName",
            "companiesName", "station"};

    @Override
    public void register(Router router) {
        Store store = router.store;
        String base = "/app/pms/urgentrepair";

        // -- lists
        router.get("pms", base + "/likeList", req -> {
            JsonObject user = req.requireUser();
            String status = req.param("status", "");
            String name = req.param("name", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.table("urgentrepairs")) {
                if (visible(row, user) && inStatusGroup(row, status) && matches(store, row, name)) {
                    rows.add(record(store, row));
                }
            }
            rows.sort((a, b) -> b.get("updateddate").getAsString().compareTo(a.get("updateddate").getAsString()));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("pms", base + "/create/record", req -> {
            String userId = req.requireUser().get("id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("urgentrepairs", r -> userId.equals(text(r, "createdBy")))) {
                rows.add(record(store, row));
            }
            rows.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("pms", "/app/pms/elevators/urgentrepair", req -> {
            req.requireUser();
            String elevatorsId = req.param("elevatorsId", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("urgentrepairs", r -> elevatorsId.equals(text(r, "elevatorsId")))) {
                rows.add(record(store, row));
            }
            rows.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });

        // -- creating a repair
        router.get("pms", base + "/companies/list", req -> {
            req.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject company : store.table("companies")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(company, "id"));
                item.addProperty("name", text(company, "name"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        router.get("pms", base + "/staff/list", req -> {
            req.requireUser();
            String companiesId = req.param("companiesid", "");
            boolean managers = "1".equals(req.param("urgentrepairmanager"));
            JsonArray list = new JsonArray();
            for (JsonObject staff : store.where("staff", s -> companiesId.equals(text(s, "companiesId")))) {
                if (!managers || "1".equals(text(staff, "isLeader"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(staff, "id"));
                    item.addProperty("name", text(staff, "name"));
                    item.addProperty("mobile", text(staff, "mobile"));
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
        router.get("pms", base + "/buildings/list/page", req -> {
            JsonObject user = req.requireUser();
            String companiesId = req.param("companiesid", text(user, "companiesId"));
            String name = req.param("name", "");
            List<JsonObject> lifts = new ArrayList<>();
            for (JsonObject lift : store.where("elevators", e -> companiesId.equals(text(e, "companiesId")))) {
                if (name.isEmpty() || text(lift, "deviceno").contains(name) || text(lift, "buildingsName").contains(name)
                        || text(lift, "elevatorName").contains(name)) {
                    lifts.add(lift);
                }
            }
            JsonArray page = Store.page(lifts, req.intParam("pageNum", 1), req.intParam("pageSize", 10)).getAsJsonArray("records");
            JsonArray buildings = new JsonArray();
            JsonArray elevators = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : page) {
                JsonObject lift = e.getAsJsonObject();
                if (!seen.contains(text(lift, "buildingsId"))) {
                    seen.add(text(lift, "buildingsId"));
                    JsonObject building = new JsonObject();
                    building.addProperty("buildingsId", text(lift, "buildingsId"));
                    building.addProperty("buildingsName", text(lift, "buildingsName"));
                    buildings.add(building);
                }
                JsonObject item = new JsonObject();
                item.addProperty("buildingsId", text(lift, "buildingsId"));
                item.addProperty("buildingsDetailId", text(lift, "buildingsDetailId"));
                item.addProperty("elevatorsId", text(lift, "id"));
                item.addProperty("deviceno", text(lift, "deviceno"));
                item.addProperty("elevatorName", text(lift, "elevatorName"));
                item.addProperty("elevatorsType_dictText", liftType(lift));
                elevators.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("buildingsList", buildings);
            data.add("elevatorsList", elevators);
            return Reply.ok(data);
        });
        for (String dict : new String[]{"maintenanceReason", "failureReason", "urgentrepairSourceSel"}) {
            router.get("pms", base + "/dict/" + dict, req -> {
                req.requireUser();
                return Reply.ok(dict(store, dict));
            });
        }
        router.post("pms", base + "/save", req -> {
            JsonObject user = req.requireUser();
            JsonObject body = req.body();
            JsonObject lift = store.byId("elevators", text(body, "elevatorsId"));
            if (lift == null) {
                return Reply.fail("请选择电梯");
            }
            JsonArray staffIds = body.has("staffIdList") && body.get("staffIdList").isJsonArray() ? body.getAsJsonArray("staffIdList") : new JsonArray();
            if (staffIds.size() == 0) {
                return Reply.fail("请选择急修负责人");
            }
            JsonObject row = new JsonObject();
            // six characters or more, as the seed's: the property's signature keys on the first six
            row.addProperty("id", String.valueOf(800000 + Integer.parseInt(store.newId())));
            row.addProperty("urgentrepairCode", "JX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            row.addProperty("elevatorsId", text(lift, "id"));
            row.addProperty("companiesId", text(body, "companiesId").isEmpty() ? text(lift, "companiesId") : text(body, "companiesId"));
            row.addProperty("status", 0);
            for (String field : new String[]{"station", "repairMan", "repairPhone", "startTime", "failureReason", "faultCode",
                    "urgentrepairReason", "description", "source"}) {
                // the app's form sends unset fields as the text "null"
                row.addProperty(field, "null".equals(text(body, field)) ? "" : text(body, field));
            }
            row.add("staffIds", staffIds);
            row.addProperty("createdBy", text(user, "id"));
            row.addProperty("updateddate", now());
            store.insert("urgentrepairs", row);
            return Reply.ok("创建成功", null);
        });

        // -- moving a repair through its states
        router.post("pms", base + "/receiving/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject row = store.byId("urgentrepairs", req.var("id"));
            if (row == null || !visible(row, user)) {
                return Reply.fail("急修单不存在");
            }
            if (row.get("status").getAsInt() != 0) {
                return Reply.fail("该急修单已被接单");
            }
            JsonArray staffIds = row.getAsJsonArray("staffIds");
            if (!contains(staffIds, text(user, "staffId"))) {
                staffIds.add(text(user, "staffId"));
            }
            move(row, 10);
            return Reply.ok("接单成功", null);
        });
        router.post("pms", base + "/start/", req -> step(store, req, "id", 10, 20, "depart"));
        router.post("pms", base + "/signin/", req -> step(store, req, "id", 20, 30, "signin"));
        router.post("pms", base + "/leave", req -> step(store, req, "id", 30, 40, "leave"));
        router.post("pms", base + "/stoped", req -> step(store, req, "id", 30, 40, "stop"));
        router.post("pms", base + "/reboot/", req -> step(store, req, "id", 40, 30, "reboot"));
        router.post("pms", base + "/closed", req -> {
            JsonObject row = mine(store, req, "urgentrepairId");
            if (row == null) {
                return Reply.fail("急修单不存在");
            }
            if (row.get("status").getAsInt() >= 50) {
                return Reply.fail("急修单已完成，不能关闭");
            }
            row.addProperty("closedReason", req.param("closedReason", ""));
            row.addProperty("closedAddress", req.param("address", ""));
            move(row, 70);
            return Reply.ok("急修单已关闭", null);
        });
        router.post("pms", base + "/transfer", req -> {
            JsonObject row = mine(store, req, "urgentrepairId");
            if (row == null) {
                return Reply.fail("急修单不存在");
            }
            JsonArray staffIds = req.body().getAsJsonArray("staffIdList");
            if (staffIds == null || staffIds.size() == 0) {
                return Reply.fail("请选择转派人员");
            }
            row.add("staffIds", staffIds.deepCopy());
            move(row, row.get("status").getAsInt());
            return Reply.ok("工单已转派", null);
        });
        router.post("pms", base + "/finish/save", req -> saveForm(store, req, false));
        router.post("pms", base + "/finish", req -> saveForm(store, req, true));
        router.post("pms", base + "/signature", req -> {
            JsonObject row = mine(store, req, "maintenanceModuleId");
            if (row == null) {
                return Reply.fail("急修单不存在");
            }
            String path = req.param("signatureImgPath", "");
            if (path.isEmpty()) {
                return Reply.fail("尚未签名");
            }
            row.addProperty("signatureImgPath", path);
            move(row, row.get("status").getAsInt() == 80 ? 50 : row.get("status").getAsInt());
            return Reply.ok("签名成功", null);
        });
        router.post("pms", base + "/property/signature", req -> {
            JsonObject row = mine(store, req, "maintenanceId");
            if (row == null) {
                return Reply.fail("急修单不存在");
            }
            if (row.get("status").getAsInt() != 50) {
                return Reply.fail("急修单未完成，不能签字");
            }
            for (String field : new String[]{"attitudeScore", "qualityScore", "customerOpinion", "propertyEvaluation", "propertySignatureImgPath"}) {
                row.addProperty(field, req.param(field, ""));
            }
            move(row, 60);
            return Reply.ok("签字成功", null);
        });
        router.get("pms", base + "/property/dict/evaluation", req -> {
            req.requireUser();
            return Reply.ok(dict(store, "evaluation"));
        });
        router.post("pms", base + "/coordinate", req -> {
            req.requireUser();
            JsonElement points = req.json();
            if (points != null && points.isJsonArray()) {
                for (JsonElement point : points.getAsJsonArray()) {
                    JsonObject row = point.getAsJsonObject().deepCopy();
                    row.remove("id");
                    row.addProperty("createddate", now());
                    store.insert("repairCoordinates", row);
                }
            }
            return Reply.ok(null);
        });
        router.get("pms", base + "/coordinate/{id}", req -> {
            req.requireUser();
            return Reply.ok(store.where("repairCoordinates", c -> req.var("id").equals(text(c, "urgentrepairId"))));
        });
        router.get("pms", base + "/maintenance/record/{id}", req -> {
            req.requireUser();
            JsonObject row = store.byId("urgentrepairs", req.var("id"));
            if (row == null || text(row, "faultCode").isEmpty()) {
                return Reply.fail("该急修单对应的故障记录代码为空");
            }
            JsonObject code = store.find("repairFaultCodes", "faultCode", text(row, "faultCode"));
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject fault : store.where("repairFaultRecords", f -> text(f, "elevatorsId").equals(text(row, "elevatorsId"))
                    && text(f, "faultCode").equals(text(row, "faultCode")))) {
                JsonObject item = fault.deepCopy();
                if (code != null) {
                    for (String field : new String[]{"faultCodeName", "faultCodeDesc", "faultReason", "handleMethod"}) {
                        item.addProperty(field, text(code, field));
                    }
                }
                records.add(item);
            }
            records.sort((a, b) -> text(b, "arisedate").compareTo(text(a, "arisedate")));
            return Reply.ok(records);
        });
        router.get("pms", base + "/{id}", req -> {
            req.requireUser();
            JsonObject row = store.byId("urgentrepairs", req.var("id"));
            return row == null ? Reply.fail("急修单不存在") : Reply.ok(record(store, row));
        });

        // -- accessories
        router.get("pms", "/pms/accessories/category/list/all", req -> {
            req.requireUser();
            return Reply.ok(store.table("accessoryCategories"));
        });
        router.get("pms", "/app/pms/accessories/list", req -> {
            req.requireUser();
            String keyword = req.param("keyword", "");
            String category = req.param("category", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject accessory : store.table("accessories")) {
                if ((category.isEmpty() || category.equals(text(accessory, "category")))
                        && (keyword.isEmpty() || text(accessory, "code").contains(keyword) || text(accessory, "name").contains(keyword))) {
                    rows.add(accessory(store, accessory));
                }
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("pms", "/app/pms/elevators/accessories", req -> {
            req.requireUser();
            String elevatorsId = req.param("elevatorsId", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject replacement : store.where("accessoryReplacements", r -> elevatorsId.equals(text(r, "elevatorsId")))) {
                rows.add(replacement(store, replacement));
            }
            rows.sort((a, b) -> text(b, "createddate").compareTo(text(a, "createddate")));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
    }

    // -- states

    /** Whether the user sees the repair: his company's, and his own or not yet given to anyone. */
    private static boolean visible(JsonObject row, JsonObject user) {
        JsonArray staffIds = row.getAsJsonArray("staffIds");
        return text(row, "companiesId").equals(text(user, "companiesId"))
                && (staffIds.size() == 0 || contains(staffIds, text(user, "staffId")));
    }

    /** The list tabs: 0 unfinished, 1 finished, 7 waiting for the signature, -1 closed; none: all. */
    private static boolean inStatusGroup(JsonObject row, String group) {
        int status = row.get("status").getAsInt();
        switch (group) {
            case "":
                return true;
            case "0":
                return status < 50;
            case "1":
                return status == 50 || status == 60;
            case "7":
                return status == 80;
            case "-1":
                return status == 70;
            default:
                return false;
        }
    }

    private static boolean matches(Store store, JsonObject row, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        JsonObject lift = store.byId("elevators", text(row, "elevatorsId"));
        return text(row, "urgentrepairCode").contains(keyword) || (lift != null
                && (text(lift, "deviceno").contains(keyword) || text(lift, "buildingsName").contains(keyword) || text(lift, "tentname").contains(keyword)));
    }

    /** The user's repair named by the parameter, or null. */
    private static JsonObject mine(Store store, Request req, String idParam) {
        JsonObject user = req.requireUser();
        JsonObject row = store.byId("urgentrepairs", req.param(idParam, ""));
        return row == null || !visible(row, user) ? null : row;
    }

    /** Moves the repair from one state to the next, keeping where and why it happened. */
    private static Reply step(Store store, Request req, String idParam, int from, int to, String what) {
        JsonObject row = mine(store, req, idParam);
        if (row == null) {
            return Reply.fail("急修单不存在");
        }
        if (row.get("status").getAsInt() != from) {
            return Reply.fail("急修单状态为" + statusText(row.get("status").getAsInt()) + "，不能操作");
        }
        JsonObject event = new JsonObject();
        event.addProperty("action", what);
        event.addProperty("time", now());
        for (String field : new String[]{"address", "longitude", "latitude", "leaveReason", "returnTime"}) {
            if (req.param(field) != null) {
                event.addProperty(field, req.param(field));
            }
        }
        if (!row.has("events")) {
            row.add("events", new JsonArray());
        }
        row.getAsJsonArray("events").add(event);
        move(row, to);
        return Reply.ok(null);
    }

    /**
     * The repair form: fault, cause, measures, photos, signature, heavy repair and the replaced
     * accessories; finishing also moves it to finished (or finished without signature).
     */
    private static Reply saveForm(Store store, Request req, boolean finish) {
        JsonObject row = mine(store, req, "id");
        if (row == null) {
            return Reply.fail("急修单不存在");
        }
        if (row.get("status").getAsInt() != 30) {
            return Reply.fail("急修单状态为" + statusText(row.get("status").getAsInt()) + "，不能操作");
        }
        JsonObject body = req.body();
        for (String field : new String[]{"actualFailurePhenomenon", "actualFailureReason", "result", "sceneImgPath", "signatureImgPath"}) {
            if (body.has(field) && !"null".equals(text(body, field))) {
                row.addProperty(field, text(body, field));
            }
        }
        row.addProperty("heavyRepair", "1".equals(text(body, "heavyRepair")) ? 1 : 0);
        String userId = req.requireUser().get("id").getAsString();
        for (JsonObject old : store.where("accessoryReplacements", r -> text(row, "id").equals(text(r, "businessId")))) {
            store.delete("accessoryReplacements", text(old, "id"));
        }
        if (body.has("accessoriesList") && body.get("accessoriesList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("accessoriesList")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject replacement = new JsonObject();
                replacement.addProperty("businessId", text(row, "id"));
                replacement.addProperty("elevatorsId", text(row, "elevatorsId"));
                replacement.addProperty("accessoriesId", text(item, "accessoriesId"));
                replacement.addProperty("quantity", item.get("quantity").getAsInt());
                replacement.addProperty("operator", userId);
                replacement.addProperty("createddate", now());
                store.insert("accessoryReplacements", replacement);
            }
        }
        if (!finish) {
            move(row, 30);
            return Reply.ok("保存成功", null);
        }
        move(row, text(row, "signatureImgPath").isEmpty() ? 80 : 50);
        return Reply.ok("提交成功", null);
    }

    private static void move(JsonObject row, int status) {
        row.addProperty("status", status);
        row.addProperty("updateddate", now());
    }

    // -- the shapes the app reads

    /** A repair as the app's list and detail beans read it (the maintenance part's shortcut lists read it too). */
    static JsonObject record(Store store, JsonObject row) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                r.add(e.getKey(), e.getValue());
            }
        }
        JsonObject lift = store.byId("elevators", text(row, "elevatorsId"));
        if (lift != null) {
            r.addProperty("deviceno", text(lift, "deviceno"));
            r.addProperty("registerno", text(lift, "registerCode"));
            r.addProperty("oidno", text(lift, "registerCode"));
            r.addProperty("tentname", text(lift, "tentname"));
            r.addProperty("elevatorsType_dictText", liftType(lift));
            r.addProperty("buildingsId", text(lift, "buildingsId"));
            r.addProperty("buildingsName", text(lift, "buildingsName"));
            r.addProperty("buildingsAlias", text(lift, "buildingsDetailName"));
            JsonObject building = store.byId("buildings", text(lift, "buildingsId"));
            if (building != null) {
                r.addProperty("address", text(building, "address"));
                r.addProperty("longitude", building.get("longitude").getAsDouble());
                r.addProperty("latitude", building.get("latitude").getAsDouble());
            }
        }
        JsonObject company = store.byId("companies", text(row, "companiesId"));
        r.addProperty("companiesName", company == null ? "" : text(company, "name"));
        int status = row.get("status").getAsInt();
        r.addProperty("status", status);
        r.addProperty("status_dictText", statusText(status));
        for (JsonElement item : dict(store, "urgentrepairSourceSel")) {
            if (text(item.getAsJsonObject(), "value").equals(text(row, "source"))) {
                r.addProperty("source_dictText", text(item.getAsJsonObject(), "text"));
            }
        }
        JsonObject code = store.find("repairFaultCodes", "faultCode", text(row, "faultCode"));
        if (code != null) {
            for (String field : new String[]{"faultCodeName", "faultCodeDesc", "faultReason", "handleMethod"}) {
                r.addProperty(field, text(code, field));
            }
        }
        JsonArray staffList = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("staffIds")) {
            JsonObject staff = store.byId("staff", id.getAsString());
            if (staff != null) {
                JsonObject item = new JsonObject();
                item.addProperty("staffId", text(staff, "id"));
                item.addProperty("staffName", text(staff, "name"));
                staffList.add(item);
                if (!r.has("mobile")) {
                    r.addProperty("mobile", text(staff, "mobile"));
                }
            }
        }
        r.add("urgentrepairStaffList", staffList);
        JsonArray accessories = new JsonArray();
        for (JsonObject replacement : store.where("accessoryReplacements", a -> text(row, "id").equals(text(a, "businessId")))) {
            accessories.add(replacement(store, replacement));
        }
        r.add("accessoriesReplacementRecordList", accessories);
        if (!r.has("updatedAddressStatus")) {
            r.addProperty("updatedAddressStatus", 1);
        }
        for (String field : TEXT_FIELDS) {
            if (!r.has(field)) {
                r.addProperty(field, "");
            }
        }
        return r;
    }

    private static JsonObject accessory(Store store, JsonObject accessory) {
        JsonObject a = accessory.deepCopy();
        JsonObject category = store.byId("accessoryCategories", text(accessory, "category"));
        a.addProperty("category_dictText", category == null ? "" : text(category, "name"));
        return a;
    }

    /** A replaced accessory: the replacement's own fields over the accessory's. */
    private static JsonObject replacement(Store store, JsonObject replacement) {
        JsonObject accessory = store.byId("accessories", text(replacement, "accessoriesId"));
        JsonObject r = accessory == null ? new JsonObject() : accessory(store, accessory);
        for (Map.Entry<String, JsonElement> e : replacement.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private static JsonArray dict(Store store, String dict) {
        JsonArray items = new JsonArray();
        for (JsonObject item : store.where("urgentrepairDicts", d -> dict.equals(text(d, "dict")))) {
            JsonObject i = new JsonObject();
            i.addProperty("text", text(item, "text"));
            i.addProperty("value", text(item, "value"));
            items.add(i);
        }
        return items;
    }

    private static String liftType(JsonObject lift) {
        return lift.has("elevatorsType_dictText") ? text(lift, "elevatorsType_dictText") : "乘客电梯";
    }

    private static String statusText(int status) {
        Map<String, String> texts = new LinkedHashMap<>();
        for (int i = 0; i < STATUS_TEXT.length; i += 2) {
            texts.put(STATUS_TEXT[i], STATUS_TEXT[i + 1]);
        }
        return texts.getOrDefault(String.valueOf(status), "");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
