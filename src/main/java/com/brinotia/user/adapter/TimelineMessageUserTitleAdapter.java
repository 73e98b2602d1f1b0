/*
 * Binds each title to a row that shows its name, its praise count, whether it has been praised, a
 * remove icon and an in-use marker, and turns taps into actions. A tap on the like icon toggles
 * praise on the timeline server and puts the tag the server returns into the list, so the next tap
 * starts from the new state. Remove and row taps are not handled here: they go to the listener
 * given by the owner, with type 4 for remove and 0 for the row.
 */
package com.brinotia.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.GameApplication;
import com.brinotia.base.adapter.BaseRecycleAdapter;
import com.brinotia.base.adapter.BaseViewHolder;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineUserTag;
import com.brinotia.user.api.GameUserInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户称号列表适配
 */
public class TimelineMessageUserTitleAdapter extends BaseRecycleAdapter<TimelineMessageUserTitleAdapter.ViewHolder, TimelineUserTag> {

    /**
     * Receives row events. When it is null, remove and row taps do nothing.
     */
    private CallbackListener<TimelineUserTag> listener;

    public TimelineMessageUserTitleAdapter(Activity context, List<TimelineUserTag> lists, CallbackListener<TimelineUserTag> listener) {
        super(context, lists);
        this.listener = listener;
    }

    @NonNull
    @Override
    public TimelineMessageUserTitleAdapter.ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_title_item, parent, false);
        // The viewType is passed on so the holder can decide whether to look up its views.
        return new TimelineMessageUserTitleAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void initData(@NonNull BaseViewHolder holder, int position) {
        // Binding is left to the holder, which reads its item from mDataList by position.
        holder.refresh(position);
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView ivLike;
        ImageView ivRemove;
        TextView tvTitle;
        TextView tvState;
        TextView tvNumber;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
            // Views are looked up only for type 0. For any other type the fields stay null, so
            // refresh must not run on such a holder.
            if (viewType == 0) {
                initView();
            }
        }

        protected void initView() {
            this.ivLike = itemView.findViewById(R.id.iv_timeline_user_tag_like);
            this.tvTitle = itemView.findViewById(R.id.tv_timeline_user_title);
            this.tvState = itemView.findViewById(R.id.tv_timeline_user_state);
            this.tvNumber = itemView.findViewById(R.id.tv_timeline_user_number);
            this.ivRemove = itemView.findViewById(R.id.iv_timeline_user_tag_remove);
        }

        /**
         * Used both for the first bind and for the like replies, so a reply redraws the row at
         * once with the server's values.
         */
        final void renderTag(TimelineUserTag t) {
            tvTitle.setText(t.getTagName());
            tvNumber.setText(t.getPraiseNum() + "人赞同");
            ivLike.setImageResource(t.isAlreadyPraise() ? R.drawable.headking_icon_liked : R.drawable.headking_icon_like);
            UserMetaData user = GameApplication.getInstance().getUser_2();
            // The remove icon shows only when the signed-in user owns the tag. A user can drop
            // titles given to them, but not titles they gave to others.
            if (user.getDeviceId().equals(t.getDeviceId())) {
                ivRemove.setVisibility(View.VISIBLE);
            } else {
                ivRemove.setVisibility(View.GONE);
            }
            // Marks the title the signed-in user is wearing by comparing names. An empty title
            // name matches no tag.
            if (!StringUtil.isEmpty(user.getTitleName()) && user.getTitleName().equals(t.getTagName())) {
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.GONE);
            }
        }

        @Override
        public void refresh(int position) {
            // Skips a position past the end of the list, such as position 3 when there are 3
            // items.
            if (mDataList == null || mDataList.size() <= position) {
                return;
            }
            TimelineUserTag tag = mDataList.get(position);
            renderTag(tag);
            // The listener captures the tag from this bind, and a reply finds its row again by
            // looking up that same tag.
            ivLike.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                map.put("tagUuid", tag.getUuid());
                map.put("deviceId", tag.getDeviceId());
                map.put("deviceBy", GameApplication.getInstance().getUser_2().getDeviceId());
                // The current praise flag picks the request: when it is set, dislike is sent, and
                // when it is clear, like is sent. Both send the same three ids.
                if (tag.isAlreadyPraise()) {
                    BaseUrlConfig.buildTimelineServer().create(GameUserInterface.class).dislikeTimelineUserTag(map)
                            .enqueue(new AiwordCallback<BaseResponse<TimelineUserTag>>() {
                                @Override
                                public void onSuccess(BaseResponse<TimelineUserTag> response) {
                                    // The tapped tag's uuid is written onto the reply, so the
                                    // entry that replaces it keeps the id that the next request
                                    // sends.
                                    TimelineUserTag item = response.getResult();
                                    item.setUuid(tag.getUuid());
                                    renderTag(item);
                                    // The server's copy replaces the tapped tag where it stands in
                                    // the list and that row is bound again, so the next tap
                                    // toggles from the new state; a tag the list no longer holds
                                    // is left alone.
                                    int index = mDataList.indexOf(tag);
                                    if (index >= 0) {
                                        mDataList.set(index, item);
                                        notifyItemChanged(index);
                                    }
                                }
                            });
                } else {
                    BaseUrlConfig.buildTimelineServer().create(GameUserInterface.class).likeTimelineUserTag(map)
                            .enqueue(new AiwordCallback<BaseResponse<TimelineUserTag>>() {
                                @Override
                                public void onSuccess(BaseResponse<TimelineUserTag> response) {
                                    // Unlike the dislike branch, this uses the uuid exactly as the
                                    // server returns it.
                                    TimelineUserTag item = response.getResult();
                                    renderTag(item);
                                    int index = mDataList.indexOf(tag);
                                    if (index >= 0) {
                                        mDataList.set(index, item);
                                        notifyItemChanged(index);
                                    }
                                }
                            });
                }
            });
            // Type 4 is the value the owner treats as a delete request.
            ivRemove.setOnClickListener(view -> {
                if (listener != null) {
                    listener.select(tag, 4);
                }
            });
            // A tap anywhere else on the row sends type 0.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.select(tag, 0);
                }
            });
        }
    }
}
