package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.intOf;
import static stubserver.Store.text;

/**
 * ERP after-sale orders and contract payments.
 *
 * AFTER_SALE /after/sale/order/list pages the after-sale orders ("erpOrders") of one afterSaleStatus
 * (50 waiting for repair, 60 waiting for inspection), optionally those whose afterSaleCode holds the
 * searched text; /after/sale/order/save takes the whole order as the app's bean sends it and keeps
 * its fields. Submitting a repair (status 70) needs the form's required answers. SYS
 * /sys/dict/items/{code} gives a dictionary's items ("sysDictItems": dictCode, text, value).
 *
 * PMS /app/pms/contract/installment/... : the instalments of the company's contracts
 * ("contractInstallments": one row per instalment, with its contract's code, building and total);
 * the list by receiveStatus (0 not yet received, 1 received) or by building name, one instalment,
 * /confirm (received: receiveStatus 1) and /delay (delayStatus 1 with the date and reason). The
 * amount received is the sum of the contract's received instalments.
 */
public final class ErpRoutes implements Routes {

    private static final String P = "/app/pms/contract/installment";
    private static final String NOT_FOUND = "合同分期不存在";

    /** What a submitted repair (status 70) must hold, with the field's name on the form. */
    private static final String[][] REPAIR_REQUIRED = {{"detectDate", "检测日期"}, {"exteriorPhenomenon", "外观现象"},
            {"powerDetection", "通电检测情况"}, {"mainFault", "主要故障点/故障码"}, {"faultJudge", "故障判断"},
            {"responsibility", "责任环节结论"}, {"repairman", "维修员"}};

    @Override
    public void register(Router router) {
        Store store = router.store;

        // ---- after-sale orders
        router.get("after-sale", "/after/sale/order/list", req -> {
            req.requireUser();
            String status = req.param("afterSaleStatus", "");
            String code = req.param("afterSaleCode", "");
            List<JsonObject> rows = store.where("erpOrders", o -> (status.isEmpty() || text(o, "afterSaleStatus").equals(status))
                    && text(o, "afterSaleCode").contains(code));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("after-sale", "/after/sale/order/save", req -> {
            req.requireUser();
            JsonObject sent = req.body();
            JsonObject order = store.byId("erpOrders", text(sent, "id"));
            if (order == null) {
                return Reply.fail("售后工单不存在");
            }
            if (intOf(sent, "afterSaleStatus") == 70 && intOf(order, "afterSaleStatus") != 70) {
                for (String[] field : REPAIR_REQUIRED) {
                    if (text(sent, field[0]).trim().isEmpty()) {
                        return Reply.fail("请填写" + field[1]);
                    }
                }
            }
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                order.add(e.getKey(), e.getValue());
            }
            return Reply.ok(null);
        });

        // the order form's dictionaries; the maintenance order form reads its types from here too
        router.get("sys", "/sys/dict/items/{code}", req -> {
            req.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.where("sysDictItems", i -> text(i, "dictCode").equals(req.var("code")))) {
                JsonObject row = new JsonObject();
                row.addProperty("text", text(item, "text"));
                row.addProperty("value", text(item, "value"));
                items.add(row);
            }
            return Reply.ok(items);
        });

        // ---- contract instalments
        router.get("pms", P + "/list", req -> {
            JsonObject user = req.requireUser();
            String status = req.param("receiveStatus", "");
            String name = req.param("buildingsName", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("contractInstallments", i -> text(i, "companiesId").equals(text(user, "companiesId")))) {
                if ((status.isEmpty() || text(row, "receiveStatus").equals(status)) && text(row, "buildingsName").contains(name)) {
                    rows.add(shown(store, row));
                }
            }
            rows.sort((a, b) -> text(a, "receiveTime").compareTo(text(b, "receiveTime")));
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("pms", P + "/confirm", req -> {
            JsonObject row = instalment(store, req, req.param("contractInstallmentId"));
            if (row == null) {
                return Reply.fail(NOT_FOUND);
            }
            if (intOf(row, "receiveStatus") == 1) {
                return Reply.fail("该期款项已确认收款");
            }
            row.addProperty("receiveStatus", 1);
            return Reply.ok(null);
        });
        router.post("pms", P + "/delay", req -> {
            JsonObject row = instalment(store, req, req.param("contractInstallmentId"));
            String date = req.param("delayTime", "");
            if (row == null) {
                return Reply.fail(NOT_FOUND);
            }
            if (intOf(row, "receiveStatus") == 1) {
                return Reply.fail("该期款项已收款，无需延期");
            }
            if (date.isEmpty() || req.param("remark", "").trim().isEmpty()) {
                return Reply.fail("请填写延期日期和延期原因");
            }
            if (!after(date, text(row, "receiveTime"))) {
                return Reply.fail("延期日期须晚于应收时间");
            }
            row.addProperty("delayStatus", 1);
            row.addProperty("delayTime", date);
            row.addProperty("remark", req.param("remark").trim());
            return Reply.ok(null);
        });
        router.get("pms", P + "/{id}", req -> {
            JsonObject row = instalment(store, req, req.var("id"));
            return row == null ? Reply.fail(NOT_FOUND) : Reply.ok(shown(store, row));
        });
    }

    /** The company's instalment of the id, or null (another company's counts as not there). */
    private static JsonObject instalment(Store store, Request req, String id) {
        JsonObject user = req.requireUser();
        JsonObject row = store.byId("contractInstallments", id);
        return row != null && text(row, "companiesId").equals(text(user, "companiesId")) ? row : null;
    }

    /** The instalment as the app reads it, with what its contract has received so far. */
    private static JsonObject shown(Store store, JsonObject row) {
        JsonObject out = row.deepCopy();
        double received = 0;
        for (JsonObject i : store.where("contractInstallments", i -> text(i, "contractCode").equals(text(row, "contractCode")))) {
            received += intOf(i, "receiveStatus") == 1 ? i.get("curAmount").getAsDouble() : 0;
        }
        out.addProperty("amountReceived", received);
        return out;
    }

    private static boolean after(String date, String than) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return day.parse(date).after(day.parse(than));
        } catch (ParseException e) {
            return false;
        }
    }
}
