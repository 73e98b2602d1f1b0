/*
 * Inflates one album row per item and binds it in the holder's refresh, which reads the album from
 * mDataList by position. The listener and the editable flag are set once in the constructor and
 * shared by every row.
 */
package com.brinotia.timeline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.base.adapter.BaseRecycleAdapter;
import com.brinotia.base.adapter.BaseViewHolder;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineMessageAlbum;

import java.util.List;

/**
 * 合集列表：点击一行以 0 通知，改名以 1、删除以 2；改名和删除只对可编辑的列表显示
 */
public class TimelineMessageAlbumAdapter extends BaseRecycleAdapter<TimelineMessageAlbumAdapter.ViewHolder, TimelineMessageAlbum> {
    private boolean editable;

    public TimelineMessageAlbumAdapter(Activity activity, List<TimelineMessageAlbum> list, CallbackListener<TimelineMessageAlbum> listener, boolean editable) {
        super(activity, list);
        // listener is an inherited field; it must be non-null, because every tap calls it without
        // a check.
        this.listener = listener;
        this.editable = editable;
    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_album_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void initData(@NonNull BaseViewHolder holder, int position) {
        holder.refresh(position);
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void refresh(int position) {
            TimelineMessageAlbum album = mDataList.get(position);
            ((TextView) itemView.findViewById(R.id.tv_album_name)).setText(album.getName());
            // Listeners are set again on each bind, so a recycled row reports the album it now
            // shows, not an earlier one.
            itemView.setOnClickListener(v -> listener.select(album, 0));
            View btnEdit = itemView.findViewById(R.id.btn_album_edit);
            View btnDelete = itemView.findViewById(R.id.btn_album_delete);
            // Visibility is set both ways on every bind, so a recycled view never keeps the other
            // state.
            btnEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
            btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
            // Listeners stay attached even when the buttons are GONE; a hidden button just can't
            // be tapped.
            btnEdit.setOnClickListener(v -> listener.select(album, 1));
            btnDelete.setOnClickListener(v -> listener.select(album, 2));
        }
    }
}
