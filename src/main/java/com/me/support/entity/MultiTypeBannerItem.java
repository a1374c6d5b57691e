/*
 * Describes one banner entry in one of two shapes. A media item is built from a type plus a URL or
 * resource id, then given an operation, content type, title and thumbnail through chained setters.
 * A custom item is built from a layout id; the add methods collect its text and image bindings,
 * and getContentView applies them to a freshly inflated view. parseOperationStr maps an operation
 * keyword to one of the integer codes.
 */
package com.me.support.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.support.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class MultiTypeBannerItem {

    public static final int URL_OPERATION = 1;//链接跳转
    public static final int SINGLE_MAKEUP_OPERATION = 2;//单品跳转
    public static final int OVERALL_MAKEUP_OPERATION = 3;//整体妆容跳转
    public static final int BEAUTY_ACADEMY_OPERATION = 4;//美妆学院跳转
    public static final int GO_PRODUCT_OPERATION = 5;//护肤详情
    public static final int NULL_OPERATION = -2;//操作未知

    public static final String CONTENT_VIDEO = "video";
    public static final String CONTENT_IMAGE = "image";
    public static final String CONTENT_VIEW = "view";

    /**
     * Unknown keywords, including other letter cases, give NULL_OPERATION (-2); a null value
     * throws NullPointerException because a String switch calls hashCode on it.
     */
    public static int parseOperationStr(String value) {
        switch (value) {
            case "single":
                return SINGLE_MAKEUP_OPERATION;
            case "tutorial":
                return BEAUTY_ACADEMY_OPERATION;
            case "url":
                return URL_OPERATION;
            case "pack":
                return OVERALL_MAKEUP_OPERATION;
            case "hm_product":
                return GO_PRODUCT_OPERATION;
            default:
                return NULL_OPERATION;
        }
    }

    public String Operation;
    /**
     * Stays NULL_OPERATION (-2) until setContentType is called.
     */
    public int ContentType = NULL_OPERATION;
    public String BannerType = CONTENT_VIEW;
    public String ResourceUrl;
    public String Title = "";
    public String VideoThumbUrl = "";//视频类型时，缩略图路径
    public int ResourceId = -1;
    private int ContentViewLayout;
    private Map<Integer, String> textViewBindMap;
    private Map<Integer, Object> imageViewBindMap;

    public MultiTypeBannerItem(String bannerType, String url) {
        this.BannerType = bannerType;
        this.ResourceUrl = url;
    }

    public MultiTypeBannerItem(String bannerType, int resId) {
        this.BannerType = bannerType;
        this.ResourceId = resId;
    }

    /**
     * Only this constructor creates the bind maps, so getContentView and the add methods work only
     * on items built here; on the others the maps are null and those calls throw.
     */
    public MultiTypeBannerItem(int contentViewLayout) {
        ContentViewLayout = contentViewLayout;
        textViewBindMap = new HashMap<>();
        imageViewBindMap = new HashMap<>();
    }

    public MultiTypeBannerItem setOperation(String operation) {
        this.Operation = operation;
        return this;
    }

    public MultiTypeBannerItem setContentType(int value) {
        this.ContentType = value;
        return this;
    }

    public MultiTypeBannerItem setTitle(String title) {
        this.Title = title;
        return this;
    }

    public MultiTypeBannerItem setVideoThumbUrl(String videoThumbUrl) {
        this.VideoThumbUrl = videoThumbUrl;
        return this;
    }

    public View getContentView(Context context) {
        // Inflates a new view on every call with no parent, so the root's XML layout parameters
        // are not applied.
        View result = LayoutInflater.from(context).inflate(ContentViewLayout, null);
        for (Integer resId : textViewBindMap.keySet()) {
            TextView textView = result.findViewById(resId);
            // Ids not present in the inflated layout are skipped silently.
            if (textView != null) {
                textView.setText(textViewBindMap.get(resId));
            }
        }
        for (Integer resId : imageViewBindMap.keySet()) {
            ImageView imageView = result.findViewById(resId);
            if (imageView != null) {
                // An Integer is set as a drawable resource and a String is loaded through xUtils
                // with the circle-icon options; a value of any other type leaves the ImageView as
                // inflated.
                if (imageViewBindMap.get(resId) instanceof Integer) {
                    imageView.setImageResource((Integer) imageViewBindMap.get(resId));
                } else if (imageViewBindMap.get(resId) instanceof String) {
                    x.image().bind(imageView, (String) imageViewBindMap.get(resId), BitmapUtils.getCircleIconImageOptions());
                }
            }
        }
        return result;
    }

    /**
     * A repeated resId replaces the earlier content, since the map keeps one value per key.
     */
    public MultiTypeBannerItem addTextViewBind(int resId, String content) {
        this.textViewBindMap.put(resId, content);
        return this;
    }

    public MultiTypeBannerItem addImageViewBind(int resId, Object obj) {
        this.imageViewBindMap.put(resId, obj);
        return this;
    }

}
