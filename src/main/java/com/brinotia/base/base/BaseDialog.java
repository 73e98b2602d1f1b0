package com.brinotia.base.base;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the app's dialogs; subclasses set their own window features and content.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
