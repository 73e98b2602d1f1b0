/*
 * Binds each comment through the holder's refresh, which wires three click targets: the avatar
 * opens that user's detail page, the row reports a reply, and the action icon builds a popup menu
 * through showMenu. Deleting runs from showMenu to deleteComment's server call and then to the
 * listener. The adapter itself never touches the list, so the row stays until whoever handles code
 * 4 changes the data. The message field is read only to decide whether the current user wrote the
 * work.
 */
package com.brinotia.timeline.adapter;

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
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TimeUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.dailog.TimelineBasePopupDialog;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.TimelineMessageComment;
import com.brinotia.timeline.view.TimelineMessageViewHelper;

import java.util.List;

/**
 * 作品的评论列表。点击一行或菜单的“回复”以 6 通知 listener；评论者或作品作者删除评论后以 4 通知。
 * message may be null while the work is still loading.
 */
public class TimelineMessageCommentRecycleAdapter extends BaseRecycleAdapter<TimelineMessageCommentRecycleAdapter.ViewHolder, TimelineMessageComment> {
    /**
     * Read only in showMenu, to give the work's author the delete item; it is null-checked there.
     */
    private TimelineMessage message;

    public TimelineMessageCommentRecycleAdapter(Activity activity, TimelineMessage message, List<TimelineMessageComment> list, CallbackListener<TimelineMessageComment> listener) {
        super(activity, list);
        this.message = message;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_comment_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void initData(@NonNull BaseViewHolder holder, int position) {
        holder.refresh(position);
    }

    private void showMenu(TimelineMessageComment comment, View anchor) {
        // The current user's device id is the receiver of equals, so a comment or work with a null
        // device id simply fails to match.
        String me = GameApplication.getInstance().getUser_2().getDeviceId();
        // A new menu is built on each tap, so items never pile up across taps.
        TimelineBasePopupDialog menu = new TimelineBasePopupDialog(context);
        menu.addItem("回复", () -> listener.select(comment, 6));
        // Example: user A comments on user B's work; A sees delete because the comment is A's, B
        // sees delete because the work is B's, and any third user sees only reply.
        if (me.equals(comment.getDeviceId()) || (message != null && me.equals(message.getDeviceId()))) {
            menu.addItem("删除", () -> deleteComment(comment));
        }
        // Dropped below the action icon and raised by 20 pixels.
        menu.showPopupWindow(anchor, 0, -20);
    }

    private void deleteComment(TimelineMessageComment comment) {
        String me = GameApplication.getInstance().getUser_2().getDeviceId();
        // Sends the current user's device id with the comment's uuid; onFailed is not overridden
        // here.
        TimelineMessageViewHelper.service().deleteTimelineMessageComment(me, comment.getCommentUuid())
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // Only a successful response reports code 4; otherwise the server's
                        // message is toasted and the list is left as it is.
                        if (response.isSuccess()) {
                            listener.select(comment, 4);
                        } else {
                            ToastUtil.showSystemLongToast(context, response.getMsg());
                        }
                    }
                });
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void refresh(int position) {
            TimelineMessageComment comment = mDataList.get(position);
            ImageView ivAvatar = itemView.findViewById(R.id.iv_comment_avatar);
            GlideUtils.setCircleImage(context, ivAvatar, comment.getAvatar(), R.drawable.image_holder);
            // The avatar has its own click listener, so tapping it opens the commenter's page
            // instead of starting a reply.
            ivAvatar.setOnClickListener(v -> GameApplication.getInstance().showUserDetail(context, comment.getDeviceId()));
            ((TextView) itemView.findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
            ((TextView) itemView.findViewById(R.id.tv_comment_time)).setText(TimeUtil.getDisplayTime(comment.getCreateTime()));
            // Example: with reply nickname N and content C the text reads "回复 N：C"; an empty reply
            // nickname, as judged by StringUtil.isEmpty, leaves just C.
            String reply = StringUtil.isEmpty(comment.getReplyNickName()) ? "" : "回复 " + comment.getReplyNickName() + "：";
            ((TextView) itemView.findViewById(R.id.tv_comment_content)).setText(reply + comment.getContent());
            itemView.setOnClickListener(v -> listener.select(comment, 6));
            View ivAction = itemView.findViewById(R.id.iv_circle_comment_action);
            // The menu is anchored to the icon that was tapped.
            ivAction.setOnClickListener(v -> showMenu(comment, ivAction));
        }
    }
}
