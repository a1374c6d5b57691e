package com.me.support.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bundled city database (R.raw.province) in the app's databases folder, where DBUtils
 * opens it. A database already there is kept, so the tables the app has since refreshed or added
 * survive a restart.
 */
public class CityDataHelper {

    public static final String DATABASE_NAME = "province.db";
    /**
     * The app's databases folder with a trailing separator; set by getInstance from its context.
     */
    public static String DATABASES_DIR;

    private static CityDataHelper instance;

    /**
     * Every call resets DATABASES_DIR from the given context, so it must run before anything reads
     * that folder.
     */
    public static synchronized CityDataHelper getInstance(Context context) {
        if (instance == null)
            instance = new CityDataHelper();
        // The parent of the database path is the databases folder; the trailing separator lets
        // callers append a file name.
        DATABASES_DIR = context.getDatabasePath(DATABASE_NAME).getParent() + File.separator;
        return instance;
    }

    /**
     * Writes inputStream to dir + fileName unless that file exists, then closes the stream.
     */
    public void copyFile(InputStream inputStream, String fileName, String dir) {
        File file = new File(dir, fileName);
        try {
            // An existing file is never overwritten, so a newer bundled database does not reach an
            // app that already has one.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed so the next start copies again instead of opening a
            // truncated database.
            file.delete();
        } finally {
            // The stream is closed even when the file already existed and nothing was read.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
