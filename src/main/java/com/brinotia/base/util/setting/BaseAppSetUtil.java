package com.brinotia.base.util.setting;

import android.content.Context;

import com.brinotia.base.db.SharedPreferenceUtil;

/**
 * The player's app settings.
 */
public class BaseAppSetUtil {
    /**
     * These strings name stored preferences; changing one loses the player's saved choice.
     */
    private static final String KEY_SHOW_PAY_DIALOG = "key_show_pay_dialog";
    private static final String KEY_PLAY_BG_MUSIC = "key_play_bg_music";

    /**
     * Whether paying gold for a hint asks first; on until the player turns it off.
     */
    public static boolean isShowPayDialog(Context context) {
        return SharedPreferenceUtil.getValue(context, KEY_SHOW_PAY_DIALOG, Boolean.class, true);
    }

    /**
     * Saved at once; the next isShowPayDialog call returns this value.
     */
    public static void updateShowPayDialog(Context context, boolean show) {
        SharedPreferenceUtil.saveValue(context, KEY_SHOW_PAY_DIALOG, show);
    }

    /**
     * Whether the background music plays; off until the player turns it on.
     */
    public static boolean isPlayBgMusic(Context context) {
        return SharedPreferenceUtil.getValue(context, KEY_PLAY_BG_MUSIC, Boolean.class, false);
    }

    public static void updatePlayBgMusic(Context context, boolean play) {
        SharedPreferenceUtil.saveValue(context, KEY_PLAY_BG_MUSIC, play);
    }
}
