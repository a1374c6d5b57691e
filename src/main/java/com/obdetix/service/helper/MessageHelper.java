/*
 * Turns server JSON for the message tab into entity objects and shows read state on titles.
 * parseMessageGroup builds one summary row per group, while parseMessage routes a single message
 * by its "type" field to one of three private parsers; work and project messages share one parser.
 * Each parser copies top-level fields with optInt and optString, so a missing key becomes 0 or an
 * empty string instead of throwing. The system and work parsers then decode the nested
 * "entityJson" text into label/value FormLineItem rows. markReadTitle is the view-side part,
 * drawing a dot on unread titles.
 */
package com.obdetix.service.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.CompanyNotificationItem;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.MessageGroupItem;
import com.obdetix.service.entity.SystemNotificationItem;
import com.obdetix.service.entity.WorkNotificationItem;
import com.obdetix.service.utils.TimeUtils;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.NumberUtils;
import com.me.support.utils.SystemUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    /**
     * Static, so one value is shared by every screen in the process; it starts as true.
     */
    public static boolean needRefreshMsgTab = true;

    /**
     * Note the key swap: the JSON "name" becomes the title and the JSON "title" becomes the
     * preview message. "quantity" becomes the badge count and "noticeDate" the timestamp.
     */
    public static MessageGroupItem parseMessageGroup(JSONObject obj) {
        MessageGroupItem item = new MessageGroupItem();
        item.setType(obj.optInt("type"));
        // Reads the type back from the item, so it must run after setType.
        item.setIconResId(getGroupIcon(item.getType()));
        item.setTitle(obj.optString("name"));
        item.setMessage(obj.optString("title"));
        item.setBadgeCount(obj.optInt("quantity"));
        item.setTimeStamp(TimeUtils.parseDateStrToMillis(obj.optString("noticeDate")));
        return item;
    }

    /**
     * Returns a SystemNotificationItem, WorkNotificationItem or CompanyNotificationItem depending
     * on "type", or null for any value that matches none of the four cases. Callers must test the
     * result with instanceof and handle null.
     */
    public static Object parseMessage(JSONObject obj) {
        Object result = null;
        switch (obj.optInt("type")) {
            case MessageGroupItem.SYSTEM:
                result = parseSystemMessage(obj);
                break;
            case MessageGroupItem.WORK:
                result = parseWorkMessage(obj);
                break;
            case MessageGroupItem.COMPANY:
                result = parseCompanyMessage(obj);
                break;
            // Project messages have the same shape as work messages, so they reuse
            // parseWorkMessage and come back as WorkNotificationItem.
            case MessageGroupItem.PROJECT:
                result = parseWorkMessage(obj);
                break;
        }
        return result;
    }

    private static SystemNotificationItem parseSystemMessage(JSONObject obj) {
        SystemNotificationItem item = new SystemNotificationItem();
        item.setId(obj.optString("id"));
        item.setTitle(obj.optString("title"));
        item.setContent(obj.optString("content"));
        item.setThumb(obj.optString("pictures"));
        // The item's own type comes from "tableFlag", not from "type", which only chose this
        // parser.
        item.setType(obj.optInt("tableFlag"));
        item.setTimeStamp(TimeUtils.parseDateStrToMillis(obj.optString("createddate")));
        // Kept as the raw JSON text; it is decoded below only for type 4.
        item.setData(obj.optString("entityJson"));
        // Any positive isRead counts as read; 0, a negative value or a missing key means unread.
        item.setRead(obj.optInt("isRead") > 0);

        //类型4：维保合同分期款的收款明细
        if (item.getType() == 4) {
            try {
                // If entityJson is missing, optString gave an empty string and this constructor
                // throws JSONException. That exception is caught below, so the item is returned
                // without detail rows rather than failing.
                JSONObject dataObj = new JSONObject((String) item.getData());
                item.addDetail(new FormLineItem("付款方:", dataObj.optString("buildingsName")));
                item.addDetail(new FormLineItem("来源类型:", "维保合同分期款"));
                // curAmount is formatted with NumberUtils.transferPriceFormat; the other three
                // values are shown as received.
                item.addDetail(new FormLineItem("应收金额:", NumberUtils.transferPriceFormat(dataObj.optString("curAmount"))));
                item.addDetail(new FormLineItem("应收时间:", dataObj.optString("receiveTime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Copies the common fields, then decodes "entityJson" and appends a fixed, type-specific list
     * of label/value rows in the order written. Labels come from string resources, values from the
     * decoded object.
     */
    private static WorkNotificationItem parseWorkMessage(JSONObject obj) {
        WorkNotificationItem item = new WorkNotificationItem();
        item.setId(obj.optString("id"));
        item.setTitle(obj.optString("title"));
        item.setDescription(obj.optString("content"));
        item.setType(obj.optInt("tableFlag"));
        item.setTimeStamp(TimeUtils.parseDateStrToMillis(obj.optString("createddate")));
        item.setData(obj.optString("entityJson"));
        item.setRead(obj.optInt("isRead") > 0);
        if (item.getData() != null) {
            try {
                // Every failure in this block, including malformed entityJson or a resource lookup
                // error, is caught by the broad catch below. The item then keeps its common fields
                // and whatever rows were added before the failure.
                JSONObject dataObj = new JSONObject(item.getData().toString());
                LogUtils.e(dataObj.toString());
                //overdueStatus大于0表示逾期
                item.setOverdue(dataObj.optInt("overdueStatus") > 0);
                if (item.getType() == WorkNotificationItem.TYPE_EMERGENCY_REPAIR) {
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.EmergencyNumber), dataObj.optString("urgentrepairCode")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftNumber), dataObj.optString("deviceno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingGroupName), dataObj.optString("buildingsName")));
                    // optString with a fallback returns the second argument when the first key is
                    // absent. With no "tentname" but "elevatorName":"A1" the row shows A1, and
                    // with neither key it shows an empty string.
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftName), dataObj.optString("tentname", dataObj.optString("elevatorName"))));
                    // Prefers the "_dictText" key over the raw "source" value; maintenanceType and
                    // inspectionType below use the same pattern.
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.EmergencySource), dataObj.optString("source_dictText", dataObj.optString("source"))));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.EmergencyReason), dataObj.optString("urgentrepairReason")));
                    String description = dataObj.optString("description");
                    // The description row is optional: it is skipped when the value is empty or
                    // the text "null". So "" or "null" adds no row, while "door stuck" adds one.
                    if (description != null && !description.isEmpty() && !description.equals("null"))
                        item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.sceneDescription), description));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.OccurTime), dataObj.optString("startTime")));
                }
                if (item.getType() == WorkNotificationItem.TYPE_MAINTENANCE) {
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.MaintenanceNumber), dataObj.optString("maintenanceCode")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftNumber), dataObj.optString("deviceno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingGroupName), dataObj.optString("buildingsName")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftName), dataObj.optString("tentname", dataObj.optString("elevatorName"))));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingAddress), dataObj.optString("address")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.MaintenanceType), dataObj.optString("maintenanceType_dictText", dataObj.optString("maintenanceType"))));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.PlanTime), dataObj.optString("planStartTime")));
                }
                if (item.getType() == WorkNotificationItem.TYPE_FAULT) {
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftNumber), dataObj.optString("deviceno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftModel), dataObj.optString("modelno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingGroupName), dataObj.optString("buildingsName")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.OccurTime), dataObj.optString("arisedate")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.ErrorCode), dataObj.optString("mainfaultcode")));
                }
                // Annual inspections reuse the MaintenanceType label, but fill it from
                // inspectionType_dictText, falling back to inspectionType.
                if (item.getType() == WorkNotificationItem.TYPE_ANNUALLY_CHECK) {
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.InspectionNumber), dataObj.optString("inspectionCode")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftNumber), dataObj.optString("deviceno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingGroupName), dataObj.optString("buildingsName")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftName), dataObj.optString("tentname", dataObj.optString("elevatorName"))));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.BuildingAddress), dataObj.optString("address")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.MaintenanceType), dataObj.optString("inspectionType_dictText", dataObj.optString("inspectionType"))));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.PlanTime), dataObj.optString("planStartTime")));
                }
                if (item.getType() == WorkNotificationItem.TYPE_INSTALLTION) {
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.ContractNumber), dataObj.optString("contractCode")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.ContractType), dataObj.optString("installType_dictText")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.LiftNumber), dataObj.optString("deviceno")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.ProjectName), dataObj.optString("projectName")));
                    item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.InstallAddress), dataObj.optString("installAddress")));
                    // Tests the whole serialized object as text rather than looking up the key.
                    // The row is therefore added whenever the substring appears anywhere in a key
                    // or value; the "reason" check below works the same way.
                    if (dataObj.toString().contains("depositCause"))
                        item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.DepositCause), dataObj.optString("depositCause")));
                    if (dataObj.toString().contains("reason"))
                        item.addDetail(new FormLineItem(SystemUtils.getResources().getString(R.string.RefusalCause), dataObj.optString("reason")));
                    // A missing installationStep becomes 0.
                    item.setInstallationStep(dataObj.optInt("installationStep"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Company notices carry no entityJson or tableFlag, so only the common fields are copied, and
     * "pictures" becomes the image URL.
     */
    private static CompanyNotificationItem parseCompanyMessage(JSONObject obj) {
        CompanyNotificationItem item = new CompanyNotificationItem();
        item.setId(obj.optString("id"));
        item.setTitle(obj.optString("title"));
        item.setContent(obj.optString("content"));
        item.setImgUrl(obj.optString("pictures"));
        item.setTimeStamp(TimeUtils.parseDateStrToMillis(obj.optString("createddate")));
        item.setRead(obj.optInt("isRead") > 0);
        return item;
    }

    /**
     * Unread titles get a square dot to the left of the text, and read titles have all four
     * compound drawables cleared. Both branches set the drawables, so a reused TextView always
     * ends up in the matching state. Any other compound drawable already on the view is replaced.
     */
    public static void markReadTitle(TextView tvTitle, boolean isRead) {
        if (!isRead) {
            Drawable redCircle = DorvaDexApp.getInstance().getDrawable(R.drawable.round_red_color);
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // first. One size serves as width, height and text padding. requireNonNull turns a
            // missing drawable into a NullPointerException here.
            Objects.requireNonNull(redCircle).setBounds(0, 0, DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02));
            tvTitle.setCompoundDrawablePadding(DensityUtils.widthPercentToPix(0.02));
            tvTitle.setCompoundDrawables(redCircle, null, null, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * SYSTEM and any type without a case keep the default message icon.
     */
    private static int getGroupIcon(int type) {
        int iconResId = R.drawable.icon_r_message;
        switch (type) {
            case MessageGroupItem.COMPANY:
                iconResId = R.drawable.icon_r_building;
                break;
            case MessageGroupItem.WORK:
                iconResId = R.drawable.icon_r_work;
                break;
            case MessageGroupItem.PROJECT:
                iconResId = R.drawable.icon_r_project;
                break;
        }
        return iconResId;
    }
}
