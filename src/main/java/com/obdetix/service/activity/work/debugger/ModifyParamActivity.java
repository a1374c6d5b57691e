/*
 * Edits one debugger parameter, taken by reference from DebuggerHelper.operatingParam, and writes
 * the new value to the device over Bluetooth. The parameter's modify way picks the editor: a text
 * box, a single-choice list or a four-column grid of floor bits. Each editor leaves its result as
 * a hex string in checkValue, which click_save checks and sends as a logic write command. The
 * receive callback set in onResume matches the reply to the parameter's address, stores the
 * returned data and closes the screen. onCreate must inject the views and read the parameter
 * before building the layouts, because both layouts read modifyWay.
 */
package com.obdetix.service.activity.work.debugger;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.debugger.CheckBean;
import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ValueRangeBean;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.DebuggerHelper;
import com.obdetix.service.helper.Validator;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.BleHelper;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.HexUtil;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实现参数修改，逻辑写入功能
 */
public class ModifyParamActivity extends MyBaseActivity {
    /**
     * Picks the editor: 1 and 5 use text input, 2 and 4 a single-choice list, 3 the floor grid,
     * and 6 initMultiCheckLayout; it stays -1 until onCreate reads it from the parameter.
     */
    private int modifyWay = -1;
    /**
     * Holds the same reference as DebuggerHelper.operatingParam, so setRealData in the reply
     * callback changes the object that other holders of that reference see.
     */
    private ParameterBean paramBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_param);
        // Injection must run before initTitleBar and initModifyLayout, because both dereference
        // injected views such as titleBar and editText.
        x.view().inject(this);

        paramBean = DebuggerHelper.operatingParam;
        modifyWay = paramBean.getModifyWay();
        initTitleBar();
        initModifyLayout();
    }

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.ParamModify);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);

        // Input modes 1 and 5 show btn_save in the layout instead, so the title save button is
        // hidden there; both buttons lead to click_save.
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(modifyWay == 1 || modifyWay == 5 ? View.GONE : View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> click_save(null));
    }

    private void initModifyLayout() {
        // For a value with no case, including the initial -1, no editor view is set up.
        switch (modifyWay) {
            case 1:
            case 5:
                initInputLayout();
                initTouchArea();
                break;
            case 2:
            case 4:
                initSingleCheckLayout();
                break;
            case 3:
                initFloorCheckLayout();
                break;
            case 6:
                initMultiCheckLayout();
                break;
        }
    }

    @ViewInject(R.id.editText)
    private EditText editText;

    @ViewInject(R.id.btn_save)
    private View btn_save;

    private void initInputLayout() {
        editText.setVisibility(View.VISIBLE);
        // The hint shows the allowed range and the text starts from the current value, both
        // formatted by DebuggerHelper from the same bean.
        editText.setHint(DebuggerHelper.parseRange(paramBean));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                KeyboardUtils.hideInputSoftKeyboard(v, ModifyParamActivity.this);
                // Returning true consumes the Done action; other actions return false so the
                // keyboard keeps its default handling.
                return true;
            }
            return false;
        });
        btn_save.setVisibility(View.VISIBLE);
        editText.setText(DebuggerHelper.parseRealData(paramBean));
    }

    @ViewInject(R.id.touchArea)
    private View touchArea;

    private void initTouchArea() {
        touchArea.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //点击外面时，应清除其中EditText控件的焦点并隐藏键盘
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                    KeyboardUtils.hideInputSoftKeyboard(currentFocus, ModifyParamActivity.this);
                }
            }
            // Returning false lets the touch go on to other handlers, so a tap outside only drops
            // the focus and hides the keyboard.
            return false;
        });
    }

    @ViewInject(R.id.singleCheckRecyclerView)
    private RecyclerView singleCheckRecyclerView;

    private void initSingleCheckLayout() {
        // With no value range, no list is shown and nothing can set checkValue. A non-null range
        // also makes click_save skip its text-input branch.
        if (paramBean.getValueRange() != null && paramBean.getValueRange().size() > 0) {
            singleCheckRecyclerView.setVisibility(View.VISIBLE);
            singleCheckRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            singleCheckRecyclerView.setAdapter(new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    RelativeLayout relativeLayout = new RelativeLayout(ModifyParamActivity.this);
                    relativeLayout.setBackgroundResource(R.drawable.white_btn);
                    // textView
                    TextView textView = new TextView(ModifyParamActivity.this);
                    relativeLayout.addView(textView);
                    textView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    textView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(DensityUtils.widthPercentToPix(0.04), 0, 0, 0);
                    textView.setTextColor(getResColor(R.color.textColor));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.04));
                    // The id lets onBindViewHolder find the text inside this hand-built row, which
                    // has no layout resource.
                    textView.setId(R.id.textContent);
                    //imageView
                    ImageView imageView = new ImageView(ModifyParamActivity.this);
                    relativeLayout.addView(imageView);
                    imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.05);
                    imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.05);
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.04);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // ViewGroup.setSelected passes the selected state to its children, so
                    // selecting the row switches this selector icon.
                    imageView.setImageResource(R.drawable.choose_icon_selector2);
                    // bottom divider line
                    View bottomViewLine = new View(ModifyParamActivity.this);
                    relativeLayout.addView(bottomViewLine);
                    bottomViewLine.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    bottomViewLine.getLayoutParams().height = 1;
                    ((RelativeLayout.LayoutParams) bottomViewLine.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomViewLine.setBackgroundColor(getResColor(R.color.DarkDivideLineColor));
                    relativeLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.12)));
                    return new RecyclerView.ViewHolder(relativeLayout) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ValueRangeBean bean = paramBean.getValueRange().get(position);
                    ((TextView) holder.itemView.findViewById(R.id.textContent)).setText(bean.getDesc());

                    // Before any tap, a row is selected when its description equals the displayed
                    // current value. After a tap, rows compare hex codes instead, so code 10
                    // matches checkValue "a".
                    if (checkValue == null) {
                        // 初始状态
                        holder.itemView.setSelected(DebuggerHelper.parseRealData(paramBean).equals(bean.getDesc()));
                    } else {
                        String hexCode = Integer.toHexString(bean.getCode());
                        holder.itemView.setSelected(checkValue.equals(hexCode));
                    }

                    holder.itemView.setOnClickListener(v -> {
                        // This hex code is what click_save sends. The full refresh lets every row
                        // recompute its state, which clears the previously selected one.
                        checkValue = Integer.toHexString(bean.getCode());
                        notifyDataSetChanged();
                    });
                }

                @Override
                public int getItemCount() {
                    return paramBean.getValueRange().size();
                }
            });
        }
    }

    @ViewInject(R.id.multiCheckRecyclerView)
    private RecyclerView multiCheckRecyclerView;

    private void initMultiCheckLayout() {
        // TODO:未定义

    }

    @ViewInject(R.id.floorCheckRecyclerView)
    private RecyclerView floorCheckRecyclerView;

    private List<CheckBean> checkList = new ArrayList<>();

    @ViewInject(R.id.floorAllCheckBox)
    private CheckBox floorAllCheckBox;

    private void initFloorCheckLayout() {
        //解析
        checkList.clear();
        // Only the last 16 binary digits are used. They are reversed so that index 0 is the lowest
        // bit, which matches bit i in click_save.
        String binaryString = HexUtil.hexString2binaryString(paramBean.getRealData());
        String target = binaryString.substring(binaryString.length() - 16);//取16位
        String reverseString = TextUtils.reverse(target); //反转，低->高
        boolean[] realData = HexUtil.binaryStr2booleanArr(reverseString);
        // 取楼层范围
        String name = paramBean.getName();
        int startFloor = 0;
        int endFloor = 0;
        // The floor range is read from the parameter's name, inside ASCII or full-width
        // parentheses: "Door (3-6)" gives start 3 and end 6. A name with neither ending keeps 0
        // and 0, which makes one floor, F0.
        if (name.endsWith(")")) {
            String range = name.substring(name.indexOf("(") + 1, name.length() - 1);
            String[] bounds = range.split("-");
            startFloor = Integer.parseInt(bounds[0]);
            endFloor = Integer.parseInt(bounds[1]);
        } else if (name.endsWith("）")) {
            String range = name.substring(name.indexOf("（") + 1, name.length() - 1);
            String[] bounds = range.split("-");
            startFloor = Integer.parseInt(bounds[0]);
            endFloor = Integer.parseInt(bounds[1]);
        }

        if (realData != null) {
            // The range is inclusive, so 3-6 creates F3 to F6 from realData[0] to realData[3].
            for (int i = 0; i <= endFloor - startFloor; i++) {
                checkList.add(new CheckBean("F" + (startFloor + i), realData[i]));
            }
        }
        floorCheckRecyclerView.setVisibility(View.VISIBLE);
        floorCheckRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        floorCheckRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(ModifyParamActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_9));
                textView.setBackgroundResource(R.drawable.signal_end_bg_selector3);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.04));
                textView.setLayoutParams(new ViewGroup.MarginLayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.12)));
                int margin = DensityUtils.widthPercentToPix(0.02);
                ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(margin, margin, margin, margin);
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CheckBean bean = checkList.get(position);
                TextView textView = (TextView) holder.itemView;
                textView.setText(bean.getParam());
                textView.setSelected(bean.isChecked());
                // The new state is the inverse of the view's selected state. Only this cell is
                // rebound, and the select-all box is recomputed after each toggle.
                textView.setOnClickListener(v -> {
                    boolean selected = v.isSelected();
                    bean.setChecked(!selected);
                    notifyItemChanged(position);
                    floorAllCheckBox.setChecked(CheckBean.isAllCheck(checkList));
                });
            }

            @Override
            public int getItemCount() {
                return checkList.size();
            }
        });

        floorAllCheckBox.setVisibility(View.VISIBLE);
        floorAllCheckBox.setChecked(CheckBean.isAllCheck(checkList));
        floorAllCheckBox.setOnClickListener(v -> {
            // If every floor is checked, this clears them all; otherwise it checks them all, so a
            // partly checked grid becomes fully checked.
            if (CheckBean.isAllCheck(checkList)) {
                CheckBean.uncheckAll(checkList);
            } else {
                CheckBean.checkAll(checkList);
            }
            Objects.requireNonNull(floorCheckRecyclerView.getAdapter()).notifyDataSetChanged();
        });
    }

    /**
     * 检查值
     */
    private String checkValue;

    /**
     * 保存按钮触发
     */
    @Event(R.id.btn_save)
    private void click_save(View view) {

        //检查当前模式是否支持保存 ？
        //检查当前值是否修改 ？
        //检查当前值是否合理 ？
        if (modifyWay == 3) {
            // Bits beyond the floor list keep their stored value. Example: stored 5 (0101) with
            // checks true, false, false, true keeps bit 0, clears bit 2 and sets bit 3, giving 9.
            long value = Long.parseLong(paramBean.getRealData(), 16);
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i).isChecked()) value |= 1L << i;
                else value &= ~(1L << i);
            }
            checkValue = Long.toHexString(value);
        }
        // This branch runs only for text input: there is no value range and the edit box is
        // visible.
        if (paramBean.getValueRange() == null && editText.getVisibility() == View.VISIBLE) {
            if (android.text.TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToast(R.string.PleaseInputData);
                return;
            }
            String input = editText.getText().toString().trim();
            // parseInput returns null for input it cannot convert, and after a parse failure it
            // has already shown the range toast.
            checkValue = parseInput(input);

            try {
                // Applies only when the low bound is not written as "0x" hex. The hex value is out
                // of range when it is below a numeric low bound or above a numeric high bound.
                if (!paramBean.getSpansLow().startsWith("0x") && (Validator.validate("^[0-9]+(.[0-9]+)?$", paramBean.getSpansLow()) &&
                        Integer.parseInt(checkValue, 16) < Integer.parseInt(paramBean.getSpansLow()) ||
                        Validator.validate("^[0-9]+(.[0-9]+)?$", paramBean.getSpansHigh()) && Integer.parseInt(checkValue, 16) >
                                Integer.parseInt(paramBean.getSpansHigh()))) {
                    showToast(R.string.PleaseInputDataInRange);
                    return;
                }
            } catch (Exception e) {
                // When checkValue is null or a bound does not parse as an int, the failure is only
                // logged and the range check is skipped. A null value then reaches the
                // not-modified toast below.
                e.printStackTrace();
            }


        }

        // A null or empty checkValue means nothing was chosen or converted. Otherwise the loading
        // frame stays up until the reply callback hides it.
        if (!android.text.TextUtils.isEmpty(checkValue)) {
            showLoadingFrame(true);
            // The value is formatted by HexUtil.hexStrFormat with width 8 and combined with the
            // parameter address into the command string.
            BleHelper.send16StringDataQueue(AddsParser.getLogicWriteCmdString(paramBean.getAdds(), HexUtil.hexStrFormat(8, checkValue)));
        } else {
            showToast(R.string.ParamNotModified);
        }
    }

    private String parseInput(String string) {
        try {
            if (android.text.TextUtils.isEmpty(string)) return null;
            // A decimal step turns display units into raw steps. If the factor works out to 10 for
            // a step of 0.1, input 12.3 becomes round(123.0) = 123, which is hex 7b.
            if (!android.text.TextUtils.isEmpty(paramBean.getMinscales()) && paramBean.getMinscales().contains(".")) {
                double multiple = DecimalUtils.div(1d, Double.parseDouble(paramBean.getMinscales()), 0);
                // The scaled value is rounded to the nearest whole raw step.
                return Integer.toHexString((int) Math.round(Double.parseDouble(string) * multiple));
            } else if (!android.text.TextUtils.isEmpty(paramBean.getSpansLow()) && paramBean.getSpansLow().contains(":") && string.contains(":")) {
                // Time input such as 8:30 is used only when the low bound also contains ":". The
                // hour and minute become hex 8 and 1e, each formatted to width 2 and joined. More
                // than two parts return null.
                String[] timeString = string.split(":");
                if (timeString.length > 2) return null;
                return HexUtil.hexStrFormat(2, Integer.toHexString(Integer.parseInt(timeString[0]))) + HexUtil.hexStrFormat(2, Integer.toHexString(Integer.parseInt(timeString[1])));
            } else if (!string.contains(".") && !string.contains(":")) {
                // Plain integers are accepted as "0x" hex or as decimal, and both give lowercase
                // hex: "0x1F" and "31" each return "1f".
                if (string.startsWith("0x")) {
                    return Integer.toHexString(Integer.parseInt(string.substring(2), 16));
                } else {
                    return Integer.toHexString(Integer.parseInt(string));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.PleaseInputDataInRange);
        }
        // This is also reached for input that matches no branch, such as "1.5" when the step has
        // no decimal point; in that case no toast is shown.
        return null;
    }

    @Event(R.id.rootView)
    private void click_rootView(View v) {
        // Clearing the focus on a tap anywhere in the root ends editing without submitting
        // anything.
        if (editText.hasFocus()) {
            editText.clearFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set on each resume and reads the reply as hex text. It needs at least 20
        // characters: characters 2 to 4 must be "11", 4 to 12 hold the address and 12 to 20 the
        // data.
        BleHelper.setOnBluetoothReceiveDataCallback(bytes -> {
            String sixteenData = HexUtil.bytesToStr(bytes);
            if (sixteenData.length() >= 20 && sixteenData.substring(2, 4).equals("11")) {
                String adds = sixteenData.substring(4, 12);
                // A four-character parameter address is compared with the last four characters of
                // the reply's eight-character address.
                if (paramBean.getAdds().length() == 4 && adds.length() == 8) {
                    adds = adds.substring(4, 8);
                }
                if (paramBean.getAdds().equalsIgnoreCase(adds)) {
                    // The reply counts as a change only when the sent value, formatted to width 8,
                    // differs from the stored data. Otherwise the same value was written, and the
                    // not-modified toast is shown.
                    if (!HexUtil.hexStrFormat(8, checkValue).equalsIgnoreCase(paramBean.getRealData())) {
                        paramBean.setRealData(sixteenData.substring(12, 20));//更新内存里的写入值
                        showLoadingFrame(false);
                        showToast(R.string.ModifySuccess);
                        maskOperation(true);
                        // After maskOperation(true), the screen closes 1500 ms later, so the
                        // success toast appears before it goes.
                        getHandler().postDelayed(ModifyParamActivity.this::finish, 1500);
                    } else {
                        showLoadingFrame(false);
                        showToast(R.string.ParamNotModified);
                    }
                    return;
                }
            }
            // This is reached for any reply that is short, not type "11" or for another address,
            // and it is reported as a failed modification.
            showLoadingFrame(false);
            // A reply that is too short, not type "11" or for another address hides the loading
            // frame and is reported as a failure.
            showToast(R.string.ModifyFailed);
        });
    }

}
