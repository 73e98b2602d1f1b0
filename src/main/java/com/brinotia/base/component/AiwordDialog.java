/*
 * Builds the app's dialogs from one layout. The private constructor fills the title, content and
 * OK text and hides each optional part whose text is null. Each static factory then attaches its
 * own OK handling and the shared cancel handling, shows the dialog and returns it.
 */
package com.brinotia.base.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotia.base.R;

/**
 * The app's confirm, checkable and tip dialogs. A null cancel, check or hint text hides that part.
 */
public class AiwordDialog extends Dialog {

    /**
     * Only submit is required; cancel and check do nothing unless overridden.
     */
    public abstract static class DialogListener {
        public abstract void submit();

        /**
         * The OK button of a checkable dialog; by default closes the dialog and submits.
         */
        public void submit(Dialog dialog, boolean isChecked) {
            // A subclass that overrides this and does not call dismiss keeps the dialog open, for
            // example to insist on the box being ticked.
            dialog.dismiss();
            submit();
        }

        public void cancel() {
        }

        public void check(boolean isChecked) {
        }
    }

    private AiwordDialog(Activity activity, String title, String content, String okText, String cancelText,
                         String checkText, String hint) {
        super(activity);
        // The title feature must be removed before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aiword_dialog);
        ((TextView) findViewById(R.id.tv_aiword_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_aiword_dialog_content)).setText(content);
        ((Button) findViewById(R.id.btn_aiword_dialog_ok)).setText(okText);
        show(R.id.btn_aiword_dialog_cancel, cancelText);
        show(R.id.cb_aiword_dialog_check, checkText);
        show(R.id.tv_aiword_dialog_hint, hint);
    }

    /**
     * Works for the button, the checkbox and the hint alike, because Button and CheckBox both
     * extend TextView.
     */
    private void show(int id, String text) {
        TextView view = findViewById(id);
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    public static AiwordDialog showDialog(Activity activity, String title, String content, String okText, String cancelText,
                                          String hint, final DialogListener listener) {
        // checkText is always null here, so the plain dialog never shows the checkbox.
        final AiwordDialog dialog = new AiwordDialog(activity, title, content, okText, cancelText, null, hint);
        // The dialog is closed before submit runs, so submit may safely open another dialog.
        dialog.findViewById(R.id.btn_aiword_dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.submit();
            }
        });
        dialog.setCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static AiwordDialog showCheckableDialog(Activity activity, String title, String content, String okText,
                                                   String cancelText, String checkText, String hint, final DialogListener listener) {
        final AiwordDialog dialog = new AiwordDialog(activity, title, content, okText, cancelText, checkText, hint);
        final CheckBox checkBox = dialog.findViewById(R.id.cb_aiword_dialog_check);
        // check fires on every toggle, before OK is pressed.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.check(isChecked);
            }
        });
        // Here closing the dialog is left to listener.submit(dialog, checked); only when there is
        // no listener does the click close it directly.
        dialog.findViewById(R.id.btn_aiword_dialog_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.submit(dialog, checkBox.isChecked());
            } else {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static AiwordDialog showTipDialog(Activity activity, String title, String content) {
        return showTipDialog(activity, title, content, null);
    }

    /**
     * A dialog with one OK button; onDismiss runs when it closes.
     */
    public static AiwordDialog showTipDialog(Activity activity, String title, String content, final Runnable onDismiss) {
        // Cancel, check and hint are all null, so only the OK button shows.
        final AiwordDialog dialog = new AiwordDialog(activity, title, content, activity.getString(R.string.system_ok), null, null, null);
        dialog.findViewById(R.id.btn_aiword_dialog_ok).setOnClickListener(v -> dialog.dismiss());
        if (onDismiss != null) {
            // A dismiss listener fires on every way the dialog closes, including the back key, not
            // just on OK.
            dialog.setOnDismissListener(d -> onDismiss.run());
        }
        dialog.show();
        return dialog;
    }

    private void setCancelListener(final DialogListener listener) {
        // A click on cancel closes the dialog first and then calls listener.cancel; a back-key
        // close does not call cancel.
        findViewById(R.id.btn_aiword_dialog_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }
}
