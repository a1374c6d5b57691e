// Stand-in for NumberPickerView (cn.com.cesgroup.numpickerview): a quantity field between a minus
// and a plus button; the number never shows below the minimum (the buttons step it), typing edits it, and
// every change of the text reaches the input listener.
package cn.com.cesgroup.numpickerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPickerView extends LinearLayout {

    private final EditText mNumText;
    private int minNum = 0;
    private OnInputNumberListener inputListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = button("-");
        mNumText = new EditText(context);
        mNumText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setMinEms(2);
        mNumText.setText(String.valueOf(minNum));
        TextView plus = button("+");
        addView(minus);
        addView(mNumText);
        addView(plus);
        minus.setOnClickListener(v -> {
            if (getNum() > minNum) setCurrentNum(getNum() - 1);
        });
        plus.setOnClickListener(v -> {
            if (getNum() < Integer.MAX_VALUE) setCurrentNum(Math.max(getNum() + 1, minNum));
        });
        mNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputListener != null) inputListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputListener != null) inputListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) inputListener.afterTextChanged(s);
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    private int getNum() {
        String text = mNumText.getText().toString();
        try {
            return TextUtils.isEmpty(text) ? minNum : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return minNum;
        }
    }

    /** The lowest number the minus button goes down to. */
    public NumberPickerView setMinDefaultNum(int minNum) {
        this.minNum = minNum;
        return this;
    }

    public NumberPickerView setCurrentNum(int num) {
        mNumText.setText(String.valueOf(Math.max(num, minNum)));
        mNumText.setSelection(mNumText.length());
        return this;
    }

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        inputListener = listener;
        return this;
    }

    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
