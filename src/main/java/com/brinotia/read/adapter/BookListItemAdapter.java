/*
 * Shows each BookData as a cover image and a title in a cell inflated from adapter_book_item. The
 * list is kept by reference, so changes the caller makes to it appear once the adapter is
 * notified.
 */
package com.brinotia.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;
import com.brinotia.read.model.BookData;

import java.util.List;

/**
 * 书籍：封面和书名，一格一本。
 */
public class BookListItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookData> list;

    public BookListItemAdapter(Context context, List<BookData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView call list.get directly, which is only
        // reached for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused, and both the cover and the title are set again below, so
            // no stale content stays.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_book_item, parent, false);
        }
        BookData book = list.get(position);
        // The cover URL and the read_book_cover drawable are both passed to GlideUtils for the
        // cover view.
        GlideUtils.setImage(context, (ImageView) convertView.findViewById(R.id.iv_book_cover), book.getCover(), R.drawable.read_book_cover);
        ((TextView) convertView.findViewById(R.id.tv_book_title)).setText(book.getTitle());
        return convertView;
    }
}
