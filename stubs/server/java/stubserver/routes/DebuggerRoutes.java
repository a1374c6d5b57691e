package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.text;

/**
 * The terminals (IoT boxes on the lifts) and their bindings, for the device binding screens:
 * table iot_terminals (imei, productcode, simcode), table iot_terminal_binds (deviceno, imei,
 * serverport), on the lifts of table elevators. A lift holds one terminal and a terminal one lift.
 */
public final class DebuggerRoutes implements Routes {

    private static final String TERMINALS = "iot_terminals";
    private static final String BINDS = "iot_terminal_binds";

    @Override
    public void register(Router router) {
        Store store = router.store;

        // Bound devices of the company's lifts, filtered by lift number or IMEI (deviceno holds the keyword), paged.
        router.get("iot", "/iot/terminalsBind/list", req -> {
            JsonObject user = req.requireUser();
            String keyword = req.param("deviceno", "");
            List<JsonObject> rows = store.where(BINDS, row -> LiftRoutes.companyLiftByNumber(store, user, text(row, "deviceno")) != null
                    && (text(row, "deviceno").contains(keyword) || text(row, "imei").contains(keyword)));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });

        router.post("iot", "/iot/terminalsBind/bindByDeviceno", req -> {
            JsonObject user = req.requireUser();
            String deviceno = req.param("deviceno", "");
            String imei = req.param("imei", "");
            String port = req.param("serverport", "");
            if (deviceno.isEmpty() || imei.isEmpty()) {
                return Reply.fail("电梯编号和终端IMEI不能为空");
            }
            if (LiftRoutes.companyLiftByNumber(store, user, deviceno) == null) {
                return Reply.fail("电梯" + deviceno + "不存在");
            }
            if (store.find(TERMINALS, "imei", imei) == null) {
                return Reply.fail("终端" + imei + "不存在");
            }
            JsonObject byLift = store.find(BINDS, "deviceno", deviceno);
            JsonObject byImei = store.find(BINDS, "imei", imei);
            // The same pair again only changes the port.
            if (byLift != null && byLift == byImei) {
                byLift.addProperty("serverport", port);
                return Reply.ok("绑定操作成功", null);
            }
            // Already bound elsewhere: success code, and a message that names the binding.
            if (byLift != null) {
                return Reply.ok("电梯" + deviceno + "已绑定终端" + text(byLift, "imei") + "，请先解绑", null);
            }
            if (byImei != null) {
                return Reply.ok("终端" + imei + "已绑定电梯" + text(byImei, "deviceno") + "，请先解绑", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("deviceno", deviceno);
            row.addProperty("imei", imei);
            row.addProperty("serverport", port);
            store.insert(BINDS, row);
            return Reply.ok("绑定成功", null);
        });

        router.post("iot", "/iot/terminalsBind/unbindByDeviceno/{deviceno}", req -> {
            JsonObject row = LiftRoutes.companyLiftByNumber(store, req.requireUser(), req.var("deviceno")) == null
                    ? null : store.find(BINDS, "deviceno", req.var("deviceno"));
            if (row == null) {
                return Reply.fail("电梯" + req.var("deviceno") + "未绑定终端");
            }
            store.delete(BINDS, text(row, "id"));
            return Reply.ok("解绑成功", null);
        });

        // An IoT card (ICCID) to a terminal, with the terminal's product barcode; a card serves one terminal.
        router.post("iot", "/iot/terminalsBind/bindByIMEI", req -> {
            req.requireUser();
            String simcode = req.param("simcode", "");
            String imei = req.param("imei", "");
            if (simcode.isEmpty() || imei.isEmpty()) {
                return Reply.fail("物联卡号和终端IMEI不能为空");
            }
            JsonObject terminal = store.find(TERMINALS, "imei", imei);
            if (terminal == null) {
                return Reply.fail("终端" + imei + "不存在");
            }
            JsonObject other = store.find(TERMINALS, "simcode", simcode);
            if (other != null && other != terminal) {
                return Reply.fail("物联卡" + simcode + "已绑定终端" + text(other, "imei"));
            }
            terminal.addProperty("simcode", simcode);
            terminal.addProperty("productcode", req.param("productcode", ""));
            return Reply.ok("绑定成功", null);
        });

        // The IMEI of a product barcode: the terminal's if it has one, else a new one (16 digits).
        router.get("iot", "/iot/terminals/createdIMEI", req -> {
            req.requireUser();
            String productCode = req.param("productCode", "");
            if (productCode.isEmpty()) {
                return Reply.ok(null);
            }
            JsonObject terminal = store.find(TERMINALS, "productcode", productCode);
            if (terminal == null) {
                long n = store.table(TERMINALS).size();
                while (store.find(TERMINALS, "imei", String.format("86%014d", ++n)) != null) {
                }
                terminal = new JsonObject();
                terminal.addProperty("imei", String.format("86%014d", n));
                terminal.addProperty("productcode", productCode);
                terminal.addProperty("simcode", "");
                store.insert(TERMINALS, terminal);
            }
            return Reply.ok(text(terminal, "imei"));
        });

        // IMEIs containing the keyword, for the IMEI search.
        router.get("iot", "/iot/terminals/getListByIMEI", req -> {
            req.requireUser();
            String keyword = req.param("imei", "");
            List<JsonObject> rows = store.where(TERMINALS, row -> text(row, "imei").contains(keyword));
            JsonObject page = Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 50));
            JsonArray imeis = new JsonArray();
            for (int i = 0; i < page.getAsJsonArray("records").size(); i++) {
                imeis.add(text(page.getAsJsonArray("records").get(i).getAsJsonObject(), "imei"));
            }
            return Reply.ok(imeis);
        });
    }
}
