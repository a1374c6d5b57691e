/*
 * Gives every callback of OnCallBackStatusChangeListener an empty body. A listener can extend it
 * and override only the events it needs. Events whose methods are left alone fall through to these
 * bodies and have no effect. The class keeps no state, so one instance can be shared or subclassed
 * freely.
 */
package Interface;

/**
 * An OnCallBackStatusChangeListener that ignores every event: a listener extends it and overrides
 * only the events it handles.
 */
public class CallBackStatusImpl implements OnCallBackStatusChangeListener {

    /**
     * None of the bodies here does anything, so an override never needs to call super, and leaving
     * out an override changes nothing.
     */
    @Override
    public void onInviteIncoming(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo, String sipMessage) {
    }

    @Override
    public void onInviteTrying(long sessionId) {
    }

    @Override
    public void onInviteRinging(long sessionId,String statusText,int statusCode,String sipMessage) {
    }

    @Override
    public void onInviteSessionProgress(long sessionId,String audioCodecs, String videoCodecs, boolean existsEarlyMedia,boolean existsAudio,boolean existsVideo,String sipMessage) {
    }

    @Override
    public void onInviteAnswered(long sessionId,String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs,String videoCodecs,boolean existsAudio,boolean existsVideo,String sipMessage) {
    }

    @Override
    public void onInviteFailure(long sessionId,String reason,int code,String sipMessage) {
    }

    @Override
    public void onDialogStateUpdated(String blfMonitoredUri, String blfDialogState, String blfDialogId, String blfDialogDirection) {
    }

    @Override
    public void onInviteConnected(long sessionId) {
    }

    @Override
    public void onInviteUpdated(long sessionId,String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo,String sipMessage) {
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
    public void onRemoteUnHold(long sessionId,String audioCodecs, String videoCodecs,boolean existsAudio,boolean existsVideo) {
    }

    /**
     * Nothing is done with messageData here, so the received buffer is neither read nor kept
     * unless a subclass overrides this.
     */
    @Override
    public void onRecvMessage(long sessionId,String mimeType, String subMimeType,byte[] messageData,int messageDataLength) {
    }

    @Override
    public void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType,byte[] messageData,int messageDataLength,String sipMessage) {
    }

    @Override
    public void onSendMessageSuccess(long sessionId,long messageId) {
    }

    @Override
    public void onSendMessageFailure(long sessionId, long messageId,String reason,int code) {
    }

    @Override
    public void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName,String from, String toDisplayName, String to) {
    }

    @Override
    public void onReferAccepted(long sessionId) {
    }

    @Override
    public void onReceivedRefer(long sessionId,long referId,String to, String from, String referSipMessage) {
    }

    @Override
    public void onReferRejected(long sessionId,String reason,int code) {
    }

    @Override
    public void onACTVTransferSuccess(long sessionId) {
    }

    @Override
    public void onACTVTransferFailure(long sessionId,String reason,int code) {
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

    /**
     * Raw audio buffers are dropped here; a subclass that processes them overrides this and gets
     * every call that would otherwise reach this empty body.
     */
    @Override
    public void onAudioRawCallback(long sessionId,int callbackType,byte[] data,int dataLength,int samplingFreqHz) {
    }

    @Override
    public void onVideoRawCallback(long sessionId,int callbackType,int width,int height,byte[] data,int dataLength) {
    }

    @Override
    public void onWaitingVoiceMessage(String messageAccount, int urgentNewMessageCount,int urgentOldMessageCount, int newMessageCount,int oldMessageCount) {
    }

    @Override
    public void onWaitingFaxMessage(String messageAccount, int urgentNewMessageCount,int urgentOldMessageCount, int newMessageCount,int oldMessageCount) {
    }

    @Override
    public void onPlayVideoFileFinished(long sessionId) {
    }

    @Override
    public void onPlayAudioFileFinished(long sessionId, String fileName) {
    }

    @Override
    public void onRecvNotifyOfSubscription(long subscribeId,String notifyMessage,byte[] messageData,int messageDataLength) {
    }

    @Override
    public void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from, String subject) {
    }

    @Override
    public void onPresenceOnline(String fromDisplayName, String from, String stateText) {
    }

    @Override
    public void onPresenceOffline(String fromDisplayName, String from) {
    }

    /**
     * Packets passed in are ignored here; nothing in this class copies or holds on to the buffer.
     */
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
    public void onNetworkChange(int net) {
    }

    /**
     * Registration success and failure both arrive as separate callbacks with the same three
     * arguments; a subclass that tracks registration state needs to override both to see every
     * outcome.
     */
    @Override
    public void onRegisterSuccess(String statusText,int statusCode,String sipMessage) {
    }

    @Override
    public void onRegisterFailure(String statusText,int statusCode,String sipMessage) {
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

    /**
     * Out-of-dialog send results come in two callbacks, this one and
     * onSendOutOfDialogMessageSuccess; each is empty here, so a sender must override both to learn
     * how a message ended.
     */
    @Override
    public void onSendOutOfDialogMessageFailure(long messageId,String fromDisplayName,String from,String toDisplayName,String to,String reason,int code) {
    }

    @Override
    public void onSubscriptionTerminated(long subscribeId) {
    }

    @Override
    public void onSubscriptionFailure(long subscribeId,int statusCode) {
    }
}
