/*
 * Feeds a list view of notification events; each row shows the event's description, its display
 * time and an unread mark. update swaps in a new list and redraws the rows. Rows are recycled, so
 * getView sets every field on each call, including hiding the mark.
 */
package com.brinotia.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.util.TimeUtil;
import com.brinotia.game.R;
import com.brinotia.notification.model.NotificationEvent;

import java.util.List;

/**
 * 通知列表：通知的内容、时间，未读的标出未读
 */
public class NotificationEventAdapter extends BaseAdapter {
    private Context context;
    private List<NotificationEvent> events;

    public NotificationEventAdapter(Context context, List<NotificationEvent> events) {
        this.context = context;
        this.events = events;
    }

    public void update(List<NotificationEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built or updated with null.
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given. A recycled row keeps its old
        // texts and mark until they are set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notification_event_item, parent, false);
        }
        NotificationEvent event = events.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notification_content)).setText(event.getDescription(context));
        ((TextView) convertView.findViewById(R.id.tv_notification_time)).setText(TimeUtil.getDisplayTime(event.getCreateTime()));
        // state counts the unread arrivals; 0 (read in the store) and -1 (read on this screen) are read
        convertView.findViewById(R.id.tv_notification_unread).setVisibility(event.getState() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
