/*
 * Lists the three sex choices and highlights the stored code, keeping the selected code in one
 * field that update changes before redrawing. The row position, the item id and the saved value
 * are the same number.
 */
package com.brinotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;

/**
 * 性别列表。行号就是保存的性别代码：0 保密，1 男，2 女
 */
public class SelectSexAdapter extends BaseAdapter {
    private static final String[] SEXES = {"保密", "男", "女"};
    private Context context;
    /**
     * A code outside 0 to 2 highlights no row.
     */
    private int selected;

    public SelectSexAdapter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
    }

    public void update(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SEXES.length;
    }

    @Override
    public Object getItem(int position) {
        return SEXES[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the sex code, so the click handler's id is the value to save.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_item, parent, false);
        }
        // The row layout's root must be a TextView, since the row view is cast to it directly.
        TextView tvName = (TextView) convertView;
        tvName.setText(SEXES[position]);
        tvName.setSelected(position == selected);
        return convertView;
    }
}
