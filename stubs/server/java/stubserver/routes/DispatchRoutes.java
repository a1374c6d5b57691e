/*
 * Imitates the installation server's dispatch, audit, archive and inspection-report endpoints by
 * registering handlers on the Router that read and change JSON records in the shared Store in
 * place. Most lists are limited to the requesting user's company and paged through Store.page. A
 * dispatch writes the chosen staff id into the lift field picked by the path's type. For the debug
 * and inspection types, it also finishes the matching stage when the lift is at it. Submitting a
 * spot check or an inspection report opens or resets a pending audit, which audit/save then sets
 * to passed (1) or refused (-1). When a device has no inspection report, the first view or save
 * that finds its lift and a template creates one from the first template.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.intOf;
import static stubserver.Store.now;
import static stubserver.Store.text;

/**
 * Dispatch, audits, spot checks, archives and elevator reports, over the installation projects'
 * contracts ("installContracts") and lifts ("installations", each with its stages "steps"). Kept
 * here: the audits ("audits": one per lift and audit type), the inspection reports
 * ("inspectionReports", by device number; a lift without one starts from
 * "inspectionReportTemplates") and the drive modes ("drivingModes"). A dispatch puts the worker's
 * staff id on the lift under the field of its operation type; the debug and inspection dispatches
 * also finish their dispatch stage. A submitted spot check or report opens an audit.
 */
public final class DispatchRoutes implements Routes {

    private static final String P = "/app/iis/installation/";

    /** Per operation type (1 install, 2 debug, 3 inspection, 4 spot check): the lift's field. */
    private static final String[] FIELD = {null, "principalId", "debugStaffId", "inspectorId", "spotcheckStaffId"};
    /** Per operation type: the dispatch stage a lift must have reached (0: none). */
    private static final int[] STAGE = {0, 0, 110, 130, 0};

    @Override
    public void register(Router router) {
        Store store = router.store;

        // ---- dispatch
        router.get("iis", P + "contract/list/{type}", req -> {
            JsonObject user = req.requireUser();
            int type = type(req);
            String installType = req.param("installType", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject contract : store.where("installContracts", c -> text(c, "companiesId").equals(text(user, "companiesId")))) {
                if ((!installType.isEmpty() && !text(contract, "installType").equals(installType))
                        || !matches(req, contract, "contractCode", "projectName")) {
                    continue;
                }
                int total = 0, dispatched = 0;
                for (JsonObject lift : ProjectRoutes.liftsOf(store, contract)) {
                    if (inStage(lift, type)) {
                        total++;
                        dispatched += dispatched(lift, type) ? 1 : 0;
                    }
                }
                JsonObject row = contract.deepCopy();
                row.add("contractId", contract.get("id"));
                row.addProperty("total", total);
                row.addProperty("dispatchedTotal", dispatched);
                row.addProperty("undispatchedTotal", total - dispatched);
                rows.add(row);
            }
            return page(req, rows);
        });
        router.get("iis", P + "elevators/list/{type}", req -> {
            JsonObject user = req.requireUser();
            int type = type(req);
            // a contract's lifts, or (the search) the company's lifts whose number, contract or project has the name
            List<JsonObject> lifts = req.param("contractId", "").isEmpty() ? companyLifts(store, user)
                    : ProjectRoutes.liftsOf(store, ProjectRoutes.contract(store, req.param("contractId")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lift : lifts) {
                JsonObject contract = store.byId("installContracts", text(lift, "contractId"));
                if (!inStage(lift, type) || !(matches(req, lift, "deviceno") || matches(req, contract, "contractCode", "projectName"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"deviceno", "modelno", "category", "category_dictText", "elevatorsystemtype", "elevatorsystemtype_dictText"}) {
                    row.add(key, lift.get(key));
                }
                row.add("installationId", lift.get("id"));
                row.add("contractId", contract.get("id"));
                row.add("contractCode", contract.get("contractCode"));
                row.add("projectName", contract.get("projectName"));
                String staffId = text(lift, FIELD[type]);
                row.addProperty("principalId", staffId);
                row.addProperty("principal", text(store.byId("staff", staffId), "name"));
                row.addProperty("principalTotal", staffId.isEmpty() ? 0 : tasksOf(store, staffId, type));
                rows.add(row);
            }
            return page(req, rows);
        });
        router.get("iis", P + "staff/list/{type}", req -> {
            JsonObject user = req.requireUser();
            int type = type(req);
            String company = req.param("companiesId", text(user, "companiesId"));
            JsonArray workers = new JsonArray();
            for (JsonObject staff : store.where("staff", s -> text(s, "companiesId").equals(company))) {
                JsonObject worker = new JsonObject();
                worker.add("id", staff.get("id"));
                worker.add("name", staff.get("name"));
                worker.add("tel", staff.get("mobile"));
                worker.addProperty("avatar", text(staff, "icon"));
                worker.addProperty("post", text(staff, "category_dictText"));
                worker.addProperty("principalTotal", tasksOf(store, text(staff, "id"), type));
                workers.add(worker);
            }
            return Reply.ok(workers);
        });
        router.post("iis", P + "principal/{type}", req -> {
            req.requireUser();
            int type = type(req);
            JsonElement body = req.json();
            if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Reply.fail("请先选择负责人");
            }
            for (JsonElement e : body.getAsJsonArray()) {
                if (store.byId("staff", text(e.getAsJsonObject(), "staffId")) == null) {
                    return Reply.fail("请先选择负责人");
                }
            }
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject order = e.getAsJsonObject();
                dispatch(ProjectRoutes.installation(store, text(order, "installationId")), text(order, "staffId"), type);
            }
            return Reply.ok(null);
        });
        router.post("iis", P + "contract/principal/{type}", req -> {
            req.requireUser();
            int type = type(req);
            JsonObject contract = ProjectRoutes.contract(store, req.param("contractId"));
            String[] staffIds = req.param("staffId", "").split(",");
            for (String staffId : staffIds) {
                if (store.byId("staff", staffId) == null) {
                    return Reply.fail("请先选择负责人");
                }
            }
            // the contract's lifts not yet dispatched go to the chosen workers in turn
            int next = 0;
            for (JsonObject lift : ProjectRoutes.liftsOf(store, contract)) {
                if (inStage(lift, type) && !dispatched(lift, type)) {
                    dispatch(lift, staffIds[next++ % staffIds.length], type);
                }
            }
            return Reply.ok(null);
        });

        // ---- spot checks
        router.get("iis", P + "spot/check/list", req -> {
            JsonObject user = req.requireUser();
            String state = req.param("isSpotCheck", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lift : companyLifts(store, user)) {
                JsonObject row = withContract(store, lift);
                if ((state.isEmpty() || state.equals(String.valueOf(intOf(lift, "isSpotCheck")))) && matches(req, row, "deviceno", "contractCode")) {
                    row.addProperty("isSpotCheck", intOf(lift, "isSpotCheck"));
                    row.addProperty("spotCheck", text(lift, "spotCheck"));
                    rows.add(row);
                }
            }
            return page(req, rows);
        });
        router.get("iis", P + "spot/check/view", req -> {
            req.requireUser();
            JsonObject lift = ProjectRoutes.installation(store, req.param("installationId"));
            JsonObject data = new JsonObject();
            data.add("installationId", lift.get("id"));
            data.addProperty("isSpotCheck", intOf(lift, "isSpotCheck"));
            data.addProperty("spotCheck", text(lift, "spotCheck"));
            return Reply.ok(data);
        });
        router.post("iis", P + "spot/check/save", req -> {
            JsonObject user = req.requireUser();
            JsonObject lift = ProjectRoutes.installation(store, req.param("id"));
            if (intOf(lift, "isSpotCheck") == 1) {
                return Reply.fail("抽查资料已提交");
            }
            int submit = req.intParam("isSpotCheck", 0);
            if (submit == 1 && req.param("spotCheck", "").isEmpty()) {
                return Reply.fail("请先上传试装项目现场抽查表的照片或视频");
            }
            lift.addProperty("isSpotCheck", submit);
            lift.addProperty("spotCheck", req.param("spotCheck", ""));
            if (submit == 1) {
                audit(store, lift, 2, user).addProperty("spotCheck", text(lift, "spotCheck"));
            }
            return Reply.ok(null);
        });

        // ---- audits
        router.get("iis", P + "audit/list/{type}", req -> {
            JsonObject user = req.requireUser();
            int type = type(req);
            String isAudit = req.param("isAudit", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject audit : store.where("audits", a -> intOf(a, "type") == type)) {
                JsonObject lift = store.byId("installations", text(audit, "installationId"));
                int status = intOf(audit, "auditStatus");
                if (lift == null || !companyLifts(store, user).contains(lift)
                        || (isAudit.equals("0") && status != 0) || (isAudit.equals("1") && status == 0)) {
                    continue;
                }
                JsonObject row = withContract(store, lift);
                for (String key : new String[]{"auditStatus", "auditCommitDate", "auditCommitReason", "auditPassDate", "notPassReason"}) {
                    row.add(key, audit.get(key));
                }
                row.addProperty("installStaffName", text(store.byId("staff", text(lift, "principalId")), "name"));
                rows.add(row);
            }
            return page(req, rows);
        });
        router.get("iis", P + "audit/view/{type}", req -> {
            req.requireUser();
            JsonObject lift = ProjectRoutes.installation(store, req.param("installationId"));
            JsonObject audit = findAudit(store, text(lift, "id"), type(req));
            if (audit == null) {
                return Reply.ok(null);
            }
            JsonObject data = withContract(store, lift);
            data.remove("id");
            for (String key : audit.keySet()) {
                data.add(key, audit.get(key));
            }
            data.addProperty("installStaffName", text(store.byId("staff", text(lift, "principalId")), "name"));
            return Reply.ok(data);
        });
        router.post("iis", P + "audit/save/{type}", req -> {
            JsonObject user = req.requireUser();
            JsonObject audit = findAudit(store, req.param("installationId", ""), type(req));
            if (audit == null) {
                return Reply.fail("审核单不存在");
            }
            if (intOf(audit, "auditStatus") != 0) {
                return Reply.fail("该单已审核");
            }
            int status = req.intParam("auditStatus", 0);
            if (status == -1 && req.param("remark", "").trim().isEmpty()) {
                return Reply.fail("请输入拒绝原因");
            }
            if (status != 1 && status != -1) {
                return Reply.fail("审核结果不正确");
            }
            audit.addProperty("auditStatus", status);
            audit.addProperty("remark", req.param("remark", ""));
            audit.addProperty("notPassReason", status == -1 ? req.param("remark", "") : "");
            audit.addProperty("auditPassDate", now());
            audit.add("auditUserId", user.get("id"));
            return Reply.ok(null);
        });

        // ---- archives
        router.get("iis", P + "elevators/archives/list", req -> {
            JsonObject user = req.requireUser();
            String installType = req.param("installType", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lift : companyLifts(store, user)) {
                JsonObject row = withContract(store, lift);
                if ((installType.isEmpty() || text(row, "installType").equals(installType)) && matches(req, row, "deviceno", "contractCode")) {
                    row.addProperty("installationStep", ProjectRoutes.currentStep(lift));
                    rows.add(row);
                }
            }
            return page(req, rows);
        });
        router.get("iis", P + "elevators/archives/details", req -> {
            req.requireUser();
            JsonObject lift = ProjectRoutes.installation(store, req.param("installationId"));
            JsonObject data = withContract(store, lift);
            JsonObject leader = store.byId("staff", text(lift, "principalId"));
            data.addProperty("address", text(data, "installAddress"));
            data.addProperty("installTeamLeader", text(leader, "name"));
            data.addProperty("teamLeaderPhone", text(leader, "mobile"));
            data.addProperty("installationStep", ProjectRoutes.currentStep(lift));
            data.addProperty("isReport", intOf(lift, "isReport"));
            JsonArray steps = new JsonArray();
            JsonArray nodes = new JsonArray();
            String start = "";
            for (JsonElement e : lift.getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                String name = ProjectRoutes.STEPS.get(intOf(step, "installationStep"));
                step.addProperty("installationStep_dictText", name);
                step.add("isShip_dictText", lift.get("isShip_dictText"));
                steps.add(step);
                if (intOf(step, "finishStatus") == 1) {
                    JsonObject node = new JsonObject();
                    node.add("installationStep", step.get("installationStep"));
                    node.addProperty("installationStep_dictText", name);
                    node.addProperty("startDate", start.isEmpty() ? text(step, "finishDate") : start);
                    node.addProperty("recordDate", text(step, "finishDate"));
                    nodes.add(node);
                    start = text(step, "finishDate");
                }
            }
            data.add("steps", steps);
            data.add("nodeCalendars", nodes);
            return Reply.ok(data);
        });

        // ---- elevator reports
        router.get("iis", P + "contract/report/list", req -> {
            JsonObject user = req.requireUser();
            String installType = req.param("installType", "");
            List<JsonObject> rows = new ArrayList<>();
            String company = req.param("companiesId", text(user, "companiesId"));
            for (JsonObject contract : store.where("installContracts", c -> text(c, "companiesId").equals(company))) {
                if ((installType.isEmpty() || text(contract, "installType").equals(installType)) && matches(req, contract, "contractCode", "projectName")) {
                    JsonObject row = contract.deepCopy();
                    row.add("contractId", contract.get("id"));
                    rows.add(row);
                }
            }
            return page(req, rows);
        });
        router.get("iis", "/iis/installation/elevator/inspection/report/view", req -> {
            req.requireUser();
            JsonObject report = report(store, req.param("deviceno", ""));
            return Reply.ok(report == null ? null : view(report));
        });
        router.post("iis", "/iis/installation/elevator/inspection/report/save", req -> {
            JsonObject user = req.requireUser();
            JsonObject body = req.body();
            JsonObject baseInfo = body.has("baseInfo") && body.get("baseInfo").isJsonObject() ? body.getAsJsonObject("baseInfo") : null;
            JsonObject report = baseInfo == null ? null : report(store, text(baseInfo, "deviceno"));
            if (report == null) {
                return Reply.fail("检验报告不存在");
            }
            // once reported, a save keeps it reported (the auditor's corrections)
            if (intOf(report.getAsJsonObject("baseInfo"), "isReport") == 1 && intOf(baseInfo, "isReport") != 1) {
                return Reply.fail("检验报告已上报");
            }
            for (String part : new String[]{"baseInfo", "report", "wellDiagram"}) {
                if (body.has(part) && body.get(part).isJsonObject()) {
                    report.add(part, body.get(part));
                }
            }
            JsonObject lift = store.find("installations", "deviceno", text(baseInfo, "deviceno"));
            if (intOf(baseInfo, "isReport") == 1 && lift != null && intOf(lift, "isReport") != 1) {
                lift.addProperty("isReport", 1);
                audit(store, lift, 3, user);
            }
            return Reply.ok(null);
        });

        // ---- dictionaries
        router.get("pms", "/pms/dict/drivingMode/{code}", req -> {
            req.requireUser();
            JsonArray items = new JsonArray();
            for (JsonObject mode : store.where("drivingModes", m -> text(m, "elevatorstype").equals(req.var("code")))) {
                JsonObject item = new JsonObject();
                item.add("text", mode.get("text"));
                item.add("value", mode.get("value"));
                items.add(item);
            }
            return Reply.ok(items);
        });
    }

    // ---------------------------------------------------------------- dispatch

    private static int type(Request req) {
        int type = Integer.parseInt(req.var("type"));
        if (type < 1 || type > 4) {
            throw new Router.HttpError(404, "未知的操作类型");
        }
        return type;
    }

    /** Whether the lift belongs to the operation's list: it has reached the operation's dispatch stage. */
    private static boolean inStage(JsonObject lift, int type) {
        int step = ProjectRoutes.currentStep(lift);
        return STAGE[type] == 0 || step == 0 || step >= STAGE[type];
    }

    private static boolean dispatched(JsonObject lift, int type) {
        int step = ProjectRoutes.currentStep(lift);
        return !text(lift, FIELD[type]).isEmpty() || (STAGE[type] > 0 && (step == 0 || step > STAGE[type]));
    }

    private static void dispatch(JsonObject lift, String staffId, int type) {
        lift.addProperty(FIELD[type], staffId);
        if (STAGE[type] > 0 && ProjectRoutes.currentStep(lift) == STAGE[type]) {
            ProjectRoutes.finishStep(lift, STAGE[type]);
            lift.addProperty("acceptStatus", 0);
        }
    }

    /** The lifts whose operation of this type the staff carries. */
    private static int tasksOf(Store store, String staffId, int type) {
        return store.where("installations", l -> text(l, FIELD[type]).equals(staffId)).size();
    }

    // ---------------------------------------------------------------- audits

    private static JsonObject findAudit(Store store, String installationId, int type) {
        for (JsonObject audit : store.where("audits", a -> intOf(a, "type") == type)) {
            if (text(audit, "installationId").equals(installationId)) {
                return audit;
            }
        }
        return null;
    }

    /** A pending audit of the lift (a refused or new one starts over). */
    private static JsonObject audit(Store store, JsonObject lift, int type, JsonObject user) {
        JsonObject audit = findAudit(store, text(lift, "id"), type);
        if (audit == null) {
            audit = new JsonObject();
            audit.addProperty("type", type);
            audit.add("installationId", lift.get("id"));
            store.insert("audits", audit);
        }
        audit.addProperty("auditStatus", 0);
        audit.addProperty("auditCommitDate", now());
        audit.addProperty("auditCommitReason", type == 2 ? "试装抽查资料已提交" : type == 3 ? "检验报告已上报" : "调试前确认");
        audit.addProperty("remark", "");
        audit.add("commitUserId", user.get("id"));
        return audit;
    }

    // ---------------------------------------------------------------- reports

    /** The device's report; a lift of the projects without one gets a new one from the template. */
    private static JsonObject report(Store store, String deviceno) {
        JsonObject report = store.find("inspectionReports", "deviceno", deviceno);
        JsonObject lift = deviceno.isEmpty() ? null : store.find("installations", "deviceno", deviceno);
        List<JsonObject> templates = store.table("inspectionReportTemplates");
        if (report != null || lift == null || templates.isEmpty()) {
            return report;
        }
        JsonObject contract = store.byId("installContracts", text(lift, "contractId"));
        JsonObject baseInfo = new JsonObject();
        baseInfo.add("id", lift.get("id"));
        for (String key : new String[]{"deviceno", "modelno", "category", "elevatorstype", "speedMs", "nominalSpeed", "carry",
                "floorview", "liftCarDriveModel", "motorModel", "motorPower", "motorFrequency", "motorCurrent", "motorSpeed",
                "motorVoltage", "tiltangle", "cascadeWidth", "designLiftingHeight"}) {
            baseInfo.add(key, lift.get(key));
        }
        for (String key : new String[]{"contractCode", "installUnit", "installAddress", "customerName", "useUnitName"}) {
            baseInfo.add(key, contract.get(key));
        }
        // the basic page reads the floors, stations and doors ("12/12/12") as numbers and the category by its name
        String[] floorview = (text(lift, "floorview") + "//").split("/", -1);
        baseInfo.addProperty("floor", floorview[0].matches("\\d+") ? Integer.parseInt(floorview[0]) : 0);
        baseInfo.addProperty("station", floorview[1].matches("\\d+") ? Integer.parseInt(floorview[1]) : 0);
        baseInfo.addProperty("door", floorview[2].matches("\\d+") ? Integer.parseInt(floorview[2]) : 0);
        baseInfo.add("elevatorstype_dictText", lift.get("category_dictText"));
        baseInfo.addProperty("elevatorsKind", intOf(lift, "elevatorsystemtype") == 2 ? 1 : 2);
        baseInfo.addProperty("installStaffName", text(store.byId("staff", text(lift, "principalId")), "name"));
        baseInfo.addProperty("isReport", 0);
        JsonObject body = new JsonObject();
        body.addProperty("deviceno", deviceno);
        body.addProperty("report", templates.get(0).get("report").toString());
        JsonObject wellDiagram = new JsonObject();
        wellDiagram.addProperty("deviceno", deviceno);
        report = new JsonObject();
        report.addProperty("deviceno", deviceno);
        report.add("baseInfo", baseInfo);
        report.add("report", body);
        report.add("wellDiagram", wellDiagram);
        return store.insert("inspectionReports", report);
    }

    private static JsonObject view(JsonObject report) {
        JsonObject data = new JsonObject();
        for (String part : new String[]{"baseInfo", "report", "wellDiagram"}) {
            data.add(part, report.get(part));
        }
        return data;
    }

    // ---------------------------------------------------------------- rows

    /** Whether one of the fields holds the searched name (no name: every row). */
    private static boolean matches(Request req, JsonObject row, String... fields) {
        String name = req.param("name", "");
        for (String field : fields) {
            if (text(row, field).contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static Reply page(Request req, List<JsonObject> rows) {
        return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
    }

    private static List<JsonObject> companyLifts(Store store, JsonObject user) {
        return store.where("installations", l -> text(store.byId("installContracts", text(l, "contractId")), "companiesId")
                .equals(text(user, "companiesId")));
    }

    /** The lift without its stages, with its contract's fields. */
    private static JsonObject withContract(Store store, JsonObject lift) {
        JsonObject contract = store.byId("installContracts", text(lift, "contractId"));
        JsonObject row = lift.deepCopy();
        row.remove("steps");
        for (String key : contract.keySet()) {
            if (!key.equals("id")) {
                row.add(key, contract.get(key));
            }
        }
        row.add("installationId", lift.get("id"));
        return row;
    }
}
