package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/**
 * Installation projects: the contracts ("installContracts"), one installation per lift
 * ("installations", each with its stage list "steps"), the forms of the stages
 * ("installationForms": the saved data of one form of one installation; "installationFormTemplates":
 * the check lists a form starts from), favourites, leaders and transfers. Submitting a stage's form
 * (commitResult above 0) finishes that stage and starts the next one.
 */
public final class ProjectRoutes implements Routes {

    private static final String P = "/app/iis/installation/";

    /** The stages in their order, with the names the stage list shows. */
    static final Map<Integer, String> STEPS = new LinkedHashMap<>();

    static {
        String[] names = {"设置电子围栏", "第一次工地检查", "生产前土建核查", "发货前地盘检查", "委托合同确认", "施工准备",
                "安装进度检查", "安装质量检查", "调试前的安装确认", "调试单据下发", "调试作业", "检验单据下发", "检验作业",
                "政府验收", "移交维保", "移交用户"};
        for (int i = 0; i < names.length; i++) {
            STEPS.put(20 + i * 10, names[i]);
        }
    }

    /** The forms (path under P, without /view and /save) and the stage that a submit finishes (0: none). */
    private static final Map<String, Integer> FORMS = new LinkedHashMap<>();

    static {
        FORMS.put("first/check", 30);
        FORMS.put("pre/prod/check", 40);
        FORMS.put("pre/delivery/check", 50);
        FORMS.put("commission/contract", 60);
        FORMS.put("government/working", 70);
        FORMS.put("progress/check", 80);
        FORMS.put("quality/check", 90);
        FORMS.put("pre/debug/confirm", 100);
        FORMS.put("debug/work", 120);
        FORMS.put("inspect/work", 140);
        FORMS.put("government/acceptance", 150);
        FORMS.put("hand/over/maintenance", 160);
        FORMS.put("hand/over/user", 170);
        FORMS.put("inspect/work/badness", 0);
        FORMS.put("inspect/work/recheck", 0);
        FORMS.put("inspect/work/recheck/second", 0);
        FORMS.put("inspect/quality/evaluation", 0);
    }

    private static final String[] EXECUTING = {"取消", "暂停", "正常"};

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.get("iis", P + "myproject/list", req -> contracts(store, req));
        router.post("iis", P + "contract/favorites/save", req -> {
            JsonObject user = req.requireUser();
            JsonObject row = new JsonObject();
            row.addProperty("contractId", contract(store, req.param("contractId")).get("id").getAsString());
            row.addProperty("userId", user.get("id").getAsString());
            return Reply.ok(store.insert("installFavorites", row).get("id").getAsString());
        });
        router.get("iis", P + "contract/favorites/delete/{id}", req -> {
            req.requireUser();
            store.delete("installFavorites", req.var("id"));
            return Reply.ok(null);
        });
        router.get("iis", P + "contract/deviceno/list", req -> lifts(store, req));
        router.post("iis", P + "executing/record/save/batch", req -> {
            req.requireUser();
            int status = req.intParam("executingStatus", 1);
            String reason = req.param("executingReason", "");
            if (status != 1 && reason.isEmpty()) {
                return Reply.fail("请填写原因");
            }
            for (String id : req.param("installationIds", "").split(",")) {
                JsonObject lift = installation(store, id);
                lift.addProperty("executingStatus", status);
                lift.addProperty("executingReason", status == 1 ? "" : reason);
            }
            return Reply.ok(null);
        });
        router.post("iis", P + "staff/transfer/batch/{batch}", req -> {
            req.requireUser();
            String staffId = req.param("staffId", "");
            if (staffId.isEmpty() || store.byId("staff", staffId.split(",")[0]) == null) {
                return Reply.fail("请先选择人员");
            }
            String field = "1".equals(req.var("batch")) ? "principalId" : "inspectorId";
            for (JsonElement id : JsonParser.parseString(req.param("installationIds", "[]")).getAsJsonArray()) {
                installation(store, id.getAsString()).addProperty(field, staffId.split(",")[0]);
            }
            return Reply.ok(null);
        });
        router.get("iis", P + "myproject/detail", req -> {
            req.requireUser();
            return Reply.ok(detail(store, installation(store, req.param("installationId"))));
        });
        router.get("iis", P + "node/calendar", req -> {
            req.requireUser();
            JsonArray nodes = new JsonArray();
            for (JsonElement e : installation(store, req.param("installationId")).getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject();
                if (step.get("finishStatus").getAsInt() == 1) {
                    JsonObject node = new JsonObject();
                    node.addProperty("installationStep_dictText", STEPS.get(step.get("installationStep").getAsInt()));
                    node.addProperty("recordDate", step.get("finishDate").getAsString());
                    nodes.add(node);
                }
            }
            return Reply.ok(nodes);
        });
        router.get("iis", P + "step", req -> {
            req.requireUser();
            JsonObject lift = installation(store, req.param("installationId"));
            JsonArray steps = new JsonArray();
            for (JsonElement e : lift.getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                step.addProperty("installationStep_dictText", STEPS.get(step.get("installationStep").getAsInt()));
                step.add("isShip_dictText", lift.get("isShip_dictText"));
                steps.add(step);
            }
            return Reply.ok(steps);
        });
        router.get("iis", P + "staff/accept/status", req -> {
            req.requireUser();
            return Reply.ok(installation(store, req.param("installationId")).get("acceptStatus").getAsInt() == 1 ? 1 : 0);
        });
        router.post("iis", P + "staff/accept/status/save", req -> accept(store, req));
        router.get("iis", P + "coordinate/view", req -> {
            req.requireUser();
            JsonObject fence = form(store, "coordinate", req.param("installationId"));
            return Reply.ok(fence == null ? null : fence.get("data"));
        });
        router.post("iis", P + "coordinate/save", req -> saveForm(store, req, "coordinate", 20));
        router.get("iis", P + "ortherDevs", req -> {
            req.requireUser();
            JsonObject lift = installation(store, req.param("installationId"));
            JsonArray others = new JsonArray();
            for (JsonObject other : store.where("installations", i -> i.get("contractId").equals(lift.get("contractId")) && i != lift)) {
                JsonObject row = new JsonObject();
                row.add("id", other.get("id"));
                row.add("deviceno", other.get("deviceno"));
                others.add(row);
            }
            return Reply.ok(others);
        });
        for (Map.Entry<String, Integer> f : FORMS.entrySet()) {
            String viewPath = f.getKey().equals("hand/over/maintenance") ? "hand/over/Maintenance" : f.getKey();
            router.get("iis", P + viewPath + "/view", req -> {
                req.requireUser();
                return Reply.ok(viewForm(store, f.getKey(), req.param("installationId")));
            });
            router.post("iis", P + f.getKey() + "/save", req -> saveForm(store, req, f.getKey(), f.getValue()));
        }
        router.post("iis", P + "quality/check/badness/save", req -> {
            req.requireUser();
            JsonObject badness = req.body();
            JsonObject quality = viewForm(store, "quality/check", badness.get("installationId").getAsString());
            JsonObject merged = quality.has("badness") && quality.get("badness").isJsonObject()
                    ? quality.getAsJsonObject("badness") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : badness.entrySet()) {
                merged.add(e.getKey(), e.getValue());
            }
            quality.add("badness", merged);
            store(store, "quality/check", badness.get("installationId").getAsString(), quality);
            return Reply.ok(null);
        });
        router.post("iis", P + "inspect/work/record/save", req -> saveRecords(store, req.body(), new JsonArray()));
        router.post("iis", P + "inspect/work/record/save/batch", req -> {
            JsonElement body = req.json();
            return saveRecords(store, null, body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray());
        });
        router.post("iis", P + "debug/work/condition/save/{installationId}", req -> {
            req.requireUser();
            JsonObject debug = viewForm(store, "debug/work", req.var("installationId"));
            debug.addProperty("isDebug", 1);
            store(store, "debug/work", req.var("installationId"), debug);
            return Reply.ok(null);
        });
        router.post("iis", P + "debug/work/return/record/save", req -> {
            // the conditions that are not met, each with its installation
            JsonElement body = req.json();
            String installationId = body != null && body.isJsonArray() && body.getAsJsonArray().size() > 0
                    ? body.getAsJsonArray().get(0).getAsJsonObject().get("installationId").getAsString() : null;
            return returnDebug(store, req, installationId);
        });
        router.post("iis", P + "debug/work/return/record/save/{installationId}", req -> returnDebug(store, req, req.var("installationId")));
        router.get("iis", P + "contract/staff/list", req -> {
            req.requireUser();
            JsonObject contract = store.find("installContracts", "contractCode", req.param("contractCode", ""));
            Map<String, JsonObject> leaders = new LinkedHashMap<>();
            for (JsonObject lift : liftsOf(store, contract)) {
                String staffId = lift.get("principalId").getAsString();
                if (staffId.isEmpty()) {
                    continue;
                }
                JsonObject leader = leaders.computeIfAbsent(staffId, id -> {
                    JsonObject staff = staff(store, id);
                    JsonObject row = new JsonObject();
                    row.addProperty("staffId", id);
                    row.addProperty("staffName", staff.has("name") ? staff.get("name").getAsString() : "");
                    row.addProperty("icon", staff.has("icon") ? staff.get("icon").getAsString() : "");
                    row.addProperty("total", 0);
                    return row;
                });
                leader.addProperty("total", leader.get("total").getAsInt() + 1);
            }
            return Reply.ok(new ArrayList<>(leaders.values()));
        });
        router.post("iis", P + "contract/staff/transfer", req -> {
            req.requireUser();
            JsonObject contract = store.find("installContracts", "contractCode", req.param("contractCode", ""));
            String newStaff = req.param("newStaffId", "");
            if (contract == null || store.byId("staff", newStaff) == null) {
                return Reply.fail("请选择受让人");
            }
            for (JsonObject lift : liftsOf(store, contract)) {
                if (lift.get("principalId").getAsString().equals(req.param("oldStaffId", ""))) {
                    lift.addProperty("principalId", newStaff);
                }
            }
            return Reply.ok(null);
        });
        router.post("iis", P + "contract/company/transfer", req -> {
            req.requireUser();
            JsonObject company = store.byId("companies", req.param("companiesId", ""));
            if (company == null) {
                return Reply.fail("请选择分公司");
            }
            JsonObject contract = contract(store, req.param("contractId"));
            contract.add("companiesId", company.get("id"));
            contract.add("companiesName", company.get("shortName"));
            return Reply.ok(null);
        });
        router.get("iis", P + "commission/contract/unitName/list", req -> {
            req.requireUser();
            String name = req.param("unitName", "");
            JsonArray units = new JsonArray();
            for (JsonObject unit : store.where("entrustUnits", u -> u.get("unitName").getAsString().contains(name)
                    && u.get("contractId").getAsString().equals(req.param("contractId", "")))) {
                units.add(unit);
            }
            return Reply.ok(units);
        });
    }

    // ---------------------------------------------------------------- lists

    private static Reply contracts(Store store, Request req) {
        JsonObject user = req.requireUser();
        String userId = user.get("id").getAsString();
        // the list of a company's contracts; companiesId given empty: the contracts of every company
        String company = req.params.containsKey("companiesId") ? req.param("companiesId", "") : companyOf(user);
        String type = req.param("installType", "");
        String keyword = req.param("name", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject contract : store.table("installContracts")) {
            JsonObject favorite = null;
            for (JsonObject f : store.where("installFavorites", f -> f.get("contractId").equals(contract.get("id")))) {
                if (f.get("userId").getAsString().equals(userId)) {
                    favorite = f;
                }
            }
            if ((!company.isEmpty() && !contract.get("companiesId").getAsString().equals(company))
                    || (!type.isEmpty() && !contract.get("installType").getAsString().equals(type))
                    || (req.intParam("favoritesFlag", 0) == 1 && favorite == null)
                    || !(contract.get("contractCode").getAsString().contains(keyword) || contract.get("projectName").getAsString().contains(keyword))) {
                continue;
            }
            JsonObject row = contract.deepCopy();
            row.add("contractId", contract.get("id"));
            row.addProperty("favoritesFlag", favorite == null ? 0 : 1);
            row.addProperty("favoritesid", favorite == null ? "" : favorite.get("id").getAsString());
            int total = 0, debuged = 0, finished = 0, dispatched = 0;
            for (JsonObject lift : liftsOf(store, contract)) {
                int step = currentStep(lift);
                total++;
                debuged += step > 110 ? 1 : 0;
                finished += step == 0 ? 1 : 0;
                dispatched += lift.get("principalId").getAsString().isEmpty() ? 0 : 1;
            }
            row.addProperty("total", total);
            row.addProperty("debugedTotal", debuged);
            row.addProperty("finishTotal", finished);
            row.addProperty("dispatchedTotal", dispatched);
            row.addProperty("undispatchedTotal", total - dispatched);
            rows.add(row);
        }
        return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
    }

    private static Reply lifts(Store store, Request req) {
        JsonObject user = req.requireUser();
        String contractId = req.param("contractId", "");
        String deviceno = req.param("deviceno", "");
        String isReport = req.param("isReport", "");
        Predicate<Integer> stage = stageFilter(req.param("installationStep", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject lift : store.table("installations")) {
            JsonObject contract = store.byId("installContracts", lift.get("contractId").getAsString());
            if ((contractId.isEmpty() ? !contract.get("companiesId").getAsString().equals(companyOf(user))
                    : !contract.get("id").getAsString().equals(contractId))
                    || !lift.get("deviceno").getAsString().contains(deviceno) || !stage.test(currentStep(lift))
                    || (!isReport.isEmpty() && !isReport.equals(String.valueOf(Store.intOf(lift, "isReport"))))) {
                continue;
            }
            JsonObject row = lift.deepCopy();
            row.remove("steps");
            for (String key : new String[]{"contractCode", "projectName", "installType", "installType_dictText", "installUnit", "installAddress"}) {
                row.add(key, contract.get(key));
            }
            row.add("installationId", lift.get("id"));
            int step = currentStep(lift);
            row.addProperty("installationStep", step);
            row.addProperty("installationStep_dictText", step == 0 ? "已完成" : STEPS.get(step));
            row.addProperty("executingStatus_dictText", EXECUTING[lift.get("executingStatus").getAsInt() + 1]);
            rows.add(row);
        }
        return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
    }

    /**
     * The filter tabs' values: 21 waiting to start (fence, first inspection), 22 installing (up to the
     * pre-debug confirmation), 23 installed, 31 waiting for debug, 32 debugging, 41 waiting for
     * acceptance (inspection), 42 accepted (government acceptance and after); none: every lift.
     */
    static Predicate<Integer> stageFilter(String value) {
        switch (value) {
            case "21":
                return s -> s == 20 || s == 30;
            case "22":
                return s -> s >= 40 && s <= 100;
            case "23":
                return s -> s >= 110 || s == 0;
            case "31":
                return s -> s == 110;
            case "32":
                return s -> s == 120;
            case "41":
                return s -> s == 130 || s == 140;
            case "42":
                return s -> s >= 150 || s == 0;
            default:
                return s -> true;
        }
    }

    // ---------------------------------------------------------------- stages

    /** The stage in progress (the first one not finished), or 0 when every stage is finished. */
    static int currentStep(JsonObject lift) {
        for (JsonElement e : lift.getAsJsonArray("steps")) {
            if (e.getAsJsonObject().get("finishStatus").getAsInt() != 1) {
                return e.getAsJsonObject().get("installationStep").getAsInt();
            }
        }
        return 0;
    }

    private static JsonObject step(JsonObject lift, int code) {
        for (JsonElement e : lift.getAsJsonArray("steps")) {
            if (e.getAsJsonObject().get("installationStep").getAsInt() == code) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Finishes the stage (today) and starts the next one. */
    static void finishStep(JsonObject lift, int code) {
        JsonArray steps = lift.getAsJsonArray("steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject();
            if (step.get("installationStep").getAsInt() == code) {
                step.addProperty("finishStatus", 1);
                step.addProperty("finishDate", Store.now());
                if (i + 1 < steps.size() && steps.get(i + 1).getAsJsonObject().get("finishStatus").getAsInt() == -1) {
                    steps.get(i + 1).getAsJsonObject().addProperty("finishStatus", 0);
                }
            }
        }
    }

    /** isAccept 1: the worker takes the debug/inspection task; -1: returns it; 0: hands the order over. */
    private static Reply accept(Store store, Request req) {
        req.requireUser();
        JsonObject lift = installation(store, req.param("installationId"));
        int isAccept = req.intParam("isAccept", 0);
        if (isAccept != 1 && req.param("reason", "").isEmpty()) {
            return Reply.fail("请填写原因");
        }
        lift.addProperty("acceptStatus", isAccept);
        lift.addProperty("acceptReason", req.param("reason", ""));
        if (isAccept == -1) {
            sendBack(lift);
        }
        return Reply.ok("");
    }

    /** A returned debug or inspection task goes back to its dispatch stage. */
    private static void sendBack(JsonObject lift) {
        int work = currentStep(lift);
        JsonObject send = step(lift, work - 10);
        if ((work == 120 || work == 140) && send != null) {
            step(lift, work).addProperty("finishStatus", -1);
            send.addProperty("finishStatus", 0);
        }
    }

    private static Reply returnDebug(Store store, Request req, String installationId) {
        req.requireUser();
        JsonObject lift = installation(store, installationId);
        JsonObject record = new JsonObject();
        record.addProperty("installationId", installationId);
        record.add("conditions", req.json() == null ? new JsonArray() : req.json());
        store.insert("installationReturns", record);
        lift.addProperty("acceptStatus", 0);
        sendBack(lift);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- forms

    private static JsonObject form(Store store, String name, String installationId) {
        for (JsonObject row : store.where("installationForms", r -> r.get("form").getAsString().equals(name))) {
            if (row.get("installationId").getAsString().equals(installationId)) {
                return row;
            }
        }
        return null;
    }

    /** The saved data of the form, else its template (check lists), else null (an empty form). */
    private static JsonObject viewForm(Store store, String name, String installationId) {
        JsonObject lift = installation(store, installationId);
        JsonObject saved = form(store, name, installationId);
        JsonObject data;
        if (saved != null) {
            data = saved.getAsJsonObject("data").deepCopy();
        } else if (store.find("installationFormTemplates", "form", name) != null) {
            data = store.find("installationFormTemplates", "form", name).getAsJsonObject("data").deepCopy();
        } else if (name.equals("inspect/work/badness")) {
            data = badItems(store, lift);
        } else {
            return null;
        }
        data.addProperty("installationId", installationId);
        for (String list : new String[]{"conditions", "records", "items"}) {
            if (data.has(list) && data.get(list).isJsonArray()) {
                for (JsonElement item : data.getAsJsonArray(list)) {
                    if (item.isJsonObject() && !item.getAsJsonObject().has("dicts")) {
                        item.getAsJsonObject().addProperty("installationId", installationId);
                    }
                }
            }
        }
        if (name.equals("debug/work")) {
            data.add("basicInfo", detail(store, lift));
        }
        if (name.equals("quality/check")) {
            qualityBadness(store, lift, data);
        }
        return data;
    }

    /** The rectification list of a quality check once an item fails: the project, its failed items, what was saved of it. */
    private static void qualityBadness(Store store, JsonObject lift, JsonObject data) {
        JsonArray failed = new JsonArray();
        for (JsonElement e : data.has("items") ? data.getAsJsonArray("items") : new JsonArray()) {
            if (e.getAsJsonObject().has("checkResult") && e.getAsJsonObject().get("checkResult").getAsInt() == 0) {
                failed.add(e);
            }
        }
        if (failed.size() == 0) {
            return;
        }
        JsonObject badness = data.has("badness") && data.get("badness").isJsonObject() ? data.getAsJsonObject("badness") : new JsonObject();
        JsonObject detail = detail(store, lift);
        for (String key : new String[]{"contractCode", "projectName", "installUnit", "installAddress"}) {
            badness.add(key, detail.get(key));
        }
        badness.add("installationId", lift.get("id"));
        badness.add("badnessItems", failed);
        data.add("badness", badness);
    }

    /** The bad-item list of an inspection: its failed check items and the project it belongs to. */
    private static JsonObject badItems(Store store, JsonObject lift) {
        JsonObject detail = detail(store, lift);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"contractCode", "projectName", "installUnit", "installAddress", "modelno"}) {
            data.add(key, detail.get(key));
        }
        JsonArray records = new JsonArray();
        JsonObject inspection = viewForm(store, "inspect/work", lift.get("id").getAsString());
        if (inspection != null && inspection.has("records")) {
            for (JsonElement e : inspection.getAsJsonArray("records")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("checkResult") && item.get("checkResult").getAsInt() == 0) {
                    records.add(item);
                }
            }
        }
        data.add("records", records);
        return data;
    }

    private static void store(Store store, String name, String installationId, JsonObject data) {
        JsonObject row = form(store, name, installationId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("form", name);
            row.addProperty("installationId", installationId);
            store.insert("installationForms", row);
        }
        row.add("data", data);
    }

    /** Keeps what the form sends over what was saved; a submit finishes the form's stage. */
    private static Reply saveForm(Store store, Request req, String name, int step) {
        req.requireUser();
        JsonObject body = req.body();
        if (!body.has("installationId") || body.get("installationId").isJsonNull()) {
            return Reply.fail("安装单不存在");
        }
        String installationId = body.get("installationId").getAsString();
        JsonObject lift = installation(store, installationId);
        JsonObject data = viewForm(store, name, installationId);
        if (data == null) {
            data = new JsonObject();
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        data.remove("basicInfo");
        store(store, name, installationId, data);
        if (step == 20) {
            finishStep(lift, 20);
        } else if (step > 0 && body.has("commitResult") && body.get("commitResult").getAsInt() > 0) {
            finishStep(lift, step);
        }
        return Reply.ok(null);
    }

    /** One inspection record (or several) corrected from the self-inspection form. */
    private static Reply saveRecords(Store store, JsonObject one, JsonArray many) {
        if (one != null) {
            many.add(one);
        }
        Set<String> lifts = new LinkedHashSet<>();
        for (JsonElement e : many) {
            JsonObject record = e.getAsJsonObject();
            String installationId = record.get("installationId").getAsString();
            JsonObject inspection = viewForm(store, "inspect/work", installationId);
            for (JsonElement r : inspection.getAsJsonArray("records")) {
                if (r.getAsJsonObject().get("itemCode").equals(record.get("itemCode"))) {
                    for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                        r.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                }
            }
            store(store, "inspect/work", installationId, inspection);
            lifts.add(installationId);
        }
        if (lifts.isEmpty()) {
            return Reply.fail("没有检验记录");
        }
        // the inspection's score and rectification counts, which the form takes over
        JsonObject inspection = viewForm(store, "inspect/work", lifts.iterator().next());
        JsonObject totals = new JsonObject();
        for (String key : new String[]{"score", "rectifyTotalA", "rectifyTotalB", "rectifyTotalC"}) {
            totals.addProperty(key, inspection.has(key) ? inspection.get(key).getAsInt() : 0);
        }
        return Reply.ok(totals);
    }

    // ---------------------------------------------------------------- rows

    static JsonObject installation(Store store, String id) {
        JsonObject lift = id == null ? null : store.byId("installations", id);
        if (lift == null) {
            throw new Router.HttpError(404, "安装单不存在");
        }
        return lift;
    }

    static JsonObject contract(Store store, String id) {
        JsonObject contract = id == null ? null : store.byId("installContracts", id);
        if (contract == null) {
            throw new Router.HttpError(404, "合同不存在");
        }
        return contract;
    }

    static List<JsonObject> liftsOf(Store store, JsonObject contract) {
        return contract == null ? new ArrayList<>()
                : store.where("installations", lift -> lift.get("contractId").equals(contract.get("id")));
    }

    private static JsonObject staff(Store store, String id) {
        JsonObject staff = store.byId("staff", id);
        return staff == null ? new JsonObject() : staff;
    }

    private static String companyOf(JsonObject user) {
        return Store.text(user, "companiesId");
    }

    /** The lift with its contract and its installer and debugger, as the detail screens read it. */
    private static JsonObject detail(Store store, JsonObject lift) {
        JsonObject contract = store.byId("installContracts", lift.get("contractId").getAsString());
        JsonObject data = lift.deepCopy();
        data.remove("steps");
        for (Map.Entry<String, JsonElement> e : contract.entrySet()) {
            if (!e.getKey().equals("id")) {
                data.add(e.getKey(), e.getValue());
            }
        }
        data.add("address", contract.get("installAddress"));
        JsonObject leader = staff(store, lift.get("principalId").getAsString());
        data.addProperty("installTeamLeader", leader.has("name") ? leader.get("name").getAsString() : "");
        data.addProperty("installStaffName", leader.has("name") ? leader.get("name").getAsString() : "");
        data.addProperty("teamLeaderPhone", leader.has("mobile") ? leader.get("mobile").getAsString() : "");
        JsonObject debugger = staff(store, lift.get("inspectorId").getAsString());
        data.addProperty("debugStaffName", debugger.has("name") ? debugger.get("name").getAsString() : "");
        data.addProperty("installationStep", currentStep(lift));
        return data;
    }
}
