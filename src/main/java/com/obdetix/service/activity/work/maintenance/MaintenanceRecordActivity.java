/*
 * Shows a maintenance or annual-check record as a list of collapsible modules. onCreate reads the
 * isAnnuallyCheck flag, then initItems fetches the modules and addMaintenanceItem builds a header
 * row for each one. Tapping a header calls showItemDetail, which takes the op list cached in the
 * row's tag, or fetches and caches it, and then appends a text row per op and, for key ops, a
 * scrollable before/after photo strip whose URLs may first be resolved through OssHelper.
 * hideItemDetail removes everything below the header and its divider. Both HTTP requests share the
 * flag and the maintenanceId intent extra.
 */
package com.obdetix.service.activity.work.maintenance;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.MaintenanceModule;
import com.obdetix.service.entity.MaintenanceOp;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceRecordActivity extends MyBaseActivity {

    /**
     * Stays false when the extra is absent; it picks the title text and is passed to both HTTP
     * requests.
     */
    private boolean isAnnuallyCheck;

//region X View

    @ViewInject(R.id.maintenanceItemListView)
    private ViewGroup maintenanceItemListView;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

//endregion

//region Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_record);
        // Injection must follow setContentView so the @ViewInject fields resolve against the
        // inflated layout; initTitleBar and initItems use those fields right after.
        x.view().inject(this);

        if (getIntent().hasExtra("isAnnuallyCheck"))
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);

        initTitleBar();
        initItems();
        enableEMobMessage(false);
    }

//endregion

//region Initialization

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(isAnnuallyCheck ? R.string.AnnuallyCheckRecord : R.string.MaintenanceRecord);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The loading frame is shown and hidden through onHttpStart and onFinish. On success only
     * modules whose type equals "1" get a row, in the order returned; on error a toast is shown
     * and the list stays empty.
     */
    private void initItems() {
        HttpHelper.getMaintenanceModules(isAnnuallyCheck, getIntent().getStringExtra("maintenanceId"), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object object) {
                // Unchecked cast; it relies on HttpHelper delivering a List<MaintenanceModule> for
                // this request.
                List<MaintenanceModule> maintenanceModules = (List<MaintenanceModule>) object;
                for (MaintenanceModule maintenanceModule : maintenanceModules)
                    if (maintenanceModule.getType().equals("1"))
                        addMaintenanceItem(maintenanceModule);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
//endregion

//region Interface Methods

    private void addMaintenanceItem(MaintenanceModule maintenanceModule) {
        final LinearLayout itemLayout = new LinearLayout(this);
        // The row keeps its module as the default tag and the module's op list under R.id.opList;
        // showItemDetail reads both, and a null op list there is what triggers a fetch.
        itemLayout.setTag(maintenanceModule);
        itemLayout.setTag(R.id.opList, maintenanceModule.getOpList());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.CENTER);
        maintenanceItemListView.addView(itemLayout);
        // A view built in code gets its layout params only when it is added to a parent, so every
        // width, height and margin change in this class comes after the addView call.
        itemLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout header = new RelativeLayout(this);
        header.setBackgroundResource(R.drawable.white_btn);
        itemLayout.addView(header);
        header.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        header.getLayoutParams().height = DensityUtils.widthPercentToPix(0.12);

        final TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(getResColor(R.color.textColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        title.setPadding(DensityUtils.widthPercentToPix(0.036), 0, 0, 0);
        header.addView(title);
        title.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        final ImageView arrow = new ImageView(this);
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrow.setImageResource(R.drawable.arrow_down);
        arrow.setColorFilter(getResColor(R.color.textGrayColor));
        int arrowPadding = DensityUtils.widthPercentToPix(0.025);
        arrow.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        header.addView(arrow);
        arrow.getLayoutParams().height = DensityUtils.widthPercentToPix(0.12);
        arrow.getLayoutParams().width = DensityUtils.widthPercentToPix(0.12);
        ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);

        // Aligned to the parent end with a right margin equal to the arrow's 0.12 width, so this
        // text sits just left of the arrow.
        TextView timeCount = new TextView(this);
        timeCount.setGravity(Gravity.CENTER_VERTICAL);
        timeCount.setTextColor(getResColor(R.color.textLightColor));
        timeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        header.addView(timeCount);
        timeCount.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) timeCount.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) timeCount.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.12);

        // This divider becomes child index 1, after the header at index 0; hideItemDetail relies
        // on both staying at those indices.
        addDivideLine(itemLayout, 0);

        title.setText(maintenanceModule.getName());

        // The header's selected state records whether the module is expanded. When not selected,
        // the arrow is flipped with scaleY -1 and the detail rows are appended; when selected, the
        // arrow is restored and the rows are removed. The toggle comes last so the branch sees the
        // old state.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    arrow.setScaleY(1);
                    hideItemDetail(itemLayout);
                } else {
                    arrow.setScaleY(-1);
                    showItemDetail(itemLayout);
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Adds a row with the op title at the start and the operation text aligned to the end of the
     * same RelativeLayout, placed 0.02 below the previous child.
     */
    private void addItemSubTextLine(ViewGroup parent, String title, String content) {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundResource(R.drawable.white_btn);
        parent.addView(layout);
        layout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);

        TextView itemTitle = new TextView(this);
        itemTitle.setGravity(Gravity.CENTER_VERTICAL);
        itemTitle.setTextColor(getResColor(R.color.textColor));
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        itemTitle.setPadding(DensityUtils.widthPercentToPix(0.036), 0, DensityUtils.percentToPixWithFontScale(0.135), 0);
        itemTitle.setText(title);
        layout.addView(itemTitle);

        TextView subTitleTextView = new TextView(this);
        subTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        subTitleTextView.setTextColor(getResColor(R.color.textColor));
        subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        subTitleTextView.setPadding(0, 0, DensityUtils.widthPercentToPix(0.036), 0);
        subTitleTextView.setText(content);
        layout.addView(subTitleTextView);
        ((RelativeLayout.LayoutParams) subTitleTextView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Builds a fixed-height horizontal scroller holding a LinearLayout for the photos. If both
     * stored paths are non-empty they are used directly. Otherwise temporary URLs are requested
     * for both keys, and each callback writes its own path and builds the photos only once both
     * paths are non-empty.
     */
    private void addItemSubPicLine(ViewGroup parent, final MaintenanceOp op) {
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        scrollView.setHorizontalScrollBarEnabled(false);
        parent.addView(scrollView);
        scrollView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28f);
        ((ViewGroup.MarginLayoutParams) scrollView.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);

        final LinearLayout picContainer = new LinearLayout(this);
        picContainer.setGravity(Gravity.NO_GRAVITY);
        int padding = DensityUtils.widthPercentToPix(0.02);
        picContainer.setPadding(padding, 0, padding, 0);
        scrollView.addView(picContainer);
        picContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        if (op.getBeforeImgPath().isEmpty() || op.getAfterImgPath().isEmpty()) {
            OssHelper.getTempUrl(op.getBeforeImgKey(), new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    op.setBeforeImgPath(url);
                    if (!op.getBeforeImgPath().isEmpty() && !op.getAfterImgPath().isEmpty())
                        createPicBeforeAndAfter(picContainer, new String[]{op.getBeforeImgPath(), op.getAfterImgPath()});
                }

                @Override
                public void onFailed(String reason) {
                    // Storing a non-empty value on failure lets the pair check pass when the other
                    // request returns, so the strip is still built.
                    op.setBeforeImgPath("null");
                    if (!op.getBeforeImgPath().isEmpty() && !op.getAfterImgPath().isEmpty())
                        createPicBeforeAndAfter(picContainer, new String[]{op.getBeforeImgPath(), op.getAfterImgPath()});
                }
            });
            OssHelper.getTempUrl(op.getAfterImgKey(), new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    op.setAfterImgPath(url);
                    if (!op.getBeforeImgPath().isEmpty() && !op.getAfterImgPath().isEmpty())
                        createPicBeforeAndAfter(picContainer, new String[]{op.getBeforeImgPath(), op.getAfterImgPath()});
                }

                @Override
                public void onFailed(String reason) {
                    op.setAfterImgPath("null");
                    if (!op.getBeforeImgPath().isEmpty() && !op.getAfterImgPath().isEmpty())
                        createPicBeforeAndAfter(picContainer, new String[]{op.getBeforeImgPath(), op.getAfterImgPath()});
                }
            });
        } else
            createPicBeforeAndAfter(picContainer, new String[]{op.getBeforeImgPath(), op.getAfterImgPath()});
    }

    /**
     * Adds one framed ImageView per URL, tagged with that URL and loaded by xUtils with
     * center-crop. Only the first two get an overlay label, because textHints has two entries and
     * the i < 2 guard keeps the index in range. The later cast of parent.getParent() holds because
     * the photo container is added directly to the HorizontalScrollView, and scrolling back to 0
     * keeps the first photo in view.
     */
    private void createPicBeforeAndAfter(ViewGroup parent, String[] imgUrls) {
        String[] textHints = new String[]{
                getString(R.string.Photo_BeforeMaintenance),
                getString(R.string.Photo_AfterMaintenance),
        };
        for (int i = 0; i < imgUrls.length; i++) {
            RelativeLayout layout = new RelativeLayout(this);
            parent.addView(layout);
            layout.getLayoutParams().width = DensityUtils.widthPercentToPix(0.441f);
            int margin = DensityUtils.widthPercentToPix(0.02);
            ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(margin, margin, margin, margin);

            ImageView img = new ImageView(this);
            img.setTag(imgUrls[i]);
            layout.addView(img);
            img.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            img.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            x.image().bind(img, imgUrls[i], BitmapUtils.getBannerImageOptions(ImageView.ScaleType.CENTER_CROP));

            if (i < 2) {
                TextView text = new TextView(this);
                text.setBackgroundColor(getResColor(R.color.halfTransparentBlack));
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
                text.setText(textHints[i]);
                layout.addView(text);
                text.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                ((RelativeLayout.LayoutParams) text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a preview of whatever drawable the view shows at tap time, so a tap
                    // before loading finishes previews the current state.
                    DorvaDexApp.getInstance().previewImage(v, ((ImageView) v).getDrawable(), MaintenanceRecordActivity.this);
                }
            });

            ((HorizontalScrollView) parent.getParent()).scrollTo(0, 0);
        }
    }

    private void addDivideLine(ViewGroup parent, int topMargin) {
        View divideLine = new View(this);
        divideLine.setBackgroundColor(getResColor(R.color.DivideLineColor));
        parent.addView(divideLine);
        divideLine.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        divideLine.getLayoutParams().height = 1;
        ((ViewGroup.MarginLayoutParams) divideLine.getLayoutParams()).topMargin = topMargin;
    }

    /**
     * When no op list is cached, fetches the ops for this module, stores the result under
     * R.id.opList, then calls itself again, which now takes the build branch. Because the list
     * stays cached, later expansions rebuild the rows without a new request.
     */
    private void showItemDetail(final ViewGroup parent) {
        MaintenanceModule maintenanceModule = (MaintenanceModule) parent.getTag();

        if (parent.getTag(R.id.opList) == null)
            HttpHelper.getModuleOps(isAnnuallyCheck, getIntent().getStringExtra("maintenanceId"), maintenanceModule.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onFinish() {
                    showLoadingFrame(false);
                }

                @Override
                public void onSuccess(Object object) {
                    parent.setTag(R.id.opList, object);
                    showItemDetail(parent);
                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        else {
            // For each op this adds a text row, plus a photo strip only for key ops. For example,
            // three ops with one key op add 3 text rows, 1 strip and the closing divider.
            for (MaintenanceOp op : (List<MaintenanceOp>) parent.getTag(R.id.opList)) {
                addItemSubTextLine(parent, op.getTitle(), op.getOperation());
                if (op.isKeyOp())
                    addItemSubPicLine(parent, op);
            }
            addDivideLine(parent, DensityUtils.widthPercentToPix(0.05));
        }
    }

    /**
     * Removes children at index 2 until none is left, keeping the header at 0 and its divider at
     * 1. The three-op example above takes 5 removals.
     */
    private void hideItemDetail(ViewGroup parent) {
        while (parent.getChildAt(2) != null)
            parent.removeViewAt(2);
    }

//endregion

}
