/*
 * Plays the device's default ringtone for an incoming call and a generated ring-back tone for an
 * outgoing one, through one instance per process. Each stop method releases its player and clears
 * the field, so the next start builds a new one.
 */
package util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;

/**
 * The ring tone of an incoming call and the ring-back tone of an outgoing one.
 */
public class Ring {

    private static Ring mInstance;

    private final Context mContext;
    private Ringtone mRingtone;
    private ToneGenerator mRingbackPlayer;

    private Ring(Context context) {
        // The application context outlives any screen, so the process-wide instance holds no
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized Ring getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Ring(context);
        }
        return mInstance;
    }

    public void startRingTone() {
        // getRingtone can return null; the next check then plays nothing.
        if (mRingtone == null) {
            mRingtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (mRingtone != null && !mRingtone.isPlaying()) {
            mRingtone.play();
        }
    }

    public void stopRingTone() {
        if (mRingtone != null) {
            mRingtone.stop();
            mRingtone = null;
        }
    }

    public void startRingBackTone() {
        if (mRingbackPlayer == null) {
            // Uses the voice-call stream at half the generator's maximum volume.
            mRingbackPlayer = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        }
        mRingbackPlayer.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopRingBackTone() {
        if (mRingbackPlayer != null) {
            mRingbackPlayer.stopTone();
            mRingbackPlayer.release();
            mRingbackPlayer = null;
        }
    }

    /** Stops both tones. */
    public void stop() {
        stopRingTone();
        stopRingBackTone();
    }
}
