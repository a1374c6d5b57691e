package Interface;

/**
 * Every call, messaging, transfer, presence and registration event arrives through this one
 * interface, and none of its methods has a default body. Adding a method here therefore breaks
 * every implementer until each one supplies it. Most events key on a long sessionId, but the
 * out-of-dialog message success and failure callbacks take sessionId as a String, so the two kinds
 * of id cannot be compared directly. Callbacks that deliver byte arrays also pass a separate
 * length or size, and code should rely on that count rather than on the array's own length.
 */
public interface OnCallBackStatusChangeListener {
    /**
     * 收到来电
     * @param sessionId
     * @param callerName
     * @param callerNumber
     * @param toUserName
     * @param toHost
     * @param type
     * @param extraInfo
     * @param isOk
     * @param isUsing
     * @param sipFrom
     */
    void onInviteIncoming(long sessionId, String callerName, String callerNumber, String toUserName, String toHost, String type, String extraInfo, boolean isOk, boolean isUsing, String sipFrom);
    /**
     * 试图呼叫
     * @param sessionId
     */
    void onInviteTrying(long sessionId);

    /**
     * 对方在振铃
     * @param statusCode
     * @param ring
     * @param sessionId
     */
    void onInviteRinging(long sessionId,String ring,int statusCode,String message);
    /**
     * 对方发生消息；caller 请求端， status 返回端码， additional 其他额外信息
     * @param sessionId
     * @param caller
     * @param status
     * @param additional
     */
    void onInviteSessionProgress(long sessionId,String caller, String status, boolean additional,boolean ring,boolean badacd,String reason);
    /**
     * 对方接了
     * @param messgae
     * @param secure
     * @param caller
     * @param status
     * @param additional
     */
    void onInviteAnswered(long sessionId,String messgae, String secure, String caller, String status, String additional,String extraInfo,boolean additio,boolean b2bva,String b2bval);
    /**
     * 失败了
     * @param sessionId
     * @param from
     * @param messgae
     * @param secure
     */
    void onInviteFailure(long sessionId,String from,int messgae,String secure);

    /**
     * This callback carries only String identities and no long sessionId, so it cannot be matched
     * to a call by the ids used in the invite callbacks.
     */
    void onDialogStateUpdated(String remoteIdentity, String remoteName, String callIdentur, String id);

    /**
     * 建立会话
     * @param sessionId
     */
    void onInviteConnected(long sessionId);
    /**
     * 更新
     * @param sessionId
     * @param messgae
     * @param from
     * @param secure
     * @param bval
     * @param tips
     */
    void onInviteUpdated(long sessionId,String messgae, String from, boolean secure, boolean bval,String tips);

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
     * @param string
     * @param string2
     * @param bval
     * @param bval2
     */
    void onRemoteUnHold(long sessionId,String string, String string2,boolean bval,boolean bval2);
    /**
     * 接收消息
     * @param sessionId
     * @param string
     * @param string2
     * @param msg
     */
    void onRecvMessage(long sessionId,String string, String string2,byte[] msg,int len);

    /**
     * 接受离线消息
     * @param from
     * @param fromType
     * @param to
     * @param toType
     * @param mimeType
     * @param subMimeType
     * @param conent
     * @param len
     * @param desc
     */
    void onRecvOutOfDialogMessage(String from, String fromType, String to, String toType, String mimeType, String subMimeType,byte[] conent,int len,String desc);
    /**
     * 发送消息成功
     * @param reqid
     * @param respid
     */
    void onSendMessageSuccess(long reqid,long respid);
    /**
     * 发送消息失败
     * @param callbackSessionId
     * @param sessionId
     * @param respid
     * @param desc
     */
    void onSendMessageFailure(long callbackSessionId, long sessionId,String respid,int desc);
    /**
     * 离线消息发送成功
     * @param receivedTime
     * @param sessionId
     * @param sipFrom
     * @param sipTo
     * @param sendTime
     */
    void onSendOutOfDialogMessageSuccess(long receivedTime, String sessionId,String sipFrom, String sipTo, String sendTime);
    /**
     * 接同意转接
     * @param sessionId
     */
    void onReferAccepted(long sessionId);
    /**
     * 收到转接通知
     * @param sessionId
     * @param referrrr
     * @param to
     * @param callerNumber
     * @param callerName
     */
    void onReceivedRefer(long sessionId,long referrrr,String to, String callerNumber, String callerName);
    /**
     * 拒绝转接
     * @param sessionId
     * @param from
     * @param statusCode
     */
    void onReferRejected(long sessionId,String from,int statusCode);
    /**
     * 转接成功
     * @param sessionId
     */
    void onACTVTransferSuccess(long sessionId);


    /**
     * 转接失败
     * @param sipFrom
     * @param sessionId
     * @param phraser
     */
    void onACTVTransferFailure(long sessionId,String sipFrom,int phraser);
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
     * @param dir
     * @param buffer
     * @param width
     * @param height
     */
    void onAudioRawCallback(long sessionId,int dir,byte[] buffer,int width,int height);

    /**
     * 视频原始数据
     * @param sessionId
     * @param type
     * @param width
     * @param height
     * @param buffer
     * @param len
     */
    void onVideoRawCallback(long sessionId,int type,int width,int height,byte[] buffer,int len);

    /**
     * 等待语音消息
     * @param param
     * @param lastMessageNumber
     * @param messageVoiceNumberOld
     * @param messageVoiceNumberNew
     * @param lastMessageNumberOld
     */
    void onWaitingVoiceMessage(String param, int lastMessageNumber,int messageVoiceNumberOld, int messageVoiceNumberNew,int lastMessageNumberOld);

    /**
     * 等待传真消息
     * @param waitingVoiceMessage
     * @param waitingFaxissageOldNum
     * @param waitingFaxissageNewNum
     * @param waitingFaxMessageOldNum
     * @param waitingFaxMessageNewNum
     */
    void onWaitingFaxMessage(String waitingVoiceMessage, int waitingFaxissageOldNum,int waitingFaxissageNewNum, int waitingFaxMessageOldNum,int waitingFaxMessageNewNum);
    /**
     * 播放视频结束
     * @param session
     */
    void onPlayVideoFileFinished(long session);
    /**
     * 播放音频完成
     * @param session
     * @param string
     */
    void onPlayAudioFileFinished(long session, String string);
    /**
     * 接收到离在线通知
     * @param nid
     * @param from
     * @param content
     * @param pos
     */
    void onRecvNotifyOfSubscription(long nid,String from,byte[] content,int pos);
    /**
     * The subid passed here is a long, while from, fromName and subject are plain strings. Any
     * later reply to this subscribe request needs that subid, so it has to be kept.
     */
    void onPresenceRecvSubscribe(long subid, String from, String fromName, String subject);
    /**
     * The state text comes through exactly as received. An empty or null stateText is not ruled
     * out by this signature, so display code should allow for it.
     */
    void onPresenceOnline(String from, String fromName, String stateText);
    /**
     * Unlike onPresenceOnline, this carries no display name. Code that shows a name for an offline
     * contact must keep the one it received earlier from onPresenceOnline.
     */
    void onPresenceOffline(String from, String stateText);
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
     * @param i
     */
    void onNetworkChange(int i);

    /**
     * 注册成功回调
     * @param username
     * @param expires
     * @param message
     */
    void onRegisterSuccess(String username,int expires,String message);

    //注册失败回调
    void onRegisterFailure(String username,int errorCode,String errorMessage);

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
     * @param requestId
     * @param sessionId
     * @param from
     * @param fromName
     * @param callId
     * @param contentType
     * @param err
     */
    void onSendOutOfDialogMessageFailure(long requestId,String sessionId,String from,String fromName,String callId,String contentType,int err);

    /**
     * 订阅终止
     * @param uuid
     */
    void onSubscriptionTerminated(long uuid);

    /**
     * 订阅失败
     * @param sessionId
     * @param phrase
     */
    void onSubscriptionFailure(long sessionId,int phrase);

}
