/*
 * Logs in to a network camera device through INetSDK and keeps the session in static fields.
 * ipLogin runs a blocking login on a new background thread using a lazily created IPLoginModule.
 * On success it copies the device info and login handle into the statics, then reports success or
 * the SDK error code to the one registered IpLoginCallback. The callback must be registered before
 * the login finishes, and results arrive on the worker thread. getErrorCode turns a reported code
 * into a user message, and postDisconnect lets other code send a disconnect to the same callback.
 */
package com.obdetix.service.helper;

import android.content.res.Resources;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_LOGIN_PARAM;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.me.support.R;

public class NetCamHelper {
    /**
     * Replaced only on a successful login, so after a failure it still holds the last good
     * device's info, or null if there was none.
     */
    private static NET_DEVICEINFO_Ex deviceInfo;
    private static IpLoginCallback ipLoginCallback;
    /**
     * Zero until the first successful login; a failed login leaves the previous handle in place.
     */
    private static long loginHandle;
    private static IPLoginModule ipLoginModule;

    public static long getLoginHandle() {
        return loginHandle;
    }

    public static NET_DEVICEINFO_Ex getDeviceInfo() {
        return deviceInfo;
    }

    public static void ipLogin(String ipStr, String portStr, String userName, String userPass) {
        // One module is created on first use and then reused; overlapping ipLogin calls each start
        // a thread and share this module.
        if (ipLoginModule == null) {
            ipLoginModule = new IPLoginModule();
        }
        new Thread(() -> {
            // A non-numeric port makes login return false with error code 0, which maps to the
            // generic error message.
            boolean loginSuccess = ipLoginModule.login(ipStr, portStr, userName, userPass);
            if (loginSuccess) {
                deviceInfo = ipLoginModule.getDeviceInfo();
                loginHandle = ipLoginModule.getLoginHandle();
            }
            // Read once into a local so the null check and the call use the same object even if
            // setIpLoginCallback runs meanwhile. This runs on the worker thread, not the thread
            // that called ipLogin.
            IpLoginCallback callback = ipLoginCallback;
            if (callback != null) {
                if (loginSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onError(ipLoginModule.errorCode());
                }
            }
        }).start();
    }

    public static void setIpLoginCallback(IpLoginCallback ipLoginCallback) {
        NetCamHelper.ipLoginCallback = ipLoginCallback;
    }

    /**
     * Calls onDisconnect synchronously on the caller's thread, and does nothing when no callback
     * is set.
     */
    public static void postDisconnect() {
        IpLoginCallback callback = ipLoginCallback;
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    /**
     * Picks a message from the given resources for an SDK code. The code 0 used for a bad port,
     * and any unlisted code, fall to the generic NET_ERROR text.
     */
    public static String getErrorCode(Resources resources, int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case IPLoginModule.NET_LOGIN_ERROR_PASSWORD:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_USER:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_USER);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_TIMEOUT:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_RELOGGIN:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_LOCKED:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_LOCKED);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_BLACKLIST:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_BUSY:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_BUSY);
                break;
            case IPLoginModule.NET_USER_FLASEPWD_TRYTIME:
                errorMsg = resources.getString(R.string.NET_USER_FLASEPWD_TRYTIME);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_CONNECT:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_CONNECT);
                break;
            case IPLoginModule.NET_LOGIN_ERROR_NETWORK:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_NETWORK);
                break;
            default:
                errorMsg = resources.getString(R.string.NET_ERROR);
                break;
        }
        return errorMsg;
    }

    /**
     * Wraps one INetSDK session: login fills the handle, device info and error code that the
     * getters return, and logout ends the session.
     */
    private static class IPLoginModule {

        public static final int NET_LOGIN_ERROR_PASSWORD = -2147483548;
        public static final int NET_LOGIN_ERROR_USER = -2147483547;
        public static final int NET_LOGIN_ERROR_TIMEOUT = -2147483546;
        public static final int NET_LOGIN_ERROR_RELOGGIN = -2147483545;
        public static final int NET_LOGIN_ERROR_LOCKED = -2147483544;
        public static final int NET_LOGIN_ERROR_BLACKLIST = -2147483543;
        public static final int NET_LOGIN_ERROR_BUSY = -2147483542;
        public static final int NET_LOGIN_ERROR_CONNECT = -2147483541;
        public static final int NET_LOGIN_ERROR_NETWORK = -2147483540;
        public static final int NET_USER_FLASEPWD_TRYTIME = -2147483562;

        /**
         * 登录方式，IP登录或者P2P登录
         */
        private int mLoginType = 0;

        /**
         * 错误码
         */
        private int mErrorCode = 0;

        /**
         * 登录句柄
         */
        private long mLoginHandle = 0;

        private NET_DEVICEINFO_Ex mDeviceInfo;

        private NET_LOGIN_PARAM pstLoginParam;

        enum LOGIN_TYPE {
            IP, P2P
        }

        IPLoginModule() {
            setLoginType(LOGIN_TYPE.IP);
        }

        /**
         * A null argument leaves the current type unchanged.
         */
        void setLoginType(LOGIN_TYPE loginWay) {
            if (LOGIN_TYPE.IP == loginWay) {
                mLoginType = 20;
            } else if (LOGIN_TYPE.P2P == loginWay) {
                mLoginType = 19;
            }
        }

        /**
         * 获取设备信息
         *
         * @return NET_DEVICEINFO_Ex
         */
        public NET_DEVICEINFO_Ex getDeviceInfo() {
            return mDeviceInfo;
        }

        public long getLoginHandle() {
            return mLoginHandle;
        }

        boolean login(String devId, String devPort, String devUser, String devPass) {
            Integer dErrorCode = 0;
            // Reset before every attempt, so after a failed login getDeviceInfo returns an empty
            // object rather than the previous device's info.
            mDeviceInfo = new NET_DEVICEINFO_Ex();

            NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY pstInParam = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();

            // The strings are copied as bytes, in the platform default charset, into the SDK's
            // fixed-size buffers.
            System.arraycopy(devId.getBytes(), 0, pstInParam.szIP, 0, devId.getBytes().length);
            try {
                // The port is parsed before any SDK call, so a bad port fails without a network
                // attempt.
                pstInParam.nPort = Integer.parseInt(devPort);
            } catch (NumberFormatException e) {
                this.mErrorCode = 0;
                return false;
            }
            System.arraycopy(devUser.getBytes(), 0, pstInParam.szUserName, 0, devUser.getBytes().length);
            System.arraycopy(devPass.getBytes(), 0, pstInParam.szPassword, 0, devPass.getBytes().length);
            pstInParam.emSpecCap = 0;

            NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY pstOutParam = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();

            //登录
            mLoginHandle = INetSDK.LoginWithHighLevelSecurity(pstInParam, pstOutParam);
            // A zero handle marks failure; the reason comes from GetLastError and stays in
            // mErrorCode until the next failure.
            if (0 == mLoginHandle) {
                this.mErrorCode = INetSDK.GetLastError();
                return false;
            }
            mDeviceInfo = pstOutParam.stuDeviceInfo;

            return true;
        }

        /**
         * Returns false without calling the SDK when not logged in. The handle is cleared only
         * when the SDK confirms the logout, so a failed logout can be retried with the same
         * handle.
         */
        public boolean logout() {
            if (0 == mLoginHandle) {
                return false;
            }

            boolean result = INetSDK.Logout(mLoginHandle);
            if (result) {
                mLoginHandle = 0;
            }

            return result;
        }

        int errorCode() {
            return mErrorCode;
        }
    }

    /**
     * onError receives the raw SDK code, which getErrorCode turns into text; onDisconnect is
     * raised only through postDisconnect.
     */
    public interface IpLoginCallback {
        void onError(int errorCode);

        void onSuccess();

        void onDisconnect();
    }
}
