/*
 * Feeds a grid of topics, inflating a cell only when no recycled cell is offered. On every call it
 * fills the title and loads the menu picture through GlideUtils. update replaces the list and
 * refreshes the grid; a null list shows nothing.
 */
package com.brinotia.game.ogspecial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.model.SpecialItem;

import java.util.List;

/**
 * The topic grid's cells: the topic's picture above its title, each cell of the given size.
 */
public class SpecialLevelAdapter extends BaseAdapter {
    private final Context context;
    private List<SpecialItem> list;
    private final int itemWidth;
    private final int itemHeight;

    public SpecialLevelAdapter(Context context, List<SpecialItem> list, int itemWidth, int itemHeight) {
        this.context = context;
        this.list = list;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void update(List<SpecialItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public SpecialItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_level, parent, false);
            // The size is set once, when the cell is inflated; recycled cells keep it, so every
            // cell has the constructor's width and height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }
        SpecialItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_special_item_title)).setText(item.getTitle());
        // The image is set on every bind, including on recycled cells, so a reused cell shows this
        // item's picture.
        GlideUtils.setImage(context, (ImageView) convertView.findViewById(R.id.iv_special_item_menu), item.getMenuImg(), 0);
        return convertView;
    }
}
