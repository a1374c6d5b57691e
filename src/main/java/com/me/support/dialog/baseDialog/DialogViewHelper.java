/*
 * Owns the content view of one BaseDialog and looks up its child views by id through a
 * weak-reference cache; AlertParams.apply uses it to set texts and click handlers.
 * ceateContentView must run first, because every lookup searches mContentView.
 */
package com.me.support.dialog.baseDialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogViewHelper {
    private BaseDialog mBaseDialog;

    //持有弱引用，防止内存泄漏
    private SparseArray<WeakReference<View>> mViewWeakReferenceSparseArray;

    //传递进来的自定义Layout布局
    private View mContentView = null;

    private Context mContext;

    public DialogViewHelper(Context context, BaseDialog baseDialog) {
        //初始化变量，防止空指针错误
        mViewWeakReferenceSparseArray = new SparseArray<>();
        this.mContext = context;
        this.mBaseDialog = baseDialog;
    }

    //如果外部设置了View就用此View，如果没有自己创建
    public void ceateContentView(View contentView, int ViewLayoutId) {
        mContentView = contentView;
        if (contentView == null) {
            //如果没有从外部传进来的View，ViewLayoutId必须有值，不然就会出现异常！
            if (ViewLayoutId == 0) {
                // Reached when the Builder was given neither a content view nor a layout id; the
                // exception surfaces from Builder.create.
                throw new IllegalArgumentException("setContentView(View view) or setContentView(int layoutId) one of them must be called");
            } else {
                //使用传递进来的Layout布局创建View
                mContentView = LayoutInflater.from(mContext).inflate(ViewLayoutId, null);
            }
        }
    }

    public View getContentView() {
        return mContentView;
    }

    //设置TextView文字内容
    public void setText(int viewId, CharSequence charSequence) {
        TextView textView = getView(viewId);
        if (textView != null)
            textView.setText(charSequence);
    }

    //设置点击事件的监听
    public void setOnClickListener(int viewId, final BaseDialog.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the dialog-level listener so it receives the owning BaseDialog instead of
                // the tapped View.
                onClickListener.onClick(mBaseDialog);
            }
        });
    }

    public <T extends View> T getView(int viewId) {
        //首先查找缓存中的View，如果没有才去布局中去查找
        WeakReference<View> viewWeakReference = mViewWeakReferenceSparseArray.get(viewId);
        View view = null;
        if (viewWeakReference != null) {
            view = viewWeakReference.get();
        }
        if (view != null) {
            // The unchecked cast is only checked at the caller's assignment, so asking for the
            // wrong view type fails there with a ClassCastException.
            return (T) view;
        }
        // A cleared weak reference also ends up here and simply triggers a fresh findViewById.
        view = mContentView.findViewById(viewId);
        if (view != null) {
            // Misses are not cached, so a missing id is searched again on every call and returns
            // null each time.
            mViewWeakReferenceSparseArray.put(viewId, new WeakReference<View>(view));
        }
        return (T) view;
    }
}
