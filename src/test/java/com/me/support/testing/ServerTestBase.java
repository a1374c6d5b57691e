package com.me.support.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.me.support.helper.SoftwareHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TencentCosUtils;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.tab.MineTab;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.ContractPaymentHelper;
import com.obdetix.service.helper.DebuggerHelper;
import com.obdetix.service.helper.ErpOrderHelper;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.MaintenanceTempHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.utils.SearchCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import service.CLTalkBackManager;
import service.TalkBackService;
import stubserver.StubServer;

/**
 * Base of the tests that reach the back-end stand-in. The build gives the tests the setting
 * app.server (a port free at build time); the first test starts the server there, and each test
 * begins with the seed data and with the app's process-wide state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(URI.create(System.getProperty("app.server")).getPort());
        } else {
            server.store.reset();
        }
        newProcess();
        createProviders();
    }

    /**
     * What the process keeps in static fields from an earlier test's app: each test's app starts as
     * in a new process.
     */
    private static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        // xUtils drops an @Event tap within 300 ms of the last one, maybe the last test's
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ServerTestBase.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        // the file provider keeps the folders it found for an authority; each app has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // worked out when the class loads, in the app's folders
        AppConfig.SCREEN_SHARE_PAHT = SystemUtils.APP_CACHE_DIR + "ScreenShare.jpg";
        // the object store's credentials come from a server that starts afresh
        ReflectionHelpers.setStaticField(TencentCosUtils.class, "expiredTime", 0L);
        // the activity shown, the talk-back service's context, which screens read
        SystemUtils.currentActivity = null;
        TalkBackService.setmContext(null);
        // the talk-back manager of a service left running, whose controller watches its app's network
        CLTalkBackManager.mClTalkBackManager = null;
        SystemUtils.scanningQRCode = false;
        // the helpers' values and lists, shared between screens
        UserHelper.loginPageActivated = false;
        UserHelper.addresses.clear();
        UserHelper.operatingAddress = null;
        SoftwareHelper.hasNewVersion = false;
        MineTab.needRefresh = false;
        MessageHelper.needRefreshMsgTab = true;
        AccessoryHelper.currentList.clear();
        FocusHelper.focusList.clear();
        FocusHelper.dataPage = 1;
        MaintenanceTempHelper.clearUnsavedOps();
        MaintenanceTempHelper.popOutCurrentOps();
        ErpOrderHelper.batchList.clear();
        ContractPaymentHelper.tempPayment = null;
        DebuggerHelper.operatingParam = null;
        SearchCache.clearAllSearchCache();
        SearchActivity.workerList = null;
    }

    /**
     * The host's part that Robolectric leaves out: Android creates the manifest's content providers
     * when the app starts (SoulPermission's set-up, the FileProvider).
     */
    @SuppressWarnings("unchecked")
    private static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Runs the main looper until the condition holds: HTTP replies arrive from xUtils' threads. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
