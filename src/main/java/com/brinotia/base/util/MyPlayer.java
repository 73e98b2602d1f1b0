/*
 * Keeps at most one MediaPlayer. play releases any earlier player, prepares the new source
 * asynchronously and starts it once it is ready. stop releases the player and clears the field, so
 * it can be called again at no cost.
 */
package com.brinotia.base.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.brinotia.base.model.PlayingMusic;

/**
 * Plays one sound at a time from its path or address.
 */
public class MyPlayer {
    private final Context context;
    private MediaPlayer player;

    public MyPlayer(Context context) {
        this.context = context;
    }

    public void play(PlayingMusic music, MediaPlayer.OnCompletionListener listener) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(music.getPath());
            player.setOnPreparedListener(mp -> {
                // seekTo takes milliseconds, so the stored position resumes playback where the
                // music left off.
                mp.seekTo(music.getPosition());
                mp.start();
            });
            player.setOnCompletionListener(listener);
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtil.showSystemShortToast(context, "无法播放");
            // Releases the player that failed to set up, so no half-made player stays in the
            // field.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
