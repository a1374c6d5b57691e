/*
 * Turns a JSON array of banner records into carousel items. Relative image paths get the storage
 * domain in front, and an item becomes clickable only when it has a jump URL.
 */
package com.obdetix.service.helper;

import com.me.support.entity.MultiTypeBannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业页轮播图数据解析
 */
public class BannerHelper {

    /**
     * Parses the banner records (as fetched, or as cached under "banner_data") into banner items;
     * an unparsable text gives an empty list.
     */
    public static List<MultiTypeBannerItem> getBannerDataList(String bannerData) {
        ArrayList<MultiTypeBannerItem> list = new ArrayList<>();
        try {
            JSONArray records = new JSONArray(bannerData);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                String url = record.optString("imgUrl");
                // Only a non-empty path that does not start with "http" gets the domain. For
                // example, "/img/a.png" becomes the open domain followed by "/img/a.png". An
                // absolute URL or an empty one stays as it is.
                if (!url.isEmpty() && !url.startsWith("http")) {
                    url = OssHelper.getOpenDomain() + url;
                }
                String jumpUrl = record.optString("jumpUrl");
                list.add(new MultiTypeBannerItem(record.optString("type", MultiTypeBannerItem.CONTENT_IMAGE), url)
                        .setTitle(record.optString("title"))
                        .setOperation(jumpUrl)
                        .setContentType(jumpUrl.isEmpty() ? MultiTypeBannerItem.NULL_OPERATION : MultiTypeBannerItem.URL_OPERATION));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
