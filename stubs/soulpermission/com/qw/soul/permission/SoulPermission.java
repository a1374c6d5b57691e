// Stand-in for SoulPermission (com.qw.soul.permission): tracks the application's activities by
// itself (no init call) to give the top one, and checks runtime permissions, asking Android for the
// missing ones through a headless fragment on the top activity and reporting the outcome.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static SoulPermission instance;

    private final Application application;
    /** Living activities, the one resumed or created last at the end. */
    private final List<Activity> activities = new ArrayList<>();

    private SoulPermission(Application application) {
        this.application = application;
        findRunningActivities();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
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
                activities.remove(activity);
            }
        });
    }

    /** One instance per running application, set up on first use. */
    public static synchronized SoulPermission getInstance() {
        Application application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new SoulPermission(application);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** Activities already running when the first call came, the resumed ones last. */
    private void findRunningActivities() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            List<Activity> resumed = new ArrayList<>();
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isDestroyed()) continue;
                if (pausedField.getBoolean(record)) activities.add(activity);
                else resumed.add(activity);
            }
            activities.addAll(resumed);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // nothing known yet: the callbacks fill the list from the next activity on
        }
    }

    private void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (PermissionTools.isActivityAvailable(activities.get(i))) return activities.get(i);
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Context getContext() {
        return application;
    }

    /**
     * All granted already: onAllPermissionOk at once. Otherwise the missing ones are requested
     * through the top activity and the listener hears the outcome when Android answers; with no
     * activity to ask through, the missing ones are reported denied.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionNames();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(application, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(check(names, new ArrayList<>(), false));
            return;
        }
        Activity activity = getTopActivity();
        // An activity that is not a FragmentActivity gets the missing ones reported denied here;
        // the library asks through a platform fragment instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(activity instanceof FragmentActivity)
                || !PermissionTools.isActivityAvailable(activity)) {
            listener.onPermissionDenied(check(names, new ArrayList<>(), true));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.listener = listener;
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        manager.beginTransaction().add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), RequestFragment.REQUEST_CODE);
    }

    /**
     * The permissions as granted now (or in the answer just received); only the refused ones when
     * refusedOnly.
     */
    private Permission[] check(String[] names, List<String> grantedInAnswer, boolean refusedOnly) {
        List<Permission> result = new ArrayList<>();
        for (String name : names) {
            int grant = grantedInAnswer.contains(name) ? PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(application, name);
            if (!refusedOnly || grant != PackageManager.PERMISSION_GRANTED) result.add(new Permission(name, grant));
        }
        return result.toArray(new Permission[0]);
    }

    /** Receives Android's answer to one request, reports it and removes itself. */
    public static class RequestFragment extends Fragment {

        static final int REQUEST_CODE = 0x51;

        String[] names;
        CheckRequestPermissionsListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) return;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            }
            Permission[] refused = getInstance().check(names, granted, true);
            if (refused.length == 0) listener.onAllPermissionOk(getInstance().check(names, granted, false));
            else listener.onPermissionDenied(refused);
            listener = null;
        }
    }
}
