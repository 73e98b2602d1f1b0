/*
 * Lists works as a title plus a display time, and a tap on a row opens that work's detail page
 * through the view helper, with no listener involved. Binding follows the shared base: initView
 * inflates the title row, initData calls the holder's refresh, and refresh reads the work at that
 * position from the inherited list.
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
import com.brinotia.base.util.TimeUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.view.TimelineMessageViewHelper;

import java.util.List;

/**
 * 作品目录：标题和时间，点击打开作品
 */
public class TimelineMessageTitleAdapter extends BaseRecycleAdapter<TimelineMessageTitleAdapter.ViewHolder, TimelineMessage> {

    /**
     * No listener is given, because clicks are handled inside each row.
     */
    public TimelineMessageTitleAdapter(Activity activity, List<TimelineMessage> list) {
        super(activity, list);
    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_message_title_item, parent, false);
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
            // Read by position on every bind, so recycled rows show the current work.
            TimelineMessage message = mDataList.get(position);
            ((TextView) itemView.findViewById(R.id.tv_message_title)).setText(message.getTitle());
            ((TextView) itemView.findViewById(R.id.tv_user_time)).setText(TimeUtil.getDisplayTime(message.getCreateTime()));
            // The lambda captures this bind's work, and each rebind replaces it, so a recycled row
            // opens the work it now shows.
            itemView.setOnClickListener(v -> TimelineMessageViewHelper.showCircleMessageDetail(context, message));
        }
    }
}
