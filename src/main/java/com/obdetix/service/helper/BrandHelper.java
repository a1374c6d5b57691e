/*
 * Maps a brand JSON object to a Brand with opt getters, so missing keys become empty text or 0,
 * and it marks the brand hot only when popular is above 0.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.Brand;

import org.json.JSONObject;

public class BrandHelper {

    public static Brand parseData(JSONObject brandObj) {
        return new Brand(brandObj.optString("id"))
                .setName(brandObj.optString("brandName"))
                .setLogo(brandObj.optString("logo"))
                .setHot(brandObj.optInt("popular") > 0);
    }
}
