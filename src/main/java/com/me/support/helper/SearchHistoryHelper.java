/*
 * Keeps search history in the xUtils database as SearchHistory rows keyed by category, one
 * category per screen. Adding deletes any row with the same category and value before saving a new
 * timestamped row, so repeating a search moves it to the front instead of duplicating it. Database
 * errors are printed and swallowed, and reads fall back to an empty list.
 */
package com.me.support.helper;

import com.me.support.db.SearchHistory;
import com.me.support.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SearchHistoryHelper {

    /**
     * 添加搜索历史记录
     * @param category 分类/界面
     * @param value
     */
    public static void addHistory(final String category, final String value){
        // Values that are empty or only whitespace are ignored, so they never reach the history.
        if (value.trim().isEmpty()){
            return;
        }
        // Deleting first keeps at most one row per category and value; for example, searching "A",
        // then "B", then "A" again leaves A newest.
        deleteHistoryItem(category, value);
        try {
            DBUtils.getDbManager().saveOrUpdate(new SearchHistory()
                    .setCategory(category)
                    .setValue(value)
                    .setTime(System.currentTimeMillis()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索历史记录
     * @param category 分类/界面
     * @param limit 获取条数
     */
    public static List<SearchHistory> getHistory(final String category, final int limit){
        try {
            // orderBy with true sorts TIME descending, so newest first; a limit of 5 returns the
            // five most recent entries of that category.
            List<SearchHistory> list = DBUtils.getDbManager().selector(SearchHistory.class).where(WhereBuilder.b("CATEGORY", "=", category)).orderBy("TIME", true).limit(limit).findAll();
            return list != null ? list : new ArrayList<SearchHistory>();
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 清除分类搜索历史记录
     * @param category 分类/界面
     */
    public static void clearHistoryCategory(String category){
        try {
            DBUtils.getDbManager().delete(SearchHistory.class, WhereBuilder.b("CATEGORY", "=", category));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteHistoryItem(String category, String value){
        try {
            DBUtils.getDbManager().delete(SearchHistory.class, WhereBuilder.b("CATEGORY", "=", category).and(WhereBuilder.b("VALUE", "=", value)));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void clearAllHistory(){
        try {
            // Drops the whole table rather than deleting rows, which clears history for every
            // category at once.
            DBUtils.getDbManager().dropTable(SearchHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
