/*
 * Builds a read-only detail page for one section of an ERP order, creating its rows in code.
 * onCreate reads the order and a section label from the intent, shows the label in the title bar
 * and uses it to pick one of six builders. Each builder appends rows to contentList through
 * addTitleLine, addDetailLine and addPicLine, so the order of calls is the order on screen. A
 * label that matches no case leaves the list empty, and the builders read erpOrder directly, so
 * they need the "data" extra.
 */
package com.obdetix.service.activity.work.erp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.ErpOrderBean;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErpViewerActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.contentList)
    private ViewGroup contentList;

    /**
     * Defaults to "" so the title and the switch have a value when no extra is sent; a switch on a
     * null String would throw.
     */
    private String erpPart = "";
    /**
     * Null unless the intent carries a serializable "data" extra.
     */
    private ErpOrderBean erpOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_viewer);
        x.view().inject(this);

        if (getIntent().hasExtra("data")) {
            erpOrder = (ErpOrderBean) getIntent().getSerializableExtra("data");
        }
        if (getIntent().hasExtra("erpPart")) {
            erpPart = getIntent().getStringExtra("erpPart");
        }
        // Both run after injection because they use the injected titleBar and contentList.
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(erpPart);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // Exact, case-sensitive match against six fixed section labels; with no default branch,
        // any other label adds no rows.
        switch (erpPart) {
            case "营业客服":
                initCustomerService();
                break;
            case "工程":
                initProject();
                break;
            case "技术":
                initTech();
                break;
            case "仓库":
                initStorage();
                break;
            case "收件":
                initReceiving();
                break;
            case "维修":
                initRepair();
                break;
        }
    }

    /**
     * The only builder with section headers: a first block ending in an attachment row and picture
     * strip, then a product block. Rows given "" show only their label, and the expedited row
     * shows one of two fixed labels depending on whether getExpedited() is above 0.
     */
    private void initCustomerService() {
        addTitleLine("基本信息");
        addDetailLine("流水工单号", erpOrder.getAfterSaleCode());
        addDetailLine("反馈日期", erpOrder.getFeedbackDate());
        addDetailLine("反馈单号", erpOrder.getFeedbackCode());
        addDetailLine("反馈客户", erpOrder.getCustomerName());
        addDetailLine("直接项目客户", erpOrder.getDirectCustomer());
        addDetailLine("电梯工号", erpOrder.getElevatorCode());
        addDetailLine("历史工单号", "");
        addDetailLine("项目区域", "");
        addDetailLine("售后类型", erpOrder.getAfterSaleType());
        addDetailLine("工程联系方式", erpOrder.getEngineeringPhone());
        addDetailLine("反馈原因", erpOrder.getFeedbackReason());
        addDetailLine("附件", "");
        addPicLine();
        addTitleLine("产品信息");
        addDetailLine("客户物料编码", erpOrder.getProductCustomerCode());
        addDetailLine("产品名称", erpOrder.getProductName());
        addDetailLine("产品规格", erpOrder.getProductSpecification());
        addDetailLine("物料编码", erpOrder.getProductCode());
        addDetailLine("硬件软件版本号", erpOrder.getHardwareVersion());
        addDetailLine("报单时条码", erpOrder.getOrderBarcode());
        addDetailLine("工单加急状态", erpOrder.getExpedited() > 0 ? "是" : "否");
    }

    /**
     * The same getEngineeringProcessTime() value fills two rows; the investigation flag is turned
     * into one of two labels by a check for a value above 0.
     */
    private void initProject() {
        addDetailLine("处理日期", erpOrder.getEngineeringProcessTime());
        addDetailLine("收件信息", "");
        addDetailLine("ERP速达单号(出)", erpOrder.getErpOutCode());
        addDetailLine("处理时间", erpOrder.getEngineeringProcessTime());
        addDetailLine("是否完成工程排查", erpOrder.getEngineeringInvestigation() > 0 ? "是" : "否");
        addDetailLine("工程联系方式", erpOrder.getEngineeringPhone());
        addDetailLine("电梯状态", erpOrder.getElevatorStatus());
        addDetailLine("故障码", erpOrder.getFaultCode());
        addDetailLine("真实故障描述", erpOrder.getRealFaultDescription());
        addDetailLine("故障情况", erpOrder.getFaultConditions());
        addDetailLine("损坏原因", erpOrder.getScrappedResponsibility());
        addDetailLine("处理状态", erpOrder.getProcessStatus());
        addDetailLine("处理方法", erpOrder.getProcessMethod());
        addDetailLine("备注", erpOrder.getEngineeringRemark());
    }

    /**
     * A date, a reason, then an attachment label with a picture strip below it.
     */
    private void initTech() {
        addDetailLine("处理日期", erpOrder.getTechnologyProcessTime());
        addDetailLine("问题最终原因", erpOrder.getTechnologyReason());
        addDetailLine("附件", "");
        addPicLine();
    }

    /**
     * The reply value is shown as one of two labels, the first when it is above 0.
     */
    private void initStorage() {
        addDetailLine("出货单号", erpOrder.getOutOrderCode());
        addDetailLine("寄出条码", erpOrder.getSendBarcode());
        addDetailLine("寄出快递单号", erpOrder.getSendExpressNum());
        addDetailLine("是否完成答复", erpOrder.getReply() > 0 ? "是" : "否");
    }

    /**
     * Concatenating with "" turns the return express number into the String that addDetailLine
     * takes.
     */
    private void initReceiving() {
        addDetailLine("回厂日期", erpOrder.getReturnDate());
        addDetailLine("回厂方式", erpOrder.getReturnMethod());
        addDetailLine("回厂快递单号", erpOrder.getReturnExpressNum() + "");
        addDetailLine("收件条码", erpOrder.getReceiveBarcode());
        addDetailLine("ERP速达单号(收)", erpOrder.getErpInCode());
    }

    /**
     * Numeric and flag fields are turned into text here: the repair count by concatenation, the
     * repair status as one of two labels by a check for a value above 0.
     */
    private void initRepair() {
        addDetailLine("检测日期", erpOrder.getDetectDate());
        addDetailLine("器件生产日期", erpOrder.getProductionDate());
        addDetailLine("外观现象", erpOrder.getExteriorPhenomenon());
        addDetailLine("通电检测情况", erpOrder.getPowerDetection());
        addDetailLine("主要故障点/故障码", erpOrder.getMainFault());
        addDetailLine("损坏元件编号/不良位号", erpOrder.getDamageComponents());
        addDetailLine("故障判断", erpOrder.getFaultJudge());
        addDetailLine("责任环节结论", erpOrder.getResponsibility());
        addDetailLine("其他补充", erpOrder.getOtherSupplements());
        addDetailLine("故障件凭证", "");
        addPicLine();
        addDetailLine("返修次数", erpOrder.getRepairNum() + "");
        addDetailLine("维修员", erpOrder.getRepairman());
        addDetailLine("是否修复", erpOrder.getRepairStatus() > 0 ? "是" : "否");
        addDetailLine("是否可以二次出货", erpOrder.getSecondDelivery());
    }

    private void addTitleLine(String title) {
        LinearLayout titleLine = new LinearLayout(this);
        {
            titleLine.setOrientation(LinearLayout.HORIZONTAL);
            titleLine.setGravity(Gravity.CENTER_VERTICAL);
            // The line is added to contentList before getLayoutParams is used, because a view gets
            // layout params only once it is attached to a parent; reversing the steps would throw.
            contentList.addView(titleLine);
            // Header height is 7.733% of the screen width, so it scales with the device rather
            // than with the text.
            titleLine.getLayoutParams().height = DensityUtils.widthPercentToPix(0.07733f);

            TextView text = new TextView(this);
            text.setTextColor(getResColor(R.color.highLightColor));
            // The size comes from a helper already in pixels, so COMPLEX_UNIT_PX stops Android
            // from scaling it again.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032f));
            titleLine.addView(text);
            ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);
            text.setText(title);
        }
    }

    private void addDetailLine(String key, String value) {
        LinearLayout detailLine = new LinearLayout(this);
        {
            detailLine.setOrientation(LinearLayout.HORIZONTAL);
            detailLine.setGravity(Gravity.START);
            detailLine.setBackgroundColor(getResColor(R.color.white));
            contentList.addView(detailLine);
            // Top and bottom padding are each 0.75% of the screen width, spacing the white rows
            // apart.
            detailLine.setPadding(0, DensityUtils.widthPercentToPix(0.0075f), 0, DensityUtils.widthPercentToPix(0.0075f));

            TextView keyText = new TextView(this);
            {
                keyText.setTextColor(getResColor(R.color.textGrayColor));
                keyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
                // A fixed width of 8 ems for every label lines the values up in one column across
                // rows.
                keyText.setEms(8);
                detailLine.addView(keyText);
                ((ViewGroup.MarginLayoutParams) keyText.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);
            }

            TextView valueText = new TextView(this);
            {
                valueText.setTextColor(getResColor(R.color.textColor));
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
                detailLine.addView(valueText);
            }

            // Text is set last, after both views are attached; an empty value leaves only the
            // label visible.
            keyText.setText(key);
            valueText.setText(value);
        }
    }

    /**
     * Takes image URLs as varargs; every call shown here passes none, so the loop adds no images
     * and only the white, padded strip is appended.
     */
    private void addPicLine(String... picList) {
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        {
            scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setBackgroundColor(getResColor(R.color.white));
            contentList.addView(scrollView);
            // Width is set after addView for the same reason as in addTitleLine: layout params
            // exist only once the view is attached.
            scrollView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            LinearLayout layout = new LinearLayout(this);
            {
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.START);
                scrollView.addView(layout);
                layout.setPadding(0,
                        DensityUtils.widthPercentToPix(0.0075f),
                        DensityUtils.widthPercentToPix(0.0075f),
                        DensityUtils.widthPercentToPix(0.0075f));

                // Each URL becomes a square thumbnail of 25% of the screen width with a 0.75% left
                // margin, loaded center-cropped.
                for (String pic : picList) {
                    ImageView imageView = new ImageView(this);
                    {
                        // The URL is kept as the tag so the shared click handler can find which
                        // picture to load again.
                        imageView.setTag(pic);
                        layout.addView(imageView);
                        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.25f);
                        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.25f);
                        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.0075f);

                        x.image().bind(imageView, pic, BitmapUtils.getBannerImageOptions(ImageView.ScaleType.CENTER_CROP));

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On a tap the picture is loaded again with another option set and
                                // passed to previewImage; errors and cancellation do nothing, so a
                                // failed load opens no preview.
                                x.image().loadDrawable((String) view.getTag(), BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable drawable) {
                                        MyApplication.instance.previewImage(view, drawable, ErpViewerActivity.this);
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }
}
