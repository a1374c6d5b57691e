package com.obdetix.service.app;

import com.dasinwong.fettler.Fettler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.me.support.app.MyApplication;
import com.me.support.db.DialCode;
import com.me.support.utils.DBUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.utils.AssetsUtil;

import java.io.File;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * The application: the app folders first (AppConfig reads them), then the common start-up of
 * MyApplication, then the dial code table and the hot fix.
 */
public class DorvaDexApp extends MyApplication {

    private static DorvaDexApp instance;

    public static DorvaDexApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        initAppDirs();
        super.onCreate();
        initCountryCodeDatabase();
        loadHotFix();
    }

    /**
     * A hot fix lives as long as the process: the one SoftwareHelper downloaded and Fettler applied
     * (hot_fix_version above 0; a new build sets it back to 0) is loaded again at each start, from
     * the copy Fettler made in the app's private folder, not from the external cache that other
     * apps can write to.
     */
    private void loadHotFix() {
        File dex = new File(getDir("fettler", MODE_PRIVATE), "HotFix.dex");
        if (SystemUtils.getPreferenceInt("hot_fix_version") > 0 && dex.exists())
            Fettler.with(this).add(dex).start();
    }

    /**
     * Sets and makes the app folders in the app's external files (internal files without external
     * storage): APP_DIR, and in it cache/, userData/ and pdf/. Screens call it again before they
     * write, in case a folder was removed.
     */
    public void initAppDirs() {
        File base = getExternalFilesDir(null);
        if (base == null)
            base = getFilesDir();
        SystemUtils.APP_DIR = base.getAbsolutePath() + File.separator;
        SystemUtils.APP_CACHE_DIR = SystemUtils.APP_DIR + "cache" + File.separator;
        SystemUtils.APP_USER_DATA_DIR = SystemUtils.APP_DIR + "userData" + File.separator;
        SystemUtils.APP_PDF_FILE_DIR = SystemUtils.APP_DIR + "pdf" + File.separator;
        FileUtils.makeDir(SystemUtils.APP_DIR);
        FileUtils.makeDir(SystemUtils.APP_CACHE_DIR);
        FileUtils.makeDir(SystemUtils.APP_USER_DATA_DIR);
        FileUtils.makeDir(SystemUtils.APP_PDF_FILE_DIR);
    }

    /**
     * Fills the DialCode table from assets/country_code.json when it is empty.
     */
    public void initCountryCodeDatabase() {
        try {
            List<DialCode> codes = DBUtils.getDbManager().findAll(DialCode.class);
            if (codes != null && codes.size() > 0)
                return;
            String json = AssetsUtil.readTxt("country_code.json");
            if (json == null)
                return;
            List<DialCode> list = new Gson().fromJson(json, new TypeToken<List<DialCode>>() {
            }.getType());
            DBUtils.getDbManager().saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
