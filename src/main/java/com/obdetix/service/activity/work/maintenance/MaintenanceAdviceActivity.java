/*
 * Shows a read-only advice or conclusion page for one task, built entirely from intent extras.
 * onCreate reads the isAnnuallyCheck flag first, because initTitleBar and initViews both branch on
 * it to pick titles and decide which sections to fill. initViews adds two fixed rows to the
 * abnormal-situation list through addAbnormalSituationLine and sets the suggestion text. It turns
 * each signature key into an image URL through OssHelper.getTempUrl and binds the image inside the
 * success callback. In annual-check mode a second section (part2, adviceText2, signImg2) is filled
 * from further extras.
 */
package com.obdetix.service.activity.work.maintenance;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceAdviceActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.abnormalSituationList)
    private ViewGroup abnormalSituationList;
    @ViewInject(R.id.adviceText)
    private TextView adviceText;
    @ViewInject(R.id.adviceText2)
    private TextView adviceText2;
    @ViewInject(R.id.signImg)
    private ImageView signImg;
    @ViewInject(R.id.signImg2)
    private ImageView signImg2;
    @ViewInject(R.id.part2)
    private View part2;
    @ViewInject(R.id.dynamicTitle_1)
    private TextView dynamicTitle_1;
    @ViewInject(R.id.dynamicTitle_2)
    private TextView dynamicTitle_2;

    /**
     * Stays false when the intent lacks the extra, so the screen then uses the maintenance-advice
     * title and skips the second section.
     */
    private boolean isAnnuallyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_advice);
        // Injection must follow setContentView and precede the init methods, so the @ViewInject
        // fields are non-null when they are used and the @Event click handler is wired.
        x.view().inject(this);

        if (getIntent().hasExtra("isAnnuallyCheck")) {
            this.isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        this.initTitleBar();
        this.initViews();

        enableEMobMessage(false);
    }

    private void initTitleBar(){
        ((TextView)titleBar.findViewById(R.id.title)).setText(isAnnuallyCheck ? R.string.AnnuallyCheckConclusion : R.string.MaintenanceAdvice);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews(){
        // These two rows are fixed text passed straight to the row builder and do not come from
        // the intent.
        this.addAbnormalSituationLine("机房环境、滑轮间环境", "需要更换");
        this.addAbnormalSituationLine("机房环境、滑轮间环境", "调整、更换");

        adviceText.setText(getIntent().getStringExtra("suggestion"));
        // The image is bound only inside onSuccess, so it appears after getTempUrl reports a URL;
        // onFailed does nothing, leaving the view as the layout sets it.
        OssHelper.getTempUrl(getIntent().getStringExtra("signatureKey"), new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                x.image().bind(signImg, url, BitmapUtils.getSignImageOptions());

            }

            @Override
            public void onFailed(String returnMsg) {
            }
        });

        if (isAnnuallyCheck){
            dynamicTitle_1.setText(R.string.AnnuallyCheckConclusion);
            dynamicTitle_2.setText(R.string.Signature);
            // part2 is shown only when needOpt is present and true; otherwise it keeps its layout
            // visibility.
            if (getIntent().hasExtra("needOpt") && getIntent().getBooleanExtra("needOpt", false)){
                part2.setVisibility(View.VISIBLE);
            }
            if (getIntent().hasExtra("reInspectionConclusion")){
                adviceText2.setText(getIntent().getStringExtra("reInspectionConclusion"));
            }
            // The annual-check launch from the detail screen sends no signatureKey2, so in that
            // flow signImg2 is left unbound.
            if (getIntent().hasExtra("signatureKey2")) {
                OssHelper.getTempUrl(getIntent().getStringExtra("signatureKey2"), new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        x.image().bind(signImg2, url, BitmapUtils.getSignImageOptions());

                    }

                    @Override
                    public void onFailed(String returnMsg) {
                    }
                });
            }
        }
    }

    /**
     * Builds one row inside abnormalSituationList: a horizontal layout 7.5% of the screen width
     * tall, a left label and a right-aligned highlighted value. The row is added to its parent
     * before its height is set, because getLayoutParams has no params to return until addView
     * supplies defaults; rightText's width is set after its addView for the same reason.
     */
    private void addAbnormalSituationLine(String left, String right) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.abnormalSituationList.addView(linearLayout);
        linearLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.075);

        TextView leftText = new TextView(this);
        leftText.setTextColor(this.getResColor(R.color.textColor));
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        linearLayout.addView(leftText);

        TextView rightText = new TextView(this);
        rightText.setGravity(Gravity.END);
        rightText.setTextColor(this.getResColor(R.color.highLightColor));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        linearLayout.addView(rightText);
        // MATCH_PARENT lets the right text take the space left after the label, so END gravity
        // places the value at the row's right edge.
        rightText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        leftText.setText(left);
        rightText.setText(right);
        linearLayout.requestLayout();
    }

    /**
     * Only the first signature opens a preview; it passes the current drawable, so a tap before
     * loading finishes previews whatever the view holds.
     */
    @Event(R.id.signImg)
    private void click_signImg(View view){
        DorvaDexApp.getInstance().previewImage(signImg, signImg.getDrawable(), this);
    }
}
