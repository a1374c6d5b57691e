// Stand-in for the PortSIP VoIP SDK for Android (com.portsip): the audio device names the app's
// talk-back code switches between.
package com.portsip;

public class PortSipEnumDefine {

    public enum AudioDevice {
        SPEAKER_PHONE, EARPIECE, BLUETOOTH
    }
}
