/*
 * Row holder that looks up child views by id once, caches them, and offers chained setters for
 * text, hints, visibility, switches and images, with images loaded through Glide using placeholder
 * and error drawables. It also adds row decorations: a trailing star, a right arrow on a TextView,
 * and a scan icon that fills the faultCodeEt field from a QR code or barcode scan. Scan results
 * and edits made through initdescriptionEt reach callers through OnSelectedListener. The context
 * passed in is used for Glide, for resources and for the views it creates.
 */
package com.me.support.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorvadex.scanlib.fragment.ScanFragmentHelper;
import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;

public class MyViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Placeholder and error images used whenever a caller passes 0 for either resource.
     */
    private int mDefaultPlaceId = R.drawable.placeholder_pic;
    private int mDefaultErrorId = R.drawable.placeholder_pic;
    /**
     * Child views keyed by id, filled by getView on first lookup.
     */
    private SparseArray<View> sparseArray;
    /**
     * Marks the scan icon so that removeScan can find it in the layout.
     */
    private String mScanTag = "ScanTag";
    private OnSelectedListener mOnSelectedListener;

    public MyViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        sparseArray = new SparseArray<>();
    }

    public MyViewHolder setText(int id, String seq) {
        TextView textView = getView(id);
        textView.setText(seq);
        return this;
    }

    public MyViewHolder setText(int id, CharSequence seq) {
        TextView textView = getView(id);
        textView.setText(seq);
        return this;
    }

    public MyViewHolder setEtHint(int id, String seq) {
        EditText editText = getView(id);
        editText.setHint(seq);
        return this;
    }
    public MyViewHolder setEtText(int id, String text) {
        EditText editText = getView(id);
        editText.setText(text);
        return this;
    }

    /**
     * 控制控件的显示隐藏的方法
     *
     * @param id
     * @param visibility 是否隐藏
     * @return
     */
    public MyViewHolder setViewVisibility(int id, boolean visibility) {
        // True hides the view with GONE, so it also gives up its space; false makes it visible.
        View view = getView(id);
        if (visibility) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置Switch是否为打开状态
     *
     * @param id
     * @param openState
     * @return
     */
    public MyViewHolder setSwitchButtonOpen(int id, boolean openState) {
        Switch aSwitch = getView(id);
        aSwitch.setChecked(openState);
        return this;
    }

    /**
     * 设置ImageView图片
     *
     * @param id
     * @param resourceId
     * @return
     */
    public MyViewHolder setImageByResource(int id, int resourceId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resourceId);
        // The scale type is always set to CENTER_INSIDE, replacing whatever the ImageView had.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return this;
    }

    /**
     * 设置EditText的tag
     *
     * @param id
     * @param tag
     * @return
     */
    public MyViewHolder setEtTag(int id, String tag) {
        View view = getView(id);
        view.setTag(tag);
        return this;
    }

    public MyViewHolder setImageByUrl(int id, String url) {
        // Passing 0 for both resources selects the default placeholder and error drawables in
        // generateRequestOptions.
        setImageByUrl(id, url, 0, 0);
        return this;
    }

    /**
     * glide加载图片
     *
     * @param id              图片id
     * @param url             图片链接
     * @param defaultPlaceId  设置加载图片
     * @param defaultErrorUrl 设置加载失败图片
     * @return
     */
    public MyViewHolder setImageByUrl(int id, String url, int defaultErrorUrl, int defaultPlaceId) {
        ImageView imageView = getView(id);
        // The argument order is error first, then placeholder; the options are set as the request
        // manager's defaults before the URL is loaded and center-cropped into the view.
        Glide.with(mContext).setDefaultRequestOptions(generateRequestOptions(defaultErrorUrl, defaultPlaceId).transform(new CenterCrop())).load(url).into(imageView);
        return this;
    }


    public MyViewHolder setImageCircleByUrl(int id, String url) {
        setImageCircleByUrl(id, url, 0, 0);
        return this;
    }

    public MyViewHolder setImageCircleByUrl(int id, String url, int defaultErrorUrl, int defaultPlaceId) {
        ImageView imageView = getView(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(mContext).setDefaultRequestOptions(generateRequestOptions(defaultErrorUrl, defaultPlaceId).transform(new CircleCrop())).load(url).into(imageView);
        return this;
    }

    public MyViewHolder setImageRoundByUrl(int id, String url, int roundArc) {
        setImageRoundByUrl(id, url, 0, 0, roundArc);
        return this;
    }

    /**
     * 设置圆角的图片
     *
     * @param id
     * @param url
     * @param defaultErrorUrl
     * @param defaultPlaceId
     * @param roundArc
     * @return
     */
    public MyViewHolder setImageRoundByUrl(int id, String url, int defaultErrorUrl, int defaultPlaceId, int roundArc) {
        ImageView imageView = getView(id);
        // CenterCrop runs first and RoundedCorners second, so the corners are rounded on the
        // cropped image; roundArc is the corner radius in pixels.
        Glide.with(mContext)
                .setDefaultRequestOptions(generateRequestOptions(defaultErrorUrl, defaultPlaceId)
                        .fitCenter()
                        .transforms(new CenterCrop(), new RoundedCorners(roundArc)))
                .load(url)
                .into(imageView);
        return this;
    }


    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, which leaves any earlier listener in place.
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public void setOnItemLongClickListener(View.OnLongClickListener onLongClickListener) {

        if (onLongClickListener != null) {
            itemView.setOnLongClickListener(onLongClickListener);
        }
    }

    public void setOnViewClickListener(int id, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            getView(id).setOnClickListener(onClickListener);
        }
    }


    public void setSwitchButtonOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null) {
            Switch s = getView(id);
            s.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    private RequestOptions generateRequestOptions(int defaultErrorUrl, int defaultPlaceId) {
        RequestOptions requestOptions = new RequestOptions();
        // 0 selects the default: for example generateRequestOptions(0, someRes) shows someRes
        // while loading and placeholder_pic on error.
        requestOptions.placeholder(defaultPlaceId == 0 ? mDefaultPlaceId : defaultPlaceId)
                .error(defaultErrorUrl == 0 ? mDefaultErrorId : defaultErrorUrl);
        return requestOptions;
    }

    public <V extends View> V getView(int id) {
        // A cache hit returns the stored view; a miss searches itemView and stores the result, and
        // a null result is searched again on the next call. The cast is unchecked, so a wrong
        // target type fails at the caller's assignment.
        if (sparseArray != null && sparseArray.get(id) != null) {
            return (V) sparseArray.get(id);
        }
        View view = itemView.findViewById(id);
        sparseArray.put(id, view);
        return (V) view;
    }

    public void addStar() {
        TextView textView = new TextView(mContext);
        ((ViewGroup) itemView).addView(textView);
        textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        textView.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, 0, 0);
        textView.setText("*");
        textView.setTextColor(mContext.getResources().getColor(R.color.highLightColor));
        // The vertical-centre rule applies only when the row is a RelativeLayout; other parents
        // keep their default params plus the centred gravity.
        if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(rl);
        }
    }

    public void setRightArrow(final TextView textView) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_right_arrow);
        // setCompoundDrawables uses the drawable's own bounds, so a 20dp square is set before it
        // is attached.
        drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 20));

        drawable.setTint(mContext.getResources().getColor(R.color.textHintColor));

        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 8));

    }

    /**
     * 添加扫描按钮，点击后扫描二维码/条形码，结果填入faultCodeEt
     *
     * @param viewGroup 要添加的ViewGroup
     */
    public void addScan(View viewGroup) {
        ImageView imageView = new ImageView(mContext);
        imageView.setTag(mScanTag);
        ((PercentRelativeLayout) viewGroup).addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.04f);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.0373);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.0373);
        imageView.setImageResource(R.drawable.icon_scan);
        imageView.setColorFilter(mContext.getResources().getColor(R.color.common_bg_blue));
        // Scaling by 1.5 enlarges the drawn icon without changing its laid-out size or margin.
        imageView.setScaleY(1.5f);
        imageView.setScaleX(1.5f);

        // faultCodeEt must exist in this row; its right margin is widened so its text does not run
        // under the icon, and removeScan sets it back to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView(R.id.faultCodeEt).getLayoutParams();
        layoutParams.rightMargin = DensityUtils.widthPercentToPix(0.07f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描二维码/条形码
                SystemUtils.openScanQRCodeByFragment(new ScanFragmentHelper.ScanDataCallBack() {
                    @Override
                    public void onScanDataCallBack(String result) {
                        // An empty result is reported as an invalid code through
                        // HttpCallback.onError, but only when the top activity is a
                        // MyBaseActivity; otherwise nothing happens. A non-empty result is written
                        // into faultCodeEt and then passed to the listener.
                        if (TextUtils.isEmpty(result)) {
                            //无效二维码
                            if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity)
                                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(DorvaDexApp.getInstance().getResources().getString(R.string.InvalidQRCode));
                        } else {
                            ((EditText) getView(R.id.faultCodeEt)).setText(result);
                            if (mOnSelectedListener != null)
                                mOnSelectedListener.onSelectedCallBack(result);
                        }
                    }
                });
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelectedCallBack(String result);
    }

    /**
     * Clicking the child checks it as if the user had tapped it, so the group's listeners run; pos
     * must be a valid child index.
     */
    public void setRGSelection(int resId, int pos) {
        ((RadioGroup) getView(resId)).getChildAt(pos).performClick();
    }

    /**
     * Finds the first view with the scan tag, so each call removes one icon; the margin of
     * faultCodeEt is reset only when one was found.
     */
    public void removeScan(ViewGroup layout) {
        View scanView = layout.findViewWithTag(mScanTag);
        if (scanView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView(R.id.faultCodeEt).getLayoutParams();
            layoutParams.rightMargin = 0;
            layout.removeView(scanView);
        }
    }

    /**
     * Makes an EditText act as a single-line field: gaining focus puts the cursor at the end,
     * losing focus hides the keyboard, and Enter clears focus instead of adding a line. Every text
     * change reports the full text to onSelectedListener.
     */
    public void initdescriptionEt(final EditText editText, final OnSelectedListener onSelectedListener) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setSelection(editText.getText().toString().length());
            } else {
                //隐藏键盘
                KeyboardUtils.hideInputSoftKeyboard(v, SoulPermission.getInstance().getTopActivity());
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> {
            // Enter is consumed on both key down and key up, because the action is not checked.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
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
                if (s == null) return;
                // The inserted span runs from start to start+count; when it is exactly one
                // newline, the first newline in the whole text is removed, the keyboard is hidden
                // and focus is cleared.
                if (s.toString().substring(start, count + start).equals("\n")) {
                    String replace = s.toString().replaceFirst("\n", "");
                    // setText fires this watcher again with the whole new text as the inserted
                    // span, which equals a lone newline only if the remaining text is exactly one
                    // newline, in which case that one is removed too.
                    editText.setText(replace);
                    KeyboardUtils.hideInputSoftKeyboard(editText, SoulPermission.getInstance().getTopActivity());
                    editText.clearFocus();
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText's current text rather than s, so after a newline is removed
                // the listener sees the cleaned text.
                if (onSelectedListener != null)
                    onSelectedListener.onSelectedCallBack(editText.getText().toString());
            }
        });

    }

}
