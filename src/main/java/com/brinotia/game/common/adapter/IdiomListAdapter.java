/*
 * Shows a list of idiom strings, one inflated item_result_idiom row each. A null list shows
 * nothing.
 */
package com.brinotia.game.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;

import java.util.List;

/**
 * The idioms of a result, one a cell.
 */
public class IdiomListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; the adapter offers no way to replace it.
     */
    private final List<String> idioms;

    public IdiomListAdapter(Context context, List<String> idioms) {
        this.context = context;
        this.idioms = idioms;
    }

    @Override
    public int getCount() {
        return idioms == null ? 0 : idioms.size();
    }

    @Override
    public Object getItem(int position) {
        return idioms.get(position);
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
        ((TextView) convertView).setText(idioms.get(position));
        return convertView;
    }
}
