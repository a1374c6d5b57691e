/*
 * Starts asynchronous AMap POI searches around a point, with results delivered to the caller's
 * OnPoiSearchListener. Both methods fetch only the first page, page 0, of up to 20 items, and the
 * bound sorts them by distance from the point.
 */
package com.me.support.helper;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

public class MapHelper {

    public static void queryByLatLong(Context _context, LatLonPoint _latlng, PoiSearch.OnPoiSearchListener _listener) {
        PoiSearch.Query query = new PoiSearch.Query("", "", "");//第一个参数表示搜索字符串，第二个参数表示POI搜索类型
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(_context, query);
        poiSearch.setOnPoiSearchListener(_listener);
        // With an empty keyword and type, any POI within a radius of 200 around the point
        // qualifies.
        poiSearch.setBound(new PoiSearch.SearchBound(_latlng, 200, true));
        poiSearch.searchPOIAsyn();//异步搜索
    }

    public static void queryByKeyword(Context _context, String _keyword, LatLonPoint _latlng, PoiSearch.OnPoiSearchListener _listener) {
        PoiSearch.Query query = new PoiSearch.Query(_keyword, "", "");//第一个参数表示搜索字符串，第二个参数表示POI搜索类型
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(_context, query);
        poiSearch.setOnPoiSearchListener(_listener);
        // The radius of 5000000 is far wider than the 200 used above, so the keyword does the
        // narrowing.
        poiSearch.setBound(new PoiSearch.SearchBound(_latlng, 5000000, true));
        poiSearch.searchPOIAsyn();//异步搜索
    }
}
