/*
 * Popup menu for one poem comment that offers reply, plus either delete or report depending on who
 * is viewing. The constructor inflates the layout, chooses what is visible from the current user
 * and wires the three actions, each of which dismisses the popup first. Reply and a confirmed
 * delete report back to the listener with codes 6 and 4. A report goes to the timeline service and
 * only shows a toast.
 */
package com.brinotia.read.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemComment;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 点评菜单：回复（listener 收到 6）；自己的点评或管理员可删除（删除后 listener 收到 4），其他人的可举报。
 */
public class PoemCommentPopupDialog extends PopupWindow {
    private final Activity activity;
    private final PoemComment comment;
    private final CallbackListener<PoemComment> listener;

    /**
     * The listener must not be null, because reply and a successful delete both call it.
     */
    public PoemCommentPopupDialog(Activity activity, PoemComment comment, CallbackListener<PoemComment> listener) {
        super(activity);
        this.activity = activity;
        this.comment = comment;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_poem_comment_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        // Together with the background and focus settings, a touch outside dismisses the popup and
        // it takes key focus while shown.
        setOutsideTouchable(true);
        setFocusable(true);

        UserMetaData user = GameApplication.getInstance().getUser_2();
        // Delete is offered when the device id matches the comment's or when the user has any
        // non-empty adminRoles; in every other case report is shown instead, so exactly one of the
        // two is visible.
        boolean canDelete = user.getDeviceId().equals(comment.getDeviceId()) || !StringUtil.isEmpty(user.getAdminRoles());
        view.findViewById(R.id.tv_popup_delete).setVisibility(canDelete ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_popup_report).setVisibility(canDelete ? View.GONE : View.VISIBLE);
        // The popup closes before the listener runs, so a reply target is set only after the menu
        // is gone.
        view.findViewById(R.id.tv_popup_reply).setOnClickListener(v -> {
            dismiss();
            listener.select(comment, 6);
        });
        view.findViewById(R.id.tv_popup_delete).setOnClickListener(v -> {
            dismiss();
            // Uses the device id of the user read when the popup was built.
            delete(user.getDeviceId());
        });
        view.findViewById(R.id.tv_popup_report).setOnClickListener(v -> {
            dismiss();
            report(user.getDeviceId());
        });
    }

    public void showPopupWindow(View anchor, int xoff, int yoff) {
        // Drops the popup below the anchor, shifted by xoff and yoff.
        showAsDropDown(anchor, xoff, yoff);
    }

    private void delete(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("commentUuid", comment.getCommentUuid());
        params.put("deviceId", deviceId);
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).deletePoemComment(params)
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // On a server refusal its message is shown and the listener is not called,
                        // so the comment stays in the caller's list.
                        if (!response.isSuccess()) {
                            ToastUtil.showSystemLongToast(activity, response.getMsg());
                            return;
                        }
                        // Code 4 goes out only after the server confirms, so the caller removes
                        // the row only for a real deletion.
                        listener.select(comment, 4);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "删除失败：" + msg);
                    }
                });
    }

    /**
     * 举报类型 5：诗词点评，内容为点评的 uuid（ShowPoemCommentActivity 按它打开）。
     */
    private void report(String deviceId) {
        // The reporter is identified by deviceId.
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).escalateTimeline(deviceId, 5, comment.getCommentUuid(), null)
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // A toast appears either way, with the server's message when the report is
                        // refused.
                        ToastUtil.showSystemLongToast(activity, response.isSuccess() ? "举报成功" : response.getMsg());
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "举报失败：" + msg);
                    }
                });
    }
}
