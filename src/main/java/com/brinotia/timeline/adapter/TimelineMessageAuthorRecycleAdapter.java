/*
 * Shows a ranked list of authors on top of the shared recycler base: initView inflates one row
 * layout per holder, initData hands the position to the holder's refresh, and refresh reads the
 * author from the inherited data list and fills in rank, avatar and nickname. The rank shown is
 * the row's position plus one, so it follows the order of the list and not any field of the
 * author.
 */
package com.brinotia.timeline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.base.adapter.BaseRecycleAdapter;
import com.brinotia.base.adapter.BaseViewHolder;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;

import java.util.List;

/**
 * 作者榜：名次、头像、昵称，点击一行以 0 通知 listener
 */
public class TimelineMessageAuthorRecycleAdapter extends BaseRecycleAdapter<TimelineMessageAuthorRecycleAdapter.ViewHolder, InfoBeanResponse> {

    /**
     * Stored in the inherited listener field that each row's click reports to.
     */
    public TimelineMessageAuthorRecycleAdapter(Activity activity, List<InfoBeanResponse> list, CallbackListener<InfoBeanResponse> listener) {
        super(activity, list);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_author_item, parent, false);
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
            // Read by adapter position on every bind, so a recycled holder always shows the author
            // now at that position.
            InfoBeanResponse item = mDataList.get(position);
            ((TextView) itemView.findViewById(R.id.tv_author_rank)).setText(String.valueOf(position + 1));
            GlideUtils.setCircleImage(context, (ImageView) itemView.findViewById(R.id.iv_author_avatar), item.getAvatar(), R.drawable.image_holder);
            ((TextView) itemView.findViewById(R.id.tv_author_name)).setText(item.getNickName());
            // The lambda captures this bind's author, and each rebind replaces the click listener,
            // so a tap reports the author the row currently shows.
            itemView.setOnClickListener(v -> listener.select(item, 0));
        }
    }
}
