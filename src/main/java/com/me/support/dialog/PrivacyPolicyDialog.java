/*
 * Builds a privacy-notice dialog on top of BaseDialog. Builder.create sets up a fixed layout with
 * a title, a cancel button and an agree button, then styles the body text so that one span opens
 * the bundled policy page. PrivacyPolicyDialog only wraps the built BaseDialog and forwards show
 * and dismiss. Button taps are passed to the optional OnClickListener without dismissing the
 * dialog, so the caller decides when to call dismiss. Neither the back key nor an outside tap can
 * close it.
 */
package com.me.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.activity.WebViewActivity;
import com.me.support.dialog.baseDialog.BaseDialog;

public class PrivacyPolicyDialog {
    private BaseDialog mBaseDialog;

    public PrivacyPolicyDialog(BaseDialog mBaseDialog) {
        this.mBaseDialog = mBaseDialog;
    }

    public void show() {
        mBaseDialog.show();
    }

    public void dismiss() {
        mBaseDialog.dismiss();
    }

    /**
     * Callbacks for the two buttons; leaving the listener unset is allowed because each call is
     * null-checked first.
     */
    public interface OnClickListener {
        void onCancelListener();

        void onConfirmListener();
    }

    public static class Builder {
        public OnClickListener mOnClickListener;
        public Context mContext;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder addListener(OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
            return this;
        }

        public PrivacyPolicyDialog create() {
            BaseDialog baseDialog = new BaseDialog.Builder(mContext)
                    .setContentView(R.layout.privacy_policy_dialog_layout)
                    .setAnimations(R.style.dialog_center_show_animations)
                    .setCanceledOnTouchOutside(false)
                    .setTetxt(R.id.titleTV, mContext.getResources().getString(R.string.PersonalInformationProtectionNotice))
                    .setTetxt(R.id.cancelTV, mContext.getResources().getString(R.string.TemporarilyOutUse))
                    .setOnClickListener(R.id.cancelTV, new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            // The Builder's field is read at click time, so calling addListener
                            // after create on the same Builder still takes effect.
                            if (mOnClickListener != null)
                                mOnClickListener.onCancelListener();
                        }
                    })
                    .setTetxt(R.id.confirmTV, mContext.getResources().getString(R.string.Agreed))
                    .setOnClickListener(R.id.confirmTV, new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            if (mOnClickListener != null)
                                mOnClickListener.onConfirmListener();
                        }
                    })
                    .create();
            // This is set on the built dialog rather than through the Builder, so it replaces the
            // null key listener that apply installed. Returning true for BACK consumes it, so the
            // dialog cannot be cancelled that way; other keys fall through to default handling.
            baseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            // The lookup succeeds here because apply has already inflated the layout during
            // BaseDialog.Builder.create.
            TextView content1TV = (TextView) baseDialog.getView(R.id.content1TV);
            String content = mContext.getResources().getString(R.string.privacyPolicyContent);
            setTextColorAndClick(content, content1TV);
            return new PrivacyPolicyDialog(baseDialog);
        }

        /**
         * 将文本中从 "个" 到 "书" 的部分改为蓝色，并添加跳转到 隐私政策页面 的点击事件
         */
        private void setTextColorAndClick(String content, TextView content1TV) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // LinkMovementMethod is what routes taps on the TextView to ClickableSpan.onClick;
            // without it the span is coloured but does nothing when tapped.
            content1TV.setMovementMethod(LinkMovementMethod.getInstance());
            // Content must contain "个" before "书". For example, with 个 at index 5 and 书 at index
            // 12 the span runs from 5 to 13 exclusive, so both end characters are included. If
            // either character is absent, indexOf gives -1 and setSpan rejects the range.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPlicyPage();
                }
            }, content.indexOf("个"), content.indexOf("书") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This uses the same range as the clickable span, so the coloured text matches exactly
            // what is tappable.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)), content.indexOf("个"), content.indexOf("书") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content1TV.setText(spannableString);
            // Alpha 00 makes the tap highlight fully transparent, so pressing the link shows no
            // background flash.
            content1TV.setHighlightColor(Color.parseColor("#00ffffff"));
        }

        /**
         * 跳转到 隐私政策界面
         */
        private void openPrivacyPlicyPage() {
            // The title and the local asset URL go in as the extras "title" and "url"; the
            // receiving activity has to read those same keys.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", mContext.getResources().getString(R.string.PersonalInformationProtectionNotice));
            intent.putExtra("url", "file:///android_asset/service_privacy_instructions.html");
            mContext.startActivity(intent);
        }
    }
}
