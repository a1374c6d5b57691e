/*
 * Lets a worker write a maintenance suggestion, or an annual check conclusion, and save it to the
 * server. The "isAnnuallyCheck" intent extra picks the mode in onCreate, before any view setup.
 * Annual-check mode shows a Yes/No rectification picker and the abnormal operations popped from
 * MaintenanceTempHelper. Maintenance mode shows the chosen accessories, rebuilt from the shared
 * AccessoryHelper.currentList on every onResume. Saved values come in as intent extras and prefill
 * the fields. Save posts a JSON body through HttpHelper; on success it returns the entered text as
 * result extras and finishes two seconds later.
 */
package com.obdetix.service.activity.work.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.activity.work.accessory.AccessoryMallActivity;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.MaintenanceOp;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MaintenanceTempHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.commonBlock.TitleBlock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RepairAdviceActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.editText_advice)
    private EditText editText_advice;

    @ViewInject(R.id.touchArea)
    private View touchArea;

    @ViewInject(R.id.countPriceList)
    private ViewGroup countPriceList;

    @ViewInject(R.id.abnormalSituationList)
    private ViewGroup abnormalSituationList;

    @ViewInject(R.id.accessoryListView)
    private ViewGroup accessoryListView;

    @ViewInject(R.id.chosenAccessoryTitle)
    private TitleBlock chosenAccessoryTitle;

    @ViewInject(R.id.accessoryPart)
    private View accessoryPart;

    @ViewInject(R.id.dynamicTitle_1)
    private TextView dynamicTitle_1;

    @ViewInject(R.id.needOptimizeFrame)
    private ViewGroup needOptimizeFrame;

    @ViewInject(R.id.optimizeFrame)
    private View optimizeFrame;

    @ViewInject(R.id.text_needOptimize)
    private TextView text_needOptimize;
    @ViewInject(R.id.editText_optResult)
    private EditText editText_optResult;

    /**
     * Starts empty and is replaced in initViews by the ops popped from MaintenanceTempHelper, so
     * it only holds entries in annual-check mode.
     */
    private List<MaintenanceOp> badOpList = new ArrayList<>();

    /**
     * Read once in onCreate and false when the extra is absent; initViews, postWorkerSuggestion,
     * loadSuggestionHistory and onResume all branch on it.
     */
    private boolean isAnnuallyCheck;
    /**
     * Set either by the Yes/No picker or by the "needOpt" extra; it decides whether optimizeFrame
     * is visible and what reInspectionConclusion is posted and returned.
     */
    private boolean needOptimize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_advice);
        x.view().inject(this);

        // Must run before the init calls below, because initViews and loadSuggestionHistory choose
        // their layout and prefill by mode.
        if(getIntent().hasExtra("isAnnuallyCheck"))
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);

        initTitleBar();
        initAdviceView();
        initViews();
        // Runs after initAdviceView, so prefilled text already passes through the newline
        // watchers.
        loadSuggestionHistory();
        enableEMobMessage(false);
    }

    private void initTitleBar(){
        ((TextView)titleBar.findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        ((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Clearing focus first hides the keyboard and ends any edit in progress before the current
        // field values are read and posted.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> {
            click_rootView(null);
            postWorkerSuggestion();
        });
    }

    /**
     * Both text fields get the same handling, so Enter ends editing instead of adding a line.
     * Gaining focus puts the caret at the end, and losing focus hides the keyboard.
     */
    private void initAdviceView(){
        editText_advice.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText_advice.setSelection(editText_advice.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(v, RepairAdviceActivity.this);
            }
        });

        editText_optResult.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText_optResult.setSelection(editText_optResult.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(v, RepairAdviceActivity.this);
            }
        });

        editText_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;

                // start and count describe only the newly inserted range, so typed holds exactly
                // the text just typed or pasted. A lone newline means Enter was pressed. Setting the
                // text again fires this watcher once more, but that pass no longer sees a lone
                // "\n" and stops.
                String typed = s.toString().substring(start, start + count);
                if (typed.equals("\n")) {
                    editText_advice.setText(s.toString().replaceFirst("\n", ""));
                    // Clearing focus triggers the focus listener above, which hides the soft
                    // keyboard.
                    editText_advice.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText_optResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;

                // Same single-newline check as the suggestion field, applied to the rectification
                // result text.
                String typed = s.toString().substring(start, start + count);
                if (typed.equals("\n")) {
                    editText_optResult.setText(s.toString().replaceFirst("\n", ""));
                    editText_optResult.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning true consumes the Enter key, so hardware or IME Enter events never reach the
        // field. Every other key returns false and is handled normally.
        editText_advice.setOnKeyListener((v, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_ENTER) {// 先隐藏键盘
                v.clearFocus();
                return true;
            }
            return false;
        });

        editText_optResult.setOnKeyListener((v, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_ENTER) {// 先隐藏键盘
                v.clearFocus();
                return true;
            }
            return false;
        });
    }

    private void initViews(){
        // Acts on ACTION_DOWN only and returns false, so the touch still reaches the views
        // underneath after the keyboard is dismissed.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    click_rootView(null);
                return false;
            }
        });

        if(isAnnuallyCheck){

            dynamicTitle_1.setText(R.string.AnnuallyCheckConclusion);
            editText_advice.setHint(R.string.AnnuallyCheckConclusionHint);
            needOptimizeFrame.setVisibility(View.VISIBLE);

            // The early return only skips filling the abnormal list. The maintenance branch below
            // cannot apply in this mode anyway.
            if((badOpList = MaintenanceTempHelper.popOutCurrentOps()).size() <= 0)
                return;

            abnormalSituationList.setVisibility(View.VISIBLE);
            // Each op becomes one row, with its short title on the left and its operation text
            // right-aligned.
            for(MaintenanceOp op : badOpList)
                addAbnormalSituationLine(op.getJustTitle(), op.getOperation());
        }

        if(!isAnnuallyCheck){
            // Only the section and its title are set up here. The accessory rows are filled by
            // refreshAccessoryList from onResume.
            accessoryPart.setVisibility(View.VISIBLE);

            chosenAccessoryTitle.setBgColor(Color.WHITE)
                    .setTitleColor(getResColor(R.color.textColor))
                    .setTitle("已选配件");
        }
    }

    /**
     * Rebuilds every row from scratch out of AccessoryHelper.currentList, which is the list
     * postWorkerSuggestion later sends. The title block is hidden when the list is empty.
     */
    private void refreshAccessoryList() {
        accessoryListView.removeAllViews();

        chosenAccessoryTitle.setVisibility(AccessoryHelper.currentList.size() > 0 ? View.VISIBLE : View.GONE);

        for (final Accessory accessory : AccessoryHelper.currentList) {
            addAccessoryItem(accessory);
        }
    }

    private void addAccessoryItem(final Accessory accessory) {
        // The view is inflated without a parent, so it has no layout params until addView gives it
        // default ones. The width can only be set after that.
        View view = LayoutInflater.from(this).inflate(R.layout.replace_part_item, null);
        accessoryListView.addView(view);
        view.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        x.image().bind((ImageView) view.findViewById(R.id.PartIV), accessory.getImgUrl(), BitmapUtils.getProductImageOptions());

        final NumberPickerView numberPickerView = view.findViewById(R.id.purchase_num3);
        // The picker starts at the accessory's stored quantity with a minimum of 1. Edits write
        // straight back into the same Accessory object held in the shared list.
        numberPickerView.setMinDefaultNum(1)
                .setCurrentNum(accessory.getQuantity())
                .setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            // Clearing the field resets both the picker display and the stored
                            // quantity to 1, so an empty quantity is never kept.
                            numberPickerView.setCurrentNum(1);
                            accessory.setQuantity(1);
                        } else {
                            accessory.setQuantity(Integer.parseInt(s.toString()));
                        }
                    }
                });

        ((TextView) view.findViewById(R.id.PartNameTV)).setText(accessory.getName());
        ((TextView) view.findViewById(R.id.PartPriceTV)).setText(String.format("￥%s", accessory.getReferencePrice()));

        // Removes the item from the shared list, then redraws the whole list rather than just this
        // row.
        view.findViewById(R.id.deleteBtn).setOnClickListener(v -> {
            AccessoryHelper.remove(accessory);
            refreshAccessoryList();
        });
    }

    private void addPricingLine(String title, String value) {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        countPriceList.addView(linearLayout);
        linearLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.105);

        TextView titleTV = new TextView(this);
        titleTV.setTextColor(getResColor(R.color.textColor));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        linearLayout.addView(titleTV);

        TextView valueTV = new TextView(this);
        valueTV.setGravity(Gravity.RIGHT);
        valueTV.setTextColor(getResColor(R.color.textGrayColor));
        valueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        linearLayout.addView(valueTV);
        valueTV.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        titleTV.setText(title);
        valueTV.setText(value);
        linearLayout.requestLayout();

        View view = new View(this);
        countPriceList.addView(view);
        view.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = 1;
        view.setBackgroundColor(getResColor(R.color.DivideLineColor));
    }

    /**
     * Each abnormal row is 10% of the screen width high. The row is added to its parent before its
     * height is set, because its layout params only exist after addView. The value view fills the
     * remaining width, and its END gravity pushes the text to the right edge.
     */
    private void addAbnormalSituationLine(String title, String value) {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        abnormalSituationList.addView(linearLayout);
        linearLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.1);

        TextView titleTV = new TextView(this);
        titleTV.setTextColor(getResColor(R.color.textColor));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        linearLayout.addView(titleTV);

        TextView valueTV = new TextView(this);
        valueTV.setGravity(Gravity.END);
        valueTV.setTextColor(getResColor(R.color.highLightColor));
        valueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        linearLayout.addView(valueTV);
        valueTV.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        titleTV.setText(title);
        valueTV.setText(value);
        linearLayout.requestLayout();
    }

    /**
     * Bound to taps on the root view and also called directly with null, since the argument is
     * never read. It hides the keyboard for whichever view has focus and then drops that focus.
     */
    @Event(R.id.rootView)
    private void click_rootView(View v) {
        if (getCurrentFocus() != null) {
            KeyboardUtils.hideInputSoftKeyboard(getCurrentFocus(), RepairAdviceActivity.this);
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * 是否需要整改？
     * @param v
     */
    @Event(R.id.needOptimizeFrame)
    private void click_needOptimizeFrame(View v){
        click_rootView(null);

        // The chosen label is shown as picked, and needOptimize becomes true only when it equals
        // the Yes string. For example, picking No hides optimizeFrame and later posts an empty
        // reInspectionConclusion.
        new BtnSelectorPopWin.Builder(RepairAdviceActivity.this,
                new BtnSelectorPopWin.OnBtnListener() {
                    @Override
                    public void onBtnClick(Object result) {
                        text_needOptimize.setText((String) result);
                        optimizeFrame.setVisibility((needOptimize = text_needOptimize.getText().toString().equals(getString(R.string.Yes))) ? View.VISIBLE : View.GONE);
                    }

                })
                .addBtn(getString(R.string.Yes))
                .addBtn(getString(R.string.No))
                .build()
                .showPopWin(RepairAdviceActivity.this);
    }

    @Event(R.id.replaceAccessoryFrame)
    private void click_replaceAccessoryFrame(View v) {

        click_rootView(null);

        // On return, onResume rebuilds the accessory rows from AccessoryHelper.currentList.
        startActivity(new Intent(RepairAdviceActivity.this, AccessoryMallActivity.class).putExtra("isSelection", ""));
    }

    /**
     * 上传维保时，发表维保建议，或年检结论。
     */
    private void postWorkerSuggestion(){

        // Values are collected as KeyValue pairs and then written into the JSON as strings through
        // getValueStr. For example, needRectify goes out as "1" or "0" rather than a number.
        List<KeyValue> params = new ArrayList<>();

        // The id key depends on the mode, while the value always comes from the "moduleId" extra.
        params.add(new KeyValue(isAnnuallyCheck ? "inspectionModuleId" : "maintenanceModuleId", getIntent().getStringExtra("moduleId")));

        if(isAnnuallyCheck) {
            params.add(new KeyValue("needRectify", needOptimize ? 1 : 0));

            if(needOptimize){
                // An empty field falls back to its hint text, so the placeholder shown to the user
                // is what gets posted.
                if (editText_optResult.getText().length() > 0)
                    params.add(new KeyValue("reInspectionConclusion", editText_optResult.getText().toString()));
                else
                    params.add(new KeyValue("reInspectionConclusion", editText_optResult.getHint().toString()));
            }else {
                params.add(new KeyValue("reInspectionConclusion", ""));
            }
        }

        // The same hint fallback applies here. In annual-check mode the hint is the conclusion
        // hint set in initViews.
        if (editText_advice.getText().length() > 0)
            params.add(new KeyValue("suggestion", editText_advice.getText().toString()));
        else
            params.add(new KeyValue("suggestion", editText_advice.getHint().toString()));

        final JSONObject jsonObject = new JSONObject();
        // If one put fails, the exception is only printed and the keys already added are still
        // sent.
        try {
            for(KeyValue param : params){
                jsonObject.put(param.key, param.getValueStr());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only maintenance mode sends accessories, one object per entry of the shared list.
        if(!isAnnuallyCheck){
            JSONArray accessoryList = new JSONArray();
            for(Accessory part : AccessoryHelper.currentList){

                JSONObject accessory = new JSONObject();
                try {
                    accessory.put("accessoriesId", part.getId());
                    // A stored quantity of 0 is sent as 1. For example, an accessory never given a
                    // quantity still goes out as quantity 1.
                    accessory.put("quantity", part.getQuantity() == 0 ? 1 : part.getQuantity());
                    LogUtils.e("quantity-->" + part.getQuantity());
                    accessoryList.put(accessory);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            try {
                jsonObject.put("accessoriesList", accessoryList);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // The first argument tells HttpHelper which of the two kinds of save this is. The body is
        // the JSON built above.
        HttpHelper.postWorkerSuggestion(isAnnuallyCheck, jsonObject.toString(),
                new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                maskOperation(true);

                Intent intent = new Intent();
                // The result extras use the same names that loadSuggestionHistory reads, and the
                // same hint fallbacks as the posted values.
                if (editText_advice.getText().length() > 0)
                    intent.putExtra("suggestion", editText_advice.getText().toString());
                else
                    intent.putExtra("suggestion", editText_advice.getHint().toString());

                if(isAnnuallyCheck){

                    intent.putExtra("needOpt", needOptimize);

                    if(needOptimize){
                        if (editText_optResult.getText().length() > 0)
                            intent.putExtra("reInspectionConclusion", editText_optResult.getText().toString());
                        else
                            intent.putExtra("reInspectionConclusion", editText_optResult.getHint().toString());
                    }else {
                        intent.putExtra("reInspectionConclusion", "");
                    }
                }

                setResult(Activity.RESULT_OK, intent);
                showToast(getString(R.string.SaveSuccess));
                // The screen closes 2000 ms after the success toast, through the activity's
                // handler.
                getHandler().postDelayed(() -> finish(), 2000L);
            }

            @Override
            public void onError(String error) {
                // On failure the screen stays open with all input kept, so Save can be pressed
                // again.
                showLoadingFrame(false);
                showToast(error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Prefills from intent extras. In annual-check mode, needOpt is applied only when that extra
     * is present; otherwise needOptimize stays false and the picker keeps its layout text.
     */
    private void loadSuggestionHistory(){
        if(isAnnuallyCheck){
            if(getIntent().hasExtra("needOpt")){
                needOptimize = getIntent().getBooleanExtra("needOpt", false);
                text_needOptimize.setText(needOptimize ? R.string.Yes : R.string.No);
                optimizeFrame.setVisibility(needOptimize ? View.VISIBLE : View.GONE);
            }

            // Null or empty strings are ignored, so the field keeps its hint.
            if(getIntent().getStringExtra("reInspectionConclusion") != null
                    && !getIntent().getStringExtra("reInspectionConclusion").isEmpty())
                editText_optResult.setText(getIntent().getStringExtra("reInspectionConclusion"));
        }

        // A missing or empty suggestion leaves the advice field empty, so its hint stays visible.
        if(getIntent().getStringExtra("suggestion") == null || getIntent().getStringExtra("suggestion").isEmpty()) return;
        editText_advice.setText(getIntent().getStringExtra("suggestion"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. This keeps the rows in
        // step with AccessoryHelper.currentList after changes made elsewhere.
        if(!isAnnuallyCheck)
            refreshAccessoryList();
    }
}
