package com.brinotia.base.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds of a screen, loaded once from res/raw and played by their raw id; an id that was not
 * loaded plays nothing.
 */
public class WarningToneUtil {
    private final SoundPool soundPool;
    private final SparseIntArray sounds = new SparseIntArray();

    /**
     * Sounds load asynchronously, so a play right after construction may be silent until its sound
     * has loaded.
     */
    public WarningToneUtil(Context context, int... rawIds) {
        // At most four sounds play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
        for (int rawId : rawIds) {
            sounds.put(rawId, soundPool.load(context, rawId, 1));
        }
    }

    public void play(int rawId) {
        // Gives 0 for a raw id that was not passed to the constructor.
        int soundId = sounds.get(rawId);
        if (soundId != 0) {
            // Plays at full volume on both sides, once, at normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }
}
