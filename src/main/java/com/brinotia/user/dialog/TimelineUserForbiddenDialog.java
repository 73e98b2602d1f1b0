/*
 * Builds a dialog for muting another user. The moderator picks a duration from a radio group and
 * enters a reason, and the request goes to the timeline server under the current user's device id.
 * On success, the target's forbidden roles are replaced with the server's result. A toast then
 * says whether muting took effect or was lifted, and the listener receives the updated
 * UserMetaData before the dialog closes. The layout is inflated in the constructor rather than in
 * onCreate, so the views are wired up before show().
 */
package com.brinotia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;

public class TimelineUserForbiddenDialog extends Dialog {

    private UserMetaData infoBean;
    private CallbackListener<UserMetaData> listener;
    private RadioGroup rgDays;
    private EditText etReason;

    public TimelineUserForbiddenDialog(@NonNull Context context, @NonNull UserMetaData bean, CallbackListener<UserMetaData> listener) {
        super(context);
        this.infoBean = bean;
        this.listener = listener;
        // init() looks up views from this layout, so setContentView must run first.
        setContentView(R.layout.dialog_timeline_user_forbidden);
        init();
    }

    private void init() {
        rgDays = findViewById(R.id.rg_forbidden_days);
        etReason = findViewById(R.id.et_forbidden_reason);

        // 取消
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // 去审核
        findViewById(R.id.btn_action).setOnClickListener(v -> checkForbidden());
    }

    /**
     * 审核禁言
     */
    private void checkForbidden() {
        // -1 means nothing is checked; the permanent option maps to 0, which stays distinct from
        // that value.
        int selectDays = -1;
        int id = rgDays.getCheckedRadioButtonId();
        if(id == R.id.rb_forbidden_days_1) {
            selectDays = 1;
        } else if(id == R.id.rb_forbidden_days_3) {
            selectDays = 3;
        } else if(id == R.id.rb_forbidden_days_7) {
            selectDays = 7;
        } else if(id == R.id.rb_forbidden_days_30) {
            selectDays = 30;
        } else if(id == R.id.rb_forbidden_days_always) {
            selectDays = 0;
        }
        if(selectDays == -1) {
            ToastUtil.showSystemLongToast(getContext(), "请选择禁言天数");
            return;
        }
        // The reason is sent as typed, so an empty field sends an empty string, with no length
        // check.
        String reason = etReason.getText().toString();
        showForbiddenTalk(selectDays, reason);
    }

    /**
     * 禁言
     * @param days 禁言天数，0 为永久
     * @param reason 禁言理由
     */
    public void showForbiddenTalk(int days, String reason) {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        String time = null;
        // Example: 7 days sends "7", while 0 sends a null time, which the method's contract treats
        // as permanent.
        if(days > 0) {
            time = String.valueOf(days);
        }
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                .forbiddenTalk(user.getDeviceId(), infoBean.getDeviceId(), time, reason)
                .enqueue(new AiwordCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if(response.isSuccess()) {

                            // 禁言成功
                            infoBean.setForbiddenRoles(response.getResult());
                            // A result that is empty or does not contain "MSG" is reported as the
                            // mute being lifted; anything else is reported as applied.
                            if (StringUtil.isEmpty(response.getResult())
                                    || !response.getResult().contains("MSG")) {
                                ToastUtil.showSystemLongToast(getContext(), "禁言解除");
                            } else {
                                ToastUtil.showSystemLongToast(getContext(), "禁言成功");
                            }
                            // infoBean is the object passed into the constructor, so the caller
                            // holding it sees the new roles even without this callback.
                            if(listener != null) {
                                listener.select(infoBean, 0);
                            }
                            dismiss();
                        } else {
                            ToastUtil.showSystemLongToast(getContext(), "禁言失败，请联系阿林~");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // The toast includes the failure code and message, and the dialog stays
                        // open so the user can try again.
                        ToastUtil.showSystemLongToast(getContext(), "禁言失败，请联系阿林~错误码："+code+"，error="+error);
                    }
                });
    }
}
