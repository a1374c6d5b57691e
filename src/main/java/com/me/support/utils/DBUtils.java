package com.me.support.utils;

import com.me.support.helper.CityDataHelper;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's one xUtils database: the city database that CityDataHelper copies out of R.raw.province
 * at start (Country, Zone, City, County, DialCode), which also keeps the app's own tables.
 */
public class DBUtils {

    /**
     * xUtils keeps one open manager for each database file.
     */
    public static DbManager getDbManager() {
        // Only sets DATABASES_DIR, which the config below reads; it does not copy the database.
        CityDataHelper.getInstance(x.app());
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbDir(new File(CityDataHelper.DATABASES_DIR))
                .setDbName(CityDataHelper.DATABASE_NAME)
                .setDbVersion(1)
                .setAllowTransaction(true);
        return x.getDb(daoConfig);
    }
}
