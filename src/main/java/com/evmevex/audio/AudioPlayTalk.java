/*
 * Plays a second audio stream through its own singleton. It uses the same queue-and-worker design
 * as the other player, but each packet carries a 5-byte header at the start. play() queues packets
 * while playing, and the worker started by start() polls them. checkAudioTrack reads the header
 * and rebuilds the AudioTrack and buffers on a format change, then playAudio decodes or copies the
 * payload after byte 5 into the track. stop() only clears the volatile flag: the worker releases
 * the AAC decoder itself when its loop ends, and the next start() joins that worker before
 * launching another.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evmevex.qysdk.implement.QyPlayerImplement;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlayTalk {
    /**
     * Created eagerly, and the constructor is private, so getInstance() is the only way to reach
     * the player.
     */
    private static AudioPlayTalk audioPlayIns = new AudioPlayTalk();
    private static Object sendDevLoginLock = new Object();

    private AudioPlayTalk() {
    }

    public void setHandlers(QyPlayerImplement player) {
        qyPlayer = player;
    }

    public static AudioPlayTalk getInstance() {
        return audioPlayIns;
    }

    private QyPlayerImplement qyPlayer;
    private AudioTrack audioTrack;
    /**
     * Volatile so the worker sees stop() promptly; clearing it is the only thing that ends the
     * worker loop.
     */
    private volatile boolean isPlaying = false;
    /**
     * Last worker started, kept so start() can join it before creating the next one.
     */
    private Thread playThread;
    /**
     * Read and written only on the worker thread, in playAudio and after the loop, so it is not
     * locked.
     */
    private boolean isAACDecoder = false;

    private int audioTime = -1;
    private int audioType = -1;
    /**
     * Format of the current track as last read from a header. Together with a null audioTrack,
     * these fields decide whether checkAudioTrack rebuilds the track.
     */
    private int audioCycle = -1;
    private int audioBit = -1;
    private int audioChannel = -1;
    /**
     * 640 for types 0 and 2, 8192 for type 1; it sizes blockBuff and, for type 0, the 160-byte
     * adpcmBuff.
     */
    private int audioBlock = -1;

    /**
     * Unbounded, thread-safe hand-off from play() callers to the worker; clearAudio() discards
     * anything still queued.
     */
    private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();
    private byte[] adpcmBuff;
    private byte[] aacBuff;
    private byte[] blockBuff;

    public boolean isPlay(){
        return isPlaying;
    }

    /**
     * Packets are queued only while playing; the array itself is queued, not copied.
     */
    public void play(byte[] pBuff) {
        if (!isPlaying)
            return;
        audioData.offer(pBuff);
    }

    /**
     * Only one worker thread is started per start/stop cycle because isPlaying guards it; start()
     * waits for the previous worker to exit first.
     */
    public void start() {
        if (!isPlaying) {
            if (playThread != null) {
                try {
                    playThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns without starting a worker. isPlaying
                    // stays false, so a later start() attempts the join again.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            isPlaying = true;
            playThread = new Thread(playRunnable);
            playThread.start();
        }
    }

    public void stop() {
        // Returns at once, without waiting for the worker. Anything still queued stays there until
        // clearAudio() runs or a later worker polls it.
        isPlaying = false;
    }

    public void clearAudio() {
        audioData.clear();
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            while (isPlaying) {
                byte[] pBuff = audioData.poll();
                // With an empty queue the worker waits at most 1 ms on the monitor and polls
                // again; an interrupt just restarts the loop.
                if (pBuff == null) {
                    synchronized (AudioPlayTalk.this) {
                        try {
                            AudioPlayTalk.this.wait(1);
                        } catch (InterruptedException e) {
                            continue;
                        }
                    }
                    pBuff = audioData.poll();
                }
                if (pBuff != null) {
                    checkAudioTrack(pBuff);
                }
            }
            // Runs on the worker after the loop exits, so the decoder is released on the same
            // thread that created and used it.
            if (isAACDecoder) {
                isAACDecoder = false;
                AacToPcm.aacToPcmRelease();
            }
        }
    };

    /**
     * Handles the payload after the 5-byte header. Type 0 needs 5 + 160 bytes and decodes 160
     * bytes into at most 640 PCM bytes. Type 1 takes up to 8192 payload bytes. Type 2 needs 5 +
     * 640 bytes and writes exactly 640. Shorter packets are dropped silently.
     */
    private void playAudio(byte[] pBuff) {
        if (!isPlaying || audioTrack == null)
            return;
        if (audioType == 0) {
            // The ADPCM and AAC branches, like the PCM branch and the header, use the 5-byte
            // layout.
            if (pBuff.length < 5 + audioBlock / 4)
                return;
            System.arraycopy(pBuff, 5, adpcmBuff, 0, audioBlock / 4);
            int pcmLen = adpcm.decoder(adpcmBuff, blockBuff);
            synchronized (AudioPlayTalk.this) {
                // Only a positive decoded length that fits blockBuff is written, so a failed
                // decode produces no output.
                if (audioTrack != null && pcmLen > 0 && pcmLen <= blockBuff.length) {
                    audioTrack.write(blockBuff, 0, pcmLen);
                    audioTrack.flush();
                }
            }
        } else if (audioType == 1) {
            // For example, a 105-byte packet carries 100 AAC bytes; a payload over aacBuff's 8192
            // bytes is dropped.
            if (pBuff.length < 5 || pBuff.length - 5 > aacBuff.length)
                return;
            System.arraycopy(pBuff, 5, aacBuff, 0, pBuff.length - 5);
            // The AAC decoder is created once with the channel and rate of the first AAC packet;
            // the worker releases it when it exits after stop().
            if (!isAACDecoder) {
                isAACDecoder = true;
                AacToPcm.aacToPcmInit();
                AacToPcm.aacToPcmNew(audioChannel, audioCycle);
            }
            // Decoding runs outside the monitor. Only the write is locked, so it cannot overlap
            // the track replacement in checkAudioTrack.
            int pcmLen = AacToPcm.aacToPcmDecoder(aacBuff, blockBuff);
            synchronized (AudioPlayTalk.this) {
                if (audioTrack != null) {
                    audioTrack.write(blockBuff, 0, pcmLen);
                    audioTrack.flush();
                }
            }
        } else if (audioType == 2) {
            if (pBuff.length < 5 + audioBlock)
                return;
            System.arraycopy(pBuff, 5, blockBuff, 0, audioBlock);
            synchronized (AudioPlayTalk.this) {
                if (audioTrack != null) {
                    audioTrack.write(blockBuff, 0, 640);
                    audioTrack.flush();
                }
            }
        }
    }
    /**
     * Returns a new array holding the bytes in reverse order and leaves the input unchanged. For
     * example, {1, 2, 3} gives {3, 2, 1}, and an empty array gives an empty array.
     */
    public static byte[] changeBytes(byte[] bytes) {
        final int LENGTH = bytes.length;
        byte[] resultBytes = new byte[LENGTH];
        for (int k = 0; k < LENGTH; ++k) {
            resultBytes[k] = bytes[LENGTH - k - 1];
        }
        return resultBytes;
    }
    /**
     * Parses the header at the start of the packet. The high nibble of byte 0 is the type, bytes
     * 1-2 are a big-endian rate, byte 3 is the bit field and byte 4 is the channel field. For
     * example, bytes 0x3E and 0x80 give 0x3E80 = 16000. Packets shorter than 5 bytes, or with a
     * rate of 0 or 1, are discarded before any state changes.
     */
    private void checkAudioTrack(byte[] pBuff) {
        if (pBuff.length < 5)
            return;
        // The shift sign-extends a negative byte, so the mask is what isolates the nibble. For
        // example, byte 0xF0 yields type 15.
        int tAudioType = (pBuff[0] >> 4) & 0xF;
        int tAudioCycle = ((pBuff[1] & 0xFF) << 8) | (pBuff[2] & 0xFF);
        int tAudioBit = pBuff[3];
        int tAudioChannel = pBuff[4];
        if (tAudioCycle == 0 || 1 == tAudioCycle)
            return;
        if (tAudioType == 0) {
            // A stream that keeps the same four fields reuses one track; any change, or a missing
            // track, tears the old one down and builds another.
            if (tAudioType != audioType || tAudioCycle != audioCycle || tAudioBit != audioBit || tAudioChannel != audioChannel || audioTrack==null) {
                audioType = tAudioType;
                audioCycle = tAudioCycle;
                audioBit = tAudioBit;
                audioChannel = tAudioChannel;
                // Replacing the track under the monitor keeps the locked writes in playAudio away
                // from a track that is being released.
                synchronized (AudioPlayTalk.this) {
                    if (audioTrack != null) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,  //终端类型
                            audioCycle,    //采样率
                            AudioFormat.CHANNEL_IN_DEFAULT,  // 单声道
                            AudioFormat.ENCODING_PCM_16BIT,
                            40000,
                            AudioTrack.MODE_STREAM);
                    audioTrack.play();
                }
            }
            // Buffers are reallocated only when the block length changes, so moving between types
            // 0 and 2 keeps the existing 640-byte and 160-byte arrays.
            audioBlock = 640;
            synchronized (AudioPlayTalk.this) {
                if (blockBuff == null || blockBuff.length != audioBlock) {
                    blockBuff = new byte[audioBlock];
                    adpcmBuff = new byte[audioBlock / 4];
                }
            }
        } else if (tAudioType == 1) {
            if (tAudioType != audioType || tAudioCycle != audioCycle || tAudioBit != audioBit || tAudioChannel != audioChannel || audioTrack==null) {
                audioType = tAudioType;
                audioCycle = tAudioCycle;
                audioBit = tAudioBit;
                audioChannel = tAudioChannel;
                synchronized (AudioPlayTalk.this) {
                    if (audioTrack != null) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,  //终端类型
                            audioCycle,    //采样率
                            AudioFormat.CHANNEL_IN_DEFAULT,  // 单声道
                            AudioFormat.ENCODING_PCM_16BIT,
                            40000,
                            AudioTrack.MODE_STREAM);
                    audioTrack.play();
                }
            }
            audioBlock = 8192;
            synchronized (AudioPlayTalk.this) {
                // Only blockBuff's length is tested. Coming from type 0 or 2 therefore allocates
                // both 8192-byte arrays, and further type-1 packets keep them.
                if (blockBuff == null || blockBuff.length != audioBlock) {
                    aacBuff = new byte[audioBlock];
                    blockBuff = new byte[audioBlock];
                }
            }
        } else if (tAudioType == 2) {
            if (tAudioType != audioType || tAudioCycle != audioCycle || tAudioBit != audioBit || tAudioChannel != audioChannel || audioTrack==null) {
                audioType = tAudioType;
                audioCycle = tAudioCycle;
                audioBit = tAudioBit;
                audioChannel = tAudioChannel;
                synchronized (AudioPlayTalk.this) {
                    if (audioTrack != null) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
                    // 6400 is the AudioTrack buffer size in bytes for this type; types 0 and 1
                    // pass 40000.
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,  //终端类型
                            audioCycle,    //采样率
                            AudioFormat.CHANNEL_IN_DEFAULT,  // 单声道
                            AudioFormat.ENCODING_PCM_16BIT,
                            6400,
                            AudioTrack.MODE_STREAM);
                    audioTrack.play();
                }
            }
            audioBlock = 640;
            synchronized (AudioPlayTalk.this) {
                if (blockBuff == null || blockBuff.length != audioBlock) {
                    blockBuff = new byte[audioBlock];
                    adpcmBuff = new byte[audioBlock / 4];
                }
            }
        }
        // Called for every packet that passed the rate check, with the format now held in the
        // fields.
        playAudio(pBuff);
    }

    /**
     * Reads the first eight bytes as a big-endian long, masking each one so sign extension cannot
     * leak into higher bits. A buffer shorter than 8 bytes throws ArrayIndexOutOfBoundsException.
     */
    public long getTimeStamp(byte[] buffer) {
        return ((buffer[0] & 0xFFL) << 56) | ((buffer[1] & 0xFFL) << 48) | ((buffer[2] & 0xFFL) << 40) | ((buffer[3] & 0xFFL) << 32)
                | ((buffer[4] & 0xFFL) << 24) | ((buffer[5] & 0xFFL) << 16) | ((buffer[6] & 0xFFL) << 8) | (buffer[7] & 0xFFL);
    }
}
