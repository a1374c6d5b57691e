/*
 * Keeps a process-wide manager that holds a PortSipController, and lazily an EZController, and
 * passes call, registration, messaging and notification requests on to the SIP controller.
 * instance(Context, Service) must run first, because getInstance only returns what instance stored
 * and is null before that. Nearly every forwarding method uses sipController directly, so
 * init(SIPSDK) or withSip() has to have built it beforehand. The public static instance field can
 * be cleared from outside, and the next instance call then builds a new manager from fresh context
 * and service arguments.
 */
package service;

import Interface.OnCallBackStatusChangeListener;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import controller.EZController;
import controller.PortSipController;

public class CLTalkBackManager {
    /**
     * Public and mutable so the owning service can drop the singleton on teardown.
     */
    public static CLTalkBackManager mClTalkBackManager;
    private static Context mContext;
    private static Service mService;
    /**
     * Shared guard for the lazy creation of both controllers.
     */
    private Object lock = new Object();
    private PortSipController sipController;
    private EZController ezController;
    /**
     * Static, so the chosen launch activity outlives a reset of the singleton.
     */
    public static Class mNotificationLaunchActivity;


    private CLTalkBackManager() {
    }

    private CLTalkBackManager(Context context) {
    }

    /**
     * Only the call that finds no manager stores context and service; later calls return the
     * existing manager and ignore their arguments. The statics therefore keep the first pair until
     * mClTalkBackManager is set back to null.
     */
    public static CLTalkBackManager instance(Context context, Service service) {
        if (mClTalkBackManager == null) {
            CLTalkBackManager.mContext = context;
            CLTalkBackManager.mService = service;
            // The constructor does not use the context it is passed; controllers read the static
            // mContext instead.
            mClTalkBackManager = new CLTalkBackManager(mContext);
        }
        return mClTalkBackManager;
    }

    public static CLTalkBackManager getInstance() {
        return mClTalkBackManager;
    }

    /**
     * Only SIPSDK builds anything; EZSDK reaches the default branch and creates no controller.
     * Because this assigns without a null check, calling it after withSip replaces the existing
     * SIP controller.
     */
    public void init(TALKBACKSDKTYPE sdkType) {
        switch (sdkType) {
            case SIPSDK:
                sipController = new PortSipController(mContext, mService);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the SIP controller on first use from the stored context and service, checking for
     * null again inside the lock after the unlocked check.
     */
    public PortSipController withSip() {
        if (sipController == null) {
            synchronized (lock) {
                if (null == sipController) {
                    sipController = new PortSipController(mContext, mService);
                }
            }
        }
        return sipController;
    }

    public EZController withEZ() {
        if (ezController == null) {
            synchronized (lock) {
                if (null == ezController) {
                    ezController = new EZController(null, null);
                }
            }
        }
        return ezController;
    }

    /**
     * The lookup by class is done entirely by the SIP controller.
     */
    public <T> T getSDK(Class<T> tClass) {
        return sipController.getSDK(tClass);
    }

    public boolean isOpenConference() {
        return sipController.mConference;
    }

    /**
     * Does nothing until setNotificationLaunchActivity has supplied an activity class.
     */
    public void showServiceNotifiCation() {
        if (mNotificationLaunchActivity != null) {
            sipController.showServiceNotification(mNotificationLaunchActivity);
        }
    }

    public void registerToServer() {
        sipController.registerToServer();
    }

    public void unregisterToServer() {
        sipController.unregisterToServer();
    }

    public void refreshRegistration(int expire) {
        sipController.refreshRegistration(expire);
    }


    public void reinit() {
        sipController.reinit();
    }

    public void pushToken(Intent intent) {
        sipController.pushToken(intent);
    }

    /**
     * Inverts the controller's status, so true means the account is not currently registered.
     */
    public boolean registerFail() {
        return !sipController.registerStatus();
    }

    public void dial(String dialNumber, boolean sendSdp, boolean isVideoCall) {
        sipController.dial(dialNumber, sendSdp, isVideoCall);
    }

    public void hangup() {
        sipController.hangup();
    }

    public void answer(boolean videoCall, boolean conference) {
        sipController.answer(videoCall, conference);
    }

    public void reject() {
        sipController.reject();
    }

    public void hold() {
        sipController.hold();
    }

    public void unhold() {
        sipController.unhold();
    }

    public void attenttransfer() {
        sipController.attenttransfer();
    }

    public void handleAttendTransfer(String number, String line) {
        sipController.handleAttendTransfer(number, line);
    }

    public void transfer() {
        sipController.transfer();
    }

    public void handleTransfer(String number) {
        sipController.handleTransfer(number);
    }

    public void mic() {
        sipController.mic();
    }

    public void mute() {
        sipController.mute();
    }

    public void sendMessage(String toNum, String text) {
        sipController.sendMessage(toNum, text);
    }


    public void onDestroy() {
        sipController.onDestroy();
    }

    public OnCallBackStatusChangeListener getmOnCallBackStatusChangeListener() {
        return sipController.getmOnCallBackStatusChangeListener();
    }

    public void setmOnCallBackStatusChangeListener(OnCallBackStatusChangeListener mOnCallBackStatusChangeListener) {
        sipController.setmOnCallBackStatusChangeListener(mOnCallBackStatusChangeListener);
    }

    public static void setNotificationLaunchActivity(Class launchActivity) {
        mNotificationLaunchActivity = launchActivity;
    }

    public enum TALKBACKSDKTYPE{
        SIPSDK,EZSDK;
    }


}
