package com.evmevex.audio;

/**
 * IMA/DVI ADPCM decoder: each input byte holds two 4-bit codes (high nibble first), each code
 * giving one 16-bit sample, written little-endian. The predictor and step index carry over from
 * one call to the next, as the packets of a stream follow each other.
 */
public class adpcm {

    private static final int[] INDEX_TABLE = {
            -1, -1, -1, -1, 2, 4, 6, 8,
            -1, -1, -1, -1, 2, 4, 6, 8
    };

    private static final int[] STEP_SIZE_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
            19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
            130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
            876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
    };

    /**
     * Static state shared by all callers. synchronized keeps calls from interleaving, but two
     * streams decoded in turn still mix their state.
     */
    private static int valPrev = 0;
    private static int index = 0;

    /** Decodes all of in into out; returns the number of PCM bytes written (4 per input byte). */
    public static synchronized int decoder(byte[] in, byte[] out) {
        // Each input byte needs 4 output bytes. Input beyond out.length / 4 is left undecoded.
        int len = Math.min(in.length, out.length / 4);
        int o = 0;
        for (int i = 0; i < len; i++) {
            // Shift 4, then 0: the high nibble first.
            for (int shift = 4; shift >= 0; shift -= 4) {
                int sample = decodeNibble((in[i] >> shift) & 0x0F);
                // Low byte first, so the samples are little-endian.
                out[o++] = (byte) sample;
                out[o++] = (byte) (sample >> 8);
            }
        }
        return o;
    }

    private static int decodeNibble(int delta) {
        int step = STEP_SIZE_TABLE[index];
        // diff is step × (code bits + 1/2) / 4 in shifts, e.g. step 7 with code 0101 gives 0 + 7 +
        // 1 = 8.
        int diff = step >> 3;
        if ((delta & 4) != 0) diff += step;
        if ((delta & 2) != 0) diff += step >> 1;
        if ((delta & 1) != 0) diff += step >> 2;
        // Bit 8 is the sign: set subtracts the difference.
        valPrev += (delta & 8) != 0 ? -diff : diff;
        // Clamped to the 16-bit sample range.
        if (valPrev > 32767) {
            valPrev = 32767;
        } else if (valPrev < -32768) {
            valPrev = -32768;
        }
        index += INDEX_TABLE[delta];
        // The index stays within 0..88, the bounds of STEP_SIZE_TABLE.
        if (index < 0) {
            index = 0;
        } else if (index > 88) {
            index = 88;
        }
        return valPrev;
    }
}
