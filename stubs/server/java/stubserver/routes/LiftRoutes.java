/*
 * Serves the app's lift, monitoring, fault, temporary inspection and identity calls from the
 * shared in-memory Store tables rather than from a database and live terminals. A lift's state
 * therefore changes only through these routes or through the rows the Store already holds. Every
 * list is filtered in memory and then paged with Store.page.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.intOf;
import static stubserver.Store.text;

/**
 * Lift management, monitoring, faults and temporary inspection. A lift is the shared row
 * of table elevators joined with its building and with its row of liftDetails (type, place, contract,
 * terminal, online flag, generalStatus 0 normal / 1 under repair / 2 faulty, self-check result);
 * a reply gives it in the shape the app's lift screens read (oidno, modelno_dictText, tentname,
 * favoritesid, ...). Faults are kept undecoded (faults: code and times, faultDetails: floor,
 * direction, speed and the signal bits) and decoded on request with faultCodes and faultSignalNames.
 * The real-time data of a lift runs only while the app has started it (RunRealData flag 1) and
 * then gives the lift's recorded frames in turn, stamped with the time of the request.
 */
public final class LiftRoutes implements Routes {

    private static final String[] STATUS_TEXT = {"正常", "检修", "故障"};

    @Override
    public void register(Router router) {
        Store store = router.store;

        // -- lift management
        router.get("pms", "/app/pms/buildings/listByApp", req -> {
            JsonObject user = req.requireUser();
            String teams = req.param("maintenanceTeamId", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject building : store.where("buildings", b -> text(b, "companiesId").equals(text(user, "companiesId")))) {
                List<JsonObject> lifts = store.where("elevators", e -> text(e, "buildingsId").equals(text(building, "id")));
                if ((teams.isEmpty() || contains(teams.split(","), text(building, "maintenanceTeamId")))
                        && text(building, "province").replace("市", "").equals(req.param("province", text(building, "province").replace("市", "")))
                        && text(building, "city").equals(req.param("city", text(building, "city")))
                        && text(building, "district").equals(req.param("district", text(building, "district")))
                        && (!"1".equals(req.param("favoritesFlag")) || lifts.stream().anyMatch(l -> !favourite(store, user, l).isEmpty()))) {
                    rows.add(building(store, building, lifts));
                }
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("pms", "/app/pms/elevators/getElevatorsByBuildingID", req -> {
            JsonObject user = req.requireUser();
            return Reply.ok(Store.page(lifts(store, user, req.param("buildingid", ""), ""), req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("pms", "/app/pms/elevators/list", req -> {
            JsonObject user = req.requireUser();
            return Reply.ok(Store.page(lifts(store, user, req.param("buildingid", ""), req.param("name", "")), req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("pms", "/pms/elevators/buildingsAndElevators/list", req -> monitored(store, req));
        router.get("pms", "/app/pms/elevators/buildingsAndElevators/list", req -> monitored(store, req));
        // rename (tentname) or relocate (latitude, longitude, elevatorAddress) a lift
        router.post("pms", "/app/pms/elevators/tentname", req -> {
            JsonObject lift = companyLift(store, req.requireUser(), req.param("elevatorsId", ""));
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            if (req.param("tentname") != null) {
                String name = req.param("tentname").trim();
                if (name.isEmpty()) {
                    return Reply.fail("楼栋号不能为空");
                }
                lift.addProperty("tentname", name);
                lift.addProperty("elevatorName", name);
            }
            if (req.param("latitude") != null) {
                JsonObject details = details(store, lift);
                details.addProperty("latitude", Double.parseDouble(req.param("latitude")));
                details.addProperty("longitude", Double.parseDouble(req.param("longitude", "0")));
                details.addProperty("address", req.param("elevatorAddress", ""));
            }
            return Reply.ok(null);
        });
        router.get("pms", "/app/pms/elevators/maintenance/staff", req -> {
            JsonObject lift = companyLift(store, req.requireUser(), req.param("elevatorsId", ""));
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            return Reply.ok(store.where("staff", s -> text(s, "maintenanceTeamId").equals(text(lift, "maintenanceTeamId"))));
        });
        router.get("pms", "/pms/maintenance/team/list/all", req -> {
            JsonObject user = req.requireUser();
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.where("maintenanceTeams", t -> text(t, "companiesId").equals(text(user, "companiesId")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(team, "id"));
                row.addProperty("teamName", text(team, "name"));
                teams.add(row);
            }
            return Reply.ok(teams);
        });
        // a lift's maintenance or annual inspection tasks, newest plan first
        for (String kind : new String[]{"maintenance", "inspection"}) {
            router.post("pms", "/app/pms/elevators/" + kind, req -> {
                JsonObject lift = companyLift(store, req.requireUser(), req.param("elevatorsId", ""));
                if (lift == null) {
                    return Reply.fail("电梯不存在");
                }
                String from = req.param("startTime", ""), to = req.param("endTime", "") + "~";
                List<JsonObject> tasks = new ArrayList<>();
                for (JsonObject task : store.where(kind + "s", t -> text(t, "elevatorsId").equals(text(lift, "id")))) {
                    JsonObject row = MaintenanceRoutes.dated(task.deepCopy());
                    row.addProperty("planTime", text(row, "planStartTime"));
                    if (text(row, "planStartTime").compareTo(from) >= 0 && text(row, "planStartTime").compareTo(to) <= 0) {
                        tasks.add(row);
                    }
                }
                tasks.sort(Comparator.comparing((JsonObject t) -> text(t, "planStartTime")).reversed());
                return Reply.ok(Store.page(tasks, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
            });
        }

        // -- monitoring
        router.post("iot", "/iot/RealTime/RunRealData", req -> {
            JsonObject lift = companyLiftByNumber(store, req.requireUser(), req.param("deviceno", ""));
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            run(store, text(lift, "deviceno")).addProperty("running", "1".equals(req.param("flag")));
            return Reply.ok(null);
        });
        router.get("iot", "/iot/RealTime/AskRealDataByDeviceno", req -> {
            JsonObject lift = companyLiftByNumber(store, req.requireUser(), req.param("deviceno", ""));
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            JsonObject run = run(store, text(lift, "deviceno"));
            JsonObject recorded = store.find("realtimeFrames", "deviceno", text(lift, "deviceno"));
            JsonArray frames = new JsonArray();
            // an offline terminal or a stopped run sends nothing
            if (recorded != null && run.get("running").getAsBoolean() && intOf(details(store, lift), "onlineFlag") == 1) {
                JsonArray all = recorded.getAsJsonArray("frames");
                int next = intOf(run, "next");
                // Unlike a live terminal feed, each poll replays one recorded frame in a loop,
                // picked by the counter kept in the run row, and stamps it with the server's
                // current time. With three recorded frames and next at 4, the reply holds frame 1
                // and next becomes 5.
                JsonObject frame = all.get(next % all.size()).getAsJsonObject().deepCopy();
                frame.addProperty("RecordDate", System.currentTimeMillis());
                frames.add(frame);
                run.addProperty("next", next + 1);
            }
            return Reply.ok(frames);
        });
        router.get("iot", "/iot/terminalsSelfCheck/selfCheck", req -> {
            JsonObject lift = companyLiftByNumber(store, req.requireUser(), req.param("deviceno", ""));
            if (lift == null) {
                return Reply.fail("电梯不存在");
            }
            JsonObject details = details(store, lift);
            JsonObject check = store.find("terminalSelfChecks", "deviceno", text(lift, "deviceno"));
            if (intOf(details, "onlineFlag") != 1 || check == null) {
                return Reply.fail("终端离线，无法自检");
            }
            // The terminal is not asked: the outcome comes from the stored terminalSelfChecks row,
            // so the same items and result come back on every call until that row changes.
            boolean passed = true;
            for (JsonElement item : check.getAsJsonArray("items")) {
                passed &= intOf(item.getAsJsonObject(), "status") > 0;
            }
            details.addProperty("selfCheckStatus", passed ? 1 : 0);
            JsonObject result = new JsonObject();
            result.addProperty("deviceno", text(lift, "deviceno"));
            result.addProperty("selfCheckStatus", passed ? 1 : 0);
            result.add("items", check.getAsJsonArray("items"));
            return Reply.ok(result);
        });

        // -- faults
        router.get("iot", "/iot/faults/list", req -> {
            JsonObject user = req.requireUser();
            String deviceno = req.param("deviceno", ""), building = req.param("buildingsName", "");
            String from = req.param("startDate", ""), to = req.param("endDate", "") + "~";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject fault : store.table("faults")) {
                JsonObject lift = companyLift(store, user, text(fault, "elevatorsId"));
                if (lift != null && text(lift, "deviceno").contains(deviceno) && text(lift, "buildingsName").contains(building)
                        && text(fault, "arisedate").compareTo(from) >= 0 && text(fault, "arisedate").compareTo(to) <= 0) {
                    rows.add(fault(store, user, fault, lift));
                }
            }
            rows.sort(Comparator.comparing((JsonObject f) -> text(f, "arisedate")).reversed());
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        // one fault (a fault push), as the list gives it
        router.get("iot", "/iot/faults/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject fault = store.byId("faults", req.var("id"));
            JsonObject lift = fault == null ? null : companyLift(store, user, text(fault, "elevatorsId"));
            return lift == null ? Reply.fail("故障记录不存在") : Reply.ok(fault(store, user, fault, lift));
        });
        for (String way : new String[]{"transform", "beanToMap"}) {
            router.get("iot", "/iot/faultdetails/" + way + "/{id}", req -> {
                JsonObject user = req.requireUser();
                JsonObject details = store.byId("faultDetails", req.var("id"));
                JsonObject fault = store.find("faults", "detailid", req.var("id"));
                JsonObject lift = fault == null ? null : companyLift(store, user, text(fault, "elevatorsId"));
                if (details == null || lift == null) {
                    return Reply.fail("故障详情不存在");
                }
                return Reply.ok(decode(store, fault, details, req.param("calltype", text(details(store, lift), "calltype"))));
            });
        }

        // -- temporary inspection: lifts blocked (shielded) while they are checked
        router.get("iot", "/iot/elevators/casual/inspection/unshielded/list", req -> {
            JsonObject user = req.requireUser();
            String name = req.param("name", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lift : store.where("elevators", e -> text(e, "companiesId").equals(text(user, "companiesId")))) {
                if (store.find("casualInspections", "deviceno", text(lift, "deviceno")) == null
                        && (text(lift, "deviceno").contains(name) || text(lift, "buildingsName").contains(name))) {
                    rows.add(blockRow(lift, null));
                }
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.get("iot", "/iot/elevators/casual/inspection/list", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject blocked : store.table("casualInspections")) {
                JsonObject lift = companyLiftByNumber(store, user, text(blocked, "deviceno"));
                if (lift != null) {
                    rows.add(blockRow(lift, blocked));
                }
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        String record = "/iot/elevators/casual/inspection/record";
        router.post("iot", record + "/save/batch", req -> block(store, req, numbers(req)));
        router.post("iot", record + "/save/batch/byBuildings", req -> {
            JsonObject user = req.requireUser();
            JsonArray numbers = new JsonArray();
            for (JsonObject lift : store.where("elevators", e -> text(e, "buildingsId").equals(req.param("buildingsId", "-"))
                    && text(e, "companiesId").equals(text(user, "companiesId")))) {
                if (store.find("casualInspections", "deviceno", text(lift, "deviceno")) == null) {
                    numbers.add(text(lift, "deviceno"));
                }
            }
            return block(store, req, numbers);
        });
        router.post("iot", record + "/delete/batch", req -> {
            List<JsonObject> rows = blocked(store, req);
            if (rows == null) {
                return Reply.fail("请选择已屏蔽的电梯");
            }
            for (JsonObject row : rows) {
                store.delete("casualInspections", text(row, "id"));
            }
            return Reply.ok(null);
        });
        for (String step : new String[]{"start", "stop"}) {
            router.post("iot", record + "/save/batch/" + step, req -> {
                List<JsonObject> rows = blocked(store, req);
                if (rows == null) {
                    return Reply.fail("请选择已屏蔽的电梯");
                }
                for (JsonObject row : rows) {
                    row.addProperty("isCheck", step.equals("start") ? 1 : 0);
                }
                return Reply.ok(null);
            });
        }

        // -- a scanned device identity
        router.get("pms", "/pms/idgiecloud/identity/data/detail", req -> {
            JsonObject user = req.requireUser();
            JsonObject identity = store.find("identities", "handle", req.param("handle", ""));
            JsonObject lift = identity == null ? null : companyLift(store, user, text(identity, "elevatorsId"));
            if (lift == null) {
                return Reply.fail("未找到该标识的设备");
            }
            JsonObject data = new JsonObject();
            data.add("identityDetailList", identity.getAsJsonArray("details"));
            data.add("elevators", lift(store, user, lift));
            data.addProperty("maintenanceId", latest(store.where("maintenances", t -> text(t, "elevatorsId").equals(text(lift, "id"))
                    && intOf(t, "status") < 40), "planStartTime"));
            data.addProperty("urgentrepairId", latest(store.where("urgentrepairs", r -> text(r, "elevatorsId").equals(text(lift, "id"))
                    && intOf(r, "status") < 50), "startTime"));
            return Reply.ok(data);
        });
    }

    // -- lifts

    /** The lift of the user's company with the id, or null. */
    private static JsonObject companyLift(Store store, JsonObject user, String id) {
        JsonObject lift = store.byId("elevators", id);
        return lift != null && text(lift, "companiesId").equals(text(user, "companiesId")) ? lift : null;
    }

    static JsonObject companyLiftByNumber(Store store, JsonObject user, String deviceno) {
        JsonObject lift = store.find("elevators", "deviceno", deviceno);
        return lift != null && text(lift, "companiesId").equals(text(user, "companiesId")) ? lift : null;
    }

    /** The lift's own row of liftDetails (made when it has none). */
    private static JsonObject details(Store store, JsonObject lift) {
        JsonObject details = store.find("liftDetails", "elevatorsId", text(lift, "id"));
        if (details == null) {
            details = new JsonObject();
            details.addProperty("elevatorsId", text(lift, "id"));
            details.addProperty("onlineFlag", 0);
            details.addProperty("generalStatus", 0);
            store.insert("liftDetails", details);
        }
        return details;
    }

    /** The lift as the app reads it: elevator, building and details joined, with the user's favourite id. */
    static JsonObject lift(Store store, JsonObject user, JsonObject lift) {
        JsonObject view = lift.deepCopy();
        JsonObject building = store.byId("buildings", text(lift, "buildingsId"));
        JsonObject company = store.byId("companies", text(lift, "companiesId"));
        view.addProperty("elevatorsId", text(lift, "id"));
        view.addProperty("oidno", text(lift, "registerCode"));
        view.addProperty("modelno_dictText", text(lift, "modelno"));
        view.addProperty("elevatorbrand", text(lift, "brand"));
        view.add("floor", lift.get("floors"));
        view.addProperty("speedMs", text(lift, "speed"));
        view.addProperty("elevatorload", text(lift, "loadWeight"));
        view.addProperty("buildingsAlias", building == null ? "" : text(building, "buildingsAlias"));
        view.addProperty("address", building == null ? "" : text(building, "address"));
        view.addProperty("latitude", building == null ? 0 : number(building, "latitude"));
        view.addProperty("longitude", building == null ? 0 : number(building, "longitude"));
        view.addProperty("companiesName", company == null ? "" : text(company, "name"));
        JsonObject details = details(store, lift);
        for (String field : details.keySet()) {
            if (!field.equals("id") && !field.equals("elevatorsId")) {
                view.add(field, details.get(field));
            }
        }
        view.addProperty("status_dictText", STATUS_TEXT[intOf(details, "generalStatus")]);
        view.addProperty("favoritesid", favourite(store, user, lift));
        return view;
    }

    /** The id of the user's favourite of the lift (table elevatorsFavorites), or "". */
    private static String favourite(Store store, JsonObject user, JsonObject lift) {
        for (JsonObject row : store.where("elevatorsFavorites", f -> text(f, "elevatorsid").equals(text(lift, "id")))) {
            if (text(row, "userId").equals(text(user, "id"))) {
                return text(row, "id");
            }
        }
        return "";
    }

    /** The company's lifts of a building (all when none is given) whose number, name or block holds the keyword. */
    private static List<JsonObject> lifts(Store store, JsonObject user, String buildingId, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject lift : store.where("elevators", e -> text(e, "companiesId").equals(text(user, "companiesId")))) {
            if ((buildingId.isEmpty() || text(lift, "buildingsId").equals(buildingId))
                    && (text(lift, "deviceno").contains(keyword) || text(lift, "tentname").contains(keyword)
                    || text(lift, "buildingsName").contains(keyword) || text(lift, "buildingsDetailName").contains(keyword))) {
                rows.add(lift(store, user, lift));
            }
        }
        return rows;
    }

    /** The monitored lifts: by building, block, favourites, online flag and state, sorted as asked. */
    private static Reply monitored(Store store, Request req) {
        JsonObject user = req.requireUser();
        String detailId = req.param("buildingsDetailId", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject view : lifts(store, user, req.param("buildingsId", ""), req.param("name", ""))) {
            int online = intOf(view, "onlineFlag"), state = intOf(view, "generalStatus");
            if ((detailId.isEmpty() || text(view, "buildingsDetailId").equals(detailId))
                    && (!"1".equals(req.param("favoritesFlag")) || !text(view, "favoritesid").isEmpty())
                    && (req.param("onlineFlag") == null || String.valueOf(online).equals(req.param("onlineFlag")))
                    && (req.param("normalStatus") == null || (online == 1 && state == 0) == "1".equals(req.param("normalStatus")))
                    && (req.param("generalStatus") == null || String.valueOf(state).equals(req.param("generalStatus")))) {
                rows.add(view);
            }
        }
        if (req.param("sort", "").startsWith("buildingsName")) {
            rows.sort(Comparator.comparing((JsonObject v) -> text(v, "buildingsName")).thenComparing(v -> text(v, "modelno")));
        } else if (req.param("sort", "").equals("onlineFlag")) {
            rows.sort(Comparator.comparing((JsonObject v) -> -intOf(v, "onlineFlag")));
        }
        return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
    }

    /** A building as the lift management list shows it: lifts under contract / all lifts, team. */
    private static JsonObject building(Store store, JsonObject building, List<JsonObject> lifts) {
        JsonObject team = store.byId("maintenanceTeams", text(building, "maintenanceTeamId"));
        JsonObject row = building.deepCopy();
        row.remove("details");
        row.addProperty("itemname", building.has("itemname") ? text(building, "itemname") : text(building, "buildingsName"));
        row.addProperty("name", text(building, "buildingsName"));
        row.addProperty("buildingsAlias", text(building, "buildingsAlias"));
        row.addProperty("elevatorsNum", lifts.size());
        row.addProperty("maintenanceElevatorsNum", lifts.stream().filter(l -> !text(details(store, l), "contractCode").isEmpty()).count());
        row.addProperty("maintenanceTeamName", team == null ? "" : text(team, "name"));
        return row;
    }

    // -- faults

    private static JsonObject fault(Store store, JsonObject user, JsonObject fault, JsonObject lift) {
        JsonObject row = lift(store, user, lift);
        for (String field : fault.keySet()) {
            row.add(field, fault.get(field));
        }
        JsonObject code = store.find("faultCodes", "code", text(fault, "mainfaultcode"));
        row.addProperty("faultdescription", code == null ? "未知故障" : text(code, "name"));
        row.addProperty("faultReason", code == null ? "" : text(code, "faultReason"));
        row.addProperty("handleMethod", code == null ? "" : text(code, "handleMethod"));
        row.addProperty("terminalcode", text(row, "terminalCode"));
        return row;
    }

    /** head: what the fault record says; foot: one flag per bit of the signal word, named for the call type. */
    private static JsonObject decode(Store store, JsonObject fault, JsonObject details, String calltype) {
        JsonObject code = store.find("faultCodes", "code", text(fault, "mainfaultcode"));
        JsonArray head = new JsonArray();
        head.add(item("故障代码", text(fault, "mainfaultcode")));
        head.add(item("故障名称", code == null ? "未知故障" : text(code, "name")));
        head.add(item("发生时间", text(fault, "arisedate")));
        head.add(item("故障楼层", text(details, "floor")));
        head.add(item("运行方向", new String[]{"停止", "上行", "下行"}[intOf(details, "direction")]));
        head.add(item("运行速度", text(details, "speed") + "m/s"));
        JsonArray foot = new JsonArray();
        JsonObject names = store.find("faultSignalNames", "calltype", calltype);
        String bits = text(details, "signalBits");
        for (int i = 0; names != null && i < names.getAsJsonArray("names").size() && i < bits.length(); i++) {
            foot.add(item(names.getAsJsonArray("names").get(i).getAsString(), String.valueOf(bits.charAt(i))));
        }
        JsonObject data = new JsonObject();
        data.add("head", head);
        data.add("foot", foot);
        return data;
    }

    private static JsonObject item(String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", value);
        return item;
    }

    // -- monitoring and inspection

    /** The real-time run of a device: running and the next recorded frame. */
    private static JsonObject run(Store store, String deviceno) {
        JsonObject run = store.find("realtimeRuns", "deviceno", deviceno);
        if (run == null) {
            run = new JsonObject();
            run.addProperty("deviceno", deviceno);
            run.addProperty("running", false);
            run.addProperty("next", 0);
            store.insert("realtimeRuns", run);
        }
        return run;
    }

    private static JsonObject blockRow(JsonObject lift, JsonObject blocked) {
        JsonObject row = new JsonObject();
        row.addProperty("elevatorsId", text(lift, "id"));
        row.addProperty("deviceno", text(lift, "deviceno"));
        row.addProperty("modelno", text(lift, "modelno"));
        row.addProperty("buildingsName", text(lift, "buildingsName"));
        row.addProperty("buildingsId", text(lift, "buildingsId"));
        row.addProperty("isCheck", blocked == null ? 0 : intOf(blocked, "isCheck"));
        return row;
    }

    /** The device numbers of the JSON array body. */
    private static JsonArray numbers(Request req) {
        return req.json() != null && req.json().isJsonArray() ? req.json().getAsJsonArray() : new JsonArray();
    }

    /** Blocks the company's lifts with the numbers; none, an unknown or an already blocked one is refused. */
    private static Reply block(Store store, Request req, JsonArray numbers) {
        JsonObject user = req.requireUser();
        if (numbers.size() == 0) {
            return Reply.fail("没有可添加的电梯");
        }
        for (JsonElement number : numbers) {
            if (companyLiftByNumber(store, user, number.getAsString()) == null) {
                return Reply.fail("电梯" + number.getAsString() + "不存在");
            }
            if (store.find("casualInspections", "deviceno", number.getAsString()) != null) {
                return Reply.fail("电梯" + number.getAsString() + "已在屏蔽列表中");
            }
        }
        for (JsonElement number : numbers) {
            JsonObject row = new JsonObject();
            row.addProperty("deviceno", number.getAsString());
            row.addProperty("isCheck", 0);
            store.insert("casualInspections", row);
        }
        return Reply.ok(null);
    }

    /** The blocked rows of the company's lifts named by the body, or null when it names none or another. */
    private static List<JsonObject> blocked(Store store, Request req) {
        JsonObject user = req.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement number : numbers(req)) {
            JsonObject row = store.find("casualInspections", "deviceno", number.getAsString());
            if (row == null || companyLiftByNumber(store, user, number.getAsString()) == null) {
                return null;
            }
            rows.add(row);
        }
        return rows.isEmpty() ? null : rows;
    }

    // -- values

    /** The id of the row with the latest value of the field, or "". */
    private static String latest(List<JsonObject> rows, String field) {
        JsonObject best = null;
        for (JsonObject row : rows) {
            if (best == null || text(MaintenanceRoutes.dated(row.deepCopy()), field).compareTo(text(MaintenanceRoutes.dated(best.deepCopy()), field)) > 0) {
                best = row;
            }
        }
        return best == null ? "" : text(best, "id");
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
