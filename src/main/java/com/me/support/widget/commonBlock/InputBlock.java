/*
 * Builds one form row: a title label, a hidden required-field star and a single-line, end-aligned
 * EditText, all created in code by initView and sized as fractions of the width through
 * DensityUtils. Fluent setters return this so callers can chain styling, input rules and callbacks
 * after construction. The addInputTextWith* methods switch the row to a second mode: the main
 * input is taken out and replaced by a horizontal PercentLinearLayout that holds one EditText and
 * one TextView per call. Most later methods check whether that row exists and act either on the
 * main input or on every EditText in the row. getFillStr and setEnableClick report and toggle the
 * row for the surrounding form.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

/**
 * The casts to RelativeLayout.LayoutParams in the layout methods assume BaseBlock gives its
 * children RelativeLayout params, and the "*" star is shown or hidden together with the isRequire
 * flag.
 */
public class InputBlock extends BaseBlock implements IDisenableClick {

    /**
     * Stays null until the first addInputTextWith* call. Once set, getFillStr, setEnableClick and
     * setImeActionLabel read the EditTexts in this row instead of the main input.
     */
    private PercentLinearLayout mPercentLinearLayout;

    public InputBlock(Context context) {
        super(context);
        initView();
    }

    private EditText input;

    private TextView title;

    private TextView right_tv;

    private TextView star;

    /**
     * Minimum input height that autoBlockSize applies, as 0.36 of the width by default.
     * setAutoMinHeight changes it only if it is called before autoBlockSize.
     */
    private int autoMinHeight = DensityUtils.widthPercentToPix(0.36);

    /**
     * Padding that autoBlockSize puts on every side and that setAutoInputTopPadding keeps on the
     * start, end and bottom sides.
     */
    private int autoPadding = DensityUtils.widthPercentToPix(0.04);

    public InputBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InputBlock setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }

    public InputBlock setAutoMinHeight(int autoMinHeight) {
        this.autoMinHeight = autoMinHeight;
        return this;
    }

    public InputBlock setTitleSize(int titleSize) {
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        return this;
    }

    public InputBlock setTitleColor(int titleTextColor) {
        if (title != null) {
            title.setTextColor(titleTextColor);
        }
        return this;
    }

    public InputBlock setTitleGravity(int gravity) {
        if (title != null) {
            title.setGravity(gravity);
        }
        return this;
    }

    public InputBlock setTitleWidth(int width) {
        if (title != null) {
            title.getLayoutParams().width = width;
        }
        return this;
    }

    /**
     * Sets isRequire and also shows the star when true or hides it when false. isRequireFill only
     * sets the flag and leaves the star as it is.
     */
    public InputBlock enableStar(boolean require) {
        star.setVisibility(require ? VISIBLE : GONE);
        isRequire = require;
        return this;
    }

    public InputBlock isRequireFill(boolean require) {
        isRequire = require;
        return this;
    }

    /**
     * Lets a typed Enter act as a "done" key on a field that is not locked to one line. It also
     * starts reporting every text change to whichever selection listeners are set at that moment,
     * so they may be set after this call. Each call adds another watcher.
     */
    public InputBlock enableEnterBlocker() {
        // Single-line mode is switched off so that Enter puts a real "\n" into the text, which the
        // watcher below can catch.
        input.setSingleLine(false);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // start and count mark the text just inserted. For example, typing Enter after
                // "12" gives s = "12\n", start = 2, count = 1, so subTxt is "\n".
                String subTxt = s.toString().substring(start, start + count);
                if (subTxt.equals("\n")) {
                    // Removes the first newline from the whole text, which turns "12\n" into "12".
                    // The setText call runs this watcher again with start = 0 and count = 2, so
                    // subTxt is "12" and nothing repeats.
                    input.setText(s.toString().replaceFirst("\n", ""));
                    KeyboardUtils.hideInputSoftKeyboard(input, getContext());
                    input.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for every change, including the one made by the setText above, so
                // listeners can receive the same value twice in a row.
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedCallBack(getInputString());
                }
                if (mOnSelectedWithObjectListener != null) {
                    // For a BaseFormWithCameraBean, the current text is written into the bean
                    // before it is passed on. Any other bound object is not passed; the listener
                    // receives the plain string instead.
                    if (mObject instanceof BaseFormWithCameraBean) {
                        BaseFormWithCameraBean object = (BaseFormWithCameraBean) mObject;
                        object.setBaseCheckValue(getInputString());
                        mOnSelectedWithObjectListener.onSelectedCallBack(object);
                    } else {
                        mOnSelectedWithObjectListener.onSelectedCallBack(getInputString());
                    }
                }
            }
        });
        return this;
    }

    public InputBlock setTitleBold(boolean bold) {
        if (title != null) {
            if (bold) {
                // setFlags replaces every paint flag, so ANTI_ALIAS_FLAG is set in both branches
                // to keep the text smooth while FAKE_BOLD_TEXT_FLAG is turned on or off.
                title.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }
        return this;
    }

    /**
     * Input type given to the EditTexts that addInputTextWith* creates, and it is read when each
     * one is created. The main input keeps the EditText default until setInputType is called.
     */
    private int mInputType = InputType.TYPE_CLASS_NUMBER;

    /**
     * Sets the main input at once and stores the type for EditTexts added later, so call it before
     * addInputTextWith* if those EditTexts should use it too.
     */
    public InputBlock setInputType(int inputType) {
        input.setInputType(inputType);
        mInputType = inputType;
        return this;
    }

    /**
     * Only the characters in keyListener can be typed. Call it after setInputType, because
     * TextView.setInputType installs its own key listener and would replace this one.
     */
    public InputBlock setKeyListener(String keyListener) {
        input.setKeyListener(DigitsKeyListener.getInstance(keyListener));
        return this;
    }

    /**
     * The argument is the share of the width left for text; the start padding takes the rest. For
     * example, 0.65f gives a start padding of widthPercentToPix(0.35) and an end padding of
     * widthPercentToPix(0.04), and this drops the 0.2 start padding that initView set.
     */
    public InputBlock setInputEtMaxWidth(float paddingStartPercent) {
        input.setPadding(DensityUtils.widthPercentToPix(1 - paddingStartPercent),
                0,
                DensityUtils.widthPercentToPix(0.04f),
                0);
        return this;
    }

    public InputBlock setInputEtMaxWidth() {
        return setInputEtMaxWidth(0.65f);
    }

    public InputBlock setInputString(String inputStr) {
        //此处手动过滤空格
        if (!TextUtils.isEmpty(inputStr)) {
            inputStr = com.me.support.utils.TextUtils.deleteSpecifiedCharacter(inputStr, ' ');
        }
        input.setText(inputStr);
        return this;
    }

    /**
     * Clears the hint while the field is disabled. Re-enabling sets the hint back to the
     * PleaseInput resource, which replaces any text given to setHintString.
     */
    public InputBlock setInputEnable(boolean enable) {
        input.setEnabled(enable);
        if (!enable) {
            input.setHint("");
        } else {
            input.setHint(getResources().getString(R.string.PleaseInput));
        }
        return this;
    }

    /**
     * Each call adds one EditText followed by its unit TextView, both with weight 1, to the
     * horizontal row. The first call also builds the row and takes the main input out.
     * onSelectedListener gets that EditText's text after every change.
     */
    public InputBlock addInputTextWithUnit(String unit, String str, OnSelectedListener onSelectedListener) {
        // Only the first call removes input and creates the row with a 0.3 width start padding,
        // which leaves room for the title. Later calls append to the same row.
        if (mPercentLinearLayout == null) {
            removeView(input);
            mPercentLinearLayout = new PercentLinearLayout(getContext());
            mPercentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mPercentLinearLayout);

            // The row's layout params exist only after addView has given it the parent's default
            // params, so addView must come first.
            mPercentLinearLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPercentLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPercentLinearLayout.setPadding(DensityUtils.widthPercentToPix(0.3f), 0, 0, 0);
        }
        EditText editText = new EditText(getContext());
        // The EditText is added before its params are read in the lines below. Before it has a
        // parent, getLayoutParams would return null and the cast would fail.
        mPercentLinearLayout.addView(editText);
        editText.setInputType(mInputType);
        editText.setHint(R.string.PleaseInput);
        editText.setLines(1);
        editText.setTextColor(getResources().getColor(R.color.textColor));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setText(str);
        // When the field gains focus, the cursor moves to the end of the text so typing appends to
        // the value shown.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setSelection(editText.getText().length());
            }
        });
        // Done hides the keyboard and clears focus. Returning true marks the action as handled so
        // the framework does nothing more with it.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideInputSoftKeyboard(v, getContext());
                v.clearFocus();
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String subTxt = s.toString().substring(start, start + count);
                if (subTxt.equals("\n")) {
                    editText.setText(s.toString().replaceFirst("\n", ""));
                    KeyboardUtils.hideInputSoftKeyboard(editText, getContext());
                    editText.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSelectedListener != null)
                    onSelectedListener.onSelectedCallBack(editText.getText().toString());
            }
        });

        // Both children use wrap_content widths with weight 1, so the width left over in the row
        // is split evenly between the field and its unit.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.weight = 1;

        TextView textView = new TextView(getContext());
        mPercentLinearLayout.addView(textView);
        layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.weight = 1;

        textView.setTextColor(getResources().getColor(R.color.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        textView.setText(unit);

        return this;
    }

    /**
     * Each call adds a centered caption TextView followed by its EditText, the reverse of
     * addInputTextWithUnit. The row, once built, is shared with that method, and the first call
     * removes the main input.
     */
    public InputBlock addInputTextWithTilte(String title, String str, OnSelectedListener onSelectedListener) {
        if (mPercentLinearLayout == null) {
            removeView(input);
            mPercentLinearLayout = new PercentLinearLayout(getContext());
            mPercentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mPercentLinearLayout);

            mPercentLinearLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPercentLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPercentLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mPercentLinearLayout.setPadding(DensityUtils.widthPercentToPix(0.3f), 0, 0, 0);
        }
        TextView textView = new TextView(getContext());
        mPercentLinearLayout.addView(textView);
        // A width of 0 with weight 1 makes the caption's size depend only on its weight, so the
        // caption and the EditText each take half of this pair's share of the row.
        textView.getLayoutParams().width = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.weight = 1;

        textView.setTextColor(getResources().getColor(R.color.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setPadding(0, 0, 0, 0);

        EditText editText = new EditText(getContext());
        mPercentLinearLayout.addView(editText);
        editText.setInputType(mInputType);
        editText.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        editText.getLayoutParams().width = 0;
        editText.setHint(R.string.PleaseInput);
        editText.setLines(1);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(getResources().getColor(R.color.textColor));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setText(str);
        // The same font-scaled margin goes on all four sides, so each field sits inset inside the
        // row and does not touch the field next to it.
        int pak = DensityUtils.percentToPixWithFontScale(0.015);
        ((ViewGroup.MarginLayoutParams) editText.getLayoutParams()).setMargins(pak, pak, pak, pak);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setSelection(editText.getText().length());
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideInputSoftKeyboard(v, getContext());
                v.clearFocus();
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String subTxt = s.toString().substring(start, start + count);
                if (subTxt.equals("\n")) {
                    editText.setText(s.toString().replaceFirst("\n", ""));
                    KeyboardUtils.hideInputSoftKeyboard(editText, getContext());
                    editText.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSelectedListener != null)
                    onSelectedListener.onSelectedCallBack(editText.getText().toString());
            }
        });

        layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.weight = 1;
        editText.setPadding(0, 0, 0, 0);
        return this;
    }

    public InputBlock setMoreInputEditTextColor(int color) {
        if (mPercentLinearLayout != null) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    ((EditText) mPercentLinearLayout.getChildAt(i)).setTextColor(color);
                }
            }
        }
        return this;
    }

    public InputBlock setMoreInputEditTextbackground(Drawable drawable) {
        if (mPercentLinearLayout != null) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    ((EditText) mPercentLinearLayout.getChildAt(i)).setBackground(drawable);
                }
            }
        }
        return this;
    }

    /**
     * Replaces every filter on each row EditText with one length limit. setInputEditTextMaxLength
     * does the same for the main input only.
     */
    public InputBlock setMoreInputEditTextMaxLength(int max) {
        if (mPercentLinearLayout != null) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    ((EditText) mPercentLinearLayout.getChildAt(i)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
                }
            }
        }
        return this;
    }

    public InputBlock setInputEditTextMaxLength(int max) {
        if (input != null) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        return this;
    }

    /**
     * Gives row EditText number k the value texts[k], whichever method built the row. With unit
     * pairs the EditTexts sit at children 0 and 2, and with title pairs at children 1 and 3; in
     * both layouts i >> 1 gives 0 and 1. texts needs one entry for each pair.
     */
    public InputBlock setMoreInputEditTextStr(String... texts) {
        if (mPercentLinearLayout != null) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                // each EditText is paired with one TextView
                int index = i >> 1;
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    ((EditText) mPercentLinearLayout.getChildAt(i)).setText(texts[index]);
                }
            }
        }
        return this;
    }

    public EditText input() {
        return input;
    }

    /**
     * Reads the main input even after an addInputTextWith* call has taken it out of the layout.
     */
    public String getInputString() {
        return input.getText().toString();
    }

    public int getAutoMinHeight() {
        return autoMinHeight;
    }

    /**
     * Runs from every constructor. Field initializers such as autoMinHeight have already run by
     * then, because they execute right after super(). Children are added in the order title, star,
     * input, and each one is added before its layout params are touched.
     */
    private void initView() {
        setMinimumHeight(DensityUtils.widthPercentToPix(0.12f));

        // A block built in code has no params yet, so new ones are made. A block inflated from XML
        // keeps its params and only has its width and height changed.
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = DensityUtils.widthPercentToPix(0.12f);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.widthPercentToPix(0.12f)));
        }

        title = new TextView(getContext());
        addView(title);

        title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        title.setPadding(DensityUtils.widthPercentToPix(0.04f), 0,
                DensityUtils.widthPercentToPix(0.04f),
                0);

        // The star starts as GONE and only enableStar makes it visible. Its small start padding
        // keeps it clear of the title.
        star = new TextView(getContext());
        addView(star);
        star.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        star.setGravity(Gravity.CENTER_VERTICAL);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.02f), 0,
                0,
                0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        star.setVisibility(View.GONE);

        input = new EditText(getContext());
        addView(input);
        input.setSingleLine();
        input.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        input.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        input.setHint(R.string.PleaseInput);
        input.setTextColor(getResources().getColor(R.color.textColor));
        input.setHintTextColor(getResources().getColor(R.color.textGrayColor));
        input.setBackgroundColor(Color.TRANSPARENT);
        // Text sits at the end, and the 0.2 start padding below keeps it clear of the title on the
        // same line.
        input.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        input.setImeActionLabel(getResources().getString(R.string.Confirm), EditorInfo.IME_ACTION_DONE);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        input.setPadding(DensityUtils.widthPercentToPix(0.2f),
                0,
                DensityUtils.widthPercentToPix(0.04f),
                0);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                input.setSelection(input.getText().length());
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideInputSoftKeyboard(v, getContext());
                v.clearFocus();
                return true;
            }
            return false;
        });

    }

    /**
     * Turns the row into a taller multi-line text area: wrap_content heights, at least
     * autoMinHeight, autoPadding on all sides, text from the top start corner and a white
     * background. This replaces the end gravity and start padding that initView set.
     */
    public void autoBlockSize() {
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        input().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        input().setMinHeight(autoMinHeight);
        input().setPadding(autoPadding, autoPadding, autoPadding, autoPadding);

        input().setSingleLine(false);

        input().setGravity(Gravity.START);

        setBackgroundColor(Color.WHITE);
    }

    /**
     * Like autoBlockSize, but it keeps the title, star and unit label centered vertically next to
     * a multi-line input that grows with its text. A startPadding of -1 means the default
     * widthPercentToPix(0.24f).
     */
    public void autoBlockSizeWithTitle(int startPadding) {
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        input().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        input().setMinHeight(DensityUtils.widthPercentToPix(0.12));
        int autoPadding = DensityUtils.widthPercentToPix(0.04);
        // The local autoPadding uses the same 0.04 width fraction as the field it hides. The end
        // padding stays at that value in this overload.
        input().setPadding(startPadding == -1 ? DensityUtils.widthPercentToPix(0.24f): startPadding, autoPadding, autoPadding, autoPadding);

        input.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        // Title, star and unit use match_parent heights with CENTER_VERTICAL, so their text stays
        // centered as the input grows past its 0.12 minimum height.
        title.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        title.setMinHeight(DensityUtils.widthPercentToPix(0.12));
        title.setGravity(Gravity.CENTER_VERTICAL);

        star.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) star.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        star.setGravity(Gravity.CENTER_VERTICAL);

        input().setSingleLine(false);

        // right_tv exists only after addInptUnit, so the unit label is adjusted only if
        // addInptUnit was called first.
        if (right_tv != null) {
            right_tv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) right_tv.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            right_tv.setGravity(Gravity.CENTER_VERTICAL);
        }

        setBackgroundColor(Color.WHITE);
    }

    /**
     * Same as the one-argument overload, except the caller sets the input's end padding and the
     * unit label is also aligned to the end.
     */
    public void autoBlockSizeWithTitle(int startPadding, int endPadding) {
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        input().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        input().setMinHeight(DensityUtils.widthPercentToPix(0.12));
        int autoPadding = DensityUtils.widthPercentToPix(0.04);
        input().setPadding(startPadding == -1 ? DensityUtils.widthPercentToPix(0.24f): startPadding, autoPadding, endPadding, autoPadding);

        input.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        title.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        title.setMinHeight(DensityUtils.widthPercentToPix(0.12));
        title.setGravity(Gravity.CENTER_VERTICAL);

        star.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) star.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        star.setGravity(Gravity.CENTER_VERTICAL);

        input().setSingleLine(false);

        if (right_tv != null) {
            right_tv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) right_tv.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            right_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        }

        setBackgroundColor(Color.WHITE);
    }

    public void setHintString(String hintStr) {
        input.setHint(hintStr);
    }

    /**
     * Adds a unit label at the end of the block, 0.12 of the width wide with a 0.04 end margin.
     * Each call adds another label.
     */
    public void addInptUnit(String unitStr) {
        right_tv = new TextView(getContext());
        addView(right_tv);
        ((RelativeLayout.LayoutParams) right_tv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        right_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        ((RelativeLayout.LayoutParams) right_tv.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.04f);
        right_tv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        right_tv.getLayoutParams().width = DensityUtils.widthPercentToPix(0.12);
        right_tv.setText(unitStr);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        right_tv.setTextColor(getResources().getColor(R.color.textColor));

        // The input's end padding grows from 0.04 to 0.14 of the width so the typed text stays
        // clear of the unit label.
        input.setPadding(DensityUtils.widthPercentToPix(0.2f),
                0,
                DensityUtils.widthPercentToPix(0.14f),
                0);
    }

    /**
     * Changes only the top padding and sets the other three sides to autoPadding, as autoBlockSize
     * does.
     */
    public void setAutoInputTopPadding(int padding) {
        input().setPadding(autoPadding, padding, autoPadding, autoPadding);
    }

    public void setTitlePadding(int padding) {
        title.setPadding(padding, padding, padding, padding);
    }

    /**
     * Without the row, returns the main input's text. With the row, returns "" if any row EditText
     * is empty and otherwise a fixed non-empty string, so callers can only test whether the row is
     * filled, not read its values.
     */
    @Override
    public String getFillStr() {
        if (mPercentLinearLayout != null) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    if (TextUtils.isEmpty(((EditText) mPercentLinearLayout.getChildAt(i)).getText().toString())) {
                        return "";
                    }
                }
            }
            return "有值";
        } else {
           return getInputString();
        }
    }

    /**
     * Without the row this is setInputEnable. With the row, each row EditText is enabled or
     * disabled and its hint is cleared or restored in the same way.
     */
    @Override
    public void setEnableClick(boolean enableClick) {
        if (mPercentLinearLayout == null) {
            setInputEnable(enableClick);
        } else {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    EditText editText = (EditText) mPercentLinearLayout.getChildAt(i);
                    editText.setEnabled(enableClick);
                    if (!enableClick) {
                        editText.setHint("");
                    } else {
                        editText.setHint(getResources().getString(R.string.PleaseInput));
                    }
                }
            }
        }

    }

    /**
     * In single-input mode it forces one line, sets the action label and replaces the Done
     * handler. That handler takes its context from SoulPermission instead of this view. Row
     * EditTexts keep the Done handlers they were given when created and only get the label and
     * single-line mode.
     */
    public void setImeActionLabel(String actionString, int actionId) {
        if (mPercentLinearLayout == null) {
            input.setSingleLine(true);
            input.setImeActionLabel(actionString, actionId);
            input.setOnEditorActionListener((v, actionId2, event) -> {
                if (actionId2 == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideInputSoftKeyboard(v, SoulPermission.getInstance().getContext());
                    v.clearFocus();
                    return true;
                }
                return false;
            });
        } else {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                    EditText editText = (EditText) mPercentLinearLayout.getChildAt(i);
                    editText.setImeActionLabel(actionString, actionId);
                    editText.setSingleLine(true);
                }
            }
        }

    }

    /**
     * The divider is added straight to this block, not to the input row, so row methods that count
     * EditTexts do not see it.
     */
    public void addDivideLine(int startMarign) {
        addDivideView(this, startMarign);
    }

    private void addDivideView(ViewGroup parentView, int startMarign) {
        TextView customView = new TextView(getContext());
        parentView.addView(customView);
        ((MarginLayoutParams) customView.getLayoutParams()).setMarginStart(startMarign);
        // The divider is 1 px wide, and a height of -1 is MATCH_PARENT, so it spans the block's
        // full height at the given start margin.
        customView.getLayoutParams().width = 1;
        customView.getLayoutParams().height = -1;
        customView.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));
    }

    /**
     * Needs a row created by addInputTextWith* first; before that, mPercentLinearLayout is null.
     */
    public void setEditGravity(int gravity) {
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                ((EditText) mPercentLinearLayout.getChildAt(i)).setGravity(gravity);
            }
        }
    }

    /**
     * Needs the row to exist. EditText extends TextView, so it is checked first. Plain TextViews
     * lose their weight and become a narrow 0.02 width, which leaves the width to the EditTexts.
     */
    public void setEditWidth(int width) {
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            if (mPercentLinearLayout.getChildAt(i) instanceof EditText) {
                ((EditText) mPercentLinearLayout.getChildAt(i)).setWidth(width);
            } else if (mPercentLinearLayout.getChildAt(i) instanceof TextView) {
                ((LinearLayout.LayoutParams) ((TextView) mPercentLinearLayout.getChildAt(i)).getLayoutParams()).weight = 0;
                ((TextView) mPercentLinearLayout.getChildAt(i)).setWidth(DensityUtils.widthPercentToPix(0.02f));
            }
        }
    }
}
