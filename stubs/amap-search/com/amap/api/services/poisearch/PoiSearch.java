// Stand-in for PoiSearch of the AMap search SDK 7.9.0 (com.amap.api.services.poisearch): the served
// class asks the AMap cloud, which can't be reached here. This one asks the back-end stand-in's
// place search instead: GET <app.server>/amap-api/v3/place/around?keywords=&location=lng,lat&radius=
// &page=&offset= (app.server is the setting the app's AppConfig uses), and builds the served
// PoiResult and PoiItems from its answer {status, count, pois:[{id, name, address, pname, cityname,
// adname, location:"lng,lat", distance}]}. Only the members the app calls are here; results reach
// the listener on the main thread with 1000 (success) or the SDK's network error code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * searchPOIAsyn copies the query and bound, searches on its own thread, and posts the result code
 * to the listener on the main thread. The code is 1000, or the network error code on any failure,
 * including a status other than "1". onPoiItemSearched is never called here.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private int pageNum;
        private int pageSize = 20;

        /**
         * This stub ignores category and city, unlike the AMap SDK, which narrows the search by
         * them. Only the keywords are sent.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        /**
         * This stub ignores distanceSort, unlike the AMap SDK, which uses it to order the results
         * by distance.
         */
        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        new Thread(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = search(q, b);
            } catch (Exception e) {
                code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
            }
            final PoiResult r = result;
            final int c = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(r, c);
                }
            });
        }, "poi-search").start();
    }

    private static PoiResult search(Query q, SearchBound b) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty("app.server", "http://127.0.0.1:18080"))
                .append("/amap-api/v3/place/around?keywords=").append(URLEncoder.encode(q.getQueryString(), "UTF-8"))
                .append("&page=").append(q.getPageNum() + 1).append("&offset=").append(q.getPageSize())
                .append("&location=").append(b.getCenter().getLongitude()).append(',').append(b.getCenter().getLatitude())
                .append("&radius=").append(b.getRange());
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject body = new JSONObject(out.toString("UTF-8"));
            if (!"1".equals(body.optString("status"))) {
                throw new IllegalStateException(body.optString("info"));
            }
            JSONArray pois = body.optJSONArray("pois");
            ArrayList<PoiItem> items = new ArrayList<>();
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject p = pois.getJSONObject(i);
                String[] lngLat = p.optString("location", "0,0").split(",");
                PoiItem item = new PoiItem(p.optString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                        p.optString("name"), p.optString("address"));
                item.setProvinceName(p.optString("pname"));
                item.setCityName(p.optString("cityname"));
                item.setAdName(p.optString("adname"));
                item.setDistance(p.optInt("distance", -1));
                items.add(item);
            }
            int count = body.optInt("count");
            int pages = (count + q.getPageSize() - 1) / q.getPageSize();
            return PoiResult.createPagedResult(q, b, new ArrayList<>(), new ArrayList<>(), q.getPageSize(), pages, items);
        } finally {
            connection.disconnect();
        }
    }
}
