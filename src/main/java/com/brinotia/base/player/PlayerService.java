/*
 * Owns a single looping MediaPlayer for the background music. A start command creates and starts
 * it only when none exists, and a "stop" broadcast or the destruction of the service releases it.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives as long as the
 * service.
 */
package com.brinotia.base.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.brinotia.base.config.BaseConstants;
import com.brinotia.base.util.L;

/**
 * Plays the background music (BaseConstants.BGMUSIC_PATH, an asset) in a loop while it runs; a
 * broadcast of ACTION with "stop" stops the music.
 */
public class PlayerService extends Service {
    /**
     * Must be set before the service is created, because onCreate registers the receiver for the
     * value it holds at that time.
     */
    public static String ACTION;
    public static final String EXTRA_COMMAND = "command";

    private MediaPlayer player;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("stop".equals(intent.getStringExtra(EXTRA_COMMAND))) {
                release();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
        registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An existing player is left alone, so repeated starts do not restart the music; after a
        // stop, the next start plays it from the beginning.
        if (player == null && BaseConstants.BGMUSIC_PATH != null) {
            String asset = BaseConstants.BGMUSIC_PATH.replace("file:///android_asset/", "");
            try (AssetFileDescriptor fd = getAssets().openFd(asset)) {
                player = new MediaPlayer();
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (Exception e) {
                L.e("background music: " + e.getMessage());
                // Releasing leaves player null, so a later start tries again.
                release();
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
