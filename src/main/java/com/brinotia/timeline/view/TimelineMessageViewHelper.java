/*
 * Gathers the actions a work's card or detail screen offers, each a static method over the work
 * object. Actions that need an account first call checkLogin, then send a request through
 * service() and, on success, change the passed work in place before calling the listener. Besides
 * codes 2 and 3, a tap on the attachment row reports code 0. Failures and refusals of these
 * requests only show a toast; the listener is not called then.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.activity.TimelineMessageDetailActivity;
import com.brinotia.timeline.activity.TimelineMessageSearchByAlbumActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.TimelineMessageComment;
import com.brinotia.timeline.model.TimelineMessageOtherinfo;

/**
 * 作品的公共操作：打开详情、点赞、送花、收藏、评论、转发、合集和附件。
 * 改动都写回传入的作品对象，再以 2（计数变化）或 3（新评论）通知 listener。
 */
public class TimelineMessageViewHelper {

    /**
     * Sends the whole work as a Serializable extra and starts the screen with request code 1001,
     * so the caller gets its result back under 1001. A null work does nothing.
     */
    public static void showCircleMessageDetail(Activity activity, TimelineMessage message) {
        if (message == null) {
            return;
        }
        Intent intent = new Intent(activity, TimelineMessageDetailActivity.class);
        intent.putExtra("param_2", message);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Passes only the uuid under "param_1", not the work object; there is no null check on the
     * uuid.
     */
    public static void showCircleMessageDetail(Activity activity, String messageUuid) {
        Intent intent = new Intent(activity, TimelineMessageDetailActivity.class);
        intent.putExtra("param_1", messageUuid);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * The logged-in user, or null after asking for a login.
     */
    public static UserMetaData checkLogin(Context context) {
        // A missing user and a user that is not logged in both trigger the login prompt. The
        // context is cast to Activity, so callers must pass an Activity.
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if (user == null || !user.isLoggin()) {
            GameApplication.getInstance().showLoginBingding((Activity) context);
            return null;
        }
        return user;
    }

    /**
     * Calls create on whatever buildTimelineServer returns, on every use; nothing is kept between
     * calls here.
     */
    public static TimelineInterface service() {
        return TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
    }

    /**
     * The login is checked before the null work, so a logged-out user is asked to log in even when
     * the work is null.
     */
    public static void likeCircle(Activity activity, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        UserMetaData user = checkLogin(activity);
        if (user == null || message == null) {
            return;
        }
        service().praiseTimelineMessage(user.getDeviceId(), message.getMessageUuid()).enqueue(countCallback(activity, message, listener));
    }

    public static void flowerCircle(Activity activity, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        UserMetaData user = checkLogin(activity);
        if (user == null || message == null) {
            return;
        }
        service().flowerTimelineMessage(user.getDeviceId(), message.getMessageUuid()).enqueue(countCallback(activity, message, listener));
    }

    /**
     * Shared by like and flower. The server's copy of the work supplies all five count fields,
     * which are copied onto the caller's object. A null result counts as a refusal: the server's
     * message is toasted and the listener is not called.
     */
    private static AiwordCallback<BaseResponse<TimelineMessage>> countCallback(Context context, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        return new AiwordCallback<BaseResponse<TimelineMessage>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessage> response) {
                TimelineMessage result = response.getResult();
                if (result == null) {
                    ToastUtil.showSystemLongToast(context, response.getMsg());
                    return;
                }
                message.setPraise(result.getPraise());
                message.setMyPraise(result.isMyPraise());
                message.setGift(result.getGift());
                message.setMyGift(result.isMyGift());
                message.setComment(result.getComment());
                listener.select(message, 2);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showSystemLongToast(context, "操作失败：" + msg);
            }
        };
    }

    public static void favoriteCircle(Context context, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        UserMetaData user = checkLogin(context);
        if (user == null || message == null) {
            return;
        }
        // Only myCollection is updated; the counts stay as they were, but the listener still gets
        // code 2.
        service().favoriteTimelineMessage(user.getDeviceId(), message.getMessageUuid()).enqueue(new AiwordCallback<BaseResponse<TimelineMessageOtherinfo>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessageOtherinfo> response) {
                if (response.getResult() == null) {
                    ToastUtil.showSystemLongToast(context, response.getMsg());
                    return;
                }
                message.setMyCollection(response.getResult().isMyCollection());
                listener.select(message, 2);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showSystemLongToast(context, "操作失败：" + msg);
            }
        });
    }

    /**
     * False when there is nothing to send or the user is muted; otherwise the comment is sent.
     */
    public static boolean commentCircle(Activity activity, TimelineMessage message, String content, TimelineMessageComment replyTo, CallbackListener<TimelineMessage> listener) {
        // The checks run in this order: login, empty or blank text, mute. So a muted user with
        // blank text sees the empty-text toast. The content is sent untrimmed, and a null replyTo
        // sends a null comment uuid, making it a comment on the work.
        UserMetaData user = checkLogin(activity);
        if (user == null || message == null) {
            return false;
        }
        if (StringUtil.isEmpty(content) || content.trim().isEmpty()) {
            ToastUtil.showSystemLongToast(activity, "请输入评论内容");
            return false;
        }
        if (user.isForbidden("MSG")) {
            ToastUtil.showSystemLongToast(activity, "你已被禁言，请联系客服。");
            return false;
        }
        service().commentTimelineMessage(user.getDeviceId(), message.getMessageUuid(), content, replyTo == null ? null : replyTo.getCommentUuid())
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageComment>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimelineMessageComment> response) {
                        if (response.getResult() == null) {
                            ToastUtil.showSystemLongToast(activity, "评论失败：" + response.getMsg());
                            return;
                        }
                        // The returned comment is not inserted anywhere; only the local count goes
                        // up by one, for example from 4 to 5.
                        message.setComment(message.getComment() + 1);
                        listener.select(message, 3);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "评论失败：" + msg);
                    }
                });
        // Returns true as soon as the request is queued, before the server answers; success is
        // reported later through code 3.
        return true;
    }

    /**
     * Shares the work as text and counts the forward.
     */
    public static void forwardCircleMessage(Activity activity, TimelineMessage message) {
        if (message == null) {
            return;
        }
        // The share dialog opens first, and the forward is counted independently of it; the answer
        // is not used.
        new ShareDialog(activity, message.getTitle(), message.getContent()).show();
        service().forwardTimelineMessage(GameApplication.getInstance().getUser_2().getDeviceId(), message.getMessageUuid())
                .enqueue(new AiwordCallback<BaseResponse<Integer>>() {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                    }
                });
    }

    /**
     * A work without a collection does nothing. The search screen is started without a request
     * code, so nothing comes back.
     */
    public static void showSearchAlbum(Activity activity, TimelineMessage message) {
        if (message == null || StringUtil.isEmpty(message.getAlbumUuid())) {
            return;
        }
        Intent intent = new Intent(activity, TimelineMessageSearchByAlbumActivity.class);
        intent.putExtra("param_1", message.getAlbumUuid());
        intent.putExtra("param_2", message.getAlbumName());
        activity.startActivity(intent);
    }

    /**
     * One row naming the attachment; hidden when the work has none.
     */
    public static void showCircleMessageAttach(Activity activity, LinearLayout llAttach, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        // Clears old rows first so a reused layout never shows two attachment rows.
        llAttach.removeAllViews();
        if (message == null || StringUtil.isEmpty(message.getAttachTarget())) {
            llAttach.setVisibility(View.GONE);
            return;
        }
        llAttach.setVisibility(View.VISIBLE);
        TextView tvAttach = (TextView) LayoutInflater.from(activity).inflate(R.layout.adapter_timeline_attach_item, llAttach, false);
        // For example, attachType "IDIOM" with target X shows "成语：X"; any other type shows "附件：X".
        tvAttach.setText("IDIOM".equals(message.getAttachType()) ? "成语：" + message.getAttachTarget() : "附件：" + message.getAttachTarget());
        // The tap only reports code 0; the listener decides what to open, for example through
        // showAttach.
        tvAttach.setOnClickListener(v -> listener.select(message, 0));
        llAttach.addView(tvAttach);
    }

    /**
     * An idiom opens its explanation; other attachments have no screen here.
     */
    public static void showAttach(Activity activity, String attachType, String attachTarget) {
        // Only "IDIOM" is handled; any other type does nothing.
        if ("IDIOM".equals(attachType)) {
            GameApplication.getInstance().showIdiomDetail(activity, attachTarget);
        }
    }
}
