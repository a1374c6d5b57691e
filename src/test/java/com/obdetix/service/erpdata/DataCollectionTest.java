/*
 * Drives the installer's data-collector screens in Robolectric and checks each outcome against the
 * records in server.store. The tests cover new installation bills that are filled in,
 * photographed, given a brand and submitted, a seeded bill that is viewed, edited and saved,
 * another that is deleted, a brand guide shared as a picture, search for bills and brands, a
 * brand's fault data, the GR database, and the form's checks and draft handling. Every test begins
 * with collector(). It then moves between activities with the base class's click, open,
 * returnResult, waitUntil and waitFor. pickBrand goes through the brand list and back. photograph
 * plays the camera's part: it writes a JPEG where the capture intent points and answers RESULT_OK.
 */
package com.obdetix.service.erpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.activity.ShowImageActivity;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.activity.work.dataCollection.DataCollectionListActivity;
import com.obdetix.service.activity.work.dataCollection.DeviceInstallationConfirmationActivity;
import com.obdetix.service.activity.work.grdatabase.GRDataViewerActivity;
import com.obdetix.service.activity.work.grdatabase.GRDatabaseActivity;
import com.obdetix.service.activity.work.installGuide.InstallGuideActivity;
import com.obdetix.service.activity.work.installGuide.SingleBrandDataListActivity;
import com.obdetix.service.activity.work.installGuide.InstallationViewerActivity;
import com.obdetix.service.app.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Data collection, installation guide and GR database. Each job signs in on the login
 * page as the installer 13800000004 and taps the Works grid's 数据采集器 (SupportTools-DataCollector). Seed: six lift brands (3 is 日创电梯), the installer's bills
 * 8701 (独墅湖科教园3号楼) and 8702 (星湖花园2号楼).
 */
public class DataCollectionTest extends StartSupport {

    // -- jobs

    @Test
    public void fillsTheInstallationConfirmationPicksTheBrandAndSavesIt() throws IOException {
        InstallGuideActivity guide = collector();
        RecyclerView bills = guide.findViewById(R.id.recyclerView);
        // Both seeded bills (8701 and 8702) must be listed first, so the later count of 3 means
        // exactly one bill was added.
        waitUntil(() -> count(bills) == 2);

        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity form = open(DeviceInstallationConfirmationActivity.class);
        RecyclerView lift = form.findViewById(R.id.liftInfoRV);
        // Row 0 of the lift list holds the project name, which is read back below as projectName.
        type(at(lift, 0).findViewById(R.id.faultCodeEt), "金鸡湖大厦A座");
        type(at(lift, 1).findViewById(R.id.faultCodeEt), "SZ-JJ-0102");
        type(at(lift, 3).findViewById(R.id.faultCodeEt), "新时达C7000");
        RecyclerView signals = form.findViewById(R.id.electricalSignalFormRV);
        // Row 4 of the signal list has a remark field whose text is saved as x5Remark.
        type(at(signals, 4).findViewById(R.id.remarkET), "厅门锁回路接X5");
        // the drawing's X1 point photographed with the camera
        photograph(form, at(signals, 0).findViewById(R.id.layoutSignalPonitPictureView));

        // The picked brand is the seed's brand 3, which the assertion on elevatorsBrandId checks.
        pickBrand(form, "日创电梯");

        click(form.findViewById(R.id.btn_submit));
        // The seed holds two bills, so a size of 3 means the submit posted one new record, and
        // index 2 is that record.
        waitUntil(() -> server.store.table("installationBills").size() == 3);
        JsonObject saved = server.store.table("installationBills").get(2);
        assertEquals("金鸡湖大厦A座", saved.get("projectName").getAsString());
        assertEquals("3", saved.get("elevatorsBrandId").getAsString());
        assertEquals("厅门锁回路接X5", saved.get("x5Remark").getAsString());
        String photoKey = saved.get("x1DrawingSignal").getAsString();
        // The bill stores only the key, and an uploaded object's id ends in "/" plus that key, so
        // this proves the photo reached storage under the key the bill names.
        assertTrue(server.store.table("cosObjects").stream().anyMatch(o -> o.get("id").getAsString().endsWith("/" + photoKey)));
        // Only the drawing side of X1 was photographed, so its actual side must be an empty
        // string. A missing field would give null from get and fail here.
        assertEquals("", saved.get("x1ActualSignal").getAsString());
        // The form finishes only after a successful save.
        waitFor(form::isFinishing);

        // Passing the form's result back makes the guide list the new bill beside the two seeded
        // ones.
        returnResult(form, guide);
        waitUntil(() -> count(bills) == 3);
        assertNotNull(row(bills, "金鸡湖大厦A座"));

        // a second bill of the session, whose uploads start at once now that the storage key is known
        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity second = open(DeviceInstallationConfirmationActivity.class);
        RecyclerView secondLift = second.findViewById(R.id.liftInfoRV);
        type(at(secondLift, 0).findViewById(R.id.faultCodeEt), "金鸡湖大厦B座");
        type(at(secondLift, 3).findViewById(R.id.faultCodeEt), "新时达C7000");
        photograph(second, at(second.findViewById(R.id.electricalSignalFormRV), 0).findViewById(R.id.layoutSignalPonitPictureView));
        // A second slot, pictureSelectView_6_1, is filled too. Its key comes back as carImgPath,
        // so two uploads must finish before this bill is saved.
        photograph(second, second.findViewById(R.id.pictureSelectView_6_1));
        pickBrand(second, "日创电梯");
        click(second.findViewById(R.id.btn_submit));
        // Four records means this second submit added exactly one.
        waitUntil(() -> server.store.table("installationBills").size() == 4);
        JsonObject next = server.store.table("installationBills").get(3);
        // Each photographed field must name an object that was really stored. The field name is
        // the assertion message, so a failure says which one.
        for (String field : new String[]{"x1DrawingSignal", "carImgPath"}) {
            String key = next.get(field).getAsString();
            assertTrue(field, server.store.table("cosObjects").stream().anyMatch(o -> o.get("id").getAsString().endsWith("/" + key)));
        }
        waitFor(second::isFinishing);
    }

    @Test
    public void viewsASavedBillEditsItAndDeletesAnother() {
        InstallGuideActivity guide = collector();
        RecyclerView bills = guide.findViewById(R.id.recyclerView);
        waitUntil(() -> count(bills) == 2);
        // A deep copy freezes the seeded record, so no later change to the stored object can alter
        // the baseline compared in the loop below.
        JsonObject seeded = server.store.byId("installationBills", "8701").deepCopy();

        click(row(bills, "独墅湖科教园3号楼"));
        DeviceInstallationConfirmationActivity bill = open(DeviceInstallationConfirmationActivity.class);
        EditText name = at(bill.findViewById(R.id.liftInfoRV), 0).findViewById(R.id.faultCodeEt);
        assertEquals("独墅湖科教园3号楼", name.getText().toString());
        // Opened by tapping the row itself, the bill is read-only: the name cannot be edited and
        // the submit bar is hidden.
        assertFalse(name.isEnabled());
        assertEquals("厅门锁接X5", ((EditText) at(bill.findViewById(R.id.electricalSignalFormRV), 4).findViewById(R.id.remarkET)).getText().toString());
        assertEquals(View.GONE, bill.findViewById(R.id.btn_submit_PLL).getVisibility());

        // edited with no new photo: nothing to upload, the bill is saved at once
        click(row(bills, "独墅湖科教园3号楼").findViewById(R.id.EditIV));
        DeviceInstallationConfirmationActivity edit = open(DeviceInstallationConfirmationActivity.class);
        type(at(edit.findViewById(R.id.electricalSignalFormRV), 4).findViewById(R.id.remarkET), "厅门锁接X5，已复核");
        click(edit.findViewById(R.id.btn_submit));
        // The result is returned right after the tap with no wait, so the save must already be in
        // the store by then.
        returnResult(edit, guide);
        JsonObject saved = server.store.byId("installationBills", "8701");
        assertEquals("厅门锁接X5，已复核", saved.get("x5Remark").getAsString());
        // the untouched pictures (signal, collector and site photos) keep their stored keys, as does the rest
        for (String field : seeded.keySet()) {
            if (!field.equals("x5Remark")) {
                // JsonElement equality is checked field by field. A key that was changed, cleared
                // or dropped (get returns null) fails and names the field.
                assertEquals(field, seeded.get(field), saved.get(field));
            }
        }

        click(row(bills, "星湖花园2号楼").findViewById(R.id.DeleteIV));
        // Deleting asks for confirmation first, and the latest dialog's positive button confirms
        // it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> server.store.byId("installationBills", "8702") == null);
        // The list has to drop the deleted row itself; a changed store alone is not enough.
        waitFor(() -> count(bills) == 1);
    }

    @Test
    public void opensABrandsGuideAndSharesItAsAPicture() {
        InstallGuideActivity guide = collector();
        RecyclerView brands = guide.findViewById(R.id.brandRV);
        // The six seeded brands must be loaded before a row can be found by name.
        waitUntil(() -> count(brands) == 6);

        click(row(brands, "日创电梯"));
        DataCollectionListActivity systems = open(DataCollectionListActivity.class);
        RecyclerView list = systems.findViewById(R.id.recyclerView);
        click(row(list, "日创电梯 - 新时达C7000系统"));
        InstallationViewerActivity viewer = open(InstallationViewerActivity.class);
        // the page is laid out on the next frame
        pause(100);
        // The action-bar button on the right starts the share of the laid-out page.
        click(viewer.findViewById(R.id.iv_right_action_bar));

        // next() returns the next started intent. Here it is a chooser, and the real SEND intent
        // travels in its EXTRA_INTENT.
        Intent chooser = next();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("ScreenShare.jpg"));
        // The screenshot must have been written to the file behind SCREEN_SHARE_PAHT and must not
        // be empty.
        assertTrue(new File(AppConfig.SCREEN_SHARE_PAHT).length() > 0);
    }

    @Test
    public void findsABillBySearchAndOpensTheViewer() {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // the search box listens from a moment after it opens
        pause(300);
        type(search.findViewById(R.id.searchEditText), "星湖");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> row(results, "星湖花园2号楼") != null);
        // Exactly one result, so the other seeded bill, 独墅湖科教园3号楼, does not match "星湖".
        assertEquals(1, count(results));
        click(row(results, "星湖花园2号楼").findViewById(R.id.topLayout));
        // Tapping the result must start the installation viewer rather than the bill form.
        next(InstallationViewerActivity.class);
    }

    @Test
    public void listsTheBrandDataAndOpensAFault() {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.brandDataEntry));
        SingleBrandDataListActivity data = open(SingleBrandDataListActivity.class);
        RecyclerView faults = data.findViewById(R.id.recyclerView);
        // The three seeded fault rows must be listed before "E30" can be found.
        waitUntil(() -> count(faults) == 3);

        click(row(faults, "E30").findViewById(R.id.content));
        // The fault travels to the detail screen as a serializable extra named "data".
        ErrorHistoryBean fault = (ErrorHistoryBean) next(ErrorHistoryInfoActivity.class).getSerializableExtra("data");
        assertEquals("E30", fault.getErrorCode());
    }

    @Test
    public void picksABrandFoundBySearch() {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity form = open(DeviceInstallationConfirmationActivity.class);
        RecyclerView lift = form.findViewById(R.id.liftInfoRV);
        // Row 5 of the lift list is the brand row. It opens InstallGuideActivity again, this time
        // as a picker.
        click(at(lift, 5));
        InstallGuideActivity picker = open(InstallGuideActivity.class);
        // In picker mode the bill part of the screen is hidden, so only brands can be chosen.
        assertEquals(View.GONE, picker.findViewById(R.id.billFrame).getVisibility());
        click(picker.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // the search box listens from a moment after it opens
        pause(300);
        type(search.findViewById(R.id.searchEditText), "迅达");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> row(results, "迅达电梯") != null);
        click(row(results, "迅达电梯").findViewById(R.id.topLayout));

        // The search result goes back to the picker, which must then finish at once with the
        // brand's name and id as its own result.
        returnResult(search, picker);
        assertTrue(picker.isFinishing());
        assertEquals("迅达电梯", shadowOf(picker).getResultIntent().getStringExtra("brandName"));
        assertEquals("6", shadowOf(picker).getResultIntent().getStringExtra("brandId"));
        // The picker's result is forwarded to the form, whose brand row must then show the name.
        returnResult(picker, form);
        assertEquals("迅达电梯", text(at(lift, 5).findViewById(R.id.tv_value)));
    }

    @Test
    public void browsesTheGrDatabaseAndOpensADocument() {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.grDatabaseEntry));
        GRDatabaseActivity database = open(GRDatabaseActivity.class);
        ViewPager pager = database.findViewById(R.id.viewPager);
        // Four pages, and page 2 is titled "维修指引".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("维修指引", pager.getAdapter().getPageTitle(2).toString());

        pager.setCurrentItem(2);
        // The adapter keeps its page views in a field named pages. Reflection reads it to reach
        // page 2's document list.
        RecyclerView documents = (RecyclerView) ((List<?>) ReflectionHelpers.getField(pager.getAdapter(), "pages")).get(2);
        assertEquals(2, count(documents));
        click(at(documents, 1));
        GRDataViewerActivity viewer = open(GRDataViewerActivity.class);
        assertEquals("电梯门机控制器使用说明书", text(viewer.findViewById(R.id.title)));
        // its search bar opens the search of type 100 (for which the search screen has no query)
        click(database.findViewById(R.id.searchBar));
        assertEquals(100, next(SearchActivity.class).getIntExtra("type", 0));
    }

    // -- rules and error paths

    @Test
    public void aBillNeedsItsProjectNameAndAKnownBrand() throws IOException {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity form = open(DeviceInstallationConfirmationActivity.class);
        RecyclerView lift = form.findViewById(R.id.liftInfoRV);

        // With nothing filled in, the project name is the first thing checked.
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入项目名称", toast(form));

        // no brand picked: the form asks for it, nothing is uploaded or sent
        type(at(lift, 0).findViewById(R.id.faultCodeEt), "金鸡湖大厦A座");
        type(at(lift, 3).findViewById(R.id.faultCodeEt), "新时达C7000");
        // A photo is taken before the count is read, so any upload the submit started would raise
        // the count.
        photograph(form, at(form.findViewById(R.id.collectorFormRV), 1).findViewById(R.id.valuePictureView));
        int stored = server.store.table("cosObjects").size();
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> "请选择电梯品牌".equals(toast(form)));
        // An equal count shows the brand is checked before any upload begins.
        assertEquals(stored, server.store.table("cosObjects").size());
        // Still only the two seeded bills: nothing was posted.
        assertEquals(2, server.store.table("installationBills").size());
    }

    @Test
    public void aDraftWhosePhotoIsGoneIsSubmittedAndThenCleared() throws IOException {
        InstallGuideActivity guide = collector();
        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity draft = open(DeviceInstallationConfirmationActivity.class);
        RecyclerView lift = draft.findViewById(R.id.liftInfoRV);
        type(at(lift, 0).findViewById(R.id.faultCodeEt), "金鸡湖大厦A座");
        type(at(lift, 3).findViewById(R.id.faultCodeEt), "新时达C7000");
        View slot = at(draft.findViewById(R.id.collectorFormRV), 1).findViewById(R.id.valuePictureView);
        photograph(draft, slot);
        // Leaving a filled-in form asks first, and the positive answer keeps it as a draft.
        draft.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // the cache that held the photo was cleared meanwhile
        assertTrue(new File((String) ReflectionHelpers.callInstanceMethod(slot, "getPicturePath")).delete());

        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity form = open(DeviceInstallationConfirmationActivity.class);
        // Only a brand is picked: the name and the rest come from the draft, which the new form
        // has loaded.
        pickBrand(form, "日创电梯");
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> "提交成功".equals(toast(form)));
        // The photo whose file vanished is sent as an empty string rather than blocking the
        // submit.
        assertEquals("", server.store.table("installationBills").get(2).get("controlCabinetDcPoint").getAsString());

        click(guide.findViewById(R.id.createBillEntry));
        DeviceInstallationConfirmationActivity next = open(DeviceInstallationConfirmationActivity.class);
        // After a successful submit the draft is cleared, so a fresh form starts with an empty
        // name.
        assertEquals("", text(at(next.findViewById(R.id.liftInfoRV), 0).findViewById(R.id.faultCodeEt)));
    }

    @Test
    public void aSavedBillsPhotoOpensInThePreview() {
        // The key is put on bill 8701 before the collector opens, so the form loads it as a saved
        // picture.
        server.store.byId("installationBills", "8701").addProperty("carImgPath", "public/carTestWeight.png");
        InstallGuideActivity guide = collector();
        RecyclerView bills = guide.findViewById(R.id.recyclerView);
        waitUntil(() -> count(bills) == 2);
        click(row(bills, "独墅湖科教园3号楼"));
        DeviceInstallationConfirmationActivity bill = open(DeviceInstallationConfirmationActivity.class);
        ImageView photo = bill.findViewById(R.id.pictureSelectView_6_1).findViewById(R.id.photoIV);
        // The slot shows the picture only once it has been fetched and decoded into a
        // BitmapDrawable.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        click(photo);
        ShowImageActivity preview = open(ShowImageActivity.class);
        assertNotNull(((ImageView) preview.findViewById(R.id.photoView)).getDrawable());
    }

    /** The installer's data collector, from the Works grid's 数据采集器. */
    private InstallGuideActivity collector() {
        // INSTALLER is the signed-in phone, and the string names the Works grid entry that is
        // tapped.
        return fromWorks(INSTALLER, "SupportTools-DataCollector", InstallGuideActivity.class);
    }

    /** Taps the form's 电梯品牌 row and picks the brand from the brand list. */
    private void pickBrand(DeviceInstallationConfirmationActivity form, String brand) {
        RecyclerView lift = form.findViewById(R.id.liftInfoRV);
        click(at(lift, 5));
        InstallGuideActivity brands = open(InstallGuideActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.brandRV);
        // The brand list must be filled before a row can be found by name.
        waitUntil(() -> count(brandList) == 6);
        click(row(brandList, brand));
        returnResult(brands, form);
        // The picked name must appear in row 5's value field, which confirms the result reached
        // the form.
        assertEquals(brand, text(at(lift, 5).findViewById(R.id.tv_value)));
    }

    /** Taps the picture slot (either picture view), picks the camera and takes a photo, which the slot then shows. */
    private void photograph(Activity screen, View slot) throws IOException {
        // Granting the camera permission up front keeps the photo flow from stopping at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(slot.findViewById(R.id.photoIV));
        // Tapping the photo icon opens a popup with a choice of source, and btn_camera picks the
        // camera.
        click(latestPopup().getContentView().findViewById(R.id.btn_camera));
        // The intent of the activity started for result is the capture request, and its
        // EXTRA_OUTPUT says where to write.
        Intent camera = startedForResult(screen).intent;
        // the camera writes the file its shared address names, in the app's external cache
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the last path segment of the shared URI is used. It names the file in the external
        // cache directory.
        try (OutputStream photo = new FileOutputStream(new File(app.getExternalCacheDir(), output.getLastPathSegment()))) {
            // A blank 640×480 bitmap is saved as JPEG at quality 90, which is enough for the app
            // to treat the file as an image.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries an empty Intent because the image is already in the EXTRA_OUTPUT
        // file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The slot's getPicturePath becomes non-empty once the slot has taken the photo, so later
        // steps can rely on it.
        waitFor(() -> !TextUtils.isEmpty(ReflectionHelpers.callInstanceMethod(slot, "getPicturePath")));
    }
}
