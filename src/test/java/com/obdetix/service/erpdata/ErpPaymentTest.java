/*
 * Robolectric tests that drive the ERP after-sale order screens and the contract payment screens
 * against the test server's in-memory store. Each test opens a screen from the Works grid, uses
 * click and type on its views, and waits on row counts or toasts. It then checks the records in
 * the erpOrders and contractInstallments tables. Some tests edit those records directly between
 * steps, so the app meets server-side changes it did not make. The private helpers at the end open
 * the two entry screens, reach the payment pages, pull a list up to load more, and look up stored
 * records by id.
 */
package com.obdetix.service.erpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.erp.ErpOrderListActivity;
import com.obdetix.service.activity.work.erp.ErpViewerActivity;
import com.obdetix.service.activity.work.erp.ErpWordOrderActivity;
import com.obdetix.service.activity.work.paymentManagement.BillingDetailActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentDelayActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentManagementActivity;
import com.obdetix.service.entity.ErpOrderBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * ERP after-sale orders and contract payments. Each job signs in on the login page as
 * the project manager 13800000005 (company 1001) and taps the Works grid's entry: 售后维修
 * (AfterSale-ErpOrder) the order list, 售后检验 (AfterSale-ErpInspection) the orders waiting for
 * inspection, 缴费管理 (DailyWork-PaymentManagement) the payments. Seed:
 * orders 8101-8103 wait for repair (status 50), 8104 for inspection; instalments 9102 (星湖花园,
 * 2/6, due 2024-06-30) and 9105 (金鸡湖大厦, 3/4) not yet received, 9101, 9103, 9104 received,
 * 9106 belongs to the other company.
 */
public class ErpPaymentTest extends StartSupport {

    // -- jobs

    @Test
    public void fillsTheRepairFormOfAnAfterSaleOrderAndSubmitsIt() throws IOException {
        // Three rows are awaited because 8101 to 8103 wait for repair; 8104 waits for inspection
        // and is listed elsewhere.
        ErpOrderListActivity list = orders();
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(orders) == 3);

        // Rows are found by after-sale code; the record checked after submitting is 8101, so this
        // row is that order.
        click(row(orders, "SH202406001").findViewById(R.id.content));
        ErpWordOrderActivity form = open(ErpWordOrderActivity.class);
        ViewGroup blocks = form.findViewById(R.id.contentList);
        // The block at index 10 is awaited before use, because tapping it before its six entries
        // arrive would open an empty choice.
        SelectionBlock judge = (SelectionBlock) blocks.getChildAt(10);
        // the fault judgements come from the server's dictionary
        waitUntil(() -> judge.getKvListSize() == 6);

        // The first block's dialog is confirmed as it opens, so that field is filled without
        // typing.
        click(((SelectionBlock) blocks.getChildAt(0)).getInput());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tclOk));
        // Children 3, 5 and 7 are text inputs; the one at 7 is saved as mainFault, as asserted
        // below.
        type(((InputBlock) blocks.getChildAt(3)).input(), "外壳完好");
        type(((InputBlock) blocks.getChildAt(5)).input(), "上电后门机无输出");
        type(((InputBlock) blocks.getChildAt(7)).input(), "E07 驱动模块");
        click(judge.getInput());
        // The choice confirmed with button2 is later stored as the faultJudge value asserted
        // below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        ((RatioBlock) blocks.getChildAt(11)).setSelection(0);
        // the faulty part photographed with the camera, which the block uploads at once
        UpLoadPictureOrVideoBlock proof = null;
        // Children are scanned from index 0 until the first upload block, since its position is
        // not fixed like the others.
        for (int i = 0; proof == null; i++) {
            proof = blocks.getChildAt(i) instanceof UpLoadPictureOrVideoBlock ? (UpLoadPictureOrVideoBlock) blocks.getChildAt(i) : null;
        }
        // The camera permission is granted first, so the tap below starts the camera intent
        // instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(((ViewGroup) proof.findViewWithTag("plus")).getChildAt(0));
        // This is the intent the form started for a result, which carries the camera's output
        // address.
        Intent camera = startedForResult(form).intent;
        // the camera writes the file its shared address names, in the app's external cache
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path is the external_cache root plus the file name, which is why the photo is
        // written under getExternalCacheDir with that same name.
        assertEquals("/external_cache/" + output.getLastPathSegment(), output.getPath());
        try (OutputStream photo = new FileOutputStream(new File(app.getExternalCacheDir(), output.getLastPathSegment()))) {
            // A 640 by 480 bitmap is written as JPEG at quality 90, so the file the form reads
            // back exists and decodes as an image.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result data is an empty Intent, so the form must take the photo from the output
        // file, not from the returned data.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The proof variable changes inside the loop, so an unchanging copy is needed to use it in
        // the lambda.
        UpLoadPictureOrVideoBlock uploaded = proof;
        waitFor(() -> "已添加".equals(uploaded.getFillStr()));
        click(form.findViewById(R.id.btn_submit));

        waitFor(() -> "已提交成功！".equals(toast(form)));
        // The order is read back from the store, so these checks cover what reached the server,
        // not just the form.
        JsonObject saved = order("8101");
        String photoKey = saved.get("faultCertificate").getAsString();
        // The faultCertificate key must end an object id in cosObjects, which shows the upload
        // reached storage before the submit.
        assertTrue(server.store.table("cosObjects").stream().anyMatch(o -> o.get("id").getAsString().endsWith("/" + photoKey)));
        assertEquals("器件不良(失效)", saved.get("faultJudge").getAsString());
        assertEquals("内责", saved.get("responsibility").getAsString());
        assertEquals("E07 驱动模块", saved.get("mainFault").getAsString());
        assertEquals("陈静", saved.get("repairman").getAsString());
        // The submit moves the order from 50 to 70.
        assertEquals(70, saved.get("afterSaleStatus").getAsInt());

        // Once the form finishes, its result goes back to the list, which reloads and drops 8101
        // from the orders waiting for repair.
        waitFor(form::isFinishing);
        returnResult(form, list);
        waitUntil(() -> count(orders) == 2);
    }

    @Test
    public void fillsTheInspectionOfAnOrderAndSavesIt() {
        // The inspection entry lists only orders waiting for inspection, which in the seed is 8104
        // alone.
        ErpOrderListActivity list = fromWorks(MANAGER, "AfterSale-ErpInspection", ErpOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(orders) == 1);

        click(row(orders, "SH202406004").findViewById(R.id.content));
        ErpWordOrderActivity form = open(ErpWordOrderActivity.class);
        ViewGroup blocks = form.findViewById(R.id.contentList);
        // Inputs 9 and 11 are saved as sendExpressNum and pushPosition, as the assertion below
        // shows.
        type(((InputBlock) blocks.getChildAt(9)).input(), "OA24060117");
        type(((InputBlock) blocks.getChildAt(11)).input(), "B-03-2");
        // the unqualified reason, and below the handling its kind, each kept in its own field
        type(((InputBlock) blocks.getChildAt(1)).input(), "主板烧毁");
        type(((InputBlock) blocks.getChildAt(3)).input(), "返厂维修");
        click(form.findViewById(R.id.btn_save));

        waitFor(() -> "保存成功！".equals(toast(form)));
        JsonObject saved = order("8104");
        // OA流程号速达单号 and 退入仓位
        assertEquals("\"OA24060117\" \"B-03-2\"", saved.get("sendExpressNum") + " " + saved.get("pushPosition"));
        assertEquals("\"主板烧毁\" \"返厂维修\"", saved.get("unqualifiedReason") + " " + saved.get("unqualifiedProcess"));
    }

    @Test
    public void searchesAnOrderByItsNumberAndViewsItsCustomerServicePart() {
        ErpOrderListActivity list = orders();
        waitUntil(() -> count(list.findViewById(R.id.recyclerView)) == 3);
        click(list.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // the search box listens from a moment after it opens
        pause(300);
        // Of the three listed codes, only SH202406003 contains 003, so exactly one result is
        // expected.
        type(search.findViewById(R.id.searchEditText), "003");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> count(results) == 1 && row(results, "SH202406003") != null);

        click(row(results, "SH202406003").findViewById(R.id.content));
        ErpWordOrderActivity form = open(ErpWordOrderActivity.class);
        // The action bar's right button opens a popup; its first button opens the viewer for the
        // customer service part.
        click(form.findViewById(R.id.btn_right_action_bar));
        click(latestPopup().getContentView().findViewById(R.id.btn_first));
        ErpViewerActivity viewer = open(ErpViewerActivity.class);
        ViewGroup lines = viewer.findViewById(R.id.contentList);
        assertEquals("营业客服", text(viewer.findViewById(R.id.title)));
        // find searches the viewer's lines for a view showing the given text.
        assertNotNull(find(lines, "SH202406003"));
        assertNotNull(find(lines, "无锡通达电梯服务有限公司"));
        assertNotNull(find(lines, "主板"));
    }

    @Test
    public void confirmsAnInstalmentAndFindsItAmongTheReceived() {
        PaymentManagementActivity payments = payments();
        // Page 0 holds the unreceived instalments of company 1001, 9102 and 9105, hence two rows.
        RecyclerView unreceived = page(payments, 0);
        waitUntil(() -> count(unreceived) == 2);
        View due = row(unreceived, "星湖花园");
        // The row shows the instalment as its number over the total, 2/6 for 9102.
        assertNotNull(find(due, "2/6"));

        click(due.findViewById(R.id.confirm_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitFor(() -> "已确认收款".equals(toast(payments)));
        // Confirming sets receiveStatus to 1 on the server, which moves 9102 off the unreceived
        // page.
        assertEquals(1, instalment("9102").get("receiveStatus").getAsInt());
        waitFor(() -> count(unreceived) == 1);

        ((ViewPager) payments.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The received page now shows 9101, 9103 and 9104 plus the newly confirmed 9102, which
        // makes four; 9106 belongs to the other company and is left out.
        RecyclerView received = page(payments, 1);
        waitFor(() -> count(received) == 4);
        assertTrue(row(received, "星湖花园") != null);
    }

    @Test
    public void asksForADelayAndTheBillShowsIt() {
        PaymentManagementActivity payments = payments();
        RecyclerView unreceived = page(payments, 0);
        waitUntil(() -> count(unreceived) == 2);

        click(row(unreceived, "金鸡湖大厦").findViewById(R.id.delay_button));
        PaymentDelayActivity delay = open(PaymentDelayActivity.class);
        ViewGroup blocks = delay.findViewById(R.id.contentList);
        // The first block's popup is confirmed as it opens; the bill later shows the delayTime it
        // stored.
        click(((SelectionBlock) blocks.getChildAt(0)).getInput());
        click(latestPopup().getContentView().findViewById(R.id.btn_confirm));
        type(((InputBlock) blocks.getChildAt(1)).input(), "业主资金周转，下月初付款");
        click(delay.findViewById(R.id.btn_submit));
        // The form finishes on a successful submit, and only then are the stored delay fields
        // checked.
        waitUntil(delay::isFinishing);
        JsonObject saved = instalment("9105");
        assertEquals(1, saved.get("delayStatus").getAsInt());
        assertEquals("业主资金周转，下月初付款", saved.get("remark").getAsString());
        returnResult(delay, payments);

        // A delay request leaves the instalment unreceived, so both rows remain after the list
        // reloads.
        waitFor(() -> count(unreceived) == 2);
        // the bill asks the server for the instalment's latest state
        saved.addProperty("remark", "业主资金周转，下月五日前付款");
        click(row(unreceived, "金鸡湖大厦").findViewById(R.id.content));
        BillingDetailActivity bill = open(BillingDetailActivity.class);
        ViewGroup lines = bill.findViewById(R.id.detailForm);
        waitFor(() -> find(lines, "业主资金周转，下月五日前付款") != null);
        assertEquals("WB-2024-002", text(bill.findViewById(R.id.contractCode)));
        // The delay time comes from the stored record, so the bill must show the value the delay
        // form saved.
        assertNotNull(find(lines, saved.get("delayTime").getAsString()));
        assertNotNull(find(lines, "3/4"));
    }

    // -- rules and error paths

    @Test
    public void aSaveKeepsTheOrderWaitingAndASubmitNeedsTheRequiredAnswers() {
        ErpOrderListActivity list = orders();
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(orders) == 3);
        click(row(orders, "SH202406002").findViewById(R.id.content));
        ErpWordOrderActivity form = open(ErpWordOrderActivity.class);
        ViewGroup blocks = form.findViewById(R.id.contentList);

        type(((InputBlock) blocks.getChildAt(3)).input(), "接插件氧化");
        // the rework count, cleared and typed anew
        InputBlock rework = (InputBlock) blocks.getChildAt(16);
        assertNotNull(find(rework, "返修次数"));
        type(rework.input(), "");
        type(rework.input(), "2");
        click(form.findViewById(R.id.btn_save));
        waitFor(() -> "保存成功！".equals(toast(form)));
        assertEquals("接插件氧化", order("8102").get("exteriorPhenomenon").getAsString());
        assertEquals(2, order("8102").get("repairNum").getAsInt());
        // A save writes the fields but leaves the status at 50.
        assertEquals(50, order("8102").get("afterSaleStatus").getAsInt());

        click(form.findViewById(R.id.btn_submit));
        // The submit stops at the missing detection date, so the status stays 50 on the server.
        waitFor(() -> "请填写检测日期".equals(toast(form)));
        assertEquals(50, order("8102").get("afterSaleStatus").getAsInt());
    }

    @Test
    public void ticksOrdersIntoABatchAndWorksThroughThemPageByPage() {
        ErpOrderListActivity list = orders();
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(orders) == 3);
        click(list.findViewById(R.id.addToBatch));
        // With nothing ticked, tapping the batch button starts no activity.
        assertNull(lastStarted());

        click(row(orders, "SH202406001").findViewById(R.id.addBatch));
        click(row(orders, "SH202406003").findViewById(R.id.addBatch));
        // A second tick on SH202406003 takes it back out, so the batch holds 001 and 002 and the
        // badge reads 2.
        click(row(orders, "SH202406003").findViewById(R.id.addBatch));
        click(row(orders, "SH202406002").findViewById(R.id.addBatch));
        assertEquals("2", text(list.findViewById(R.id.countBadge)));

        click(list.findViewById(R.id.addToBatch));
        ErpWordOrderActivity batch = open(ErpWordOrderActivity.class);
        ViewPager pager = batch.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The right button shows on the first page of the batch and is hidden on the last page.
        assertEquals(View.VISIBLE, batch.findViewById(R.id.btn_right).getVisibility());
        pager.setCurrentItem(1);
        // The main looper is idled so the page change is handled before the current order is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The current order follows the pager; page 1 is SH202406002 because it was the second
        // order kept in the batch.
        assertEquals("SH202406002", ((ErpOrderBean) ReflectionHelpers.getField(batch, "mErpOrderBean")).getAfterSaleCode());
        assertEquals(View.GONE, batch.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void anInstalmentConfirmedMeanwhileIsRefused() {
        PaymentManagementActivity payments = payments();
        RecyclerView unreceived = page(payments, 0);
        waitUntil(() -> count(unreceived) == 2);
        // The store marks 9105 received while the list still shows it unreceived, so the confirm
        // below meets an instalment that is already paid.
        instalment("9105").addProperty("receiveStatus", 1);

        click(row(unreceived, "金鸡湖大厦").findViewById(R.id.confirm_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitFor(() -> "该期款项已确认收款".equals(toast(payments)));
    }

    @Test
    public void aConfirmAfterALoadMoreShowsTheFirstPageAgain() {
        // twelve instalments not yet received: a page of ten and two more
        for (int i = 0; i < 10; i++) {
            // Each copy of 9105 gets an id from 9200 to 9209 and stays unreceived, so with 9102
            // and 9105 there are twelve.
            JsonObject copy = instalment("9105").deepCopy();
            copy.addProperty("id", "920" + i);
            server.store.insert("contractInstallments", copy);
        }
        PaymentManagementActivity payments = payments();
        RecyclerView unreceived = page(payments, 0);
        waitUntil(() -> count(unreceived) == 10);
        // The first load shows ten rows; pulling up loads the remaining two.
        pullUp(payments.findViewById(R.id.refreshLayout));
        waitUntil(() -> count(unreceived) == 12);

        click(row(unreceived, "星湖花园").findViewById(R.id.confirm_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitFor(() -> "已确认收款".equals(toast(payments)));
        // After the confirm, the list reloads from its first page only, so it shows ten of the
        // eleven left rather than all eleven.
        waitFor(() -> count(unreceived) == 10);
    }

    /** The manager's after-sale orders, from the Works grid's 售后维修. */
    private ErpOrderListActivity orders() {
        return fromWorks(MANAGER, "AfterSale-ErpOrder", ErpOrderListActivity.class);
    }

    /** The manager's contract payments, from the Works grid's 缴费管理. */
    private PaymentManagementActivity payments() {
        return fromWorks(MANAGER, "DailyWork-PaymentManagement", PaymentManagementActivity.class);
    }

    private static RecyclerView page(PaymentManagementActivity payments, int index) {
        // The pages are read from the activity's private pages list by reflection; index 0 is the
        // unreceived list and index 1 the received list.
        return (RecyclerView) ReflectionHelpers.<List<View>>getField(payments, "pages").get(index);
    }

    /** Drags the list up past the footer, as a finger at its end does. */
    private static void pullUp(View layout) {
        // Every event uses the same time for its down time and event time.
        long t = SystemClock.uptimeMillis();
        // The finger starts at the horizontal middle, 10 pixels above the layout's bottom.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        // Each pair is an action and a y offset: down at the start, moves up by 40 and then by 600
        // pixels, and a release at 600.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -40}, {MotionEvent.ACTION_MOVE, -600}, {MotionEvent.ACTION_UP, -600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y + e[1], 0));
        }
        // Idling the main looper lets the load-more request the drag starts go ahead before the
        // caller waits for rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private JsonObject order(String id) {
        // Looks up an after-sale order by id in the store's erpOrders table.
        return server.store.byId("erpOrders", id);
    }

    private JsonObject instalment(String id) {
        // Looks up a contract instalment by id in the store's contractInstallments table.
        return server.store.byId("contractInstallments", id);
    }
}
