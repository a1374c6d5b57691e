package stubserver.routes;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

import static stubserver.Store.now;
import static stubserver.Store.text;

/**
 * Data collection: lift brands and device installation confirmation bills.
 *
 * PMS /pms/elevators/brand/list/all gives every lift brand ("liftBrands": id, brandName, logo,
 * popular), /pms/elevators/brand/list pages those whose name holds brandName.
 *
 * IIS /app/iis/installation/list pages the signed-in user's bills ("installationBills", newest
 * first), those whose project name holds "name" when searched; with deviceBillsId it gives that
 * bill with its pdfPath instead. /app/iis/installation/save stores a bill (a new one, or the user's
 * bill of the id sent) as the app's submit bean sends it: project name, control system and a known
 * brand are required; the rows come back with the brand's name and logo. /iis/installation/delete/{id}
 * removes one of the user's bills; FILE /iis/installation/pdf/{id} is the bill's PDF (a blank page).
 */
public final class DataCollectionRoutes implements Routes {

    private static final String P = "/app/iis/installation/";

    @Override
    public void register(Router router) {
        Store store = router.store;

        router.get("pms", "/pms/elevators/brand/list/all", req -> {
            req.requireUser();
            return Reply.ok(store.table("liftBrands"));
        });
        router.get("pms", "/pms/elevators/brand/list", req -> {
            req.requireUser();
            String name = req.param("brandName", "");
            return Reply.ok(Store.page(store.where("liftBrands", b -> text(b, "brandName").contains(name)),
                    req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });

        router.get("iis", P + "list", req -> {
            JsonObject user = req.requireUser();
            String userId = text(user, "id");
            if (!req.param("deviceBillsId", "").isEmpty()) {
                JsonObject bill = store.byId("installationBills", req.param("deviceBillsId"));
                if (bill == null || !text(bill, "createdBy").equals(userId)) {
                    return Reply.fail("安装单不存在");
                }
                JsonObject row = shown(store, bill);
                row.addProperty("pdfPath", "http://" + req.header("host") + "/file-api/iis/installation/pdf/" + text(bill, "id"));
                return Reply.ok(row);
            }
            String name = req.param("name", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : store.where("installationBills", b -> text(b, "createdBy").equals(userId)
                    && text(b, "projectName").contains(name))) {
                rows.add(0, shown(store, bill));
            }
            return Reply.ok(Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        });
        router.post("iis", P + "save", req -> {
            JsonObject user = req.requireUser();
            JsonObject sent = req.body();
            if (text(sent, "projectName").trim().isEmpty()) {
                return Reply.fail("请输入项目名称");
            }
            if (text(sent, "elevatorControlSystem").trim().isEmpty()) {
                return Reply.fail("请输入电梯控制系统");
            }
            // the edit form has the brand's name but not its id: an edit with no id keeps the bill's brand
            if (!text(sent, "id").isEmpty() && text(sent, "elevatorsBrandId").isEmpty()) {
                sent.addProperty("elevatorsBrandId", text(store.byId("installationBills", text(sent, "id")), "elevatorsBrandId"));
            }
            if (store.byId("liftBrands", text(sent, "elevatorsBrandId")) == null) {
                return Reply.fail("请选择电梯品牌");
            }
            JsonObject bill;
            if (text(sent, "id").isEmpty()) {
                bill = store.insert("installationBills", new JsonObject());
                bill.addProperty("createdBy", text(user, "id"));
                bill.addProperty("createdDate", now());
            } else {
                bill = store.byId("installationBills", text(sent, "id"));
                if (bill == null || !text(bill, "createdBy").equals(text(user, "id"))) {
                    return Reply.fail("安装单不存在");
                }
            }
            for (String key : sent.keySet()) {
                if (!key.equals("id")) {
                    bill.add(key, sent.get(key));
                }
            }
            return Reply.ok(null);
        });
        router.get("file", "/iis/installation/pdf/{id}", req -> {
            JsonObject bill = store.byId("installationBills", req.var("id"));
            return bill == null ? Reply.fail("安装单不存在") : Reply.bytes(blankPdf(), "application/pdf");
        });
        router.get("iis", "/iis/installation/delete/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject bill = store.byId("installationBills", req.var("id"));
            if (bill == null || !text(bill, "createdBy").equals(text(user, "id"))) {
                return Reply.fail("安装单不存在");
            }
            store.delete("installationBills", req.var("id"));
            return Reply.ok(null);
        });
    }

    /** The bill as the app lists it: with its brand's name and logo. */
    private static JsonObject shown(Store store, JsonObject bill) {
        JsonObject row = bill.deepCopy();
        JsonObject brand = store.byId("liftBrands", text(bill, "elevatorsBrandId"));
        row.addProperty("elevatorsBrand", text(brand, "brandName"));
        row.addProperty("elevatorsLogo", text(brand, "logo"));
        return row;
    }

    /** A placeholder for the bill's PDF: one blank A4 page. */
    private static byte[] blankPdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
