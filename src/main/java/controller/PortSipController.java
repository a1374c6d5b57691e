/*
 * Drives a PortSIP SDK engine inside an Android service. It builds and initializes the engine,
 * registers a SIP account from default shared preferences, places and controls calls, and relays
 * SDK events to an optional status listener. Call state lives in the shared CallManager sessions
 * and presence state in ContactManager. Action methods work on the current session, while SDK
 * callbacks look sessions up by session ID and update their state. A push token, arriving
 * asynchronously from Firebase or through pushToken(Intent), is attached as REGISTER headers and
 * triggers a registration refresh. A network change to any value other than -1 rebuilds the engine
 * and registers again.
 */
package controller;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.testsip.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.portsip.OnPortSIPEvent;
import com.portsip.PortSipEnumDefine;
import com.portsip.PortSipSdk;

import java.util.Random;
import java.util.Set;
import java.util.UUID;

import util.CallManager;
import util.Contact;
import util.ContactManager;
import util.NotificationUtil;
import util.PowerUtil;
import util.Ring;
import util.Session;

/**
 * Registers itself as the engine's event listener in initialSDK, so the SDK calls the callback
 * methods below on this object.
 */
public class PortSipController extends BaseController implements OnPortSIPEvent {

    /**
     * Assigned once in init before any other setup. reinit calls initialSDK again on this same
     * instance rather than creating a new engine.
     */
    private PortSipSdk mEngine;
    /**
     * Sent as the app-id field of the push header text that registerToServer and refreshPushToken
     * build.
     */
    private final String APPID = "com.portsip.sipsample";
    /**
     * Set from the Firebase token callback or from pushToken(Intent). While it is null or empty,
     * no push headers are added anywhere.
     */
    private String pushToken;

    /**
     * Runs init right after the base constructor, so the engine exists and this object is its
     * event listener before any caller can use another method.
     */
    public PortSipController(Context context, Service service) {
        super(context, service);
        init(context);
    }

    /**
     * Returns the engine through an unchecked cast to T, and the class argument is never
     * inspected. A mismatched type therefore surfaces as a ClassCastException where the caller
     * assigns the result, and the result is null before init.
     */
    @Override
    public <T> T getSDK(@NonNull Class<T> tClass) {
        if (mEngine == null) {
            return null;
        }
        return (T) mEngine;
    }

    /**
     * Reads the account from default shared preferences and validates user name, password, server
     * and port in that order. It then replaces the engine's user, applies media settings and push
     * headers, and sends REGISTER. Each check stops at the first problem and reports it only if a
     * listener is set. setUser and registerServer failures also reset CallManager. Success is not
     * reported here; the registration callbacks carry the outcome.
     */
    @Override
    public void registerToServer() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        Random random = new Random();
        // Defaults to 0 when never stored and is passed unchanged to setSrtpPolicy below.
        int srtpType = settings.getInt("srtp type", 0);
        String userName = settings.getString("user name", "");
        String password = settings.getString("user pwd", "");
        String displayName = settings.getString("user dispalay", "");
        String authName = settings.getString("user authname", "");
        String userDomain = settings.getString("user domain", "");
        String sipServer = settings.getString("svr host", "");
        // Ports are stored as strings, and a default applies only when the key is absent. A stored
        // empty string therefore still reaches the empty checks below.
        String sipServerPort = settings.getString("svr port", "5060");
        String stunServer = settings.getString("stun host", "");
        String stunServerPort = settings.getString("stun port", "3478");

        // An empty port is reported below instead of failing to parse
        int serverPort = TextUtils.isEmpty(sipServerPort) ? 0 : Integer.parseInt(sipServerPort);
        // Example: a missing stun port key yields "3478" and stunPort 3478, while a stored ""
        // yields 0. STUN host and port are not validated, so they go to setUser as they are.
        int stunPort = TextUtils.isEmpty(stunServerPort) ? 0 : Integer.parseInt(stunServerPort);

        Log.e("PortSipController", "userName==" + userName );
        // The order of these checks decides the message: with both user name and password empty,
        // only the user name prompt appears.
        if (TextUtils.isEmpty(userName)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Please enter user name!");
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Please enter password!");
            }
            return;
        }
        Log.e("PortSipController", "password==******");
        if (TextUtils.isEmpty(sipServer)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Please enter SIP Server!");
            }
            return;
        }
        Log.e("PortSipController", "sipServer==" + sipServer );
        if (TextUtils.isEmpty(sipServerPort)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Please enter Server Port!");
            }
            return;
        }
        Log.e("PortSipController", "serverPort==" + sipServerPort );
        // remove user
        mEngine.removeUser();
        // Display and auth names may be empty here. The trailing null and 5060 are fixed arguments
        // not taken from settings, independent of the stored server port.
        int result = mEngine.setUser(userName, displayName, authName, password,
                userDomain, sipServer, serverPort,
                stunServer, stunPort, null, 5060);

        // A non-zero result is shown as the raw SDK error code, and CallManager is reset before
        // returning, so nothing past this point runs.
        if (result != 0) {
           if(mOnCallBackStatusChangeListener != null){
               mOnCallBackStatusChangeListener.onShowStatus("setUser failure ErrorCode = " + result);
           }
           CallManager.Instance().resetAll();
           return;
        }
         Log.e("PortSipController", "result==" + result );
        // Speakerphone is the starting route. onInviteConnected later picks Bluetooth or the
        // CallManager speaker state for each connected call.
        mEngine.setAudioDevice(PortSipEnumDefine.AudioDevice.SPEAKER_PHONE);

        // Set the device from which video is captured
        mEngine.setVideoDeviceId(1);

        mEngine.setSrtpPolicy(srtpType);

	// Codec and feature setup runs after setUser and before registerServer, using the same
	// settings object read above.
	ConfigPreferences(mContext, settings, mEngine);

        // Disable 3GPP tags in REGISTER
        mEngine.enable3GppTags(false);

        // Set the token to enable push notification for this SIP account
        if (!TextUtils.isEmpty(pushToken)) {
            String pushMessage = "device-os=android;device-uid=" + pushToken
            + ";allow-call-push=true;allow-message-push=true;app-id=" + APPID;
            mEngine.addSipMessageHeader(-1, "REGISTER", 1, "portsip-push", pushMessage);
            mEngine.addSipMessageHeader(-1, "REGISTER", 1, "x-p-push", pushMessage);
        }

        // On a non-zero result the attempt is undone with unRegisterServer and CallManager is
        // reset. On zero the method returns without reporting anything.
        result = mEngine.registerServer(90, 0);
        if (result != 0) {
            Log.e("PortSipController", "result152==" + result );
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onShowStatus("registerServer failure ErrorCode =" + result);
            }
            mEngine.unRegisterServer();
            CallManager.Instance().resetAll();
            return;
        }

    }

    /**
     * Being static, it configures whatever engine is passed in. Both codec lists are cleared
     * first, so calling it again replaces codecs rather than appending them. Each preference key
     * is a string resource, and each default decides the outcome when the user never changed that
     * setting. With nothing stored, audio gets PCMA, PCMU and G729, and video gets H264, VP8 and
     * VP9.
     */
    public static void ConfigPreferences(Context mContext, SharedPreferences settings, PortSipSdk engine) {
        // Audio Codecs
        engine.clearAudioCodec();
        // Codecs are added in this fixed order whatever the user's choices; each enabled flag adds
        // one fixed codec number.
        if (settings.getBoolean(mContext.getString(R.string.MEDIA_G722), false)) {
            engine.addAudioCodec(9);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_PCMA), true)) {
            engine.addAudioCodec(8);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_PCMU), true)) {
            engine.addAudioCodec(0);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_G729), true)) {
            engine.addAudioCodec(18);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_GSM), false)) {
            engine.addAudioCodec(3);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_ILBC), false)) {
            engine.addAudioCodec(97);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_AMR), false)) {
            engine.addAudioCodec(98);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_AMRWB), false)) {
            engine.addAudioCodec(99);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_SPEEX), false)) {
            engine.addAudioCodec(100);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_SPEEXWB), false)) {
            engine.addAudioCodec(102);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_ISACWB), false)) {
            engine.addAudioCodec(103);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_ISACSWB), false)) {
            engine.addAudioCodec(104);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_OPUS), false)) {
            engine.addAudioCodec(105);
        }

        // Video Codecs
        engine.clearVideoCodec();
        // The video list is cleared separately from audio, and all three video codecs default to
        // on.
        if (settings.getBoolean(mContext.getString(R.string.MEDIA_H264), true)) {
            engine.addVideoCodec(125);
        }

        if (settings.getBoolean(mContext.getString(R.string.MEDIA_VP8), true)) {
            engine.addVideoCodec(120);
        }
        if (settings.getBoolean(mContext.getString(R.string.MEDIA_VP9), true)) {
            engine.addVideoCodec(122);
        }

        // Audio features
        engine.enableAEC(settings.getBoolean(mContext.getString(R.string.MEDIA_AEC), true));
        // Like AEC above, each of these flags is applied whether true or false, so a later call
        // can also switch a feature off. Only ANS defaults to off.
        engine.enableAGC(settings.getBoolean(mContext.getString(R.string.MEDIA_AGC), true));
        engine.enableCNG(settings.getBoolean(mContext.getString(R.string.MEDIA_CNG), true));
        engine.enableVAD(settings.getBoolean(mContext.getString(R.string.MEDIA_VAD), true));
        engine.enableANS(settings.getBoolean(mContext.getString(R.string.MEDIA_ANS), false));

        // Forwarding is enabled only when the open flag is set and the target is non-empty. fwbusy
        // is passed as the first argument. If either condition is missing, enableCallForward is
        // not called at all.
        boolean fwopen = settings.getBoolean(mContext.getString(R.string.str_fwopenkey), false);
        boolean fwbusy = settings.getBoolean(mContext.getString(R.string.str_fwbusykey), false);
        String fwto = settings.getString(mContext.getString(R.string.str_fwtokey), null);
        if (fwopen && !TextUtils.isEmpty(fwto)) {
            engine.enableCallForward(fwbusy, fwto);
        }

        // Off unless the stored flag is true.
        engine.enableReliableProvisional(settings.getBoolean(mContext.getString(R.string.str_pracktitle), false));

        // CIF size is the starting value, so any unrecognized resolution string keeps 352x288.
        // Example: stored "VGA" gives 640x480, while "vga" falls through to 352x288 because equals
        // is case-sensitive.
        int width = 352;
        int height = 288;

        String resolution = settings.getString(mContext.getString(R.string.str_resolution), "CIF");
        if (resolution.equals("QCIF")) {
            width = 176;
            height = 144;
        } else if (resolution.equals("CIF")) {
            width = 352;
            height = 288;
        } else if (resolution.equals("VGA")) {
            width = 640;
            height = 480;
        } else if (resolution.equals("720P")) {
            width = 1280;
            height = 720;
        } else if (resolution.equals("1080P")) {
            width = 1920;
            height = 1080;
        }
        engine.setVideoResolution(width, height);
    }

    /**
     * Order matters. The engine must exist before initialSDK uses it, the receiver is registered
     * next, and the Firebase token request runs last. That request completes asynchronously, so
     * pushToken may still be null when registerToServer first runs.
     */
    private void init(Context context) {
        mEngine = new PortSipSdk();

        initialSDK(context);

        registerReceiver();

        // An IllegalStateException from the Firebase setup is caught and logged with an empty tag.
        // pushToken then stays unset until pushToken(Intent) supplies one.
        try {
            FirebaseInstanceId fi = FirebaseInstanceId.getInstance();
            fi.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // A failed task leaves pushToken unchanged and triggers no refresh.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // Get new Instance ID token
                    pushToken = task.getResult().getToken();
                    // The token may arrive after registration, so it is attached to the existing
                    // registration at once instead of waiting for the next registerToServer.
                    refreshPushToken();
                }
            });
        } catch (IllegalStateException e) {
            Log.d("", e.toString());
        }
     }

    /**
     * Adds both push headers and requests a registration refresh with argument 0. An empty token
     * makes it a no-op. It does not check whether an account is registered.
     */
    private void refreshPushToken() {
        if (!TextUtils.isEmpty(pushToken)) {
            String pushMessage = "device-os=android;device-uid=" + pushToken
                    + ";allow-call-push=true;allow-message-push=true;app-id=" + APPID;
            mEngine.addSipMessageHeader(-1, "REGISTER", 1, "portsip-push", pushMessage);
            mEngine.addSipMessageHeader(-1, "REGISTER", 1, "x-p-push", pushMessage);
            mEngine.refreshRegistration(0);
        }
    }

    /**
     * Creates the engine's call manager, sets this as event listener, initializes transport and
     * storage paths, then applies the license key and instance ID. Called from init and again from
     * reinit. An initialize failure returns before the license and instance ID are set. License
     * result -60086 also returns early and skips setInstanceId, while -60087 only warns and
     * continues.
     */
    private void initialSDK(Context context) {
        mEngine.CreateCallManager(context);
        mEngine.setOnPortSIPEvent(this);

        // Logs and certificates share the app's external files directory. Example: if that
        // directory is /x/files, certRoot is /x/files/certs.
        String extenalFilesDir = context.getExternalFilesDir(null).getAbsolutePath();
        String certRoot = extenalFilesDir + "/certs";

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Random random = new Random();
        // nextInt(60000) returns 0 to 59999, so the local port falls in 5060 to 65059. It is drawn
        // afresh on every initialization, including reinit.
        int localSipPort = 5060 + random.nextInt(60000);
        // Stored transport index with a default of 0, mapped through getTransType.
        int transType = settings.getInt("trans type", 0);
        // The any-address value, so the engine is not tied to one local interface.
        String localIp = "0.0.0.0";

        int result = mEngine.initialize(
                getTransType(transType),
                localIp,
                localSipPort,
                4,
                extenalFilesDir,
                8,
                "PortSIP SDK for Android",
                0,
                0,
                certRoot,
                "",
                false,
                null);

        // Unlike registerToServer, initialization errors go out as a local broadcast through
        // showTipMessage, not to the listener.
        if (result != 0) {
            showTipMessage("initialize failure ErrorCode = " + result);
            CallManager.Instance().resetAll();
            return;
        }

        // Only two specific result values are checked. Any other value, success included, falls
        // through to setInstanceId.
        result = mEngine.setLicenseKey("LicenseKey");
        if (result == -60086) {
            showTipMessage("The wrong license key was detected, please check with sales@vendor.example or support@vendor.example");
            return;
        } else if (result == -60087) {
            Log.w("Trial Version", "This trial version SDK just allows short conversation, you can't hearing anything after 2-3 minutes, contact us: sales@vendor.example to buy official version.");
            showTipMessage("This Is Trial Version");
        }

        // getInstanceID persists the ID, so init and every reinit pass the same value.
        mEngine.setInstanceId(getInstanceID());
    }

    /**
     * Puts the tip in the RegisterStatus extra of a local broadcast with action
     * RegisterStatusChagnge. Only receivers registered with LocalBroadcastManager under that exact
     * spelling get it.
     */
    private void showTipMessage(String tip) {
        Intent intent = new Intent("RegisterStatusChagnge");
        intent.putExtra("RegisterStatus", tip);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    // Returns the stored instance ID, generating and saving one on first use
    String getInstanceID() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        String instanceID = settings.getString("instanceid", "");
        if (TextUtils.isEmpty(instanceID)) {
            // Example: the first call on a fresh install stores a random UUID string, and later
            // calls return that same string. commit writes synchronously, and its boolean result
            // is ignored.
            instanceID = UUID.randomUUID().toString();
            settings.edit().putString("instanceid", instanceID).commit();
        }

        return instanceID;
    }

    /**
     * Unregisters and clears CallManager's regist flag at once, without waiting for any callback,
     * so registerStatus reports false right after.
     */
    @Override
    public void unregisterToServer() {
        mEngine.unRegisterServer();
        Log.e("PortSipController", "unregisterToServer");
        CallManager.Instance().regist = false;
    }

    /**
     * Hangs up every call through CallManager before running initialSDK again. It does not
     * register the account again; onNetworkChange calls registerToServer afterwards for that.
     */
    @Override
    public void reinit() {
        CallManager.Instance().hangupAllCalls(mEngine);
        initialSDK(mContext);
    }

    /**
     * Passes the period straight to the engine; refreshPushToken uses 0.
     */
    @Override
    public void refreshRegistration(int period) {
        mEngine.refreshRegistration(period);
    }

    @Override
    public void pushToken(Intent intent) {
        // A missing "token" extra yields null, which refreshPushToken ignores.
        pushToken = intent.getStringExtra("token");
        refreshPushToken();
    }

    /**
     * Only the current line can dial, and only while it is idle and the engine has at least one
     * audio codec. A session ID of 0 or less means no call was placed. On success, video sending
     * is enabled and the session is marked TRYING with hasVideo true. onInviteAnswered later
     * replaces hasVideo with the answered value.
     */
    @Override
    public void dial(String phoneNumber, boolean sendSdp, boolean isVideoCall) {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();

        if (!currentSession.IsIdle()) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Current line is busy now, please switch a line.");
            }
            return;
        }

        // The codec list comes from ConfigPreferences, so unchecking every audio codec in settings
        // blocks dialing here.
        if(mEngine.isAudioCodecEmpty()) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Audio Codec Empty,add audio codec at first");
            }
            return;
        }
        long sessionId = mEngine.call(phoneNumber, sendSdp, isVideoCall);
        Log.e("sessionId-->",sessionId+"");
        if (sessionId <= 0) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Call failure");
            }
            return;
        }

        mEngine.sendVideo(sessionId, true);

        // Session fields are filled only after the engine accepts the call, so a failed call
        // leaves the line as it was.
        currentSession.remote = phoneNumber;
        currentSession.sessionID = sessionId;
        currentSession.state = Session.CALL_STATE_FLAG.TRYING;
        currentSession.hasVideo = true;
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Calling...");
        }
    }

    /**
     * Stops ringing through Ring.stop, then acts by state. CONNECTED and TRYING calls are hung up,
     * INCOMING is rejected with 486, and any other state sends nothing to the engine. The session
     * is reset in every case.
     */
    @Override
    public void hangup() {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();
        Ring.getInstance(mContext).stop();
        switch (currentSession.state) {
            case CONNECTED:
            case TRYING: {
                mEngine.hangUp(currentSession.sessionID);
                if (mOnCallBackStatusChangeListener != null) {
                    mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Hang up");
                }
                break;
            }
            case INCOMING: {
                mEngine.rejectCall(currentSession.sessionID, 486);
                if (mOnCallBackStatusChangeListener != null) {
                    mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Rejected call");
                }
                break;
            }
            default:
                break;
        }

        // Reset comes after the switch, which still reads sessionID and lineName.
        currentSession.Reset();
    }

    /**
     * Only an INCOMING current session is answered. Its state is set to CONNECTED, the ringtone
     * stops, and then answerCall runs. With conference on, the session joins the conference at
     * once.
     */
    @Override
    public void answer(boolean videoCall, boolean conference) {

        if (mEngine == null) {
            return;
        }
        // Stored before the state check, so even a refused answer changes the flag that later
        // onInviteConnected calls read.
        mConference = conference;

        Session currentSession = CallManager.Instance().getCurrentSession();

        if (currentSession.state != Session.CALL_STATE_FLAG.INCOMING) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("No incoming call on current line, please switch a line.");
            }
            return;
        }
        currentSession.state = Session.CALL_STATE_FLAG.CONNECTED;
        Ring.getInstance(mContext).stopRingTone();
        mEngine.answerCall(currentSession.sessionID, videoCall);

        if (conference) {
            mEngine.joinToConference(currentSession.sessionID);
        }
    }

    /**
     * Acts only on an INCOMING current session. In any other state it does nothing and reports
     * nothing.
     */
    @Override
    public void reject() {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();
        if (currentSession.state == Session.CALL_STATE_FLAG.INCOMING) {
            mEngine.rejectCall(currentSession.sessionID, 486);
            currentSession.Reset();
            Ring.getInstance(mContext).stop();
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Rejected call");
            }
        }
    }

    /**
     * Holds only a CONNECTED session that is not already held. bHold is set only when the engine
     * returns 0, so a failed hold can be tried again.
     */
    @Override
    public void hold() {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();

        if (currentSession.state == Session.CALL_STATE_FLAG.CONNECTED && !currentSession.bHold) {
            int result = mEngine.hold(currentSession.sessionID);
            if (result != 0) {
                if (mOnCallBackStatusChangeListener != null) {
                    mOnCallBackStatusChangeListener.onShowStatus("hold operation failed.");
                }
                return;
            }
            currentSession.bHold = true;
        }
    }

    /**
     * Acts only when the current session is CONNECTED and held. The status message tells whether
     * the engine accepted the unhold.
     */
    @Override
    public void unhold(){
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();

        if (currentSession.state == Session.CALL_STATE_FLAG.CONNECTED
                && currentSession.bHold) {
            int result = mEngine.unHold(currentSession.sessionID);
            if (result != 0) {
                currentSession.bHold = false;
                if (mOnCallBackStatusChangeListener != null) {
                    mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Un-Hold Failure.");
                }
            } else {
                currentSession.bHold = false;
                if (mOnCallBackStatusChangeListener != null) {
                    mOnCallBackStatusChangeListener.onShowStatus(currentSession.lineName+": Un-Hold");
                }
            }
        }
    }

    /**
     * Performs no transfer itself. It checks that the current call is CONNECTED and asks the
     * listener to show AttendTransferDialog. handleAttendTransfer does the transfer and checks the
     * state again.
     */
    @Override
    public void attenttransfer() {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();
        if (currentSession.state != Session.CALL_STATE_FLAG.CONNECTED) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Need to make the call established first");
            }
            return;
        }
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onShowDialog("AttendTransferDialog");
        }
    }

    /**
     * Same pattern as attenttransfer with TransferDialog. handleTransfer performs the refer.
     */
    @Override
    public void transfer() {
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();
        if (currentSession.state != Session.CALL_STATE_FLAG.CONNECTED) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("Need to make the call established first");
            }
            return;
        }
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onShowDialog("TransferDialog");
        }
    }

    /**
     * Sends the text as a text/plain out-of-dialog message to the given address. getBytes encodes
     * it with the platform default charset, and a null message throws NullPointerException.
     */
    @Override
    public void sendMessage(String to,String message){
        if (mEngine == null) {
            return;
        }
        byte[] messageBody = message.getBytes();
        if (messageBody != null) {
            mEngine.sendOutOfDialogMessage(to, "text", "plain", false,
                    messageBody, messageBody.length);
        }
    }

    /**
     * Checks, in order: the current line is connected, the number is non-empty, the line parses to
     * 0 through 9, that line is connected, and it is a different session. Only then are both
     * session IDs passed with the number to attendedRefer. Example: line "3" selects session index
     * 3, "abc" becomes -1, and "10" fails the range check.
     */
    @Override
    public void handleAttendTransfer(String number,String line){
        if (mEngine == null) {
            return;
        }
        Session current = CallManager.Instance().getCurrentSession();
        if (current.state != Session.CALL_STATE_FLAG.CONNECTED) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("current line must be connected");
            }
            return;
        }
        if (TextUtils.isEmpty(number)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("The transfer number is empty");
            }
            return;
        }
        // A parse failure maps to -1, so the range check below reports it with the same message.
        int lineId;
        try {
            lineId = Integer.parseInt(line);
        } catch (NumberFormatException e) {
            lineId = -1;
        }
        // Indices 0 to 9 are accepted, and findSessionByIndex is only called within that range.
        if (lineId < 0 || lineId >= 10) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("The replace line out of range");
            }
            return;
        }
        Session target = CallManager.Instance().findSessionByIndex(lineId);
        if (target.state != Session.CALL_STATE_FLAG.CONNECTED) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("The replace line does not established yet");
            }
            return;
        }
        // Comparing session IDs catches a chosen line that is the current line itself.
        if (target.sessionID == current.sessionID) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("The replace line can not be current line");
            }
            return;
        }
        // Non-zero is reported as a failure. On zero the session state is left alone, and a
        // transfer callback changes it later.
        int errorCode = mEngine.attendedRefer(current.sessionID, target.sessionID, number);
        if (errorCode != 0) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus(current.lineName+": failed to Attend transfer");
            }
        } else {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus(current.lineName+": Transferring");
            }
        }
    }

    /**
     * Blind transfer of the current CONNECTED call to number through refer. Session state is not
     * changed here, whatever the result.
     */
    @Override
    public void handleTransfer(String number){
        if (mEngine == null) {
            return;
        }
        Session current = CallManager.Instance().getCurrentSession();
        if (current.state != Session.CALL_STATE_FLAG.CONNECTED) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("current line must be connected");
            }
            return;
        }
        if (TextUtils.isEmpty(number)) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus("The transfer number is empty");
            }
            return;
        }
        int errorCode = mEngine.refer(current.sessionID, number);
        if (errorCode != 0) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus(current.lineName+": failed to transfer");
            }
        } else {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowStatus(current.lineName+" success transfered");
            }
        }
    }

    /**
     * Toggles the speaker route rather than the microphone. It asks CallManager to set the
     * opposite of its current speaker state, and reports SpeakOn or SpeakOff from the boolean
     * setSpeakerOn returns.
     */
    @Override
    public void mic(){
        if (mEngine == null) {
            return;
        }
        if (CallManager.Instance().setSpeakerOn(mEngine, !CallManager.Instance().isSpeakerOn())) {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowSpeakStatus("SpeakOn");
            }
        } else {
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onShowSpeakStatus("SpeakOff");
            }
        }
    }

    @Override
    public void mute(){
        if (mEngine == null) {
            return;
        }
        Session currentSession = CallManager.Instance().getCurrentSession();
        mEngine.muteSession(currentSession.sessionID, false, false, false, false);
        currentSession.bMute = false;
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onShowMuteStatus("Mute");
        }
    }

    /**
     * Forwards to the listener, then asks PowerUtil to keep the CPU running for the service.
     * onRegisterFailure passes false to release that.
     */
    @Override
    public void onRegisterSuccess(String s, int i, String s1) {
        Log.e("PortSipController-->", "onRegisterSuccess==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRegisterSuccess(s,i,s1);
        }
        PowerUtil.keepCpuRun(true,mService);
    }

    /**
     * Releases the CPU hold, clears regist and resets CallManager after telling the listener.
     */
    @Override
    public void onRegisterFailure(String s, int i, String s1) {
        Log.e("PortSipController-->", "onRegisterFailure==" + s);
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onRegisterFailure(s,i,s1);
        }
        PowerUtil.keepCpuRun(false, mService);
        CallManager.Instance().regist = false;
        CallManager.Instance().resetAll();
    }

    /**
     * Allows one pending incoming call at a time. If CallManager already has one, the new session
     * is rejected with 486 and the listener never hears of it. No session is created or filled
     * here; only the listener receives the call details.
     */
    @Override
    public void onInviteIncoming(long l, String s, String s1, String s2, String s3, String s4, String s5, boolean b, boolean b1, String s6) {
        Log.e("PortSipController-->", "onInviteIncoming==");
        if (CallManager.Instance().findIncomingCall() != null) {
            mEngine.rejectCall(l, 486);
            return;
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteIncoming(l,s,s1,s2,s3,s4,s5,b,b1,s6);
        }
    }

    /**
     * Relays only; dial already marked the session TRYING.
     */
    @Override
    public void onInviteTrying(long l) {
        Log.e("PortSipController-->", "onInviteTrying==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteTrying(l);
        }
    }

    /**
     * Records the early-media flag on a known session, so onInviteRinging can skip the local
     * ringback tone when the remote side already provides audio.
     */
    @Override
    public void onInviteSessionProgress(long l, String s, String s1, boolean b, boolean b1, boolean b2, String s2) {
        Log.e("PortSipController-->", "onInviteSessionProgress==");
        Session currentSession = CallManager.Instance().findSessionBySessionID(l);
        if (null != currentSession) {
            currentSession.bEarlyMedia = b;
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteSessionProgress(l,s,s1,b,b1,b2,s2);
        }
    }

    @Override
    public void onInviteRinging(long l, String s, int i, String s1) {
        Log.e("PortSipController-->", "onInviteRinging==");
        Session currentSession = CallManager.Instance().findSessionBySessionID(l);
        // A session not found by ID gets no ringback either.
        if (null != currentSession && !currentSession.bEarlyMedia) {
            Log.e("PortSipController-->", "bEarlyMedia==");
            // only play ringing tone for none-earlyMedia
            Ring.getInstance(mContext).startRingBackTone();
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteRinging(l,s,i,s1);
        }
    }

    /**
     * Marks a known session CONNECTED and takes hasVideo from b1. The listener is told only for a
     * known session, while ringback stops in every case.
     */
    @Override
    public void onInviteAnswered(long l, String s, String s1, String s2, String s3, String s4, String s5, boolean b, boolean b1, String s6) {
        Log.e("PortSipController-->", "onInviteAnswered==");
        Session session = CallManager.Instance().findSessionBySessionID(l);
        if (null != session) {
            session.state = Session.CALL_STATE_FLAG.CONNECTED;
            session.hasVideo = b1;
            if (mOnCallBackStatusChangeListener != null) {
                Log.e("PortSipController-->", "onInviteAnswered==844");
                mOnCallBackStatusChangeListener.onInviteAnswered(l, s, s1, s2, s3, s4, s5, b, b1, s6);
            }
        }
        Ring.getInstance(mContext).stopRingBackTone();
    }

    /**
     * Marks a known session FAILED and notifies the listener only in that case. Ringback stops
     * whether or not the session is found.
     */
    @Override
    public void onInviteFailure(long l, String s, int i, String s1) {
        Log.e("PortSipController-->", "onInviteFailure==");
        Session session = CallManager.Instance().findSessionBySessionID(l);
        if (null != session) {
            session.state = Session.CALL_STATE_FLAG.FAILED;
            session.sessionID = l;
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onInviteFailure(l,s,i,s1);
            }
        }
        Ring.getInstance(mContext).stopRingBackTone();
    }

    /**
     * Sets a known session CONNECTED and refreshes hasVideo from b1. The listener gets a shorter
     * argument list, without s2 and b2.
     */
    @Override
    public void onInviteUpdated(long l, String s, String s1, String s2, boolean b, boolean b1, boolean b2, String s3) {
        Log.e("PortSipController-->", "onInviteUpdated==");
        Session session = CallManager.Instance().findSessionBySessionID(l);
        if (null != session) {
            session.state = Session.CALL_STATE_FLAG.CONNECTED;
            session.hasVideo = b1;
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onInviteUpdated(l,s,s1,b,b1,s3);
            }
        }
    }

    /**
     * For a known session, marks it CONNECTED and, if answer set mConference, joins it to the
     * conference and sends video. For any connection it then picks the audio route: Bluetooth when
     * the engine lists it, otherwise the speaker state stored in CallManager. This overrides the
     * speakerphone default from registerToServer.
     */
    @Override
    public void onInviteConnected(long sessionId) {
        Log.e("PortSipController-->", "onInviteConnected==");
        Session session = CallManager.Instance().findSessionBySessionID(sessionId);
        if (null != session) {
            session.state = Session.CALL_STATE_FLAG.CONNECTED;
            session.sessionID = sessionId;
            if (mConference) {
                mEngine.joinToConference(session.sessionID);
                mEngine.sendVideo(session.sessionID, true);
            }
            if (mOnCallBackStatusChangeListener != null) {
                mOnCallBackStatusChangeListener.onInviteConnected(sessionId);
            }
        }
        if (mEngine.getAudioDevices().contains(PortSipEnumDefine.AudioDevice.BLUETOOTH)) {
            mEngine.setAudioDevice(PortSipEnumDefine.AudioDevice.BLUETOOTH);
        } else {
            CallManager.Instance().setSpeakerOn(mEngine, CallManager.Instance().isSpeakerOn());
        }
    }

    @Override
    public void onInviteBeginingForward(String s) {
        Log.e("PortSipController-->", "onInviteBeginingForward==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteBeginingForward(s);
        }
    }

    /**
     * Marks a known session CLOSED without resetting it, and the listener hears of the close even
     * for unknown sessions. The ringtone stops and the pending call notification is cancelled
     * whichever session closed.
     */
    @Override
    public void onInviteClosed(long sessionId, String reason) {
        Log.e("PortSipController-->", "onInviteClosed==");
        Session closeSession = CallManager.Instance().findSessionBySessionID(sessionId);
        if (null != closeSession) {
            closeSession.state = Session.CALL_STATE_FLAG.CLOSED;
            closeSession.sessionID = sessionId;
            Log.e("PortSipController-->", "onInviteClosed==session");
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onInviteClosed(sessionId);
        }
        Ring.getInstance(mContext).stopRingTone();
        NotificationUtil.cancelPendingcallNotification();
    }

    @Override
    public void onDialogStateUpdated(String s, String s1, String s2, String s3) {
        Log.e("PortSipController-->", "onDialogStateUpdated==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onDialogStateUpdated(s,s1,s2,s3);
        }
    }

    /**
     * Relay only. bHold tracks only local holds made through hold and unhold.
     */
    @Override
    public void onRemoteHold(long l) {
        Log.e("PortSipController-->", "onRemoteHold==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRemoteHold(l);
        }
    }

    @Override
    public void onRemoteUnHold(long l, String s, String s1, boolean b, boolean b1) {
        Log.e("PortSipController-->", "onRemoteUnHold==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRemoteUnHold(l,s,s1,b,b1);
        }
    }

    /**
     * Relay only; nothing here accepts or rejects the incoming refer.
     */
    @Override
    public void onReceivedRefer(long l, long l1, String s, String s1, String s2) {
        Log.e("PortSipController-->", "onReceivedRefer==");
        if (mOnCallBackStatusChangeListener != null) {
            mOnCallBackStatusChangeListener.onReceivedRefer(l,l1,s,s1,s2);
        }
    }

    /**
     * Closes a known referred session and notifies the listener only for it. The ringtone stops in
     * every case.
     */
    @Override
    public void onReferAccepted(long sessionId) {
        Log.e("PortSipController-->", "onReferAccepted==");
        Session referedSession = CallManager.Instance().findSessionBySessionID(sessionId);
        if (null != referedSession) {
            referedSession.state = Session.CALL_STATE_FLAG.CLOSED;
            referedSession.sessionID = sessionId;
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onReferAccepted(sessionId);
            }
        }

        Ring.getInstance(mContext).stopRingTone();
    }

    @Override
    public void onReferRejected(long l, String s, int i) {
        Log.e("PortSipController-->", "onReferRejected==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onReferRejected(l,s,i);
        }
    }

    @Override
    public void onTransferTrying(long l) {
        Log.e("PortSipController-->", "onTransferTrying==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onTransferTrying(l);
        }
    }

    @Override
    public void onTransferRinging(long l) {
        Log.e("PortSipController-->", "onTransferRinging==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onTransferRinging(l);
        }
    }

    /**
     * Marks a known session CLOSED and notifies the listener before hangUp ends it on the engine.
     * An unknown session ID causes no action.
     */
    @Override
    public void onACTVTransferSuccess(long sessionId) {
        Log.e("PortSipController-->", "onACTVTransferSuccess==");
        Session session = CallManager.Instance().findSessionBySessionID(sessionId);
        if (null != session) {
            session.state = Session.CALL_STATE_FLAG.CLOSED;
            session.sessionID = sessionId;
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onACTVTransferSuccess(sessionId);
            }
            mEngine.hangUp(sessionId);
        }
    }

    @Override
    public void onACTVTransferFailure(long l, String s, int i) {
        Log.e("PortSipController-->", "onACTVTransferFailure==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onACTVTransferFailure(l,s,i);
        }
    }

    /**
     * Each signaling message writes an error-level log line before it is relayed unchanged.
     */
    @Override
    public void onReceivedSignaling(long l, String s) {
        Log.e("PortSipController-->", "onReceivedSignaling==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onReceivedSignaling(l,s);
        }
    }

    @Override
    public void onSendingSignaling(long l, String s) {
        Log.e("PortSipController-->", "onSendingSignaling==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onSendingSignaling(l,s);
        }
    }

    @Override
    public void onWaitingVoiceMessage(String messageAccount, int urgentNewMessageCount,
                                      int urgentOldMessageCount, int newMessageCount, int oldMessageCount) {
        Log.e("PortSipController-->", "onWaitingVoiceMessage==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onWaitingVoiceMessage(messageAccount,urgentNewMessageCount,urgentOldMessageCount,newMessageCount,oldMessageCount);
        }
    }

    @Override
    public void onWaitingFaxMessage(String messageAccount, int urgentNewMessageCount,
                                    int urgentOldMessageCount, int newMessageCount, int oldMessageCount) {
        Log.e("PortSipController-->", "onWaitingFaxMessage==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onWaitingFaxMessage(messageAccount,urgentNewMessageCount,urgentOldMessageCount,newMessageCount,oldMessageCount);
        }
    }

    @Override
    public void onRecvDtmfTone(long sessionId, int tone) {
        Log.e("PortSipController-->", "onRecvDtmfTone==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvDtmfTone(sessionId,tone);
        }
    }

    @Override
    public void onRecvOptions(String optionsMessage) {
        Log.e("PortSipController-->", "onRecvOptions==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvOptions(optionsMessage);
        }
    }

    @Override
    public void onRecvInfo(String infoMessage) {
        Log.e("PortSipController-->", "onRecvInfo==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvInfo(infoMessage);
        }
    }

    @Override
    public void onRecvNotifyOfSubscription(long subscribeId, String messageData, byte[] content, int contentLength) {
        Log.e("PortSipController-->", "onRecvNotifyOfSubscription==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvNotifyOfSubscription(subscribeId,messageData,content,contentLength);
        }
    }

    /**
     * Finds or creates the contact by SIP address, then stores the subscription ID and subject on
     * it. The response follows the contact's saved state: ACCEPTED accepts, REJECTED rejects,
     * UNSUBSCRIBE becomes UNSETTLLED, and other states send nothing. A newly created contact
     * starts in Contact's default state, and the listener is told in all cases.
     */
    @Override
    public void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from,
                                        String subject) {
        Log.e("PortSipController-->", "onPresenceRecvSubscribe==");
        Contact contact = ContactManager.Instance().findContactBySipAddr(from);
        if (null == contact) {
            contact = new Contact();
            contact.sipAddr = from;
            ContactManager.Instance().addContact(contact);
        }
        {
            contact.subRequestDescription = subject;
            contact.subId = subscribeId;
            switch (contact.state) {
                case ACCEPTED:
                    mEngine.presenceAcceptSubscribe(subscribeId);
                    break;
                case REJECTED:
                    mEngine.presenceRejectSubscribe(subscribeId);
                    break;
                case UNSUBSCRIBE:
                    contact.state = Contact.SUBSCRIBE_STATE_FLAG.UNSETTLLED;
                    break;
                default:
                    break;
            }
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onPresenceRecvSubscribe(subscribeId,fromDisplayName,from,subject);
        }
    }

    @Override
    public void onPresenceOnline(String fromDisplayName, String from, String stateText) {
        Log.e("PortSipController-->", "onPresenceOnline==");
        // Presence for an address not in ContactManager is only relayed, with nothing stored.
        Contact contact = ContactManager.Instance().findContactBySipAddr(from);
        if (null != contact) {
            contact.subDescription = stateText;
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onPresenceOnline(fromDisplayName,from,stateText);
        }
    }

    @Override
    public void onPresenceOffline(String fromDisplayName, String from) {
        Log.e("PortSipController-->", "onPresenceOffline==");
        Contact contact = ContactManager.Instance().findContactBySipAddr(from);
        if (null != contact) {
            // The literal "Offline" replaces any state text stored by onPresenceOnline.
            contact.subDescription = "Offline";
        }
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onPresenceOffline(fromDisplayName, from);
        }
    }

    @Override
    public void onRecvMessage(long sessionId, String mimeType, String subMimeType, byte[] messageData, int messageDataLength) {
        Log.e("PortSipController-->", "onRecvMessage==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvMessage(sessionId,mimeType,subMimeType,messageData,messageDataLength);
        }
    }

    @Override
    public void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType, byte[] messageData, int messageDataLength, String rawMessage) {
        Log.e("PortSipController-->", "onRecvOutOfDialogMessage==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onRecvOutOfDialogMessage(fromDisplayName,from,toDisplayName,to,mimeType,subMimeType,messageData,messageDataLength,rawMessage);
        }
    }

    @Override
    public void onSendMessageSuccess(long sessionId, long messageId, String s) {
        Log.e("PortSipController-->", "onSendMessageSuccess==");
        if(mOnCallBackStatusChangeListener != null){
            // The third argument s is dropped; the listener receives only the two IDs.
            mOnCallBackStatusChangeListener.onSendMessageSuccess(sessionId,messageId);
        }
    }

    @Override
    public void onSendMessageFailure(long sessionId, long messageId, String s1, int i, String s2) {
        Log.e("PortSipController-->", "onSendMessageFailure==");
        if(mOnCallBackStatusChangeListener != null){
            // The listener receives s1 and i but not s2.
            mOnCallBackStatusChangeListener.onSendMessageFailure(sessionId,messageId,s1,i);
        }
    }

    @Override
    public void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName, String from, String toDisplayName, String to, String s2) {
        Log.e("PortSipController-->", "onSendOutOfDialogMessageSuccess==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onSendOutOfDialogMessageSuccess(messageId,fromDisplayName,from,toDisplayName,to);
        }
    }

    @Override
    public void onSendOutOfDialogMessageFailure(long messageId, String fromDisplayName, String from, String toDisplayName, String to, String reason, int statusCode, String rawMessage) {
        Log.e("PortSipController-->", "onSendOutOfDialogMessageFailure==");
        if(mOnCallBackStatusChangeListener != null){
            // rawMessage is not forwarded to the listener.
            mOnCallBackStatusChangeListener.onSendOutOfDialogMessageFailure(messageId,fromDisplayName,from,toDisplayName,to,reason,statusCode);
        }
    }

    @Override
    public void onSubscriptionFailure(long subscribeId, int statusCode) {
        Log.e("PortSipController-->", "onSubscriptionFailure==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onSubscriptionFailure(subscribeId,statusCode);
        }
    }

    @Override
    public void onSubscriptionTerminated(long subscribeId) {
        Log.e("PortSipController-->", "onSubscriptionTerminated==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onSubscriptionTerminated(subscribeId);
        }
    }

    @Override
    public void onPlayAudioFileFinished(long sessionId, String fileName) {
        Log.e("PortSipController-->", "onPlayAudioFileFinished==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onPlayAudioFileFinished(sessionId,fileName);
        }
    }

    @Override
    public void onPlayVideoFileFinished(long sessionId) {
        Log.e("PortSipController-->", "onPlayVideoFileFinished==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onPlayVideoFileFinished(sessionId);
        }
    }

    /**
     * Each call writes a log line and passes data and dataLength unchanged to the listener.
     */
    @Override
    public void onAudioRawCallback(long sessionId, int trackType, byte[] data, int dataLength, int samplingFreqHz) {
        Log.e("PortSipController-->", "onAudioRawCallback==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onAudioRawCallback(sessionId,trackType,data,dataLength,samplingFreqHz);
        }
    }

    @Override
    public void onVideoRawCallback(long sessionId, int trackType, int width, int height, byte[] data, int dataLength) {
        Log.e("PortSipController-->", "onVideoRawCallback==");
        if(mOnCallBackStatusChangeListener != null){
            mOnCallBackStatusChangeListener.onVideoRawCallback(sessionId,trackType,width,height,data,dataLength);
        }
    }


    /**
     * A value of -1 is only relayed to the listener. Any other value unregisters, rebuilds the
     * engine through reinit and registers again from stored settings, in that order. reinit hangs
     * up calls and reruns initialSDK before registerToServer sets the user anew. The listener is
     * not told about changes other than -1.
     */
    @Override
    public void onNetworkChange(int net){
        Log.e("PortSipController-->", "netMobile==" + net);
        if(net==-1){
            if(mOnCallBackStatusChangeListener != null){
                mOnCallBackStatusChangeListener.onNetworkChange(net);
            }
        }else{
            unregisterToServer();
            reinit();
            registerToServer();
        }
    }
    /**
     * Reads CallManager's regist flag, which unregisterToServer and onRegisterFailure set to
     * false.
     */
    public boolean registerStatus(){
        return CallManager.Instance().regist;
    }
    /**
     * Releases in order: the network receiver, then the engine's conference, user and call
     * manager, then notifications and the power lock. mEngine itself stays assigned.
     */
    @Override
    public void onDestroy() {
        // The network receiver is unregistered whenever it is set.
        if(mNetWorkReceiver!=null){
            mContext.unregisterReceiver(mNetWorkReceiver);
            mNetWorkReceiver = null;
        }
        if (mEngine != null) {
            mEngine.destroyConference();
            mEngine.removeUser();
            mEngine.DeleteCallManager();
        }

        NotificationUtil.cancelAll();
        PowerUtil.release();
    }

    // Maps the stored transport setting to the SDK transport value; unknown values fall back to 0
    private int getTransType(int type) {
        // Values 0 through 4 pass through unchanged. Example: 3 gives 3, while 7 or -1 give 0.
        int t = 0;
        switch (type) {
            case 0:
                t = 0;
                break;
            case 1:
                t = 1;
                break;
            case 2:
                t = 2;
                break;
            case 3:
                t = 3;
                break;
            case 4:
                t = 4;
                break;
            default:
        }
        return t;
    }

    /**
     * Empty, so device changes are ignored. Routing changes come only from registerToServer,
     * onInviteConnected and mic.
     */
    @Override
    public void onAudioDeviceChanged(PortSipEnumDefine.AudioDevice audioDevice, Set<PortSipEnumDefine.AudioDevice> set) {

    }

    /**
     * Empty; RTP packets are not processed here.
     */
    @Override
    public void onRTPPacketCallback(long sessionId, int mediaType, int direction, byte[] rtpPacket, int packetSize) {

    }
}
