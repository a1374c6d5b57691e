/*
 * Keeps one shared partial wake lock so the CPU stays running while enabled. The lock is created
 * on the first enable request and reused afterwards; acquiring and releasing check isHeld first.
 */
package util;

import android.content.Context;
import android.os.PowerManager;

public class PowerUtil {
    private static PowerManager.WakeLock mCpuLock = null;

    public static void keepCpuRun(boolean enable, Context pContext) {
        PowerManager pm = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);

        if (enable) {
            if (mCpuLock == null) {
                mCpuLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SipSample:CpuLock.");
                if (mCpuLock == null) {
                    return;
                }
                // Without reference counting, one release undoes any number of acquires, so
                // repeated enables do not need matching disables.
                mCpuLock.setReferenceCounted(false);
            }

            synchronized (mCpuLock) {
                if (mCpuLock.isHeld() == false) {
                    mCpuLock.acquire();
                }
            }
        } else {
            if (mCpuLock != null) {
                synchronized (mCpuLock) {
                    if (mCpuLock.isHeld()) {
                        mCpuLock.release();
                    }
                }
            }
        }
    }

    /**
     * Unlike keepCpuRun(false), this releases without checking isHeld or synchronizing on the
     * lock.
     */
    public static void release() {
        if (mCpuLock != null)
            mCpuLock.release();
    }
}
