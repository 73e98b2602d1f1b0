/*
 * Lists reports for review. Each row shows a report's title and creation time and a button for
 * marking it handled. The button hands the report to the callback with action 0. update swaps in a
 * new list and redraws the rows.
 */
package com.brinotia.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.notification.model.TimelineEscalation;

import java.util.List;

/**
 * 举报列表：类型和反馈人数、时间；未处理的可直接标为已处理（callback 动作 0）
 */
public class TimelineEscalationAdapter extends BaseAdapter {
    private Context context;
    private List<TimelineEscalation> reports;
    private CallbackListener<TimelineEscalation> callback;

    public TimelineEscalationAdapter(Context context, List<TimelineEscalation> reports, CallbackListener<TimelineEscalation> callback) {
        this.context = context;
        this.reports = reports;
        this.callback = callback;
    }

    public void update(List<TimelineEscalation> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built or updated with null.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_escalation_item, parent, false);
        }
        // Rows are recycled, so the title, time, button text, enabled state and listener are all
        // set again on each call.
        TimelineEscalation report = reports.get(position);
        ((TextView) convertView.findViewById(R.id.tv_escalation_title)).setText(report.getReportTitle());
        ((TextView) convertView.findViewById(R.id.tv_escalation_time)).setText(report.getCreateTime());
        Button btnCompleted = convertView.findViewById(R.id.btn_escalation_completed);
        // Status 2 counts as handled: the button reads 已处理 and is disabled. Any other status
        // leaves it enabled with the text 处理完成.
        boolean handled = report.getReportStatus() == 2;
        btnCompleted.setText(handled ? "已处理" : "处理完成");
        btnCompleted.setEnabled(!handled);
        // The listener is set anew each time so a recycled button never reports the row it showed
        // before. The adapter never changes the status itself; a row changes only when update
        // supplies a new list.
        btnCompleted.setOnClickListener(v -> callback.select(report, 0));
        return convertView;
    }
}
