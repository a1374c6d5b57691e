/*
 * Keeps search state in static memory for each search type. One keyword per type is held in a map,
 * and result items of every type share one public list that is filtered by each item's getType().
 */
package com.obdetix.service.utils;

import com.obdetix.service.entity.SearchResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCache {

    private static Map<Integer, String> cacheKeyword = new HashMap<>();
    public static ArrayList<SearchResultItem> cacheItems = new ArrayList<>();

    public static void clearAllSearchCache() {
        cacheKeyword.clear();
        cacheItems.clear();
    }

    public static void clearSearchCache(int type) {
        // The loop walks from the end so that a removal never shifts an unchecked element into the
        // current index. The keyword stored for this type is left in place.
        for (int i = cacheItems.size() - 1; i >= 0; i--) {
            if (cacheItems.get(i).getType() == type) {
                cacheItems.remove(i);
            }
        }
    }

    public static void putKeyword(int type, String keyword) {
        cacheKeyword.put(type, keyword);
    }

    public static String getKeyword(int type) {
        // A type with no stored keyword gives an empty string rather than null.
        return cacheKeyword.containsKey(type) ? cacheKeyword.get(type) : "";
    }

    public static List<SearchResultItem> getCacheByType(int type) {
        List<SearchResultItem> list = new ArrayList<>();
        // The returned list is new, but its elements are the cached objects themselves.
        for (SearchResultItem cacheItem : cacheItems) {
            if (cacheItem.getType() == type)
                list.add(cacheItem);
        }
        return list;
    }
}
