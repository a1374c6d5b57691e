// Stand-in for the QY video SDK's AAC decoder (com.evmevex.audio.AacToPcm), a wrapper of native
// code that isn't here: it decodes nothing, so each packet yields no PCM bytes.
package com.evmevex.audio;

public class AacToPcm {

    public static int aacToPcmInit() {
        return 0;
    }

    public static int aacToPcmNew(int channels, int sampleRate) {
        return 0;
    }

    /** Returns the number of PCM bytes written to pcm: none. */
    public static int aacToPcmDecoder(byte[] aac, byte[] pcm) {
        return 0;
    }

    public static void aacToPcmRelease() {
    }
}
