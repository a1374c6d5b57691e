/*
 * Provides a signature field that shows either a tappable title row or, once an image URL is
 * loaded, the signature image with a delete icon. The current value is signatureImgKey. It starts
 * from the user's stored signature, is replaced by the JSON result of the signature screen opened
 * from the row, can be set by setSignatureImgKey, and is cleared by the delete icon. Changes from
 * the row, the delete icon and the startup history load are reported to mOnSelectedListener.
 * handlerUrlFromNet resolves a key piece into a temporary URL, and SignatureUrlCallback puts the
 * image from that URL into signViewLL.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.fragment.takePicture.WithHelpJumpFragment;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureBlock extends BaseBlock implements IDisenableClick {

    /**
     * Package-visible so SignatureUrlCallback can add the loaded image; clickDeleteSign empties
     * it.
     */
    PercentLinearLayout signViewLL;
    private TextView signNameTV;
    private TextView signTitleTV;
    private ImageView deleteSign;
    private TextView finishTV;
    private ImageView rightArrowIV;
    private PercentLinearLayout signNameLL;
    private PercentRelativeLayout showSignNameRL;
    private TextView star;
    private String signatureImgKey;

    public SignatureBlock(Context context) {
        this(context, null);
    }

    public SignatureBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. The inflated layout is added before the star, so the
     * star is the last child.
     */
    public SignatureBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initStar();
    }

    private void initStar() {
        star = new TextView(getContext());
        addView(star);

        star.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = DensityUtils.widthPercentToPix(0.120f);
        star.setGravity(Gravity.CENTER_VERTICAL);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.020f), 0, 0, 0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        star.setVisibility(GONE);
    }

    private View divideLine;

    /**
     * Passed as the title to the signature screen; setTitle replaces it.
     */
    private String mTitle = "签名";

    private void initView() {
        // Inflated without a parent, then added as a child of this block.
        View layoutView = View.inflate(getContext(), R.layout.block_signature, null);
        signNameLL = layoutView.findViewById(R.id.signNameLL);
        showSignNameRL = layoutView.findViewById(R.id.showSignNameRL);
        signViewLL = layoutView.findViewById(R.id.signViewLL);
        signNameTV = layoutView.findViewById(R.id.signNameTV);
        signTitleTV = layoutView.findViewById(R.id.signTitleTV);
        deleteSign = layoutView.findViewById(R.id.deleteSign);
        finishTV = layoutView.findViewById(R.id.finishTV);
        rightArrowIV = layoutView.findViewById(R.id.rightArrowIV);

        addView(layoutView);

        signNameLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSignNameLL();
            }
        });

        deleteSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDeleteSign();
            }
        });


        // Starts from the user's stored key. When that key is non-empty, the finished mark shows
        // at once and the key is reported 100 ms later on the main looper, after the caller has
        // had a chance to attach mOnSelectedListener.
        signatureImgKey = UserHelper.getUserSignature();
        if (!TextUtils.isEmpty(signatureImgKey)) {
            finishTV.setVisibility(VISIBLE);
            mHandler.postDelayed(this::loadSignatureHistory, 100);
        }

    }

    public String getSignatureImgKey() {
        return signatureImgKey;
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * initView posts to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    //历史签名默认填充一次
    private void loadSignatureHistory() {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelectedCallBack(signatureImgKey);
        }
    }


    /**
     * Switch Singnname ImageView
     * <p>
     * param isShowSignNameImgView
     */
    final void switchSignNameImgView(boolean isShowSignNameImgView) {
        // True shows the image area and hides the tap row; false does the reverse.
        if (isShowSignNameImgView) {
            signNameLL.setVisibility(View.GONE);
            showSignNameRL.setVisibility(View.VISIBLE);
        } else {
            signNameLL.setVisibility(View.VISIBLE);
            showSignNameRL.setVisibility(View.GONE);
        }
    }


    private String path;

    /**
     * 点击响应
     */
    private void clickSignNameLL() {
        // The callback gets a JSON string. optString yields an empty string for a missing name, so
        // a result without signatureImgKey stores and reports an empty key.
        WithHelpJumpFragment jumpFragment = (WithHelpJumpFragment) FragmentHelper.createWithHelpJumpFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object obj) {

                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    try {
                        JSONObject info = new JSONObject(obj.toString());
                        path = info.optString("path");
                        signatureImgKey = info.optString("signatureImgKey");
                        finishTV.setVisibility(VISIBLE);

                        if (mOnSelectedListener != null) {
                            LogUtils.e("signatureImgKey-->" + signatureImgKey);
                            mOnSelectedListener.onSelectedCallBack(signatureImgKey);
                        }
                    } catch (JSONException e) {
                        // On malformed JSON, neither the key nor the finished mark changes.
                        e.printStackTrace();
                    }

                } else {
                    // A null or empty result only hides the finished mark; the previous key stays
                    // and the listener is not called.
                    finishTV.setVisibility(GONE);
                }
            }
        });

        // The current key and needSingnature go to the signature screen together with mTitle;
        // needSingnature becomes true only once setSignatureImgKey has been called.
        jumpFragment.jumpToSignatureActivity(needSingnature, signatureImgKey, mTitle);
    }


    /**
     * 点击删除签名
     *
     * 先移除viewLL，然后吧图片删除
     */
    private void clickDeleteSign() {
        // Clears the key, hides the finished mark and notifies the listener.
        signViewLL.removeAllViews();

        // The image views are removed first, so a later handlerUrlFromNet starts from an empty
        // area instead of stacking on the old image. The listener then receives the empty string.
        path = "";
        signatureImgKey = "";
        switchSignNameImgView(false);
        finishTV.setVisibility(GONE);
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelectedCallBack(signatureImgKey);
        }
    }

    public void enableStar(boolean isEnable) {
        star.setVisibility(isEnable ? VISIBLE : GONE);
        // isRequire is inherited; setting it here keeps the star and the flag in step.
        this.isRequire = isEnable;
    }

    @Override
    public String getFillStr() {
        // The key itself, not a URL; empty after deletion.
        return signatureImgKey;
    }

    public SignatureBlock setTitle(String title) {
        signTitleTV.setText(title);
        signNameTV.setText(title);
        this.mTitle = title;
        return this;
    }

    private boolean needSingnature = false;

    public SignatureBlock setSignatureImgKey(String signatureImgKey) {
        this.signatureImgKey = signatureImgKey;
        // This neither notifies mOnSelectedListener nor loads an image; handlerUrlFromNet is what
        // shows one.
        needSingnature = true;
        if (!TextUtils.isEmpty(signatureImgKey)) {
            finishTV.setVisibility(VISIBLE);
        } else {
            finishTV.setVisibility(GONE);
        }
        return this;
    }

    public void handlerUrlFromNet(String urlPiece) {
        // Asynchronous: on success, SignatureUrlCallback adds the image and switches to the image
        // view; on failure, the block stays as it is.
        OssHelper.getTempUrl(urlPiece, new SignatureUrlCallback(this));
    }


    @Override
    public void setEnableClick(boolean enableClick) {
        signNameLL.setEnabled(enableClick);
        // INVISIBLE keeps the arrow's space, so the row layout does not shift.
        rightArrowIV.setVisibility(enableClick ? VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes all callbacks and messages, so a pending history load never reports
        // after detaching.
        mHandler.removeCallbacksAndMessages(null);
    }
}
