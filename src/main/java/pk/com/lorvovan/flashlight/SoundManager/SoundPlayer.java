package pk.com.lorvovan.flashlight.SoundManager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import pk.com.lorvovan.flashlight.R;

/**
 * Holds the app's three short sounds in one SoundPool, keyed by their raw resource ids.
 */
public class SoundPlayer {
    private static final int[] SOUNDS = { R.raw.light_click, R.raw.switch_strobe, R.raw.sound_toggle };
    private static SoundPool soundPool;
    private static final SparseIntArray soundIds = new SparseIntArray();

    public static void initSounds(Context context) {
        if (soundPool != null)
            return;
        soundPool = new SoundPool(SOUNDS.length, AudioManager.STREAM_MUSIC, 0);
        for (int resId : SOUNDS)
            soundIds.put(resId, soundPool.load(context, resId, 1));
    }

    /**
     * Loads the sounds first when called before initSounds, as onResume can be.
     */
    public static void playSound(Context context, int rawResId) {
        initSounds(context);
        int soundId = soundIds.get(rawResId);
        if (soundId != 0)
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public static void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundIds.clear();
        }
    }
}
