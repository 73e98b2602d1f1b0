/*
 * Shows topics as "#name" next to one action label that is shared by every row, for a list widget.
 * update replaces the list and redraws, a null list yields zero rows, and convertView reuse means
 * a row layout is inflated only when none is offered.
 */
package com.brinotia.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineMessageTag;

import java.util.List;

/**
 * 话题列表：“#话题”和操作文字
 */
public class TimelineMessageTagAdapter extends BaseAdapter {
    private Context context;
    private List<TimelineMessageTag> tags;
    /**
     * The same text on every row, fixed when the adapter is built.
     */
    private String action;

    public TimelineMessageTagAdapter(Context context, List<TimelineMessageTag> tags, String action) {
        this.context = context;
        this.tags = tags;
        this.action = action;
    }

    /**
     * Keeps the given list by reference.
     */
    public void update(List<TimelineMessageTag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Example: a tag named 诗 renders as "#诗" with the action text beside it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_tag_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag_name)).setText("#" + tags.get(position).getTagName());
        ((TextView) convertView.findViewById(R.id.tv_tag_action)).setText(action);
        return convertView;
    }
}
