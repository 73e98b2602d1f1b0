/*
 * Shows a list of works where each row hands all of its binding to a TimelineMessageAdapterView.
 * Each holder creates that helper once around its inflated row, giving it the adapter's config and
 * listener, and each refresh passes it the work at that position. The constructor sets config and
 * listener before any holder can exist, which the holders depend on.
 */
package com.brinotia.timeline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brinotia.base.adapter.BaseRecycleAdapter;
import com.brinotia.base.adapter.BaseViewHolder;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.view.TimelineMessageAdapterView;

import java.util.List;

/**
 * 作品列表，每行是一个 TimelineMessageAdapterView
 */
public class TimelineMessageRecycleAdapter extends BaseRecycleAdapter<TimelineMessageRecycleAdapter.ViewHolder, TimelineMessage> {
    /**
     * Passed unchanged to every row helper.
     */
    private TimelineConfig config;

    public TimelineMessageRecycleAdapter(Activity activity, TimelineConfig config, List<TimelineMessage> list, CallbackListener<TimelineMessage> listener) {
        super(activity, list);
        this.config = config;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_message_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void initData(@NonNull BaseViewHolder holder, int position) {
        holder.refresh(position);
    }

    public class ViewHolder extends BaseViewHolder {
        /**
         * One helper per holder, kept across rebinds so scrolling only calls refresh.
         */
        TimelineMessageAdapterView messageView;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
            messageView = new TimelineMessageAdapterView(context, itemView, config, listener);
        }

        @Override
        public void refresh(int position) {
            // Passes the work object itself, so the helper never reads the list.
            messageView.refresh(mDataList.get(position));
        }
    }
}
