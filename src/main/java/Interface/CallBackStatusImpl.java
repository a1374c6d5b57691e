package Interface;

/**
 * An OnCallBackStatusChangeListener that ignores every event: a listener extends it and overrides
 * only the events it handles.
 */
public class CallBackStatusImpl implements OnCallBackStatusChangeListener {

    @Override
    public void onInviteIncoming(long sessionId, String callerName, String callerNumber, String toUserName, String toHost, String type, String extraInfo, boolean isOk, boolean isUsing, String sipFrom) {
    }

    @Override
    public void onInviteTrying(long sessionId) {
    }

    @Override
    public void onInviteRinging(long sessionId,String ring,int statusCode,String message) {
    }

    @Override
    public void onInviteSessionProgress(long sessionId,String caller, String status, boolean additional,boolean ring,boolean badacd,String reason) {
    }

    @Override
    public void onInviteAnswered(long sessionId,String messgae, String secure, String caller, String status, String additional,String extraInfo,boolean additio,boolean b2bva,String b2bval) {
    }

    @Override
    public void onInviteFailure(long sessionId,String from,int messgae,String secure) {
    }

    @Override
    public void onDialogStateUpdated(String remoteIdentity, String remoteName, String callIdentur, String id) {
    }

    @Override
    public void onInviteConnected(long sessionId) {
    }

    @Override
    public void onInviteUpdated(long sessionId,String messgae, String from, boolean secure, boolean bval,String tips) {
    }

    @Override
    public void onInviteBeginingForward(String referTo) {
    }

    @Override
    public void onInviteClosed(long sessionId) {
    }

    @Override
    public void onRemoteHold(long sessionId) {
    }

    @Override
    public void onRecvDtmfTone(long sessionId,int dtmf) {
    }

    @Override
    public void onRemoteUnHold(long sessionId,String string, String string2,boolean bval,boolean bval2) {
    }

    @Override
    public void onRecvMessage(long sessionId,String string, String string2,byte[] msg,int len) {
    }

    @Override
    public void onRecvOutOfDialogMessage(String from, String fromType, String to, String toType, String mimeType, String subMimeType,byte[] conent,int len,String desc) {
    }

    @Override
    public void onSendMessageSuccess(long reqid,long respid) {
    }

    @Override
    public void onSendMessageFailure(long callbackSessionId, long sessionId,String respid,int desc) {
    }

    @Override
    public void onSendOutOfDialogMessageSuccess(long receivedTime, String sessionId,String sipFrom, String sipTo, String sendTime) {
    }

    @Override
    public void onReferAccepted(long sessionId) {
    }

    @Override
    public void onReceivedRefer(long sessionId,long referrrr,String to, String callerNumber, String callerName) {
    }

    @Override
    public void onReferRejected(long sessionId,String from,int statusCode) {
    }

    @Override
    public void onACTVTransferSuccess(long sessionId) {
    }

    @Override
    public void onACTVTransferFailure(long sessionId,String sipFrom,int phraser) {
    }

    @Override
    public void onTransferTrying(long sessionId) {
    }

    @Override
    public void onTransferRinging(long sessionId) {
    }

    @Override
    public void onSendingSignaling(long sessionId, String sipContent) {
    }

    @Override
    public void onReceivedSignaling(long sessionId,String sipContent) {
    }

    @Override
    public void onAudioRawCallback(long sessionId,int dir,byte[] buffer,int width,int height) {
    }

    @Override
    public void onVideoRawCallback(long sessionId,int type,int width,int height,byte[] buffer,int len) {
    }

    @Override
    public void onWaitingVoiceMessage(String param, int lastMessageNumber,int messageVoiceNumberOld, int messageVoiceNumberNew,int lastMessageNumberOld) {
    }

    @Override
    public void onWaitingFaxMessage(String waitingVoiceMessage, int waitingFaxissageOldNum,int waitingFaxissageNewNum, int waitingFaxMessageOldNum,int waitingFaxMessageNewNum) {
    }

    @Override
    public void onPlayVideoFileFinished(long session) {
    }

    @Override
    public void onPlayAudioFileFinished(long session, String string) {
    }

    @Override
    public void onRecvNotifyOfSubscription(long nid,String from,byte[] content,int pos) {
    }

    @Override
    public void onPresenceRecvSubscribe(long subid, String from, String fromName, String subject) {
    }

    @Override
    public void onPresenceOnline(String from, String fromName, String stateText) {
    }

    @Override
    public void onPresenceOffline(String from, String stateText) {
    }

    @Override
    public void onReceivedRTPPacket(long sessionId,boolean play,byte[] buffer,int size) {
    }

    @Override
    public void onSendingRTPPacket(long sessionId,boolean audio,byte[] pos,int size) {
    }

    @Override
    public void onRecvOptions(String optionsString) {
    }

    @Override
    public void onRecvInfo(String infoString) {
    }

    @Override
    public void onNetworkChange(int i) {
    }

    @Override
    public void onRegisterSuccess(String username,int expires,String message) {
    }

    @Override
    public void onRegisterFailure(String username,int errorCode,String errorMessage) {
    }

    @Override
    public void onShowStatus(String statusText) {
    }

    @Override
    public void onShowMuteStatus(String muteStatus) {
    }

    @Override
    public void onShowSpeakStatus(String speakStatus) {
    }

    @Override
    public void onShowDialog(String dialogMessage) {
    }

    @Override
    public void onSendOutOfDialogMessageFailure(long requestId,String sessionId,String from,String fromName,String callId,String contentType,int err) {
    }

    @Override
    public void onSubscriptionTerminated(long uuid) {
    }

    @Override
    public void onSubscriptionFailure(long sessionId,int phrase) {
    }
}
