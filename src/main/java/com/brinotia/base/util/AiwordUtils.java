package com.brinotia.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class AiwordUtils {

    /**
     * Lets the content draw under a transparent status bar, with dark icons on a light screen.
     */
    public static void setStatusBarTransparent(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the insets
        // steady as the bars change. setSystemUiVisibility replaces any flags set earlier.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
