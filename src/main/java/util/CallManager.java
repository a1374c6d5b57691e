package util;

import com.portsip.PortSIPVideoRenderer;
import com.portsip.PortSipEnumDefine;
import com.portsip.PortSipSdk;

/**
 * The call lines of the talk-back engine and the registration state, one instance per process.
 */
public class CallManager {

    /**
     * sessions always has exactly this many entries, none of them null.
     */
    public static final int MAX_LINES = 10;

    private static CallManager mInstance;

    private final Session[] sessions = new Session[MAX_LINES];
    private int currentLine = 0;
    /**
     * Starts with the speaker on. The flag records the last request, not a state read back from
     * the device.
     */
    private boolean speakerOn = true;

    /** Set when the SIP account is registered; cleared when it is unregistered or fails. */
    public boolean regist = false;
    /** Set while the user wants to be reachable. */
    public boolean online = false;

    private CallManager() {
        for (int i = 0; i < MAX_LINES; i++) {
            sessions[i] = new Session();
            // For example, index 3 gets the name "line - 3".
            sessions[i].lineName = "line - " + i;
        }
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized CallManager Instance() {
        if (mInstance == null) {
            mInstance = new CallManager();
        }
        return mInstance;
    }

    public Session getCurrentSession() {
        return sessions[currentLine];
    }

    public Session findSessionByIndex(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < MAX_LINES ? sessions[index] : null;
    }

    public Session findSessionBySessionID(long sessionID) {
        // Returns the lowest-numbered line with that ID.
        for (Session session : sessions) {
            if (session.sessionID == sessionID) {
                return session;
            }
        }
        return null;
    }

    public Session findIncomingCall() {
        // Returns the first ringing line in line order, or null when none is ringing.
        for (Session session : sessions) {
            if (session.state == Session.CALL_STATE_FLAG.INCOMING) {
                return session;
            }
        }
        return null;
    }

    public Session findIdleSession() {
        // Returns the first idle line, or null when all MAX_LINES lines are busy.
        for (Session session : sessions) {
            if (session.IsIdle()) {
                return session;
            }
        }
        return null;
    }

    public void resetAll() {
        for (Session session : sessions) {
            session.Reset();
        }
    }

    /** Ends every call: connected and outgoing ones are hung up, ringing ones rejected as busy. */
    public void hangupAllCalls(PortSipSdk sdk) {
        for (Session session : sessions) {
            switch (session.state) {
                case CONNECTED:
                case TRYING:
                    sdk.hangUp(session.sessionID);
                    break;
                case INCOMING:
                    // 486 is SIP "Busy Here".
                    sdk.rejectCall(session.sessionID, 486);
                    break;
                default:
                    break;
            }
            // Every session is reset, including idle ones and those in states not handled above.
            session.Reset();
        }
    }

    /** Routes the audio to the speaker or the earpiece; returns whether the speaker is on now. */
    public boolean setSpeakerOn(PortSipSdk sdk, boolean on) {
        // The flag is stored before the device switch and is returned as requested.
        speakerOn = on;
        sdk.setAudioDevice(on ? PortSipEnumDefine.AudioDevice.SPEAKER_PHONE : PortSipEnumDefine.AudioDevice.EARPIECE);
        return speakerOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setRemoteVideoWindow(PortSipSdk sdk, long sessionID, PortSIPVideoRenderer renderer) {
        sdk.setRemoteVideoWindow(sessionID, renderer);
    }

    public void setConferenceVideoWindow(PortSipSdk sdk, PortSIPVideoRenderer renderer) {
        sdk.setConferenceVideoWindow(renderer);
    }
}
