package util;

/**
 * A presence contact: its SIP address, its subscription and the state text it last sent.
 */
public class Contact {

    public enum SUBSCRIBE_STATE_FLAG {
        UNSETTLLED, ACCEPTED, REJECTED, UNSUBSCRIBE
    }

    public String sipAddr;
    public String subDescription;
    public String subRequestDescription;
    public long subId;
    public SUBSCRIBE_STATE_FLAG state = SUBSCRIBE_STATE_FLAG.UNSUBSCRIBE;
}
