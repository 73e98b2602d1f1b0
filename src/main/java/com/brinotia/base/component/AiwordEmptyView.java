/*
 * Inflates the empty-list view, sets its picture and text, and adds an optional click handler,
 * ready to pass to BaseRecycleAdapter.setEmptyView.
 */
package com.brinotia.base.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.R;

/**
 * What a list shows while it is empty: a picture and a line of text.
 */
public class AiwordEmptyView {

    public static View buildEmptyView(Context context, int imageRes, String text, View.OnClickListener listener) {
        // Inflated with no parent, so any layout params from the XML root are dropped;
        // BaseRecycleAdapter sets its own when it shows the view. An imageRes of 0 falls back to
        // the default empty icon.
        View view = LayoutInflater.from(context).inflate(R.layout.aiword_view_empty, null);
        ((ImageView) view.findViewById(R.id.iv_aiword_empty)).setImageResource(imageRes == 0 ? R.drawable.aiword_icon_empty : imageRes);
        ((TextView) view.findViewById(R.id.tv_aiword_empty)).setText(text);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
