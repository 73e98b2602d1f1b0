/*
 * Dialog with one text field: OK closes it and passes the text to the listener, and cancel just
 * closes it.
 */
package com.brinotia.base.component;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.base.R;
import com.brinotia.base.interfaces.CallbackListener;

/**
 * Asks for a line of text; OK hands the text to the listener.
 */
public class InputDialog extends Dialog {

    public InputDialog(Activity activity, String title, String hint, CallbackListener<String> listener) {
        // A maxLength of 0 means no length limit.
        this(activity, title, hint, 0, listener);
    }

    public InputDialog(Activity activity, String title, String hint, int maxLength, final CallbackListener<String> listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aiword_dialog_input);
        ((TextView) findViewById(R.id.tv_aiword_input_title)).setText(title);
        final EditText etInput = findViewById(R.id.et_aiword_input);
        etInput.setHint(hint);
        // Only a positive maxLength installs a LengthFilter, so 0 or a negative value leaves the
        // length open.
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        findViewById(R.id.btn_aiword_input_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_aiword_input_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is passed as it is, even when empty, and the index is always 0.
                listener.select(etInput.getText().toString(), 0);
            }
        });
    }
}
