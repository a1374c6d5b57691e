// Stand-in for the PortSIP VoIP SDK for Android (com.portsip): the engine the talk-back code drives.
// Setting up (call manager, listener, initialize, account, codecs, audio settings) succeeds as on a
// device; the licence check always refuses the key (-60086, as with a key that isn't valid), so the
// engine stays unlicensed: it registers to no server and starts or answers no call.
package com.portsip;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class PortSipSdk {

    private static final int OK = 0;
    /** The answer to every licence key; an unlicensed engine gives it to whatever needs a licence. */
    private static final int INVALID_LICENSE = -60086;

    private final List<Integer> audioCodecs = new ArrayList<>();
    private final List<Integer> videoCodecs = new ArrayList<>();
    private long lastHeaderId;
    /** Kept as a device keeps it; nothing connects, so no event is ever sent to it. */
    private OnPortSIPEvent listener;

    public void CreateCallManager(Context context) {
    }

    public void DeleteCallManager() {
        listener = null;
    }

    public void setOnPortSIPEvent(OnPortSIPEvent listener) {
        this.listener = listener;
    }

    public int initialize(int transport, String localIp, int localSipPort, int logLevel, String logFilePath,
                          int maxCallLines, String sipAgent, int audioDeviceLayer, int videoDeviceLayer,
                          String tlsCertificatesRootPath, String tlsCipherList, boolean verifyTLSCertificate,
                          String dnsServers) {
        return OK;
    }

    /** No key is valid: the licence check is kept in force. */
    public int setLicenseKey(String key) {
        return INVALID_LICENSE;
    }

    public int setInstanceId(String instanceId) {
        return OK;
    }

    public int setUser(String userName, String displayName, String authName, String password, String userDomain,
                       String sipServer, int sipServerPort, String stunServer, int stunServerPort,
                       String outboundServer, int outboundServerPort) {
        return OK;
    }

    public void removeUser() {
    }

    public int registerServer(int expires, int retryTimes) {
        return INVALID_LICENSE;
    }

    public int refreshRegistration(int expires) {
        return INVALID_LICENSE;
    }

    public int unRegisterServer() {
        return OK;
    }

    public long addSipMessageHeader(long sessionId, String methodName, int msgType, String headerName,
                                    String headerValue) {
        return ++lastHeaderId;
    }

    public int enable3GppTags(boolean enable) {
        return OK;
    }

    public int setSrtpPolicy(int srtpPolicy) {
        return OK;
    }

    public int setVideoDeviceId(int deviceId) {
        return OK;
    }

    public int setVideoResolution(int width, int height) {
        return OK;
    }

    public int setAudioDevice(PortSipEnumDefine.AudioDevice device) {
        return OK;
    }

    /** The phone's own speaker and earpiece; no Bluetooth headset is paired. */
    public Set<PortSipEnumDefine.AudioDevice> getAudioDevices() {
        return Collections.unmodifiableSet(EnumSet.of(PortSipEnumDefine.AudioDevice.SPEAKER_PHONE,
                PortSipEnumDefine.AudioDevice.EARPIECE));
    }

    public void clearAudioCodec() {
        audioCodecs.clear();
    }

    public int addAudioCodec(int codec) {
        audioCodecs.add(codec);
        return OK;
    }

    public boolean isAudioCodecEmpty() {
        return audioCodecs.isEmpty();
    }

    public void clearVideoCodec() {
        videoCodecs.clear();
    }

    public int addVideoCodec(int codec) {
        videoCodecs.add(codec);
        return OK;
    }

    public int enableAEC(boolean enable) {
        return OK;
    }

    public int enableAGC(boolean enable) {
        return OK;
    }

    public int enableCNG(boolean enable) {
        return OK;
    }

    public int enableVAD(boolean enable) {
        return OK;
    }

    public int enableANS(boolean enable) {
        return OK;
    }

    public int enableCallForward(boolean forBusyOnly, String forwardTo) {
        return OK;
    }

    public int enableReliableProvisional(boolean enable) {
        return OK;
    }

    public int displayLocalVideo(boolean state, boolean mirror, PortSIPVideoRenderer renderer) {
        return OK;
    }

    // An unlicensed engine opens no session, so everything below that needs one is refused.

    public long call(String callee, boolean sendSdp, boolean videoCall) {
        return INVALID_LICENSE;
    }

    public int answerCall(long sessionId, boolean videoCall) {
        return INVALID_LICENSE;
    }

    public int rejectCall(long sessionId, int code) {
        return INVALID_LICENSE;
    }

    public int hangUp(long sessionId) {
        return INVALID_LICENSE;
    }

    public int hold(long sessionId) {
        return INVALID_LICENSE;
    }

    public int unHold(long sessionId) {
        return INVALID_LICENSE;
    }

    public int muteSession(long sessionId, boolean muteIncomingAudio, boolean muteOutgoingAudio,
                           boolean muteIncomingVideo, boolean muteOutgoingVideo) {
        return INVALID_LICENSE;
    }

    public int sendVideo(long sessionId, boolean send) {
        return INVALID_LICENSE;
    }

    public int setRemoteVideoWindow(long sessionId, PortSIPVideoRenderer renderer) {
        return INVALID_LICENSE;
    }

    public int setConferenceVideoWindow(PortSIPVideoRenderer renderer) {
        return INVALID_LICENSE;
    }

    public int joinToConference(long sessionId) {
        return INVALID_LICENSE;
    }

    public void destroyConference() {
    }

    public int refer(long sessionId, String referTo) {
        return INVALID_LICENSE;
    }

    public int attendedRefer(long sessionId, long replaceSessionId, String referTo) {
        return INVALID_LICENSE;
    }

    public long sendOutOfDialogMessage(String to, String mimeType, String subMimeType, boolean isSMS,
                                       byte[] message, int messageLength) {
        return INVALID_LICENSE;
    }

    public int presenceAcceptSubscribe(long subscribeId) {
        return INVALID_LICENSE;
    }

    public int presenceRejectSubscribe(long subscribeId) {
        return INVALID_LICENSE;
    }
}
