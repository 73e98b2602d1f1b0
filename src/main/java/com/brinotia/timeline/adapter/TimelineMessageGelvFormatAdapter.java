/*
 * Feeds a list widget from a replaceable list: update swaps the reference and redraws, getCount
 * treats null as empty, and getView reuses convertView, so a row layout is inflated only when none
 * is offered and is refilled by position otherwise. Each row shows the name and, below it,
 * othername, falling back to oldname when othername is empty.
 */
package com.brinotia.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineMessageGelv;

import java.util.List;

/**
 * 格律列表：名称和别名
 */
public class TimelineMessageGelvFormatAdapter extends BaseAdapter {
    private Context context;
    private List<TimelineMessageGelv> list;

    public TimelineMessageGelvFormatAdapter(Context context, List<TimelineMessageGelv> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself, so later changes to it appear after the next notify.
     */
    public void update(List<TimelineMessageGelv> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Has no null guard, unlike getCount.
     */
    public TimelineMessageGelv getItemAt(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_gelv_format_item, parent, false);
        }
        TimelineMessageGelv gelv = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_gelv_name)).setText(gelv.getName());
        // Example: an empty othername with oldname set shows oldname; a non-empty othername always
        // wins.
        String other = StringUtil.isEmpty(gelv.getOthername()) ? gelv.getOldname() : gelv.getOthername();
        ((TextView) convertView.findViewById(R.id.tv_gelv_othername)).setText(other);
        return convertView;
    }
}
