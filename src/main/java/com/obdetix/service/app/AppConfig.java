package com.obdetix.service.app;

import com.me.support.utils.SystemUtils;

/**
 * The app's configuration: which build it is (GR or CL) and where its back-end services are.
 *
 * All services sit under their own path prefix on one server, whose base URL comes from the
 * system property app.server (default http://127.0.0.1:18080). It is read when the URLs are
 * first needed, i.e. when this class is first used. setBaseServerType chooses the test or the
 * production server (kept in the preference BaseServerType); on this machine both are the server
 * of that setting.
 */
public class AppConfig {

    private static final String APP_TYPE = "GR";

    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    public static String PMS_API_URL;
    public static String SYS_API_URL;
    public static String IOT_API_URL;
    public static String IIS_API_URL;
    public static String FILE_API_URL;
    public static String AFTER_SALE_API_URL;
    public static String GET_EZSDK_TOKEN_URL;
    /**
     * The app distribution service's version check (answered by the server of the setting here).
     */
    public static String APP_UPDATE_URL;

    /**
     * The long screenshot that is shared from the data collection screens.
     */
    public static String SCREEN_SHARE_PAHT = SystemUtils.APP_CACHE_DIR + "ScreenShare.jpg";

    static {
        // Runs on first use of the class. It reads the saved choice and writes the same value back
        // through setBaseServerType.
        setBaseServerType(SystemUtils.getPreferenceBoolean("BaseServerType"));
    }

    public static boolean isGR() {
        return APP_TYPE.equals("GR");
    }

    public static boolean isCL() {
        return APP_TYPE.equals("CL");
    }

    /**
     * true: production server, false: test server.
     */
    public static void setBaseServerType(boolean production) {
        // The choice is saved before the URLs are rebuilt, but it does not change which server
        // they point to.
        SystemUtils.setPreferenceBoolean("BaseServerType", production);
        // Test and production server are both the server of the setting here.
        String server = System.getProperty("app.server", DEFAULT_SERVER);
        PMS_API_URL = server + "/pms-api";
        SYS_API_URL = server + "/sys-api";
        IOT_API_URL = server + "/iot-api";
        IIS_API_URL = server + "/iis-api";
        FILE_API_URL = server + "/file-api";
        AFTER_SALE_API_URL = server + "/after-sale-api";
        // Built from SYS_API_URL, so it must come after that line.
        GET_EZSDK_TOKEN_URL = SYS_API_URL + "/sys/hikvision/ys/token";
        APP_UPDATE_URL = server + "/app-update-api/apiv2/app/check";
    }
}
