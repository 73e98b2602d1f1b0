/*
 * Shows favourite idioms' words in single-TextView cells and collects the pages: the adapter owns
 * its list, and each addData call appends the next page, starting with the one passed to the
 * constructor.
 */
package com.brinotia.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.read.model.IdiomBasic;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的成语，一格一个；每页追加在后面。
 */
public class IdiomItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list; callers' pages are copied in with addAll, so later changes to their
     * lists do not show here.
     */
    private final List<IdiomBasic> list = new ArrayList<>();

    public IdiomItemAdapter(Context context, List<IdiomBasic> list) {
        this.context = context;
        addData(list);
    }

    public void addData(List<IdiomBasic> data) {
        // A null page adds nothing, but the adapter is still notified.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public IdiomBasic getIdiomBasicAt(int position) {
        // Returns null for any position outside 0 to size-1 instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getCount() {
        return list.size();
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
        return convertView;
    }
}
