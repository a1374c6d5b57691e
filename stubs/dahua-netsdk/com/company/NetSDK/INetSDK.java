// Stand-in for the Dahua NetSDK for Android (com.company.NetSDK): the IP camera login the video
// screen uses. There is no camera on this machine and the stand-in opens no connection: every login
// fails as with a device that can't be reached, and GetLastError gives the connect error.
package com.company.NetSDK;

public class INetSDK {

    /** Login failed: the device could not be connected to. */
    private static final int NET_LOGIN_ERROR_CONNECT = -2147483541;

    private static volatile int lastError;

    /** Returns the login handle; 0, the failure handle, as no device answers. */
    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY inParam,
                                                  NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outParam) {
        lastError = NET_LOGIN_ERROR_CONNECT;
        return 0;
    }

    public static int GetLastError() {
        return lastError;
    }

    /** No login ever succeeds, so no handle is known and there is nothing to log out of. */
    public static boolean Logout(long loginHandle) {
        return false;
    }

    /** Starts the live stream of a channel; 0, the failure handle, as no login ever succeeds. */
    public static long RealPlayEx(long loginHandle, int channel, int playType) {
        lastError = NET_LOGIN_ERROR_CONNECT;
        return 0;
    }

    public static boolean StopRealPlayEx(long realHandle) {
        return false;
    }
}
