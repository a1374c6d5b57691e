/*
 * An Android service that creates the talk-back manager when it starts, turns start intents into
 * SIP register, unregister, reinit and push-token requests, and republishes SIP callbacks as local
 * broadcasts. onCreate runs init, which builds CLTalkBackManager from the application context and
 * this service, forces creation of the SIP controller and installs a CallBackStatus listener on
 * it. onStartCommand relies on getInstance being non-null after that. CallBackStatus updates the
 * shared CallManager sessions and registration flag before it sends each broadcast. onDestroy
 * shuts the controller down and clears the static singleton, so a recreated service builds a fresh
 * manager.
 */
package service;

import Interface.CallBackStatusImpl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.CallManager;
import util.Session;

public class TalkBackService extends Service {
    /**
     * Local broadcast actions sent by CallBackStatus; several handlers also use the action string
     * as the key of their single extra.
     */
    public static final String SHOW_ATTEND_TRANSFER_DIALOG = "AttendTransferDialog";
    public static final String SHOW_TRANSFER_DIALOG = "TransferDialog";
    public static final String SHOW_SPEAK_STATUS = "ShowSpeakStatus";
    public static final String SHOW_MUTE_STATUS = "ShowMuteStatus";
    public static final String PRESENCE_CHANGE_ACTION = "PRESENCEStatusChagnge";
    public static final String REGISTER_CHANGE_ACTION = "RegisterStatusChagnge";
    public static final String CALL_CHANGE_ACTION = "CallStatusChagnge";
    public static final String NETWORK_CHANGE = "networkChange";
    public static final String SHOW_MESAAGE = "ShowMesaage";
    public static final String SHOW_DIALOG = "ShowDialog";
    /**
     * Extra keys carried by register and call-change broadcasts.
     */
    public static final String EXTRA_REGISTER_STATE = "RegisterStatus";
    public static final String EXTRA_CALL_SEESIONID = "SessionID";
    public static final String EXTRA_CALL_DESCRIPTION = "Description";
    public static final String EXTRA_SESSION_STATE_CHANGE = "ExtraSessionStateChange";
    /**
     * Actions recognised by onStartCommand; any other action only refreshes the notification.
     */
    public static final String ACTION_SIP_REGIEST = "PortSip.AndroidSample.Test.REGIEST";
    public static final String ACTION_SIP_UNREGIEST = "PortSip.AndroidSample.Test.UNREGIEST";
    public static final String ACTION_SIP_REINIT = "PortSip.AndroidSample.Test.TrnsType";
    public static final String ACTION_PUSH_TOKEN = "PortSip.AndroidSample.Test.PushToken";
    public static final String EXTRA_PUSHTOKEN = "token";
    public static final String ACTION_PUSH_MESSAGE = "PortSip.AndroidSample.Test.PushMessageIncoming";
    public final static String INSTANCE_ID = "instanceid";
    public final static String SVR_HOST = "svr host";
    public final static String SVR_PORT = "svr port";
    public static final String USER_DISPALYNAME = "user dispalay";
    public static final String USER_NAME = "user name";
    public static final String USER_AUTHNAME = "user authname";
    public static final String USER_DOMAIN = "user domain";
    public static final String USER_PWD = "user pwd";
    public static final String STUN_PORT = "stun port";
    public static final String STUN_HOST = "stun host";
    public static final String TRANS = "trans type";
    public static final String SRTP = "srtp type";
    /**
     * Static and null until onStartCommand or setmContext assigns it; getServiceContext returns
     * whatever was stored last.
     */
    private static Context mContext;
    private CallBackStatus mCallBackStatus;
    private CLTalkBackManager mClTalkBackManager = null;

    public TalkBackService() {
    }

    public static Context getServiceContext() {
        return mContext;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        // init has to run first, because getInstance returns null until CLTalkBackManager.instance
        // has been called.
        init();
        CLTalkBackManager.getInstance().showServiceNotifiCation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stores the service itself, replacing any context set earlier through setmContext.
        mContext = this;
        // The base class result is returned unchanged, so this service keeps the default restart
        // behaviour.
        int ret = super.onStartCommand(intent, flags, startId);
        CLTalkBackManager.getInstance().showServiceNotifiCation();
        // A null intent, as on a restart by the system, only refreshes the notification.
        if (intent != null) {
            // Push messages and explicit register requests are handled alike. Once
            // onRegisterSuccess has set regist, they refresh the existing registration with 0
            // instead of registering again.
            if (ACTION_PUSH_MESSAGE.equals(intent.getAction()) || ACTION_SIP_REGIEST.equals(intent.getAction())) {
                CallManager.Instance().online = true;
                if (CallManager.Instance().regist == true) {
                    CLTalkBackManager.getInstance().refreshRegistration(0);
                } else {
                    CLTalkBackManager.getInstance().registerToServer();
                }
            } else if (ACTION_SIP_UNREGIEST.equals(intent.getAction())) {
                // Marks the client offline before asking the controller to unregister.
                CallManager.Instance().online = false;
                CLTalkBackManager.getInstance().unregisterToServer();
            } else if (ACTION_SIP_REINIT.equals(intent.getAction())) {
                CLTalkBackManager.getInstance().reinit();
            } else if (ACTION_PUSH_TOKEN.equals(intent.getAction())) {
                CLTalkBackManager.getInstance().pushToken(intent);
            }
        }
        return ret;
    }

    /**
     * Runs once per onCreate. The null check keeps the manager obtained earlier, and instance
     * ignores its arguments if a singleton already exists.
     */
    private void init() {
        if (null == mClTalkBackManager) {
            mClTalkBackManager = CLTalkBackManager.instance(getApplication(), this);
        }
        // Ensures sipController exists, because setting the listener below goes straight to it.
        mClTalkBackManager.withSip();
        // A new listener per init, bound to this service instance, so broadcasts come from the
        // live service.
        mCallBackStatus = new CallBackStatus();
        mClTalkBackManager.setmOnCallBackStatusChangeListener(mCallBackStatus);

    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before the references are dropped, while getInstance still
        // returns the manager.
        CLTalkBackManager.getInstance().onDestroy();
        mClTalkBackManager = null;
        // Clearing the static singleton lets the next instance call capture the new service and
        // application context.
        CLTalkBackManager.mClTalkBackManager = null;
        super.onDestroy();
    }

    /**
     * Receives the SIP controller's callbacks and turns each one into a local broadcast, updating
     * CallManager first where a session or the registration flag changes.
     */
    class CallBackStatus extends CallBackStatusImpl {
        @Override
        public void onShowStatus(String state) {
            // The status text travels under the same string as the action.
            Intent intent = new Intent(EXTRA_SESSION_STATE_CHANGE);
            intent.putExtra(EXTRA_SESSION_STATE_CHANGE, state);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            Log.e("TalkBackService", "onShowStatus==" + state);
        }


        @Override
        public void onShowDialog(String Message) {
            Intent intent = new Intent(SHOW_DIALOG);
            intent.putExtra(SHOW_DIALOG, Message);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onShowSpeakStatus(String status) {
            Intent intent = new Intent(SHOW_SPEAK_STATUS);
            intent.putExtra(SHOW_SPEAK_STATUS, status);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onShowMuteStatus(String muteStat) {
            Intent intent = new Intent(SHOW_MUTE_STATUS);
            intent.putExtra(SHOW_MUTE_STATUS, muteStat);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onRegisterSuccess(String statusText, int statusCode, String sipMessage) {
            // Setting regist makes later register or push-message starts refresh the registration
            // instead of registering from scratch.
            CallManager.Instance().regist = true;

            Intent intent = new Intent(REGISTER_CHANGE_ACTION);
            intent.putExtra(EXTRA_REGISTER_STATE, statusText);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);

            Log.e("TalkBackService", "onRegisterSuccess==" + "statusText" + statusText);
        }


        @Override
        public void onRegisterFailure(String statusText, int statusCode, String sipMessage) {
            Intent intent = new Intent(REGISTER_CHANGE_ACTION);
            intent.putExtra(EXTRA_REGISTER_STATE, statusText);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onInviteIncoming(long sessionId,
                                     String callerDisplayName,
                                     String caller,
                                     String calleeDisplayName,
                                     String callee,
                                     String audioCodecs,
                                     String videoCodecs,
                                     boolean existsAudio,
                                     boolean existsVideo,
                                     String sipMessage) {
            // Claims a session from CallManager's idle pool and fills it with the caller's
            // details, marking it INCOMING, before announcing the call.
            Session session = CallManager.Instance().findIdleSession();
            session.state = Session.CALL_STATE_FLAG.INCOMING;
            session.hasVideo = existsVideo;
            session.sessionID = sessionId;
            session.remote = caller;
            session.displayName = callerDisplayName;


            Intent intent = new Intent(CALL_CHANGE_ACTION);
            // The description is the session's line name followed by the event; for example, a
            // lineName of "L1" gives "L1 onInviteIncoming".
            String strNote = session.lineName + " onInviteIncoming";
            intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
            intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onInviteAnswered(long sessionId,
                                     String callerDisplayName,
                                     String caller,
                                     String calleeDisplayName,
                                     String callee,
                                     String audioCodecs,
                                     String videoCodecs,
                                     boolean existsAudio,
                                     boolean existsVideo,
                                     String sipMessage) {
            // Events for a session ID that CallManager does not know are ignored.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {

                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " onInviteAnswered";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);

            }
        }

        @Override
        public void onInviteFailure(long sessionId, String reason, int code, String sipMessage) {
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {

                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " onInviteFailure";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);

            }
        }

        @Override
        public void onInviteUpdated(long sessionId, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo, String sipMessage) {
            // A re-INVITE update marks the session CONNECTED and records whether video is now
            // present, then announces it.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                session.state = Session.CALL_STATE_FLAG.CONNECTED;
                session.hasVideo = existsVideo;
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " OnInviteUpdated";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onInviteConnected(long sessionId) {
            // Only announces the connection, using the same line-name-prefixed description format;
            // the session's state is not changed here.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " OnInviteConnected";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onInviteClosed(long sessionId) {
            // Announces the closure but leaves the session object itself untouched.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " OnInviteClosed";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                Log.e("TalkBackService-->", "onInviteClosed==session=" + CALL_CHANGE_ACTION);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }

        }

        @Override
        public void onDialogStateUpdated(String BLFMonitoredUri,
                                         String BLFDialogState,
                                         String BLFDialogId,
                                         String BLFDialogDirection) {
            String strText = "The user ";
            strText += BLFMonitoredUri;
            strText += " dialog state is updated: ";
            strText += BLFDialogState;
            strText += ", dialog id: ";
            strText += BLFDialogId;
            strText += ", direction: ";
        }


        @Override
        public void onReferAccepted(long sessionId) {
            // Acceptance of a REFER is reported on the call-change action like the other call
            // events.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " onReferAccepted";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onACTVTransferSuccess(long sessionId) {
            // The description states that the call is closed after a successful transfer.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " Transfer succeeded, call closed";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onACTVTransferFailure(long sessionId, String reason, int code) {
            // The reason and code are not passed on; receivers get only the fixed failure text.
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            if (session != null) {
                Intent intent = new Intent(CALL_CHANGE_ACTION);
                String strNote = session.lineName + " Transfer failure!";
                intent.putExtra(EXTRA_CALL_SEESIONID, sessionId);
                intent.putExtra(EXTRA_CALL_DESCRIPTION, strNote);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);

            }
        }

        @Override
        public void onPresenceRecvSubscribe(long subscriptionId, String fromDisplayName, String from, String subject) {
            // The three presence callbacks send the bare action with no extras, so subscribe,
            // online and offline events all look the same to receivers.
            Intent intent = new Intent(PRESENCE_CHANGE_ACTION);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onPresenceOnline(String fromDisplayName, String from, String stateText) {
            Intent intent = new Intent(PRESENCE_CHANGE_ACTION);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onPresenceOffline(String fromDisplayName, String from) {
            Intent intent = new Intent(PRESENCE_CHANGE_ACTION);
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName,
                                             String to, String mimeType, String subMimeType,
                                             byte[] messageData, int messageDataLength, String sipMessage) {
            // Decodes the whole byte array with the platform default charset; messageDataLength is
            // not consulted.
            Intent intent = new Intent(SHOW_MESAAGE);
            intent.putExtra(SHOW_MESAAGE, new String(messageData));
            LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
        }

        @Override
        public void onNetworkChange(int state) {
             // Only a state of -1 produces a broadcast, and it carries no extras; any other state
             // is ignored.
             if (state == -1) {
                Intent intent = new Intent(NETWORK_CHANGE);
                LocalBroadcastManager.getInstance(TalkBackService.this).sendBroadcast(intent);
            }

        }

    }
}
