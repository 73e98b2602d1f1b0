/*
 * Builds the work's menu from the current user at construction: the author gets edit and settings,
 * the author or any user with admin roles gets delete, and everyone else gets report. Every action
 * works on the same message object. Settings writes the new status onto it before saving and puts
 * the old one back if the save fails, while delete marks it -1 only after the server agrees. Both
 * then hand the object to the listener. A null message gives an empty menu, which showPopupWindow
 * refuses to show.
 */
package com.brinotia.timeline.dailog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.timeline.activity.TimelineMessageCreateActivity;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.view.TimelineMessageViewHelper;

/**
 * 作品菜单：作者可编辑、设置公开或私密、删除；管理员可删除；其他人可举报。
 * 删除后以 4 通知 listener，设置改动后以 1 通知；改动都写回传入的作品。
 */
public class TimelineMessagePopupDialog extends TimelineBasePopupDialog {
    /**
     * The caller's own work object, so status changes made here are visible to the caller without
     * a reload.
     */
    private TimelineMessage message;
    private CallbackListener<TimelineMessage> listener;

    public TimelineMessagePopupDialog(Activity activity, TimelineMessage message, CallbackListener<TimelineMessage> listener) {
        super(activity);
        this.message = message;
        this.listener = listener;
        // Returning early skips reading the current user and leaves the menu with no items.
        if (message == null) {
            return;
        }
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // The current user's device id is the receiver of equals, so a work with a null device id
        // counts as not mine.
        boolean mine = user.getDeviceId().equals(message.getDeviceId());
        if (mine) {
            addItem("编辑", this::edit);
            addItem("设置", this::setting);
        }
        // Example: an admin looking at someone else's work gets only delete, a plain user gets
        // only report, and the author gets edit, settings and delete.
        if (mine || !StringUtil.isEmpty(user.getAdminRoles())) {
            addItem("删除", this::delete);
        } else {
            addItem("举报", () -> escalate(2, "举报成功"));
        }
    }

    @Override
    public void showPopupWindow(View anchor, int xoff, int yoff) {
        if (message != null) {
            super.showPopupWindow(anchor, xoff, yoff);
        }
    }

    private void edit() {
        Intent intent = new Intent(activity, TimelineMessageCreateActivity.class);
        // Sends the whole work under "param_1"; the result for request code 1001 comes back to the
        // activity's onActivityResult, not to this menu or the listener.
        intent.putExtra("param_1", message);
        activity.startActivityForResult(intent, 1001);
    }

    private void setting() {
        // The dialog opens on the work's current status, and its callback returns the chosen
        // status and whether to ask for featuring.
        new TimelineMessageSettingDialog(activity, message.getStatus(), (setting, which) -> {
            // The old status is kept so that both failure paths can put it back.
            int status = message.getStatus();
            // Set before the save, because the whole work is sent as the request body.
            message.setStatus(setting.status);
            TimelineMessageViewHelper.service().saveTimelineMessage(message).enqueue(new AiwordCallback<BaseResponse<TimelineMessage>>() {
                @Override
                public void onSuccess(BaseResponse<TimelineMessage> response) {
                    // A delivered response without a result still counts as failure: the status
                    // goes back to its old value and the server's message is shown.
                    if (response.getResult() == null) {
                        message.setStatus(status);
                        ToastUtil.showSystemLongToast(activity, response.getMsg());
                        return;
                    }
                    // The featuring request goes out only after the status save succeeded, and the
                    // listener is called without waiting for it.
                    if (setting.promote) {
                        escalate(4, "申精已提交");
                    }
                    // The listener gets this same object with its new status; the work returned in
                    // the response is not used.
                    listener.select(message, 1);
                }

                @Override
                public void onFailed(String msg) {
                    message.setStatus(status);
                    ToastUtil.showSystemLongToast(activity, "设置失败：" + msg);
                }
            });
        }).show();
    }

    private void delete() {
        // Nothing is sent until the user confirms.
        AiwordDialog.showDialog(activity, "删除作品", "确定要删除这个作品吗？", "确定", "取消", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                // The device id is read when the user confirms, not when the menu was built.
                String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
                TimelineMessageViewHelper.service().deleteTimelineMessage(deviceId, message.getMessageUuid()).enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (!response.isSuccess()) {
                            ToastUtil.showSystemLongToast(activity, response.getMsg());
                            return;
                        }
                        // Marks the local work with status -1 before code 4 goes to the listener.
                        message.setStatus(-1);
                        listener.select(message, 4);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A transport failure leaves the work's status untouched.
                        ToastUtil.showSystemLongToast(activity, "删除失败：" + msg);
                    }
                });
            }
        });
    }

    /**
     * reportType as in TimelineEscalation: 2 reports the work, 4 asks to feature it.
     */
    private void escalate(int reportType, String done) {
        // A null user from checkLogin stops here, and nothing is sent.
        UserMetaData user = TimelineMessageViewHelper.checkLogin(activity);
        if (user == null) {
            return;
        }
        // The work's uuid is sent as the reported content, with no description.
        TimelineMessageViewHelper.service().escalateTimeline(user.getDeviceId(), reportType, message.getMessageUuid(), null)
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // Shows the caller's done text on success and the server's message
                        // otherwise.
                        ToastUtil.showSystemLongToast(activity, response.isSuccess() ? done : response.getMsg());
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "提交失败：" + msg);
                    }
                });
    }
}
