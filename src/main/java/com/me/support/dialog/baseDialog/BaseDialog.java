/*
 * A Dialog subclass that is meant to be configured through its nested Builder. The Builder's
 * setters record choices in an AlertParams. create builds the dialog with the chosen theme and
 * hands its AlertController to apply, which inflates the content and wires up texts, clicks,
 * listeners and window layout. After that, getView and setOnClickListener reach views through the
 * controller's DialogViewHelper.
 */
package com.me.support.dialog.baseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.me.support.R;

public class BaseDialog extends Dialog {
    private AlertController mAlertController;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getWindow is available right after the super constructor, so the controller holds the
        // window that apply later sizes and positions.
        mAlertController = new AlertController(context, this, getWindow());
    }

    //通过id查找布局中的控件，这里和DialogViewHelper进行了绑定
    public <T extends View> T getView(int viewId) {
        // Works only on dialogs built by Builder.create; a dialog made with the constructor alone
        // has no helper, and this call fails.
        return mAlertController.getView(viewId);
    }

    //给控件设置点击事件
    public BaseDialog setOnClickListener(int viewId, View.OnClickListener listener) {
        // This overload takes a plain View.OnClickListener and applies it at once, unlike the
        // Builder's version, which is stored and receives the dialog.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    //点击事件接口
    public interface OnClickListener {
        void onClick(BaseDialog baseDialog);
    }

    //用来构造Dialog、设置各种属性
    public static class Builder {

        //设置参数并创建Dialog
        protected AlertController.AlertParams P;
        /**
         * The theme used when the one-argument constructor is called.
         */
        protected int mThemesResId = R.style.FullScreenDialogStyle;
        protected Context mContext;

        public Builder(Context context) {
            P = new AlertController.AlertParams(context);
            this.mContext = context;
        }

        public Builder(Context context, int themesResId) {
            P = new AlertController.AlertParams(context);
            this.mContext = context;
            this.mThemesResId = themesResId;
        }

        //设置Text系列-------------------------------------------------
        public Builder setTetxt(int viewId, CharSequence charSequence) {
            P.setTetxt(viewId, charSequence);
            return this;
        }

        //设置各种参数系列-------------------------------------------------
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            P.mCancelEnable = cancel;
            return this;
        }

        //设置点击系列-------------------------------------------------
        public Builder setOnClickListener(int viewId, BaseDialog.OnClickListener listener) {
            P.setOnClick(viewId, listener);
            return this;
        }

        //设置内容系列-------------------------------------------------
        public Builder setContentView(View view) {
            P.mContentView = view;
            //如果设置View，把ResId的值置零
            P.mViewLayoutId = 0;
            return this;
        }

        public Builder setContentView(int ViewLayoutId) {
            //如果设置ResId，把View的值置空
            P.mContentView = null;
            P.mViewLayoutId = ViewLayoutId;
            return this;
        }

        //设置窗口宽度系列-------------------------------------------------
        public Builder setFullWidth() {
            P.mWidth = WindowManager.LayoutParams.MATCH_PARENT;
            // Also forces the full-screen theme, overriding any theme passed to the two-argument
            // constructor.
            mThemesResId = R.style.FullScreenDialogStyle;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            // Values are WindowManager.LayoutParams sizes: pixels, or MATCH_PARENT or
            // WRAP_CONTENT.
            P.mWidth = width;
            P.mHeight = height;
            return this;
        }

        //设置窗口位置（默认设置为水平、垂直居中）系列-------------------------------------------------
        public Builder setFromBottom() {
            // Bottom is the only alternative offered; otherwise the default CENTER applies.
            P.mGravity = Gravity.BOTTOM;
            return this;
        }

        //设置进入退出动画
        public Builder setAnimations(int animId) {
            P.mAnimations = animId;
            return this;
        }


        //设置监听接口系列-------------------------------------------------
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        //通过Builder构建
        public BaseDialog create() {
            //使用Builder构造BaseDialog
            BaseDialog baseDialog = new BaseDialog(mContext, mThemesResId);
            //使用P将参数应用到AlertController
            P.apply(baseDialog.mAlertController);
            // Each create makes a new dialog and runs apply again on the same params, so one
            // Builder can produce several dialogs with its current settings.
            return baseDialog;
        }
    }
}
