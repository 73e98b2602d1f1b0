/*
 * Checks and requests runtime permissions. hasPermission tests a whole set, and
 * forceRequestPermission shows an explaining dialog whose only button asks the system.
 * tipPermission shows a long toast. The answer to the request reaches the activity's
 * onRequestPermissionsResult under the given requestCode.
 */
package com.brinotia.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array never enters the loop
        // and yields true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Explains why the permissions are needed, then asks for them; false when the screen is
     * closing and cannot ask.
     */
    public static boolean forceRequestPermission(final Activity activity, final String[] permissions, final int requestCode,
                                                 String title, String desc) {
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton("确定", (dialog, which) -> activity.requestPermissions(permissions, requestCode))
                .show();
        return true;
    }

    public static void tipPermission(Activity activity, String msg) {
        ToastUtil.showSystemLongToast(activity, msg);
    }
}
