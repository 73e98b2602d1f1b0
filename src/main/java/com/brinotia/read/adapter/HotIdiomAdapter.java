/*
 * Shows each HotIdiom's word in a single-TextView cell inflated from item_result_idiom; update
 * swaps in a new list and redraws.
 */
package com.brinotia.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.game.common.model.HotIdiom;

import java.util.List;

/**
 * 热点成语，一格一个
 */
public class HotIdiomAdapter extends BaseAdapter {
    private final Context context;
    private List<HotIdiom> list;

    public HotIdiomAdapter(Context context, List<HotIdiom> list) {
        this.context = context;
        this.list = list;
    }

    public void update(List<HotIdiom> list) {
        // Keeps the caller's list itself rather than a copy; a null list is accepted and shows
        // nothing.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, which keeps getView from being asked for rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_idiom, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getWord());
        // The inflated root was cast to TextView above, as in the other adapters that share this
        // layout.
        return convertView;
    }
}
