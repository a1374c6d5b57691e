/*
 * Shows a full-screen popup whose bottom container offers camera, gallery and cancel choices and
 * reports a choice through an OnPickerListener. The Builder only carries the context and listener;
 * the constructor inflates the layout and wires the buttons and background to onClick once.
 * showPopWin slides the container up from the bottom, and dismissPopWin slides it down before
 * dismissing the window, with the dismissed flag making dismissPopWin return early while either
 * animation runs.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.me.support.R;

/**
 * 图片选择器弹窗
 */
public class PicPickerPopWin extends PopupWindow implements View.OnClickListener {

    private OnPickerListener mListener;
    private Context mContext;// 上下文
    public View contentView;// 整个弹出框的view对象
    public View pickerContainerV;
    public TextView btn_camera;//拍照
    public TextView cancelBtn;// 取消按钮
    public TextView btn_gallery;//相册

    /**
     * True from showPopWin until its slide-in ends, and from dismissPopWin onward; dismissPopWin
     * returns early while it is set.
     */
    private boolean dismissed = false;//防止动画执行时重复点击

    public PicPickerPopWin(Builder builder) {
        this.mListener = builder.listener;
        this.mContext = builder.context;
        // Allows the full-screen window to extend beyond the screen edges rather than being
        // clipped.
        setClippingEnabled(false);
        initView();
    }

    /**
     * Pixel size of the platform's navigation_bar_height dimen, used only once a bar has been
     * detected.
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private boolean isNavigationBarExist() {
        // mContext must be an Activity for this cast; the decor view's direct children are
        // searched for the navigation bar background view.
        ViewGroup vp = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).getContext().getPackageName();
            // Checks for the framework view named navigationBarBackground; views without an id
            // (View.NO_ID) are skipped.
            if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(mContext.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pic_picker, null);

        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        btn_camera = contentView.findViewById(R.id.btn_camera);
        btn_gallery = contentView.findViewById(R.id.btn_gallery);

        pickerContainerV = contentView.findViewById(R.id.container_picker);

        if (isNavigationBarExist()) {
            // Half the bar's height as bottom padding lifts the picker container above the bar.
            pickerContainerV.setPadding(0, 0, 0, getNavigationBarHeight() / 2);
        }

        //点击空白可取消
        contentView.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        // ----------设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // ----------设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }


    /**
     * Multiplies by scaledDensity and rounds half up through the added 0.5: with a scaledDensity
     * of 1.5, 15 sp gives 22.5 + 0.5 = 23.0, cast to 23.
     */
    public static int spToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);//四舍五入取整
    }


    /**
     * 显示PopupWindow
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {
            // Set before showing so dismissPopWin calls return early until the slide-in finishes
            // and onAnimationEnd clears it.
            dismissed = true;
            // Y goes from one container height below (1) to its laid-out position (0) over 200 ms.
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
            trans.setDuration(200);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dismissed = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissed = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismissPopWin() {
        if (dismissed) {
            return;
        }
        // Y goes from 0 to one container height down; dismiss runs only in onAnimationEnd, so the
        // window stays up for the whole slide.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(200);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
        // Not cleared after dismissing, so later dismissPopWin calls return early until the next
        // showPopWin's slide-in ends.
        dismissed = true;
    }

    @Override
    public void onClick(View v) {
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == btn_camera) {
            mListener.onPickPicFromCamera();
            dismissPopWin();
        } else if (v == btn_gallery) {
            mListener.onPickPicFromGallery();
            dismissPopWin();
        }
    }


    public interface OnPickerListener {
        /**
         * 从相机选择图片
         */
        void onPickPicFromCamera();

        /**
         * 从图库选择图片
         */
        void onPickPicFromGallery();
    }

    public static class Builder {
        private Context context;
        private PicPickerPopWin.OnPickerListener listener;

        public Builder(Context context, PicPickerPopWin.OnPickerListener listener) {
            this.context = context;
            this.listener = listener;
        }


        public PicPickerPopWin build() {
            return new PicPickerPopWin(this);
        }
    }
}
