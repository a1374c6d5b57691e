package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.intOf;
import static stubserver.Store.now;
import static stubserver.Store.text;

/**
 * Daily maintenance and annual inspection. Both kinds of task move through the same
 * states, with their own codes: 0 not started, 10 started (on the way), 20/15 in progress, 30/25
 * left for a while, 40/35 finished, 50/55 signed by the property. Tasks are kept in the tables
 * maintenances and inspections in the shape the app reads (field names begin with the kind:
 * maintenanceCode / inspectionCode, maintenanceStaffList / inspectionStaffList, ...). A task's
 * modules and their checklist items (maintenanceModules, maintenanceDetails) are made from its
 * template (maintenanceTemplates) when it is first needed; the worker's results, advice, signature
 * and speed-limiter check are kept there. Seed dates written "@N HH:mm:ss" are N days from today.
 * The order form's maintenance types are the dictionary MaintenanceType (sysDictItems, served by
 * ErpRoutes' /sys/dict/items). The Works tab's shortcut lists and the work statistics also count
 * the emergency repairs (urgentrepairs, RepairRoutes): unfinished below 50, overdue when started
 * more than a day ago.
 */
public final class MaintenanceRoutes implements Routes {

    private static final String[] KINDS = {"maintenance", "inspection"};
    private static final double SIGN_IN_DISTANCE = 300; // metres from the building, as the app's sign-in button
    private static final Pattern RELATIVE_DATE = Pattern.compile("^@([+-]?\\d+)(.*)$");

    @Override
    public void register(Router router) {
        Store store = router.store;
        for (String kind : KINDS) {
            String base = "/app/pms/" + kind;
            // -- lists
            router.get("pms", base + "/list", req -> {
                JsonArray days = new JsonArray();
                for (JsonObject task : visibleTasks(store, kind, req.requireUser())) {
                    days.add(view(store, kind, task));
                }
                return Reply.ok(days);
            });
            router.get("pms", base + "/list/time", req -> {
                JsonObject user = req.requireUser();
                String from = day(req.param("startTime", "")), to = day(req.param("endTime", ""));
                JsonArray tasks = new JsonArray();
                for (JsonObject task : visibleTasks(store, kind, user)) {
                    String plan = day(text(task, "planStartTime"));
                    if ((from.isEmpty() || plan.compareTo(from) >= 0) && (to.isEmpty() || plan.compareTo(to) <= 0)) {
                        tasks.add(view(store, kind, task));
                    }
                }
                JsonArray plans = new JsonArray();
                for (JsonObject plan : kind.equals("maintenance") ? dated(store.table("maintenanceRoutePlans")) : new ArrayList<JsonObject>()) {
                    String d = day(text(plan, "planStartTime"));
                    if (contains(plan.getAsJsonArray("staffIds"), text(user, "staffId"))
                            && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                        plans.add(plan);
                    }
                }
                JsonObject data = new JsonObject();
                data.add(kind + "List", tasks);
                data.add("maintenanceRoutePlanList", plans);
                return Reply.ok(data);
            });
            router.get("pms", base + "/unsigned", req -> {
                String building = req.param("buildingsId", "");
                JsonArray tasks = new JsonArray();
                for (JsonObject task : visibleTasks(store, kind, req.requireUser())) {
                    if (status(task) == finished(kind) && intOf(task, "propertySignature") == 0
                            && (building.isEmpty() || building.equals(text(task, "buildingsId")))) {
                        tasks.add(view(store, kind, task));
                    }
                }
                return Reply.ok(tasks);
            });

            // -- modules and their checklists
            router.get("pms", base + "/module/{id}", req -> {
                JsonObject task = mine(store, kind, req, req.var("id"));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                JsonArray modules = new JsonArray();
                for (JsonObject module : modules(store, kind, task)) {
                    JsonObject row = module.deepCopy();
                    row.add("detailList", details(store, kind, text(module, "id")));
                    modules.add(row);
                }
                return Reply.ok(modules);
            });
            router.get("pms", base + "/detail", req -> {
                JsonObject task = mine(store, kind, req, req.param(kind + "Id", ""));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                for (JsonObject module : modules(store, kind, task)) {
                    if (text(module, "id").equals(req.param(kind + "ModuleId", ""))) {
                        return Reply.ok(details(store, kind, text(module, "id")));
                    }
                }
                return Reply.fail("模块不存在");
            });
            router.post("pms", base + "/detail/submit", req -> {
                JsonObject user = req.requireUser();
                JsonElement body = req.json();
                if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                    return Reply.fail("没有要保存的保养项目");
                }
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject op = store.byId("maintenanceDetails", text(item, "id"));
                    JsonObject task = op == null ? null : store.byId(table(kind), text(op, "taskId"));
                    if (task == null || !kind.equals(text(op, "kind")) || !visible(task, user)) {
                        return Reply.fail("保养项目不存在");
                    }
                    if (status(task) != doing(kind)) {
                        return Reply.fail("工单不在" + work(kind) + "中，不能保存");
                    }
                    for (String field : new String[]{"optResult", "remark", "beforeImgPath", "afterImgPath"}) {
                        op.addProperty(field, text(item, field));
                    }
                }
                return Reply.ok(null);
            });
            router.get("pms", "/pms/" + kind + "/template/list/all", req -> {
                req.requireUser();
                String type = req.param("elevatorsType", "-1");
                JsonArray templates = new JsonArray();
                for (JsonObject template : store.where("maintenanceTemplates", t -> kind.equals(text(t, "kind"))
                        && (type.equals("-1") || type.equals(text(t, "elevatorsType"))))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "maintenanceType", "maintenanceType_dictText", "elevatorsType"}) {
                        row.add(field, template.get(field));
                    }
                    templates.add(row);
                }
                return Reply.ok(templates);
            });
            router.post("pms", base + "/template", req -> {
                JsonObject task = mine(store, kind, req, req.param(kind + "Id", ""));
                JsonObject template = store.byId("maintenanceTemplates", req.param(kind + "TemplateId", ""));
                if (task == null || template == null || !kind.equals(text(template, "kind"))) {
                    return Reply.fail("工单或" + work(kind) + "类型不存在");
                }
                if (status(task) != 0) {
                    return Reply.fail("工单已开始，不能修改" + work(kind) + "类型");
                }
                for (JsonObject module : store.where("maintenanceModules", m -> text(m, "taskId").equals(text(task, "id")))) {
                    store.delete("maintenanceModules", text(module, "id"));
                }
                for (JsonObject op : store.where("maintenanceDetails", o -> text(o, "taskId").equals(text(task, "id")))) {
                    store.delete("maintenanceDetails", text(op, "id"));
                }
                task.addProperty("templateId", text(template, "id"));
                task.addProperty(kind + "Type", text(template, "maintenanceType"));
                task.addProperty(kind + "Type_dictText", text(template, "maintenanceType_dictText"));
                task.addProperty(kind + "Module", text(template, "name"));
                return Reply.ok(null);
            });

            // -- the task's states
            router.post("pms", base + "/start/", req -> {
                JsonObject task = mine(store, kind, req, req.param("id", ""));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                if (status(task) != 0) {
                    return Reply.fail("工单状态已变更，请刷新后再试");
                }
                if (text(task, "templateId").isEmpty()) {
                    return Reply.fail("请先选择" + work(kind) + "类型");
                }
                task.addProperty("startTime", now());
                record(store, kind, task, req);
                task.addProperty("status", 10);
                return Reply.ok(null);
            });
            router.post("pms", base + "/signin/", req -> {
                JsonObject task = mine(store, kind, req, req.param("id", ""));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                if (status(task) != 10) {
                    return Reply.fail("工单不在待签到状态");
                }
                double metres = distance(number(req.param("latitude")), number(req.param("longitude")),
                        task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble());
                if (!(metres <= SIGN_IN_DISTANCE)) {
                    return Reply.fail("距离电梯所在楼盘" + (Double.isNaN(metres) ? "未知" : Math.round(metres) + "米") + "，请到现场签到");
                }
                task.addProperty("signinTime", now());
                task.addProperty("signinAddress", req.param("address", ""));
                record(store, kind, task, req);
                task.addProperty("status", doing(kind));
                return Reply.ok(null);
            });
            router.post("pms", base + "/leave", req -> {
                JsonObject task = mine(store, kind, req, req.param("id", ""));
                if (task == null || status(task) != doing(kind)) {
                    return Reply.fail(task == null ? "工单不存在" : "工单不在" + work(kind) + "中，不能暂离");
                }
                if (req.param("leaveReason", "").isEmpty() || req.param("returnTime", "").isEmpty()) {
                    return Reply.fail("请填写暂离原因和返回时间");
                }
                task.addProperty("leaveReason", req.param("leaveReason"));
                task.addProperty("returnTime", req.param("returnTime"));
                record(store, kind, task, req);
                task.addProperty("status", paused(kind));
                return Reply.ok(null);
            });
            router.post("pms", base + "/reboot/", req -> {
                JsonObject task = mine(store, kind, req, req.param("id", ""));
                if (task == null || status(task) != paused(kind)) {
                    return Reply.fail(task == null ? "工单不存在" : "工单未暂停，不能继续");
                }
                record(store, kind, task, req);
                task.addProperty("status", doing(kind));
                return Reply.ok(null);
            });
            router.post("pms", base + "/transfer", req -> {
                JsonObject user = req.requireUser();
                JsonObject task = mine(store, kind, req, req.param(kind + "Id", ""));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                if (status(task) != 0) {
                    return Reply.fail("工单已开始，不能转派");
                }
                JsonArray staff = staffList(store, req.body().getAsJsonArray("staffIdList"), text(user, "companiesId"));
                if (staff == null) {
                    return Reply.fail("请选择本公司的" + work(kind) + "人员");
                }
                task.add(kind + "StaffList", staff);
                return Reply.ok(null);
            });
            router.post("pms", base + "/suggestion", req -> {
                JsonObject module = moduleOf(store, kind, req, "2");
                if (module == null) {
                    return Reply.fail("模块不存在");
                }
                JsonObject task = store.byId(table(kind), text(module, "taskId"));
                task.addProperty("suggestion", req.param("suggestion", ""));
                if (kind.equals("inspection")) {
                    task.addProperty("needRectify", (int) number(req.param("needRectify", "0")));
                    task.addProperty("reInspectionConclusion", req.param("reInspectionConclusion", ""));
                } else {
                    JsonArray records = new JsonArray();
                    JsonArray chosen = req.body().getAsJsonArray("accessoriesList");
                    for (int i = 0; chosen != null && i < chosen.size(); i++) {
                        JsonObject pick = chosen.get(i).getAsJsonObject();
                        JsonObject accessory = store.byId("accessories", text(pick, "accessoriesId"));
                        JsonObject record = accessory == null ? new JsonObject() : accessory.deepCopy();
                        record.addProperty("accessoriesId", text(pick, "accessoriesId"));
                        record.addProperty("quantity", intOf(pick, "quantity"));
                        records.add(record);
                    }
                    task.add("accessoriesReplacementRecordList", records);
                }
                module.addProperty("status", 1);
                return Reply.ok(null);
            });
            router.post("pms", base + "/signature", req -> {
                JsonObject module = moduleOf(store, kind, req, "3");
                if (module == null || req.param("signatureImgPath", "").isEmpty()) {
                    return Reply.fail(module == null ? "模块不存在" : "签名图片不能为空");
                }
                store.byId(table(kind), text(module, "taskId")).addProperty("signatureImgPath", req.param("signatureImgPath"));
                module.addProperty("status", 1);
                return Reply.ok(null);
            });
            router.post("pms", base + "/finish", req -> {
                JsonObject user = req.requireUser();
                JsonObject task = mine(store, kind, req, req.param(kind + "Id", ""));
                if (task == null || status(task) != doing(kind)) {
                    return Reply.fail(task == null ? "工单不存在" : "工单不在" + work(kind) + "中，不能提交");
                }
                List<String> undone = new ArrayList<>();
                for (JsonObject module : modules(store, kind, task)) {
                    if (!done(store, kind, module)) {
                        undone.add(text(module, "moduleName"));
                    }
                }
                if (!undone.isEmpty()) {
                    return Reply.fail(666, "以下模块尚未完成：" + String.join("、", undone));
                }
                JsonArray ids = req.body().getAsJsonArray("staffIdList");
                if (ids != null && ids.size() > 0) {
                    JsonArray staff = staffList(store, ids, text(user, "companiesId"));
                    if (staff == null) {
                        return Reply.fail("实际" + work(kind) + "人员不存在");
                    }
                    task.add(kind + "StaffList", staff);
                }
                task.addProperty("endTime", now());
                record(store, kind, task, req);
                task.addProperty("status", finished(kind));
                return Reply.ok(null);
            });

            // -- the property's signature
            router.get("pms", base + "/property/evaluation", req -> {
                req.requireUser();
                JsonArray tags = new JsonArray();
                for (JsonObject tag : store.where("maintenanceEvaluationTags", t -> kind.equals(text(t, "kind")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("text", text(tag, "text"));
                    tags.add(row);
                }
                return Reply.ok(tags);
            });
            router.post("pms", base + "/property/signature", req -> {
                JsonObject task = mine(store, kind, req, req.param(kind + "Id", ""));
                Reply refused = signable(kind, task);
                if (refused != null) {
                    return refused;
                }
                for (String field : new String[]{"attitudeScore", "qualityScore", "customerOpinion", "propertyEvaluation", "propertySignatureImgPath"}) {
                    task.addProperty(field, req.param(field, ""));
                }
                task.addProperty("evaluationStatus", 1);
                signed(kind, task);
                return Reply.ok(null);
            });
            router.post("pms", base + "/signature/batch", req -> {
                JsonArray ids = req.body().getAsJsonArray(kind + "ModuleIdList");
                if (ids == null || ids.size() == 0 || req.param("signatureImgPath", "").isEmpty()) {
                    return Reply.fail("请选择工单并签名");
                }
                List<JsonObject> tasks = new ArrayList<>();
                for (JsonElement id : ids) {
                    JsonObject module = store.byId("maintenanceModules", id.getAsString());
                    JsonObject task = module == null || !kind.equals(text(module, "kind")) ? null
                            : mine(store, kind, req, text(module, "taskId"));
                    Reply refused = signable(kind, task);
                    if (refused != null) {
                        return refused;
                    }
                    tasks.add(task);
                }
                for (JsonObject task : tasks) {
                    task.addProperty("propertySignatureImgPath", req.param("signatureImgPath"));
                    signed(kind, task);
                }
                return Reply.ok(null);
            });

            // -- the work path
            router.post("pms", base + "/coordinate", req -> {
                JsonObject user = req.requireUser();
                JsonElement body = req.json();
                for (int i = 0; body != null && body.isJsonArray() && i < body.getAsJsonArray().size(); i++) {
                    JsonObject point = body.getAsJsonArray().get(i).getAsJsonObject();
                    JsonObject task = store.byId(table(kind), text(point, kind + "Id"));
                    if (task == null || !visible(task, user)) {
                        return Reply.fail("工单不存在");
                    }
                    addPoint(store, kind, text(task, "id"), number(text(point, "latitude")), number(text(point, "longitude")));
                }
                return Reply.ok(null);
            });
            router.get("pms", base + "/coordinate/{id}", req -> {
                JsonObject task = mine(store, kind, req, req.var("id"));
                if (task == null) {
                    return Reply.fail("工单不存在");
                }
                JsonArray points = new JsonArray();
                for (JsonObject point : dated(store.where("maintenanceCoordinates",
                        p -> kind.equals(text(p, "kind")) && text(task, "id").equals(text(p, "taskId"))))) {
                    points.add(point);
                }
                return Reply.ok(points);
            });
            // -- one task, as a work notification opens it (after the fixed paths above)
            router.get("pms", base + "/{id}", req -> {
                JsonObject task = mine(store, kind, req, req.var("id"));
                return task == null ? Reply.fail("工单不存在") : Reply.ok(view(store, kind, task));
            });
        }

        router.post("pms", "/app/pms/inspection/speedlimiter", req -> {
            JsonObject task = mine(store, "inspection", req, req.param("inspectionId", ""));
            JsonObject module = null;
            for (JsonObject m : task == null ? new ArrayList<JsonObject>() : modules(store, "inspection", task)) {
                if (text(m, "moduleType").equals("4")) {
                    module = m;
                }
            }
            if (module == null || status(task) != doing("inspection")) {
                return Reply.fail(module == null ? "该年检无需校验限速器" : "工单不在年检中，不能保存");
            }
            JsonObject limiter = new JsonObject();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!e.getKey().equals("inspectionId")) {
                    limiter.addProperty(e.getKey(), e.getValue());
                }
            }
            module.add("inspectionSpeedLimiter", limiter);
            return Reply.ok(null);
        });
        router.post("pms", "/app/pms/maintenance/signature/sms", req -> {
            List<JsonObject> tasks = unsignedOfOneBuilding(store, req);
            if (tasks == null) {
                return Reply.fail("请选择同一楼盘未签字的工单");
            }
            String phone = text(tasks.get(0), "phone");
            if (phone.isEmpty()) {
                return Reply.fail("该楼盘没有联系电话");
            }
            JsonObject message = new JsonObject();
            message.addProperty("phone", phone);
            message.addProperty("content", "您好，请点击链接为" + tasks.size() + "台电梯的保养签字：" + signLink(store, req, tasks));
            message.addProperty("time", now());
            store.insert("maintenanceSignMessages", message);
            return Reply.ok("短信已发送至" + phone, null);
        });
        router.post("pms", "/app/pms/maintenance/signature/url", req -> {
            List<JsonObject> tasks = unsignedOfOneBuilding(store, req);
            if (tasks == null) {
                return Reply.fail("请选择同一楼盘未签字的工单");
            }
            String link = signLink(store, req, tasks);
            return Reply.ok(link, link);
        });
        router.get("pms", "/app/pms/maintenance/signature/page/{token}", req -> {
            JsonObject link = store.find("maintenanceSignLinks", "token", req.var("token"));
            if (link == null) {
                return Reply.http(404, "链接已失效");
            }
            StringBuilder page = new StringBuilder("<html><body><h3>保养签字</h3><ul>");
            for (JsonElement id : link.getAsJsonArray("maintenanceIds")) {
                JsonObject task = store.byId("maintenances", id.getAsString());
                page.append("<li>").append(text(task, "buildingsName")).append(' ').append(text(task, "tentname"))
                        .append(' ').append(text(task, "maintenanceType_dictText")).append(intOf(task, "propertySignature") > 0 ? " 已签字" : "").append("</li>");
            }
            return Reply.bytes(page.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });

        // -- creating maintenance orders
        router.get("pms", "/pms/maintenance/team/buildings/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject building = store.byId("buildings", req.var("id"));
            if (building == null || !text(building, "companiesId").equals(text(user, "companiesId"))) {
                return Reply.fail("楼盘不存在");
            }
            JsonArray staff = new JsonArray();
            for (JsonObject person : store.where("staff", s -> text(s, "maintenanceTeamId").equals(text(building, "maintenanceTeamId")))) {
                JsonObject row = new JsonObject();
                row.addProperty("staffId", text(person, "id"));
                row.addProperty("staffName", text(person, "name"));
                row.addProperty("maintenanceTeamId", text(person, "maintenanceTeamId"));
                staff.add(row);
            }
            return Reply.ok(staff);
        });
        router.get("pms", "/pms/elevators/building/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonArray lifts = new JsonArray();
            for (JsonObject lift : store.where("elevators", e -> req.var("id").equals(text(e, "buildingsId"))
                    && text(e, "companiesId").equals(text(user, "companiesId")))) {
                lifts.add(lift);
            }
            return Reply.ok(lifts);
        });
        router.post("pms", "/pms/maintenance/save/new", req -> {
            JsonObject user = req.requireUser();
            JsonObject body = req.body();
            JsonArray lifts = body.getAsJsonArray("elevatorsIdList");
            JsonArray staff = staffList(store, body.getAsJsonArray("staffIdList"), text(user, "companiesId"));
            String type = text(body, "maintenanceType");
            JsonObject template = null;
            for (JsonObject t : store.where("maintenanceTemplates", t -> "maintenance".equals(text(t, "kind")) && type.equals(text(t, "maintenanceType")))) {
                template = t;
            }
            if (lifts == null || lifts.size() == 0 || staff == null || template == null) {
                return Reply.fail(lifts == null || lifts.size() == 0 ? "请选择电梯" : staff == null ? "请选择保养人员" : "请选择保养项");
            }
            String start = text(body, "planStartTime"), end = text(body, "planEndTime");
            if (start.isEmpty() || end.compareTo(start) <= 0) {
                return Reply.fail("保养结束时间要晚于开始时间");
            }
            List<JsonObject> created = new ArrayList<>();
            for (JsonElement id : lifts) {
                JsonObject lift = store.byId("elevators", id.getAsString());
                JsonObject building = lift == null ? null : store.byId("buildings", text(lift, "buildingsId"));
                if (building == null || !text(lift, "companiesId").equals(text(user, "companiesId"))) {
                    return Reply.fail("电梯不存在");
                }
                JsonObject task = new JsonObject();
                task.addProperty("id", String.valueOf(300000 + Integer.parseInt(store.newId())));
                task.addProperty("maintenanceCode", "BY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + text(task, "id"));
                task.addProperty("elevatorsId", text(lift, "id"));
                task.addProperty("deviceno", text(lift, "deviceno"));
                task.addProperty("oidno", text(lift, "registerCode"));
                task.addProperty("tentname", text(lift, "tentname"));
                task.addProperty("buildingsDetailName", text(lift, "buildingsDetailName"));
                for (String field : new String[]{"buildingsName", "address", "longitude", "latitude"}) {
                    task.add(field, building.get(field));
                }
                task.addProperty("buildingsId", text(building, "id"));
                task.addProperty("elevatorsType", text(template, "elevatorsType"));
                task.addProperty("elevatorsType_dictText", text(template, "elevatorsType_dictText"));
                task.addProperty("companiesId", text(lift, "companiesId"));
                task.addProperty("maintenanceTeamId", text(body, "maintenanceTeamId").isEmpty() ? text(building, "maintenanceTeamId") : text(body, "maintenanceTeamId"));
                task.addProperty("templateId", text(template, "id"));
                task.addProperty("maintenanceType", type);
                task.addProperty("maintenanceType_dictText", text(template, "maintenanceType_dictText"));
                task.addProperty("maintenanceModule", text(template, "name"));
                task.addProperty("planStartTime", start);
                task.addProperty("planEndTime", end);
                task.addProperty("status", 0);
                task.add("maintenanceStaffList", staff);
                task.addProperty("propertySignature", 0);
                task.add("accessoriesReplacementRecordList", new JsonArray());
                created.add(task);
            }
            for (JsonObject task : created) {
                store.insert("maintenances", task);
            }
            return Reply.ok("创建成功", null);
        });

        // -- the Works tab's shortcuts and the work statistics
        router.get("pms", "/app/pms/maintenance/list/statistics", req -> Reply.ok(Store.page(
                shortcutTasks(store, req.requireUser(), req.param("statistics", "1")), req.intParam("pageNum", 1), req.intParam("pageSize", 10))));
        router.get("pms", "/app/pms/urgentrepair/list/statistics", req -> Reply.ok(Store.page(
                shortcutRepairs(store, req.requireUser(), req.param("statistics", "1").equals("3")), req.intParam("pageNum", 1), req.intParam("pageSize", 10))));
        router.get("pms", "/app/pms/statistics/work", req -> {
            JsonObject user = req.requireUser();
            String company = req.param("companiesId", text(user, "companiesId"));
            String from = day(req.param("startTime", "")), to = day(req.param("endTime", ""));
            int[] counts = new int[9];
            for (JsonObject task : dated(store.table("maintenances"))) {
                String plan = day(text(task, "planStartTime"));
                if (company.equals(text(task, "companiesId")) && (from.isEmpty() || plan.compareTo(from) >= 0) && (to.isEmpty() || plan.compareTo(to) <= 0)) {
                    counts[status(task) >= finished("maintenance") ? 2 : overdue("maintenance", task) ? 1 : 0]++;
                }
            }
            String yesterday = time(-1);
            for (JsonObject repair : store.table("urgentrepairs")) {
                String started = text(repair, "startTime");
                if (company.equals(text(repair, "companiesId")) && status(repair) != 70
                        && (from.isEmpty() || day(started).compareTo(from) >= 0) && (to.isEmpty() || day(started).compareTo(to) <= 0)) {
                    boolean done = status(repair) >= 50, late = !done && started.compareTo(yesterday) < 0;
                    counts[done ? 5 : late ? 4 : 3]++;
                    if (text(repair, "failureReason").equals("困人")) {
                        counts[6]++;
                        if (done || late) {
                            counts[done ? 8 : 7]++;
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            String[] names = {"notMaintainedNum", "overdueNotMaintainedNum", "alreadyMaintainedNum", "notUrgentrepair",
                    "overdueNotUrgentrepair", "alreadyUrgentrepair", "trapped", "trappedWithoutRescue", "trappedAndRescued"};
            for (int i = 0; i < names.length; i++) {
                data.addProperty(names[i], counts[i]);
            }
            return Reply.ok(data);
        });
    }

    /** The user's maintenance tasks of a Works tab shortcut: 1 due, 3 overdue, otherwise finished. */
    static List<JsonObject> shortcutTasks(Store store, JsonObject user, String which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : visibleTasks(store, "maintenance", user)) {
            boolean unfinished = status(task) < finished("maintenance");
            if (which.equals("1") ? unfinished && !overdue("maintenance", task)
                    : which.equals("3") ? unfinished && overdue("maintenance", task) : !unfinished) {
                rows.add(view(store, "maintenance", task));
            }
        }
        return rows;
    }

    /** The user's unfinished emergency repairs of a Works tab shortcut: overdue (late) or not, newest first. */
    static List<JsonObject> shortcutRepairs(Store store, JsonObject user, boolean late) {
        String yesterday = time(-1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject repair : store.table("urgentrepairs")) {
            JsonArray staff = repair.getAsJsonArray("staffIds");
            if (text(user, "companiesId").equals(text(repair, "companiesId")) && status(repair) < 50
                    && (staff == null || staff.size() == 0 || contains(staff, text(user, "staffId")))
                    && late == (text(repair, "startTime").compareTo(yesterday) < 0)) {
                rows.add(RepairRoutes.record(store, repair));
            }
        }
        rows.sort((a, b) -> text(b, "startTime").compareTo(text(a, "startTime")));
        return rows;
    }

    // -- tasks

    private static String table(String kind) {
        return kind.equals("inspection") ? "inspections" : "maintenances";
    }

    private static String work(String kind) {
        return kind.equals("inspection") ? "年检" : "保养";
    }

    private static int doing(String kind) {
        return kind.equals("inspection") ? 15 : 20;
    }

    private static int paused(String kind) {
        return kind.equals("inspection") ? 25 : 30;
    }

    private static int finished(String kind) {
        return kind.equals("inspection") ? 35 : 40;
    }

    private static int status(JsonObject row) {
        return row.get("status").getAsInt();
    }

    /** A task is the user's when he is one of its workers, or a team leader or manager of its company. */
    private static boolean visible(JsonObject task, JsonObject user) {
        for (String kind : KINDS) {
            JsonArray staff = task.getAsJsonArray(kind + "StaffList");
            for (int i = 0; staff != null && i < staff.size(); i++) {
                if (text(staff.get(i).getAsJsonObject(), "staffId").equals(text(user, "staffId"))) {
                    return true;
                }
            }
        }
        JsonArray roles = user.getAsJsonArray("roles");
        return text(task, "companiesId").equals(text(user, "companiesId"))
                && roles != null && (contains(roles, "teamLeader") || contains(roles, "manager"));
    }

    private static List<JsonObject> visibleTasks(Store store, String kind, JsonObject user) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : dated(store.table(table(kind)))) {
            if (visible(task, user)) {
                tasks.add(task);
            }
        }
        tasks.sort((a, b) -> (text(a, "planStartTime") + text(a, "id")).compareTo(text(b, "planStartTime") + text(b, "id")));
        return tasks;
    }

    /** The user's task of the kind with the id, or null. */
    private static JsonObject mine(Store store, String kind, Request req, String id) {
        JsonObject user = req.requireUser();
        JsonObject task = store.byId(table(kind), id);
        return task == null || !visible(dated(task), user) ? null : task;
    }

    /** Unfinished after the day its plan ends. */
    private static boolean overdue(String kind, JsonObject task) {
        String end = text(task, "planEndTime").isEmpty() ? text(task, "planStartTime") : text(task, "planEndTime");
        return status(task) < finished(kind) && day(end).compareTo(day(time(0))) < 0;
    }

    /** The task as the app reads it: its fields, the plan time, whether it is overdue, its signature module. */
    private static JsonObject view(Store store, String kind, JsonObject task) {
        JsonObject row = task.deepCopy();
        row.addProperty("planTime", text(task, "planStartTime"));
        row.addProperty("overdueStatus", overdue(kind, task) ? 1 : 0);
        if (!row.has(kind + "StaffList")) {
            row.add(kind + "StaffList", new JsonArray());
        }
        if (!row.has("accessoriesReplacementRecordList")) {
            row.add("accessoriesReplacementRecordList", new JsonArray());
        }
        String signModule = "";
        for (JsonObject module : modules(store, kind, task)) {
            if (text(module, "moduleType").equals("3")) {
                signModule = text(module, "id");
            }
        }
        row.addProperty(kind + "ModuleId", signModule);
        return row;
    }

    /** A finished task that the property hasn't signed yet; otherwise the refusal. */
    private static Reply signable(String kind, JsonObject task) {
        if (task == null) {
            return Reply.fail("工单不存在");
        }
        if (intOf(task, "propertySignature") > 0) {
            return Reply.fail("物业已签字");
        }
        return status(task) == finished(kind) ? null : Reply.fail("工单尚未完成，不能签字");
    }

    private static void signed(String kind, JsonObject task) {
        task.addProperty("propertySignature", 1);
        task.addProperty("propertySignatureTime", now());
        task.addProperty("status", kind.equals("inspection") ? 55 : 50);
    }

    /** The tasks named by the JSON array of ids: the user's, finished, unsigned and of one building; else null. */
    private static List<JsonObject> unsignedOfOneBuilding(Store store, Request req) {
        JsonElement body = req.json();
        List<JsonObject> tasks = new ArrayList<>();
        for (int i = 0; body != null && body.isJsonArray() && i < body.getAsJsonArray().size(); i++) {
            JsonObject task = mine(store, "maintenance", req, body.getAsJsonArray().get(i).getAsString());
            if (signable("maintenance", task) != null
                    || (!tasks.isEmpty() && !text(tasks.get(0), "buildingsId").equals(text(task, "buildingsId")))) {
                return null;
            }
            tasks.add(task);
        }
        return tasks.isEmpty() ? null : tasks;
    }

    /** A link the property opens to sign the tasks; the token is kept with their ids. */
    private static String signLink(Store store, Request req, List<JsonObject> tasks) {
        JsonObject link = new JsonObject();
        link.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonArray ids = new JsonArray();
        for (JsonObject task : tasks) {
            ids.add(text(task, "id"));
        }
        link.add("maintenanceIds", ids);
        store.insert("maintenanceSignLinks", link);
        return "http://" + req.header("host") + "/pms-api/app/pms/maintenance/signature/page/" + text(link, "token");
    }

    /** The staff of the company with the ids, as a task's staff list; null when one isn't there or the list is empty. */
    private static JsonArray staffList(Store store, JsonArray ids, String companiesId) {
        JsonArray staff = new JsonArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JsonObject person = store.byId("staff", ids.get(i).getAsString());
            if (person == null || !companiesId.equals(text(person, "companiesId"))) {
                return null;
            }
            JsonObject row = new JsonObject();
            row.addProperty("staffId", text(person, "id"));
            row.addProperty("staffName", text(person, "name"));
            staff.add(row);
        }
        return staff.size() == 0 ? null : staff;
    }

    // -- modules and checklist items

    /**
     * The task's modules, made from its template the first time they are needed: each template
     * module becomes a module with id taskId-n and its items become items with id taskId-n-m; the
     * speed-limiter module only for an inspection that checks the limiter. A task that the seed
     * gives as already finished gets each item's first result.
     */
    private static List<JsonObject> modules(Store store, String kind, JsonObject task) {
        String taskId = text(task, "id");
        List<JsonObject> modules = store.where("maintenanceModules", m -> kind.equals(text(m, "kind")) && taskId.equals(text(m, "taskId")));
        JsonObject template = store.byId("maintenanceTemplates", text(task, "templateId"));
        if (!modules.isEmpty() || template == null) {
            return modules;
        }
        boolean finished = status(task) >= finished(kind);
        JsonArray templateModules = template.getAsJsonArray("modules");
        for (int n = 1; n <= templateModules.size(); n++) {
            JsonObject source = templateModules.get(n - 1).getAsJsonObject();
            String type = text(source, "moduleType");
            if (type.equals("4") && intOf(task, "speedLimiter") == 0) {
                continue;
            }
            JsonObject module = new JsonObject();
            module.addProperty("id", taskId + "-" + n);
            module.addProperty("kind", kind);
            module.addProperty("taskId", taskId);
            module.addProperty("moduleName", text(source, "moduleName"));
            module.addProperty("moduleImgPath", text(source, "moduleImgPath"));
            module.addProperty("moduleType", type);
            module.addProperty("status", finished ? 1 : 0);
            store.insert("maintenanceModules", module);
            modules.add(module);
            JsonArray items = source.getAsJsonArray("details");
            for (int m = 1; items != null && m <= items.size(); m++) {
                JsonObject item = items.get(m - 1).getAsJsonObject();
                JsonObject op = new JsonObject();
                op.addProperty("id", taskId + "-" + n + "-" + m);
                op.addProperty("kind", kind);
                op.addProperty("taskId", taskId);
                op.addProperty("moduleId", text(module, "id"));
                op.addProperty("project", text(item, "project"));
                op.addProperty("requirement", text(item, "requirement"));
                op.addProperty("keyInspection", intOf(item, "keyInspection"));
                op.addProperty("optResult", finished ? item.getAsJsonArray("options").get(0).getAsString() : "");
                op.addProperty("remark", "");
                op.addProperty("beforeImgPath", "");
                op.addProperty("afterImgPath", "");
                op.add("options", item.getAsJsonArray("options"));
                store.insert("maintenanceDetails", op);
            }
        }
        return modules;
    }

    /** The module's items as the app reads them. */
    private static JsonArray details(Store store, String kind, String moduleId) {
        JsonArray items = new JsonArray();
        for (JsonObject op : store.where("maintenanceDetails", o -> kind.equals(text(o, "kind")) && moduleId.equals(text(o, "moduleId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(op, "id"));
            row.addProperty(kind + "ModuleId", moduleId);
            row.addProperty(kind + "Project", text(op, "project"));
            for (String field : new String[]{"requirement", "keyInspection", "optResult", "remark", "beforeImgPath", "afterImgPath"}) {
                row.add(field, op.get(field));
            }
            JsonArray results = new JsonArray();
            for (JsonElement option : op.getAsJsonArray("options")) {
                JsonObject result = new JsonObject();
                result.addProperty("text", option.getAsString());
                results.add(result);
            }
            row.add("optResultList", results);
            items.add(row);
        }
        return items;
    }

    /** Whether the module is done: every item has a result (a key item its photo after), or its step was saved. */
    private static boolean done(Store store, String kind, JsonObject module) {
        if (text(module, "moduleType").equals("1")) {
            for (JsonObject op : store.where("maintenanceDetails", o -> kind.equals(text(o, "kind")) && text(module, "id").equals(text(o, "moduleId")))) {
                if (text(op, intOf(op, "keyInspection") > 0 ? "afterImgPath" : "optResult").isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        if (text(module, "moduleType").equals("4")) {
            JsonObject limiter = module.getAsJsonObject("inspectionSpeedLimiter");
            for (Map.Entry<String, JsonElement> e : limiter == null ? new JsonObject().entrySet() : limiter.entrySet()) {
                if (!e.getValue().getAsString().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
        return intOf(module, "status") > 0;
    }

    /** The module of the type named by the parameter kindModuleId, in a task of the user that is in progress. */
    private static JsonObject moduleOf(Store store, String kind, Request req, String type) {
        JsonObject module = store.byId("maintenanceModules", req.param(kind + "ModuleId", ""));
        if (module == null || !kind.equals(text(module, "kind")) || !type.equals(text(module, "moduleType"))) {
            return null;
        }
        JsonObject task = mine(store, kind, req, text(module, "taskId"));
        return task == null || status(task) != doing(kind) ? null : module;
    }

    // -- the work path

    private static void record(Store store, String kind, JsonObject task, Request req) {
        double lat = number(req.param("latitude")), lng = number(req.param("longitude"));
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            addPoint(store, kind, text(task, "id"), lat, lng);
        }
    }

    private static void addPoint(Store store, String kind, String taskId, double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("kind", kind);
        point.addProperty("taskId", taskId);
        point.addProperty("latitude", lat);
        point.addProperty("longitude", lng);
        point.addProperty("time", now());
        store.insert("maintenanceCoordinates", point);
    }

    /** Metres between two points on the earth (haversine); NaN when one is unknown. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // -- values

    /** The rows with their seed dates "@N rest" turned into the day N days from today followed by rest. */
    private static List<JsonObject> dated(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            dated(row);
        }
        return rows;
    }

    static JsonObject dated(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = RELATIVE_DATE.matcher(v.getAsString());
                if (m.matches()) {
                    e.setValue(new com.google.gson.JsonPrimitive(time(Integer.parseInt(m.group(1))).substring(0, 10) + m.group(2)));
                }
            }
        }
        return row;
    }

    /** Now, moved by the days, as yyyy-MM-dd HH:mm:ss. */
    private static String time(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    private static double number(String s) {
        try {
            return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean contains(JsonArray values, String value) {
        for (int i = 0; values != null && i < values.size(); i++) {
            if (values.get(i).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
