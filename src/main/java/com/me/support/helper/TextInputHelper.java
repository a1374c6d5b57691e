/*
 * Enables or disables one main view depending on whether every registered text field has content,
 * and can fade it to half opacity while disabled. addViews attaches this object as the TextWatcher
 * of each field, so every edit runs afterTextChanged, which reports the comma-joined texts to the
 * OnInputLister and then toggles the main view. getTextStr and setTextStr convert between the
 * fields and one comma-separated string, in the order the fields were passed to addViews. With the
 * no-argument constructor mMainView stays null and setEnabled does nothing.
 */
package com.me.support.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.KeyboardUtils;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class TextInputHelper implements TextWatcher {
    private View mMainView;
    private boolean isAlpha;
    /**
     * Scratch list refilled on each setTextStr call.
     */
    private List<String> inputTextList = new ArrayList<>();
    /**
     * Registered fields in addViews order; null before addViews and after removeViews, when the
     * getters and setTextStr throw NullPointerException.
     */
    private List<TextView> mViewSet;
    private OnInputLister mOnInputLister;

    public TextInputHelper(View mainView, boolean bePhantom) {
        if (mainView == null)
            throw new IllegalArgumentException("The view is empty");
        this.mMainView = mainView;
        // bePhantom decides whether enabling and disabling also change the main view's opacity.
        this.isAlpha = bePhantom;
    }

    public TextInputHelper(View mainView) {
        this(mainView, true);
    }

    public TextInputHelper() {
    }

    public void addViews(final TextView... views) {
        if (views == null)
            return;
        if (mViewSet == null) {
            mViewSet = new ArrayList<>(views.length);
        }
        mViewSet.clear();
        for(final TextView view:views) {
            view.addTextChangedListener(this);
            mViewSet.add(view);
            // Sets the keyboard action to IME_ACTION_NEXT with the NextItem label.
            view.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus){
                    if (view instanceof EditText) {
                        ((EditText) view).setSelection(view.getText().length());
                    }
                }
            });
            // Only the Done action is consumed, by hiding the keyboard and clearing focus;
            // returning false for other actions leaves them to the default handling.
            view.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideInputSoftKeyboard(textView, SoulPermission.getInstance().getContext());
                    textView.clearFocus();
                    return true;
                }
                return false;
            });
        }
        // Runs the check once with null so the main view matches the fields' current texts right
        // away; afterTextChanged ignores its argument.
        afterTextChanged(null);
    }

    public void removeViews() {
        if (mViewSet == null)
            return;
        for(TextView view:mViewSet) {
            view.removeTextChangedListener(this);
        }
        mOnInputLister = null;
        mViewSet.clear();
        mViewSet = null;
    }


    public void setEnabled(boolean canEnabled) {
        if (mMainView == null)
            return;
        // Returning when nothing changes means opacity is only set when the enabled state actually
        // flips.
        if (canEnabled == mMainView.isEnabled())
            return;
        if (canEnabled) {
            mMainView.setEnabled(true);
            if (isAlpha)
                mMainView.setAlpha(1.f);
        }else {
            mMainView.setEnabled(false);
            if (isAlpha)
                mMainView.setAlpha(.5f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null)
            return;
        // True when the text just inserted, from start over count characters, is exactly one
        // newline, as when Enter is typed into a multi-line field.
        if (s.toString().substring(start, count+start).equals("\n")) {
            for(TextView view:mViewSet) {
                // Identity comparison finds the field that owns the changed text; only that field
                // loses its first newline, while every field hides the keyboard and loses focus.
                if (view.getText() == s)
                    view.setText(s.toString().replaceFirst("\n",""));
                KeyboardUtils.hideInputSoftKeyboard(view, SoulPermission.getInstance().getTopActivity());
                view.clearFocus();
            }
        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (mViewSet == null)
            return;
        if (mOnInputLister != null) {
            mOnInputLister.onFinishInputCallback(getTextStr());
        }
        for(TextView view : mViewSet) {
            if ("".equals(view.getText().toString())) {
                setEnabled(false);
                return;
            }
        }
        setEnabled(true);
    }

    /**
     * Empty fields are returned as "0", so texts "5", "", "7" give ["5", "0", "7"].
     */
    public List<String> getTextList() {
        List<String> textList = new ArrayList<>();
        for(TextView view:mViewSet) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                textList.add("0");
            } else {
                textList.add(view.getText().toString());
            }
        }
        return textList;
    }


    /**
     * 获取输入的内容
     */
    public String getTextStr() {
        StringBuilder textBuilder = new StringBuilder();
        for(TextView item:mViewSet) {
            textBuilder.append(item.getText().toString());
            textBuilder.append(",");
        }
        String joinedText = textBuilder.toString();
        // Each text was followed by a comma, so the last character is cut: "a", "", "c" give
        // "a,,c". With no fields the length is 0 and "" is returned.
        int lastIndex = joinedText.length() - 1;
        if (lastIndex < 0)
            return "";
        else
            return joinedText.substring(0,lastIndex);
    }


    /**
     * Splits on commas and keeps empty pieces: "a,,c" gives ["a", "", "c"] and "a," gives ["a",
     * ""]. An empty source becomes seven commas, which yields eight empty strings.
     */
    public void setTextStr(String source) {
        if (TextUtils.isEmpty(source))
            source = ",,,,,,,";
        char[] chars = source.toCharArray();
        inputTextList.clear();
        StringBuilder inputtingStr = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != ',') {
                inputtingStr.append(chars[i]);
            } else {
                inputTextList.add(inputtingStr.toString());
                inputtingStr.delete(0, inputtingStr.length());
            }
            //代表最后一位
            if (i == chars.length -1) {
                inputTextList.add(inputtingStr.toString());
            }
        }
        // Nothing is written unless the piece count equals the field count; each setText then runs
        // afterTextChanged.
        if (inputTextList.size() != mViewSet.size())
            return;
        int index = 0;
        for (TextView item : mViewSet) {
            item.setText(inputTextList.get(index++));
        }
    }

    public TextInputHelper setOnInputLister(OnInputLister clickLister) {
        this.mOnInputLister = clickLister;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public interface OnInputLister {
        /**
         * Receives the getTextStr result after each text change.
         */
        void onFinishInputCallback(String result);
    }
}
