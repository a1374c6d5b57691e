/*
 * Plays a stream of audio packets through one shared AudioTrack. Callers start() the singleton,
 * which launches a worker thread, and then push packets with play(). The worker polls the queue
 * and reads each packet's 13-byte header in checkAudioTrack, which rebuilds the track and working
 * buffers when the format changes. playAudio then decodes or copies the payload after byte 13 into
 * the track. Packets offered while not playing are dropped, and stop() ends the worker loop and
 * releases the AAC decoder if one was set up. The instance monitor guards the track, the buffers
 * and the decoder state that the worker and stop() share.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evmevex.qysdk.implement.QyPlayerImplement;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay {
    /**
     * Created eagerly, and the constructor is private, so getInstance() is the only way to reach
     * the player.
     */
    private static AudioPlay audioPlayIns = new AudioPlay();
    private static Object sendDevLoginLock = new Object();

    private AudioPlay() {
    }

    public void setHandlers(QyPlayerImplement player) {
        qyPlayer = player;
    }

    public static AudioPlay getInstance() {
        return audioPlayIns;
    }

    private QyPlayerImplement qyPlayer;
    private QyPlayerImplement qyTalker;
    private AudioTrack audioTrack;
    /**
     * Set by start() and cleared by stop(). The worker loop, play() and playAudio() each check it,
     * so clearing it stops new packets and ends the worker at its next loop test.
     */
    private boolean isPlaying = false;
    /**
     * True once the AAC decoder has been initialised by a type-1 packet; stop() clears it when it
     * releases the decoder.
     */
    private boolean isAACDecoder = false;

    private int audioTime = -1;
    /**
     * Format of the current track as last read from a packet header. These fields, plus audioTrack
     * being null, decide in checkAudioTrack whether the track must be rebuilt, so the first packet
     * always builds one.
     */
    private int audioType = -1;
    private int audioCycle = -1;
    private int audioBit = -1;
    private int audioChannel = -1;
    /**
     * PCM bytes per block for the current type: 640 for types 0 and 2, 8192 for type 1. It sizes
     * blockBuff and, for type 0, the 160-byte adpcmBuff.
     */
    private int audioBlock = -1;

    /**
     * Unbounded, thread-safe hand-off from play() callers to the worker; clearAudio() discards
     * whatever is still queued.
     */
    private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();
    private byte[] adpcmBuff;
    private byte[] aacBuff;
    private byte[] blockBuff;

    public boolean isPlay(){
        return isPlaying;
    }

    public void play(byte[] pBuff) {
        if (!isPlaying)
            return;
        audioData.offer(pBuff);
    }

    public void start() {
        if (!isPlaying) {
            isPlaying = true;
            new Thread(playRunnable).start();
        }
    }

    public void stop() {
        isPlaying = false;
        // Releasing under the monitor keeps the release from overlapping the AAC branch of
        // playAudio. That branch runs under the same lock and rechecks isPlaying before it
        // initialises the decoder again.
        synchronized (AudioPlay.this) {
            if (isAACDecoder) {
                isAACDecoder = false;
                AacToPcm.aacToPcmRelease();
            }
        }
    }

    public void clearAudio() {
        audioData.clear();
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            while (isPlaying) {
                byte[] pBuff = audioData.poll();
                // When the queue is empty, the worker waits at most 1 ms on the monitor and polls
                // once more, so it idles in short sleeps rather than blocking. An interrupt just
                // restarts the loop.
                if (pBuff == null) {
                    synchronized (AudioPlay.this) {
                        try {
                            AudioPlay.this.wait(1);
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
        }
    };

    /**
     * Handles the payload after the 13-byte header, using the type stored by checkAudioTrack. Type
     * 0 needs at least 13 + 160 bytes and decodes 160 bytes into blockBuff. Type 1 accepts up to
     * 8192 payload bytes. Type 2 needs 13 + 640 bytes and writes exactly 640. Shorter packets are
     * dropped without output.
     */
    private void playAudio(byte[] pBuff) {
        if (!isPlaying || audioTrack == null)
            return;
        if (audioType == 0) {
            if (pBuff.length < 13 + audioBlock / 4)
                return;
            System.arraycopy(pBuff, 13, adpcmBuff, 0, audioBlock / 4);
            int pcmLen = adpcm.decoder(adpcmBuff, blockBuff);
            synchronized (AudioPlay.this) {
                // Only a decoded length that is positive and fits blockBuff is written, so a
                // decoder failure or an oversized result produces silence rather than an
                // exception.
                if (audioTrack != null && pcmLen > 0 && pcmLen <= blockBuff.length) {
                    audioTrack.write(blockBuff, 0, pcmLen);
                    audioTrack.flush();
                }
            }
        } else if (audioType == 1) {
            // Payload length is pBuff.length - 13. For example, a 213-byte packet carries 200 AAC
            // bytes, and a payload over aacBuff's 8192 bytes is dropped rather than truncated.
            if (pBuff.length < 13 || pBuff.length - 13 > aacBuff.length)
                return;
            System.arraycopy(pBuff, 13, aacBuff, 0, pBuff.length - 13);
            synchronized (AudioPlay.this) {
                if (!isPlaying)
                    return;
                // The decoder is created once, with the channel and rate of the first AAC packet
                // since the last stop(), and is kept until stop() releases it.
                if (!isAACDecoder) {
                    isAACDecoder = true;
                    AacToPcm.aacToPcmInit();
                    AacToPcm.aacToPcmNew(audioChannel, audioCycle);
                }
                int pcmLen = AacToPcm.aacToPcmDecoder(aacBuff, blockBuff);
                if (audioTrack != null) {
                    audioTrack.write(blockBuff, 0, pcmLen);
                    audioTrack.flush();
                }
            }
        } else if (audioType == 2) {
            if (pBuff.length < 13 + audioBlock)
                return;
            System.arraycopy(pBuff, 13, blockBuff, 0, audioBlock);
            synchronized (AudioPlay.this) {
                if (audioTrack != null) {
                    audioTrack.write(blockBuff, 0, 640);
                    audioTrack.flush();
                }
            }
        }
    }

    /**
     * Parses the header. The high nibble of byte 8 is the type, bytes 9-10 are a big-endian sample
     * rate, byte 11 is the bit field and byte 12 is the channel field. For example, bytes 0x1F and
     * 0x40 give a rate of 0x1F40 = 8000. Packets with a rate of 0 or 1 are discarded before any
     * state changes.
     */
    private void checkAudioTrack(byte[] pBuff) {
        if (pBuff.length < 13)
            return;
        // Shifting a signed byte sign-extends, so the & 0xF keeps only the high nibble. For
        // example, byte 0xA3 shifts to 0xFFFFFFFA and masks to type 10.
        int tAudioType = (pBuff[8] >> 4) & 0xF;
        int tAudioCycle = ((pBuff[9] & 0xFF) << 8) | (pBuff[10] & 0xFF);
        int tAudioBit = pBuff[11];
        int tAudioChannel = pBuff[12];
        if (tAudioCycle == 0 || 1 == tAudioCycle)
            return;
        if (tAudioType == 0) {
            // The track is rebuilt only on a format change or when no track exists. A stream that
            // stays at type 0 and 8000 reuses one track, while a jump to 16000 tears it down and
            // creates a new one.
            if (tAudioType != audioType || tAudioCycle != audioCycle || tAudioBit != audioBit || tAudioChannel != audioChannel || audioTrack==null) {
                audioType = tAudioType;
                audioCycle = tAudioCycle;
                audioBit = tAudioBit;
                audioChannel = tAudioChannel;
                // The old track is stopped and released before it is replaced, and this happens
                // under the monitor. The writes in playAudio are locked too, so they cannot run
                // while the track is being swapped.
                synchronized (AudioPlay.this) {
                    if (audioTrack != null) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
                    // 40000 is the AudioTrack buffer size in bytes; the type-2 branch passes 6400
                    // instead.
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,  //终端类型
                            audioCycle,    //采样率
                            AudioFormat.CHANNEL_IN_DEFAULT,  // 单声道
                            AudioFormat.ENCODING_PCM_16BIT,
                            40000,
                            AudioTrack.MODE_STREAM);
                    audioTrack.play();
                }
            }
            audioBlock = 640;
            synchronized (AudioPlay.this) {
                // Buffers are reallocated only when the block length changes. Moving from type 2
                // to type 0 keeps the existing 640-byte and 160-byte arrays.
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
                synchronized (AudioPlay.this) {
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
            synchronized (AudioPlay.this) {
                // Only blockBuff's length is tested. Arriving from type 0 or 2 (640 bytes)
                // therefore allocates both 8192-byte arrays, and further type-1 packets keep them.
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
                synchronized (AudioPlay.this) {
                    if (audioTrack != null) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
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
            synchronized (AudioPlay.this) {
                if (blockBuff == null || blockBuff.length != audioBlock) {
                    blockBuff = new byte[audioBlock];
                    adpcmBuff = new byte[audioBlock / 4];
                }
            }
        }
        // Reached for every packet that passed the rate check, and uses the format now held in the
        // fields.
        playAudio(pBuff);
    }

    /**
     * Assembles bytes 0-7 as a big-endian long. Each byte is masked with 0xFFL so sign extension
     * cannot set higher bits; for example, seven zero bytes followed by 0x01 give 1. The buffer
     * needs at least 8 bytes.
     */
    public long getTimeStamp(byte[] buffer) {
        return ((buffer[0] & 0xFFL) << 56) | ((buffer[1] & 0xFFL) << 48) | ((buffer[2] & 0xFFL) << 40) | ((buffer[3] & 0xFFL) << 32)
                | ((buffer[4] & 0xFFL) << 24) | ((buffer[5] & 0xFFL) << 16) | ((buffer[6] & 0xFFL) << 8) | (buffer[7] & 0xFFL);
    }
}
