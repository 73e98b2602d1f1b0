/*
 * Shows the text of each BaseFilter in a single-TextView cell inflated from item_result_idiom.
 * getItemAt gives callers the typed item for a clicked position.
 */
package com.brinotia.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.read.model.BaseFilter;

import java.util.List;

/**
 * 分类或成语，一格一个，显示其文字。
 */
public class FindItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<BaseFilter> list;

    public FindItemAdapter(Context context, List<BaseFilter> list) {
        this.context = context;
        this.list = list;
    }

    public BaseFilter getItemAt(int position) {
        // Unlike getItem it returns a BaseFilter with no cast; it has no range check, so an
        // out-of-range position throws from List.get.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        ((TextView) convertView).setText(list.get(position).getText());
        // The inflated root is cast straight to TextView in getView, so item_result_idiom must be
        // a bare TextView.
        return convertView;
    }
}
