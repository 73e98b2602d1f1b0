/*
 * Binds each PoemSearchResult to a row with its title, "〔dynasty〕author" and content from
 * adapter_poem_item. update swaps in the caller's own list, and addData appends to whichever list
 * is held, creating one when there is none.
 */
package com.brinotia.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.read.model.PoemSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词列表：题目，〔朝代〕作者，原文开头。
 */
public class PoemItemAdapter extends BaseAdapter {
    private final Context context;
    private List<PoemSearchResult> list;

    public PoemItemAdapter(Context context, List<PoemSearchResult> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows this list itself, so a caller may keep adding to it.
     */
    public void update(List<PoemSearchResult> list) {
        // Keeps the given list itself, so later addData calls write into the caller's list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<PoemSearchResult> data) {
        if (list == null) {
            // With no list yet, a fresh one is created so a first page can be added without
            // calling update.
            list = new ArrayList<>();
        }
        if (data != null) {
            // Appends to the held list, which is the caller's list when it came from the
            // constructor or update.
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public PoemSearchResult getPoemBasicAt(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_poem_item, parent, false);
        }
        // Each field is set on every bind, so recycled rows keep nothing from the previous poem;
        // for example, dynasty X and author Y show as "〔X〕Y".
        PoemSearchResult poem = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poem_title)).setText(poem.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poem_author)).setText("〔" + poem.getDynasty() + "〕" + poem.getAuthor());
        ((TextView) convertView.findViewById(R.id.tv_poem_content)).setText(poem.getContent());
        return convertView;
    }
}
