package com.brinotia.base.util.setting;

import android.content.Context;

import com.brinotia.base.db.SharedPreferenceUtil;

/**
 * The player's app settings.
 */
public class BaseAppSetUtil {
    private static final String KEY_SHOW_PAY_DIALOG = "key_show_pay_dialog";

    /**
     * Whether paying gold for a hint asks first; on until the player turns it off.
     */
    public static boolean isShowPayDialog(Context context) {
        return SharedPreferenceUtil.getValue(context, KEY_SHOW_PAY_DIALOG, Boolean.class, true);
    }

    public static void updateShowPayDialog(Context context, boolean show) {
        SharedPreferenceUtil.saveValue(context, KEY_SHOW_PAY_DIALOG, show);
    }
}
