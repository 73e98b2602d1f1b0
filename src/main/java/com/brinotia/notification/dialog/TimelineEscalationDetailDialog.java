/*
 * Shows one moderation report in a dialog without a title bar, with three buttons: back just
 * dismisses, completed hands the report to the listener before dismissing, and detail opens the
 * screen that matches the report type. The body text is built from the type label, an optional
 * description, the creation time and the status, and it scrolls when it is longer than its view.
 */
package com.brinotia.notification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.notification.model.TimelineEscalation;
import com.brinotia.read.activity.ShowIdiomDetailActivity;
import com.brinotia.read.activity.ShowPoemCommentActivity;
import com.brinotia.timeline.activity.TimelineMessageDetailActivity;
import com.brinotia.user.activity.TimelineUserDetailActivity;

public class TimelineEscalationDetailDialog extends Dialog {

    private TimelineEscalation message;
    /**
     * May be null; the completed button then only dismisses.
     */
    private CallbackListener<TimelineEscalation> listener;

    public TimelineEscalationDetailDialog(@NonNull Context context, @NonNull TimelineEscalation message, CallbackListener<TimelineEscalation> listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeline_escalation_detail);

        TimelineEscalationDetailDialog dialog = this;

        findViewById(R.id.btn_process_back).setOnClickListener((v)->{
            dialog.dismiss();
        });

        findViewById(R.id.btn_process_completed).setOnClickListener((v)->{
            if(listener != null){
                // The listener is told before the dialog closes, with 0 as the second argument.
                listener.select(message,0);
            }
            dialog.dismiss();
        });

        findViewById(R.id.btn_process_detail).setOnClickListener((v)->{
            // Types 1 and 3 open user details, 2 and 4 message details, 5 the poem comment screen
            // and 6 the idiom detail screen, and every route passes reportContent as "param_1".
            // Any other type, 0 included, does nothing and the dialog stays open.
            if(message.getReportType() == 1 || message.getReportType() == 3){
                // 用户，跳转详情
                Intent intent = new Intent(dialog.getContext(), TimelineUserDetailActivity.class);
                intent.putExtra("param_1",dialog.message.getReportContent());
                dialog.getContext().startActivity(intent);
            }else if(message.getReportType() == 2 || message.getReportType() == 4){
                Intent intent = new Intent(dialog.getContext(), TimelineMessageDetailActivity.class);
                intent.putExtra("param_1",dialog.message.getReportContent());
                dialog.getContext().startActivity(intent);
            }
            else if(message.getReportType() == 5){
                Intent intent = new Intent(dialog.getContext(), ShowPoemCommentActivity.class);
                intent.putExtra("param_1",dialog.message.getReportContent());
                dialog.getContext().startActivity(intent);
            }
            else if(message.getReportType() == 6){
                Intent intent = new Intent(dialog.getContext(), ShowIdiomDetailActivity.class);
                intent.putExtra("param_1",dialog.message.getReportContent());
                dialog.getContext().startActivity(intent);
            }
        });

        TextView textView = findViewById(R.id.tv_admin_message_detail);
        String report = "类型：" + message.getReportTypeDesc();
        if(!StringUtil.isEmpty(message.getDescription())){
            report += "\n描述：" + message.getDescription();
        }
        report += "\n时间:" + message.getCreateTime();
        // Status 2 reads as processed; every other value, 0 included, reads as unprocessed.
        report += "\n状态：" + (message.getReportStatus()==2?"已处理":"未处理");
        textView.setText(report);
        // Lets the TextView scroll its text when the report is longer than the view.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
