package com.me.support.utils;

import com.me.support.helper.CityDataHelper;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's one xUtils database: the city database that CityDataHelper copies out of R.raw.province
 * at start (Country, Zone, City, County, DialCode), which also keeps the app's own tables.
 */
public class DBUtils {

    private static DbManager dbManager;

    public static synchronized DbManager getDbManager() {
        if (dbManager == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName(CityDataHelper.DATABASE_NAME)
                    .setDbVersion(1)
                    .setAllowTransaction(true);
            try {
                dbManager = x.getDb(daoConfig);
            } catch (DbException e) {
                throw new IllegalStateException(e);
            }
        }
        return dbManager;
    }
}
