/*
 * Holds the window-level state for one BaseDialog and turns the Builder's collected settings into
 * a working dialog. While the Builder runs, AlertParams gathers the content, texts, click
 * handlers, listeners, size, gravity and animation. apply then creates a DialogViewHelper, stores
 * it on the controller, sets the content view, fills in views by id and writes the window
 * attributes. Later view lookups on the dialog go through the helper stored here.
 */
package com.me.support.dialog.baseDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class AlertController {
    private final BaseDialog mBaseDialog;
    private final Window mWindow;

    //Dialog的点击事件Text等属性就由这个辅助类进行管理
    //配置参数的传递工作，由AlertParams的apply方法进行！
    private DialogViewHelper mDialogViewHelper;

    public AlertController(Context context, BaseDialog dialog, Window window) {
        mBaseDialog = dialog;
        mWindow = window;
    }

    public BaseDialog getBaseDialog() {
        return mBaseDialog;
    }

    public Window getWindow() {
        return mWindow;
    }

    public DialogViewHelper getDialogViewHelper() {
        return mDialogViewHelper;
    }

    public AlertController setDialogViewHelper(DialogViewHelper dialogViewHelper) {
        mDialogViewHelper = dialogViewHelper;
        return this;
    }

    /**
     * Valid only after apply has set the helper; before that mDialogViewHelper is null.
     */
    public <T extends View> T getView(int viewId) {
        return mDialogViewHelper.getView(viewId);
    }

    // 用来存放对应BaseDialog的Builder的参数！
    public static class AlertParams {
        //存放对话框的内容
        public View mContentView = null;
        /**
         * 0 means no layout id; apply needs either this or mContentView to be set.
         */
        public int mViewLayoutId = 0;

        public DialogViewHelper mDialogViewHelper;

        //存放Text中的信息，key为控件的id
        public SparseArray<CharSequence> mTextSparseArray = new SparseArray<>();
        //存放点击事件，key为控件的id
        public SparseArray<BaseDialog.OnClickListener> mClickSparseArray = new SparseArray<>();

        //是否点击外部可取消
        public boolean mCancelEnable = true;
        //设置监听接口
        public DialogInterface.OnCancelListener mOnCancelListener = null;
        public DialogInterface.OnDismissListener mOnDismissListener = null;
        public DialogInterface.OnKeyListener mOnKeyListener = null;

        //设置Dialog的宽高
        public int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        public int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        //设置Dialog的位置，默认水平、垂直居中！
        public int mGravity = Gravity.CENTER;

        //设置窗口动画
        public int mAnimations = 0;

        private final Context mContext;

        public AlertParams(Context context) {
            this.mContext = context;
        }

        //设置Text
        public void setTetxt(int viewId, CharSequence charSequence) {
            // Setting the same id twice keeps only the last text; the same holds for click
            // listeners.
            mTextSparseArray.put(viewId, charSequence);
        }

        //设置点击事件
        public void setOnClick(int viewId, BaseDialog.OnClickListener mOnClickListener) {
            mClickSparseArray.put(viewId, mOnClickListener);
        }

        //将AlertParams中的参数设置到AlertController对应的Dialog和Window中！
        public void apply(AlertController mAlertController) {
            //1、初始化mDialogViewHelper
            mDialogViewHelper = new DialogViewHelper(mContext, mAlertController.getBaseDialog());
            mAlertController.setDialogViewHelper(mDialogViewHelper);
            //2、设置内容到BaseDialog中
            mDialogViewHelper.ceateContentView(mContentView, mViewLayoutId);
            // The content view must be built before the text and click loops below, because both
            // look their views up inside it.
            mAlertController.mBaseDialog.setContentView(mDialogViewHelper.getContentView());
            //3、设置Text值
            for (int i = 0; i < mTextSparseArray.size(); i++) {
                // SparseArray iterates in ascending key order, so texts are applied in order of
                // view id, not in the order they were set.
                int key = mTextSparseArray.keyAt(i);
                CharSequence value = mTextSparseArray.valueAt(i);
                mDialogViewHelper.setText(key, value);
            }
            //4、设置点击事件监听
            for (int i = 0; i < mClickSparseArray.size(); i++) {
                // Unlike setText, which skips ids missing from the layout, this lookup result is
                // used directly, so every click id must exist in the content view.
                mDialogViewHelper.setOnClickListener(mClickSparseArray.keyAt(i), mClickSparseArray.valueAt(i));
            }

            //设置其它属性
            mAlertController.getBaseDialog().setOnCancelListener(mOnCancelListener);
            mAlertController.getBaseDialog().setOnDismissListener(mOnDismissListener);
            // Null unless the Builder set one; callers can still replace it on the dialog
            // afterwards, as PrivacyPolicyDialog does.
            mAlertController.getBaseDialog().setOnKeyListener(mOnKeyListener);
            // Defaults to true, so outside taps cancel the dialog unless the Builder turned this
            // off.
            mAlertController.getBaseDialog().setCanceledOnTouchOutside(mCancelEnable);


            //设置布局参数等属性
            WindowManager.LayoutParams params = mAlertController.getWindow().getAttributes();
            // Both default to WRAP_CONTENT and change only through setWidthAndHeight or
            // setFullWidth.
            params.width = mWidth;
            params.height = mHeight;
            mAlertController.getWindow().setAttributes(params);
            mAlertController.getWindow().setGravity(mGravity);

            //设置窗口动画
            if (mAnimations != 0) {
                // 0 means no animation was chosen, so the theme's window animation stays in place.
                mAlertController.getWindow().setWindowAnimations(mAnimations);
            }
        }
    }
}
