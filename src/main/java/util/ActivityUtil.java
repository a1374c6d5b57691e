/*
 * Reports whether the app's own package is among the packages the system currently treats as
 * foreground. isForeground picks one of two private lookups by API level. Each lookup returns
 * package names as an array, and isForeground scans it for the app's package name.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityUtil {

    public static boolean isForeground(Context context) {
        String runningPackages[];
        // Above KITKAT_WATCH, foreground packages come from running processes; otherwise the
        // single top task's activity is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
            runningPackages = getActivePackages(context);
        else
            runningPackages = getActivePackagesCompat(context);

        if (runningPackages.length > 0) {
            String appPackage = context.getPackageName();
            for (String name : runningPackages) {
                // This is a substring match, so a running package whose name contains the app's
                // package name also counts.
                if (name.contains(appPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static String[] getActivePackagesCompat(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // Only the most recent task is requested, so the result holds exactly one package name.
        final ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
        return new String[]{
                taskInfo.topActivity.getPackageName()
        };
    }

    private static String[] getActivePackages(Context context) {
        // A set is used because several foreground processes can list the same package, and each
        // package should appear once.
        final Set<String> activePackages = new HashSet<>();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos)
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
        return activePackages.toArray(new String[activePackages.size()]);
    }
}
