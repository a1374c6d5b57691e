package util;

/**
 * One call line: the SIP session it carries, its state and what the callers show of it.
 */
public class Session {

    public static final long INVALID_SESSION_ID = -1;

    public enum CALL_STATE_FLAG {
        INCOMING, TRYING, CONNECTED, FAILED, CLOSED
    }

    public long sessionID = INVALID_SESSION_ID;
    public CALL_STATE_FLAG state = CALL_STATE_FLAG.CLOSED;
    public String lineName = "";
    public String remote;
    public String displayName;
    public boolean hasVideo;
    public boolean bHold;
    public boolean bMute;
    public boolean bEarlyMedia;

    /** A line is free when it carries no call or its call has failed or closed. */
    public boolean IsIdle() {
        return state == CALL_STATE_FLAG.FAILED || state == CALL_STATE_FLAG.CLOSED;
    }

    public void Reset() {
        sessionID = INVALID_SESSION_ID;
        state = CALL_STATE_FLAG.CLOSED;
        remote = null;
        displayName = null;
        hasVideo = false;
        bHold = false;
        bMute = false;
        bEarlyMedia = false;
    }
}
