/*
 * Collects a status value and a promote flag into one TimelineMessageSetting and passes it to the
 * listener when the action button is pressed. The dialog then closes.
 */
package com.brinotia.timeline.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;

public class TimelineMessageSettingDialog extends Dialog {

    private CallbackListener<TimelineMessageSetting> listener;
    /**
     * A single instance is changed by the click handlers and then passed itself to the listener,
     * not a copy.
     */
    private TimelineMessageSetting setting = new TimelineMessageSetting();

    public TimelineMessageSettingDialog(@NonNull Context context, CallbackListener<TimelineMessageSetting> listener) {
        // Without an explicit status, the dialog starts at 2.
        this(context, 2, listener);
    }

    public TimelineMessageSettingDialog(@NonNull Context context, int status, CallbackListener<TimelineMessageSetting> listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeline_message_setting);
        setting.status = status;
        RadioGroup rgTimelineType = findViewById(R.id.rg_timeline_type);
        // status 1 is private, 2 is public
        if (setting.status == 1) {
            rgTimelineType.check(R.id.rb_timeline_type_private);
        } else {
            rgTimelineType.check(R.id.rb_timeline_type_public);
        }
        findViewById(R.id.rb_timeline_type_public).setOnClickListener(v -> {
            setting.status = 2;
        });

        findViewById(R.id.rb_timeline_type_private).setOnClickListener(v -> {
            setting.status = 1;
        });

        ImageButton ibPromote = findViewById(R.id.ib_timeline_promote);
        ibPromote.setOnClickListener(v -> {
            // promote starts false by field default. Each tap flips the button's selected state
            // and copies it into the setting, so the two stay in step.
            ibPromote.setSelected(!ibPromote.isSelected());
            setting.promote = ibPromote.isSelected();
        });

        findViewById(R.id.btn_action).setOnClickListener(v -> {
            if (listener != null) {
                listener.select(setting, 0);
            }
            dismiss();
        });
    }

    /**
     * An inner class, so each instance belongs to a dialog instance. Its fields default to 0 and
     * false.
     */
    public class TimelineMessageSetting {
        public int status;
        public boolean promote;
    }
}
