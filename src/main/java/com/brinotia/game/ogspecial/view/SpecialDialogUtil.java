/*
 * Wraps AiwordDialog in a two-button confirm dialog using the app's OK and cancel texts,
 * forwarding submit to onEnsure and cancel to onCancel.
 */
package com.brinotia.game.ogspecial.view;

import android.app.Activity;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.game.R;

/**
 * The topics' confirm dialog: OK and cancel.
 */
public class SpecialDialogUtil {

    public interface OnTwoBtnClickListener {
        void onEnsure();

        void onCancel();
    }

    /**
     * The listener is called without a null check, so callers must pass one even if they ignore a
     * button.
     */
    public static void showDialog(Activity activity, String title, String message, final OnTwoBtnClickListener listener) {
        AiwordDialog.showDialog(activity, title, message, activity.getString(R.string.system_ok),
                activity.getString(R.string.system_cancel), null, new AiwordDialog.DialogListener() {
                    @Override
                    public void submit() {
                        listener.onEnsure();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                });
    }
}
