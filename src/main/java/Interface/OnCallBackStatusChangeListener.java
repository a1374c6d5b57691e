package Interface;

/**
 * Every call, messaging, transfer, presence and registration event arrives through this one
 * interface, and none of its methods has a default body. Adding a method here therefore breaks
 * every implementer until each one supplies it. Most events key on a long sessionId, but the
 * out-of-dialog message success and failure callbacks key on a long messageId instead, as the
 * subscription callbacks do on a subscribeId. Callbacks that deliver byte arrays also pass a separate
 * length or size, and code should rely on that count rather than on the array's own length.
 */
public interface OnCallBackStatusChangeListener {
    /**
     * 收到来电
     * @param sessionId
     * @param callerDisplayName
     * @param caller
     * @param calleeDisplayName
     * @param callee
     * @param audioCodecs
     * @param videoCodecs
     * @param existsAudio
     * @param existsVideo
     * @param sipMessage
     */
    void onInviteIncoming(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo, String sipMessage);
    /**
     * 试图呼叫
     * @param sessionId
     */
    void onInviteTrying(long sessionId);

    /**
     * 对方在振铃
     * @param statusCode
     * @param statusText
     * @param sessionId
     */
    void onInviteRinging(long sessionId,String statusText,int statusCode,String sipMessage);
    /**
     * 对方发生消息
     * @param sessionId
     * @param audioCodecs
     * @param videoCodecs
     * @param existsEarlyMedia
     */
    void onInviteSessionProgress(long sessionId,String audioCodecs, String videoCodecs, boolean existsEarlyMedia,boolean existsAudio,boolean existsVideo,String sipMessage);
    /**
     * 对方接了
     * @param callerDisplayName
     * @param caller
     * @param calleeDisplayName
     * @param callee
     * @param audioCodecs
     */
    void onInviteAnswered(long sessionId,String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs,String videoCodecs,boolean existsAudio,boolean existsVideo,String sipMessage);
    /**
     * 失败了
     * @param sessionId
     * @param reason
     * @param code
     * @param sipMessage
     */
    void onInviteFailure(long sessionId,String reason,int code,String sipMessage);

    /**
     * This callback carries only String identities and no long sessionId, so it cannot be matched
     * to a call by the ids used in the invite callbacks.
     */
    void onDialogStateUpdated(String blfMonitoredUri, String blfDialogState, String blfDialogId, String blfDialogDirection);

    /**
     * 建立会话
     * @param sessionId
     */
    void onInviteConnected(long sessionId);
    /**
     * 更新
     * @param sessionId
     * @param audioCodecs
     * @param videoCodecs
     * @param existsAudio
     * @param existsVideo
     * @param sipMessage
     */
    void onInviteUpdated(long sessionId,String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo,String sipMessage);

    /**
     * Only the refer target is passed here, with no session id. Code that has to tie a forward to
     * a particular call must track that link itself, for example from an earlier onReceivedRefer.
     */
    void onInviteBeginingForward(String referTo);

    /**
     * 关闭
     * @param sessionId
     */
    void onInviteClosed(long sessionId);
    /**
     * 远程于保持
     * @param sessionId
     */
    void onRemoteHold(long sessionId);
    /**
     * 拨音
     * @param sessionId
     * @param dtmf
     */
    void onRecvDtmfTone(long sessionId,int dtmf);
    /**
     * 远程取消保持
     * @param sessionId
     * @param audioCodecs
     * @param videoCodecs
     * @param existsAudio
     * @param existsVideo
     */
    void onRemoteUnHold(long sessionId,String audioCodecs, String videoCodecs,boolean existsAudio,boolean existsVideo);
    /**
     * 接收消息
     * @param sessionId
     * @param mimeType
     * @param subMimeType
     * @param messageData
     */
    void onRecvMessage(long sessionId,String mimeType, String subMimeType,byte[] messageData,int messageDataLength);

    /**
     * 接受离线消息
     * @param fromDisplayName
     * @param from
     * @param toDisplayName
     * @param to
     * @param mimeType
     * @param subMimeType
     * @param messageData
     * @param messageDataLength
     * @param sipMessage
     */
    void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType,byte[] messageData,int messageDataLength,String sipMessage);
    /**
     * 发送消息成功
     * @param sessionId
     * @param messageId
     */
    void onSendMessageSuccess(long sessionId,long messageId);
    /**
     * 发送消息失败
     * @param sessionId
     * @param messageId
     * @param reason
     * @param code
     */
    void onSendMessageFailure(long sessionId, long messageId,String reason,int code);
    /**
     * 离线消息发送成功
     * @param messageId
     * @param fromDisplayName
     * @param from
     * @param toDisplayName
     * @param to
     */
    void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName,String from, String toDisplayName, String to);
    /**
     * 接同意转接
     * @param sessionId
     */
    void onReferAccepted(long sessionId);
    /**
     * 收到转接通知
     * @param sessionId
     * @param referId
     * @param to
     * @param from
     * @param referSipMessage
     */
    void onReceivedRefer(long sessionId,long referId,String to, String from, String referSipMessage);
    /**
     * 拒绝转接
     * @param sessionId
     * @param reason
     * @param code
     */
    void onReferRejected(long sessionId,String reason,int code);
    /**
     * 转接成功
     * @param sessionId
     */
    void onACTVTransferSuccess(long sessionId);


    /**
     * 转接失败
     * @param reason
     * @param sessionId
     * @param code
     */
    void onACTVTransferFailure(long sessionId,String reason,int code);
    /**
     * 转接中
     * @param sessionId
     */
    void onTransferTrying(long sessionId);
    /**
     * 正在振铃
     * @param sessionId
     */
    void onTransferRinging(long sessionId);
    /**
     * 发送叫
     * @param sessionId
     * @param sipContent
     */
    void onSendingSignaling(long sessionId, String sipContent);
    /**
     * 收到叫
     * @param sessionId
     * @param sipContent
     */
    void onReceivedSignaling(long sessionId,String sipContent);
    /**
     * 音频录制
     * @param sessionId
     * @param callbackType
     * @param data
     * @param dataLength
     * @param samplingFreqHz
     */
    void onAudioRawCallback(long sessionId,int callbackType,byte[] data,int dataLength,int samplingFreqHz);

    /**
     * 视频原始数据
     * @param sessionId
     * @param callbackType
     * @param width
     * @param height
     * @param data
     * @param dataLength
     */
    void onVideoRawCallback(long sessionId,int callbackType,int width,int height,byte[] data,int dataLength);

    /**
     * 等待语音消息
     * @param messageAccount
     * @param urgentNewMessageCount
     * @param urgentOldMessageCount
     * @param newMessageCount
     * @param oldMessageCount
     */
    void onWaitingVoiceMessage(String messageAccount, int urgentNewMessageCount,int urgentOldMessageCount, int newMessageCount,int oldMessageCount);

    /**
     * 等待传真消息
     * @param messageAccount
     * @param urgentNewMessageCount
     * @param urgentOldMessageCount
     * @param newMessageCount
     * @param oldMessageCount
     */
    void onWaitingFaxMessage(String messageAccount, int urgentNewMessageCount,int urgentOldMessageCount, int newMessageCount,int oldMessageCount);
    /**
     * 播放视频结束
     * @param sessionId
     */
    void onPlayVideoFileFinished(long sessionId);
    /**
     * 播放音频完成
     * @param sessionId
     * @param fileName
     */
    void onPlayAudioFileFinished(long sessionId, String fileName);
    /**
     * 接收到离在线通知
     * @param subscribeId
     * @param notifyMessage
     * @param messageData
     * @param messageDataLength
     */
    void onRecvNotifyOfSubscription(long subscribeId,String notifyMessage,byte[] messageData,int messageDataLength);
    /**
     * The subscribeId passed here is a long, while fromDisplayName, from and subject are plain
     * strings. Any later reply to this subscribe request needs that subscribeId, so it has to be kept.
     */
    void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from, String subject);
    /**
     * The state text comes through exactly as received. An empty or null stateText is not ruled
     * out by this signature, so display code should allow for it.
     */
    void onPresenceOnline(String fromDisplayName, String from, String stateText);
    /**
     * Unlike onPresenceOnline, this carries no state text. Code that shows a state for an offline
     * contact must supply its own.
     */
    void onPresenceOffline(String fromDisplayName, String from);
    /**
     * 接受到rtp包
     * @param sessionId
     * @param play
     * @param buffer
     * @param size
     */
    void onReceivedRTPPacket(long sessionId,boolean play,byte[] buffer,int size);
    /**
     * 发送rtp包
     * @param sessionId
     * @param audio
     * @param pos
     * @param size
     */
    void onSendingRTPPacket(long sessionId,boolean audio,byte[] pos,int size);

    /**
     * Only the options content arrives, as a single raw string with no session id. Any parsing is
     * left to the implementer.
     */
    void onRecvOptions(String optionsString);

    /**
     * Like onRecvOptions, this passes a single raw string with no session id. An info message
     * cannot be linked to a call from this signature alone.
     */
    void onRecvInfo(String infoString);


    /**
     * 可用网络发生变化
     * @param net
     */
    void onNetworkChange(int net);

    /**
     * 注册成功回调
     * @param statusText
     * @param statusCode
     * @param sipMessage
     */
    void onRegisterSuccess(String statusText,int statusCode,String sipMessage);

    //注册失败回调
    void onRegisterFailure(String statusText,int statusCode,String sipMessage);

    //显示注册状态
    void onShowStatus(String statusText);

    //显示麦克风状态
    void onShowMuteStatus(String muteStatus);

    //显示扬声器状态
    void onShowSpeakStatus(String speakStatus);

    //显示提示框
    void onShowDialog(String dialogMessage);






    /**
     * 离线消息发送失败
     * @param messageId
     * @param fromDisplayName
     * @param from
     * @param toDisplayName
     * @param to
     * @param reason
     * @param code
     */
    void onSendOutOfDialogMessageFailure(long messageId,String fromDisplayName,String from,String toDisplayName,String to,String reason,int code);

    /**
     * 订阅终止
     * @param subscribeId
     */
    void onSubscriptionTerminated(long subscribeId);

    /**
     * 订阅失败
     * @param subscribeId
     * @param statusCode
     */
    void onSubscriptionFailure(long subscribeId,int statusCode);

}
