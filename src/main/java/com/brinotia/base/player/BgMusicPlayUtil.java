/*
 * Drives PlayerService: starting it plays the music, the package-scoped "stop" broadcast releases
 * the player while the service stays alive, and stopping the service ends both.
 */
package com.brinotia.base.player;

import android.content.Context;
import android.content.Intent;

/**
 * Controls the background music of PlayerService.
 */
public class BgMusicPlayUtil {

    public static void startPlayServer(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    public static void destoryPlayer(Context context) {
        context.sendBroadcast(new Intent(PlayerService.ACTION).setPackage(context.getPackageName())
                .putExtra(PlayerService.EXTRA_COMMAND, "stop"));
    }

    public static void destoryPlayServer(Context context) {
        context.stopService(new Intent(context, PlayerService.class));
    }
}
