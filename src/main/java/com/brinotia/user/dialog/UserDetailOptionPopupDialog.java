/*
 * Builds the popup menu shown on a user's profile. The report item is always added. A second item
 * is added only when the current user's admin roles are non-empty; it opens the forbidden dialog
 * and passes the caller's listener on to it. Its label depends on whether the user is forbidden
 * for "MSG".
 */
package com.brinotia.user.dialog;

import android.app.Activity;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.timeline.dailog.TimelineBasePopupDialog;
import com.brinotia.timeline.model.result.TimelineUserDetailResult;
import com.brinotia.timeline.view.TimelineMessageViewHelper;

/**
 * 用户资料菜单：举报用户；管理员另有禁言
 */
public class UserDetailOptionPopupDialog extends TimelineBasePopupDialog {

    public UserDetailOptionPopupDialog(Activity activity, TimelineUserDetailResult infoBean, CallbackListener<UserMetaData> listener) {
        super(activity);
        addItem("举报", () -> report(infoBean));
        // A null or empty admin role string leaves the menu with the report item alone.
        if (!StringUtil.isEmpty(GameApplication.getInstance().getUser_2().getAdminRoles())) {
            addItem(infoBean.isForbidden("MSG") ? "解除禁言" : "禁言", () -> new TimelineUserForbiddenDialog(activity, infoBean, listener).show());
        }
    }

    /**
     * reportType 1: a user reported, by device id.
     */
    private void report(TimelineUserDetailResult infoBean) {
        // When checkLogin yields no user, the method returns and no report is sent.
        UserMetaData user = TimelineMessageViewHelper.checkLogin(activity);
        if (user == null) {
            return;
        }
        // The reporter's own device id goes first, then type 1 and the reported user's device id,
        // with no further argument.
        TimelineMessageViewHelper.service().escalateTimeline(user.getDeviceId(), 1, infoBean.getDeviceId(), null)
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // A response that reports failure shows the server's message in place of
                        // the fixed success text.
                        ToastUtil.showSystemLongToast(activity, response.isSuccess() ? "举报成功" : response.getMsg());
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "举报失败：" + msg);
                    }
                });
    }
}
