package com.me.support.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part for MainActivity, a TabActivity whose tabs are activities. Robolectric's own
 * TabHost shadow keeps a list of tabs and starts none of them; these shadows (registered in
 * robolectric.properties) leave TabHost and its TabSpec to the framework's code, which starts each
 * tab's activity through the LocalActivityManager as Android does, and let a tab's activity see
 * its host through getParent(), which Robolectric's activity shadow otherwise answers with null.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    private static Application watched;

    @RealObject
    private TabHost realTabHost;

    @Implementation
    protected void setup(LocalActivityManager activityGroup) {
        reflector(TabHostReflector.class, realTabHost).setup(activityGroup);
        Application app = RuntimeEnvironment.getApplication();
        if (watched != app) {
            watched = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                    Activity parent = ReflectionHelpers.getField(activity, "mParent");
                    if (parent != null) {
                        Shadows.shadowOf(activity).setParent(parent);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    @ForType(TabHost.class)
    interface TabHostReflector {
        @Direct
        void setup(LocalActivityManager activityGroup);
    }

    @Implements(TabHost.TabSpec.class)
    public static class HostTabSpec {
    }

    /**
     * Android 15 asks the package manager whether a launched activity belongs to the SDK sandbox,
     * which Robolectric's package manager can't answer; an app's own tab activity never does.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 35)
    public static class HostSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
