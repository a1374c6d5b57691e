/*
 * Builds and runs a form for a speed-limiter check record: base device data, a two-choice check,
 * three sets of three speed readings and a free-text conclusion. onCreate injects the views, reads
 * the read-only flag, builds the title bar and form, then calls loadJson to fill the fields.
 * loadJson reads the static limiterJson first; only in read-only mode with a task id does it fetch
 * the task's modules and use the one of type "4". Saving posts every field, and only after the
 * server accepts it does updateJson copy the same values into limiterJson and the screen close.
 */
package com.obdetix.service.activity.work.maintenance;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.MaintenanceModule;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Runs in one of two modes fixed at creation: editable with a save button, or read-only with
 * "unfilled" placeholders and data possibly loaded from the server.
 */
public class CheckLimiterActivity extends MyBaseActivity {
    /**
     * These three views are null until x.view().inject(this) runs in onCreate.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.contentList)
    private ViewGroup contentList;
    /**
     * Hidden in editable mode; in read-only mode it keeps whatever visibility the layout gives it.
     */
    @ViewInject(R.id.blocking)
    private View blocking;

    private InputBlock manufacturer,model,fNumber;
    private SelectionBlock date;
    /**
     * The first digit is the group and the second the attempt, matching the JSON keys: 1 is carUp,
     * 2 is carDown, 3 is counterweightDown, and attempts 1 to 3 are First, Second, Third.
     */
    private InputBlock speed_1_1,speed_1_2,speed_1_3,speed_2_1,speed_2_2,speed_2_3,speed_3_1,speed_3_2,speed_3_3;
    private InputBlock result;
    private RatioBlock ratioBlock;

    /**
     * Set from the mere presence of the "readOnly" extra, so even an extra holding false makes the
     * screen read-only.
     */
    private boolean readOnly;

    /**
     * Static, so it outlives this activity and is shared with any code that sets it: a value left
     * by an earlier save or set before launch is shown without any network call.
     */
    public static JSONObject limiterJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_check_limiter);

        // Must follow setContentView, because injection looks up the annotated ids in the content
        // view just set.
        x.view().inject(this);

        this.readOnly = getIntent().hasExtra("readOnly");
        // Must run after readOnly is set, because it decides from that flag whether to show the
        // save button.
        initTitleBar();
        initContentList();

        // Runs last because it writes into blocks that initContentList creates; calling it earlier
        // would hit null fields.
        loadJson();
    }

    private void initTitleBar(){
        TextView title_view = titleBar.findViewById(androidx.media.R.id.title);
        title_view.setText(R.string.CheckLimiter2);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v->onBackPressed());

        // In read-only mode the save button is never shown, so save() cannot be reached from this
        // screen.
        if(!this.readOnly){
            blocking.setVisibility(View.GONE);
            titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
            ((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);
            titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v->save());
        }
    }

    /**
     * Adds every block to contentList top to bottom in display order, keeping references to the
     * input blocks in fields so loadJson, updateJson and save can read and write them.
     */
    private void initContentList(){
        TitleBlock tb ;

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.textColor))
                .setTitleBold(true)
                .setTitle("基础参数"));
        tb.setBackgroundColor(Color.WHITE);
        tb.enableDivideLine(true);
        ((LinearLayout.LayoutParams)tb.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);
        contentList.addView(manufacturer = new InputBlock(this).setTitleColor(getResColor(R.color.textColor)).setTitle("制造单位"));
        manufacturer.setBackgroundColor(Color.WHITE);manufacturer.enableDivideLine(true);
        contentList.addView(model = new InputBlock(this).setTitleColor(getResColor(R.color.textColor)).setTitle("型号"));
        model.setBackgroundColor(Color.WHITE);model.enableDivideLine(true);
        contentList.addView(date = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setTitleColor(getResColor(R.color.textColor)).setTitle("制造日期"));
        date.setBackgroundColor(Color.WHITE);date.enableDivideLine(true);
        contentList.addView(fNumber = new InputBlock(this).enableStar(true).setTitleColor(getResColor(R.color.textColor)).setTitle("出厂编号"));
        fNumber.setBackgroundColor(Color.WHITE);fNumber.enableDivideLine(true);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.textColor))
                .setTitleBold(true)
                .setTitle("电气安全装置最迟在限速器动作速度之前动作"));
        tb.setBackgroundColor(Color.WHITE);
        // The tags "1" and "0" are the values stored under beforeAction; loadJson reselects a
        // button by the same tag.
        contentList.addView(ratioBlock = new RatioBlock(this).addButton("符合","1").addButton("不符合","0"));
        ratioBlock.setBackgroundColor(Color.WHITE);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.textColor))
                .setTitleBold(true)
                .setTitle("限速器测试工况"));
        tb.setBackgroundColor(Color.WHITE);
        tb.enableDivideLine(true);
        ((LinearLayout.LayoutParams)tb.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.highLightColor))
                .setTitle("上行轿厢限速器机械动作速度(m/s)"));
        tb.setBackgroundColor(Color.WHITE);
        tb.enableDivideLine(true);
        // TYPE_NUMBER_FLAG_DECIMAL adds a decimal point, so a speed such as 0.75 can be
        // typed in with this keyboard.
        contentList.addView(speed_1_1 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第一次"));
        speed_1_1.setBackgroundColor(Color.WHITE);speed_1_1.enableDivideLine(true);
        contentList.addView(speed_1_2 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第二次"));
        speed_1_2.setBackgroundColor(Color.WHITE);speed_1_2.enableDivideLine(true);
        contentList.addView(speed_1_3 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setTitle("第三次"));
        speed_1_3.setBackgroundColor(Color.WHITE);speed_1_3.enableDivideLine(true);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.highLightColor))
                .setTitle("下行轿厢限速器机械动作速度(m/s)"));
        tb.setBackgroundColor(Color.WHITE);
        tb.enableDivideLine(true);
        contentList.addView(speed_2_1 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第一次"));
        speed_2_1.setBackgroundColor(Color.WHITE);speed_2_1.enableDivideLine(true);
        contentList.addView(speed_2_2 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第二次"));
        speed_2_2.setBackgroundColor(Color.WHITE);speed_2_2.enableDivideLine(true);
        contentList.addView(speed_2_3 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第三次"));
        speed_2_3.setBackgroundColor(Color.WHITE);speed_2_3.enableDivideLine(true);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.highLightColor))
                .setTitle("对重限速器（如有）机械动作速度(m/s)"));
        tb.setBackgroundColor(Color.WHITE);
        tb.enableDivideLine(true);
        contentList.addView(speed_3_1 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第一次"));
        speed_3_1.setBackgroundColor(Color.WHITE);speed_3_1.enableDivideLine(true);
        contentList.addView(speed_3_2 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第二次"));
        speed_3_2.setBackgroundColor(Color.WHITE);speed_3_2.enableDivideLine(true);
        contentList.addView(speed_3_3 = new InputBlock(this).setTitleColor(getResColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitle("第三次"));
        // This last speed block is the only one in the group set up without a divide line.
        speed_3_3.setBackgroundColor(Color.WHITE);

        contentList.addView(tb = new TitleBlock(this)
                .setTitleColor(getResColor(R.color.textColor))
                .setTitleBold(true)
                .setTitle("校验结论"));
        tb.setBackgroundColor(Color.WHITE);
        ((LinearLayout.LayoutParams)tb.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);
        // The conclusion block is reshaped into a multi-line text area: block and input wrap their
        // content, the input has a minimum height, and text starts at the start edge instead of
        // centred.
        contentList.addView(result = new InputBlock(this).enableEnterBlocker());
        result.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
        result.input().getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
        result.input().setMinHeight(DensityUtils.widthPercentToPix(0.36));
        // Padding on left, right and bottom only; the top is 0, so text sits right under the
        // section title.
        int padding = DensityUtils.widthPercentToPix(0.04);result.input().setPadding(padding,0,padding,padding);
        result.input().setSingleLine(false);result.input().setGravity(Gravity.START);
        result.setBackgroundColor(Color.WHITE);result.enableDivideLine(true);


        // In read-only mode blank fields show an "unfilled" or "unselected" hint rather than an
        // empty box.
        if(this.readOnly){
            manufacturer.setHintString(getString(R.string.Unfilled));
            model.setHintString(getString(R.string.Unfilled));
            date.setHintString(getString(R.string.UnSelected));
            fNumber.setHintString(getString(R.string.Unfilled));
            speed_1_1.setHintString(getString(R.string.Unfilled));
            speed_1_2.setHintString(getString(R.string.Unfilled));
            speed_1_3.setHintString(getString(R.string.Unfilled));
            speed_2_1.setHintString(getString(R.string.Unfilled));
            speed_2_2.setHintString(getString(R.string.Unfilled));
            speed_2_3.setHintString(getString(R.string.Unfilled));
            speed_3_1.setHintString(getString(R.string.Unfilled));
            speed_3_2.setHintString(getString(R.string.Unfilled));
            speed_3_3.setHintString(getString(R.string.Unfilled));
            result.setHintString(getString(R.string.Unfilled));
        }

    }

    /**
     * Has two routes: fill the form from limiterJson, or fetch the data and then call itself
     * again, which now takes the first route because limiterJson has been set.
     */
    private void loadJson(){
        if(limiterJson !=null){
            // optString yields an empty string for a missing key, so absent values show as empty
            // fields rather than failing; the date passes "" as its fallback explicitly.
            ratioBlock.setSelectionByTag(limiterJson.optString("beforeAction"));
            speed_2_1.setInputString(limiterJson.optString("carDownSpeedFirst"));
            speed_2_2.setInputString(limiterJson.optString("carDownSpeedSecond"));
            speed_2_3.setInputString(limiterJson.optString("carDownSpeedThird"));
            speed_1_1.setInputString(limiterJson.optString("carUpSpeedFirst"));
            speed_1_2.setInputString(limiterJson.optString("carUpSpeedSecond"));
            speed_1_3.setInputString(limiterJson.optString("carUpSpeedThird"));
            speed_3_1.setInputString(limiterJson.optString("counterweightDownSpeedFirst"));
            speed_3_2.setInputString(limiterJson.optString("counterweightDownSpeedSecond"));
            speed_3_3.setInputString(limiterJson.optString("counterweightDownSpeedThird"));
            manufacturer.setInputString(limiterJson.optString("manufactureUnit"));
            model.setInputString(limiterJson.optString("model"));
            date.setSelectionString(limiterJson.optString("manufactureDate",""));
            fNumber.setInputString(limiterJson.optString("factoryCode"));
            result.setInputString(limiterJson.optString("conclusion"));
            return;
        }

        // No fetch in editable mode, or when the taskId extra is missing or empty; the form then
        // stays blank.
        if(!this.readOnly
                || !getIntent().hasExtra("taskId")
                || getIntent().getStringExtra("taskId").isEmpty()){
            return;
        }

        HttpHelper.getMaintenanceModules(true, getIntent().getStringExtra("taskId"),
            new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onSuccess(Object data) {
                    // Unchecked cast: relies on getMaintenanceModules delivering a List of
                    // MaintenanceModule.
                    List<MaintenanceModule> modules = (List<MaintenanceModule>)data;
                    MaintenanceModule target=null;
                    for (MaintenanceModule module:modules) {
                        // The first module whose type is "4" is used; any later ones of that type
                        // are ignored.
                        if(module.getType().equals("4")) {
                            target=module;
                            break;
                        }
                    }
                    // With no matching module the user sees a toast and the form stays blank, and
                    // limiterJson is left null.
                    if(target==null){
                        showToast(getString(R.string.NoLimiterInfoFound));
                        return;
                    }
                    limiterJson = target.getLimiterJson();
                    loadJson();
                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onFinish() {
                    // Hides the loading frame after success and error alike, so neither handler
                    // has to.
                    showLoadingFrame(false);
                }
            });
    }
    /**
     * Mirrors the current field values into limiterJson with the same keys that save posts,
     * creating the object first if there is none.
     */
    private void updateJson(){
        if(limiterJson ==null){
            limiterJson =new JSONObject();
        }
        try {
            // With no radio choice the key is left untouched, so a beforeAction value already in
            // limiterJson survives.
            if(ratioBlock.getSelectionTag() !=null){
                limiterJson.put("beforeAction", ratioBlock.getSelectionTag().toString());
            }
            limiterJson.put("carDownSpeedFirst", speed_2_1.getInputString());
            limiterJson.put("carDownSpeedSecond", speed_2_2.getInputString());
            limiterJson.put("carDownSpeedThird", speed_2_3.getInputString());
            limiterJson.put("carUpSpeedFirst", speed_1_1.getInputString());
            limiterJson.put("carUpSpeedSecond", speed_1_2.getInputString());
            limiterJson.put("carUpSpeedThird", speed_1_3.getInputString());
            limiterJson.put("counterweightDownSpeedFirst", speed_3_1.getInputString());
            limiterJson.put("counterweightDownSpeedSecond", speed_3_2.getInputString());
            limiterJson.put("counterweightDownSpeedThird", speed_3_3.getInputString());
            limiterJson.put("manufactureUnit", manufacturer.getInputString());
            limiterJson.put("model", model.getInputString());
            limiterJson.put("manufactureDate", date.getSelectionString());
            limiterJson.put("factoryCode", fNumber.getInputString());
            limiterJson.put("conclusion", result.getInputString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered for both contentList and scrollView, so a tap on empty space in either dismisses
     * the keyboard.
     */
    @Event(value = {R.id.contentList,R.id.scrollView},type = View.OnTouchListener.class)
    private boolean touch_contentList(View v, MotionEvent e){
        // Only the press starts this; if a text field has focus the keyboard is hidden, focus
        // cleared and the touch consumed, so that tap does nothing else; any other touch returns
        // false and goes on as usual.
        if(e.getAction()==MotionEvent.ACTION_DOWN) {
            if(getCurrentFocus()!=null && getCurrentFocus() instanceof EditText){
                KeyboardUtils.hideInputSoftKeyboard(getCurrentFocus(), this);
                getCurrentFocus().clearFocus();
                return true;
            }
        }
        return false;
    }
    /**
     * Registering a click listener makes the view clickable, so it consumes taps that reach it;
     * the handler only logs.
     */
    @Event(R.id.blocking)
    private void click_blocking(View v){
        LogUtils.e("click_blocking");
    }
    /**
     * Sends the form as key-value pairs, the task id going in as inspectionId; beforeAction is
     * left out when no radio button is chosen.
     */
    private void save(){
        List<KeyValue> postParams = new ArrayList<>();
        postParams.add(new KeyValue("inspectionId",getIntent().getStringExtra("taskId")));
        if(ratioBlock.getSelectionTag() !=null){ postParams.add(new KeyValue("beforeAction", ratioBlock.getSelectionTag().toString())); }
        postParams.add(new KeyValue("carDownSpeedFirst", speed_2_1.getInputString()));
        postParams.add(new KeyValue("carDownSpeedSecond", speed_2_2.getInputString()));
        postParams.add(new KeyValue("carDownSpeedThird", speed_2_3.getInputString()));
        postParams.add(new KeyValue("carUpSpeedFirst", speed_1_1.getInputString()));
        postParams.add(new KeyValue("carUpSpeedSecond", speed_1_2.getInputString()));
        postParams.add(new KeyValue("carUpSpeedThird", speed_1_3.getInputString()));
        postParams.add(new KeyValue("counterweightDownSpeedFirst", speed_3_1.getInputString()));
        postParams.add(new KeyValue("counterweightDownSpeedSecond", speed_3_2.getInputString()));
        postParams.add(new KeyValue("counterweightDownSpeedThird", speed_3_3.getInputString()));
        postParams.add(new KeyValue("manufactureUnit", manufacturer.getInputString()));
        postParams.add(new KeyValue("model", model.getInputString()));
        postParams.add(new KeyValue("manufactureDate", date.getSelectionString()));
        postParams.add(new KeyValue("factoryCode", fNumber.getInputString()));
        postParams.add(new KeyValue("conclusion", result.getInputString()));

        HttpHelper.postLimiterCheck(postParams,new MyBaseHttpHelper.OnHttpFinishCallback(){
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            // On success the static copy is updated only now, so a failed post never changes
            // limiterJson.
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                maskOperation(true);

                updateJson();
                showToast(getString(R.string.SaveSuccess));
                setResult(RESULT_OK);
                // RESULT_OK tells the caller the record was saved; the screen closes 2000 ms later
                // through the activity's handler.
                getHandler().postDelayed(CheckLimiterActivity.this::finish,2000);
            }

            @Override
            public void onError(String errorMsg) {
                // The loading frame is hidden here because onFinish does nothing; the form stays
                // open with its values, so the user can save again.
                showLoadingFrame(false);
                showToast(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
