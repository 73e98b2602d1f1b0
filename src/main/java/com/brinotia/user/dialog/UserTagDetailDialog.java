/*
 * Shows details of a user title tag: its name, how many users agreed with it, and who named it.
 * The namer is fetched asynchronously from the timeline server by the tag's deviceBy id. When the
 * tag belongs to the current user, an action button lets them wear it. Pressing it dismisses the
 * dialog, posts the device id and title name to the server, and reports the outcome by toast.
 */
package com.brinotia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineUserTag;
import com.brinotia.timeline.model.result.TimelineUserDetailResult;
import com.brinotia.user.api.GameUserInterface;

import java.util.HashMap;
import java.util.Map;

public class UserTagDetailDialog extends Dialog {

    TimelineUserTag pendant;
    CallbackListener<TimelineUserTag> listener;

    public UserTagDetailDialog(@NonNull Context context, TimelineUserTag pendant, CallbackListener<TimelineUserTag> listener) {
        super(context);
        this.pendant = pendant;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_tag_detail);

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // 查询用户昵称
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                .fetchUserDetail(pendant.getDeviceBy(), GameApplication.getInstance().getUser_2().getDeviceId())
                .enqueue(new AiwordCallback<BaseResponse<TimelineUserDetailResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimelineUserDetailResult> baseResponse) {
                        // The namer's nickname fills the description only on a successful,
                        // non-null result; otherwise the view keeps what the layout sets.
                        if(baseResponse.isSuccess()) {
                            TimelineUserDetailResult userDetail = baseResponse.getResult();
                            if(userDetail != null) {
                                TextView tvValue = findViewById(R.id.tv_user_tag_desc);
                                tvValue.setText("本称号由"+userDetail.getNickName()+"命名");
                            }
                        }
                    }
                });
        // The title and praise count are filled right away and do not wait for the nickname
        // request.
        TextView tvValue = findViewById(R.id.tv_user_tag_title);
        tvValue.setText(pendant.getTagName());
        tvValue = findViewById(R.id.tv_user_tag_like);
        tvValue.setText(pendant.getPraiseNum()+"人赞同");
        Button btnAction = findViewById(R.id.btn_action);
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // Ownership is decided by comparing the tag's deviceId with the logged-in user's; only the
        // owner sees the wear button.
        if(pendant.getDeviceId().equals(user.getDeviceId())) {
            // 我的专属称号
            btnAction.setVisibility(View.VISIBLE);
        } else {
            btnAction.setVisibility(View.GONE);
        }
        // The dialog is dismissed before the request is sent, so the result is reported only by a
        // toast that uses the dialog's context.
        btnAction.setOnClickListener(v -> {
            // 拥有的称号，点击戴上
            dismiss();
            // Both values come from the tag rather than from the current user object, though they
            // match whenever the button is visible.
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", pendant.getDeviceId());
            params.put("titleName", pendant.getTagName());
            TimelineUtils.buildTimelineServer().create(GameUserInterface.class).useTimelineUserTag(params)
                    .enqueue(new AiwordCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            if(response.isSuccess()) {
                                ToastUtil.showSystemLongToast(getContext(), "佩戴成功");
                            } else {
                                ToastUtil.showSystemLongToast(getContext(), "佩戴失败");
                            }
                        }

                        // Network failures show the same message as a rejected request, so the
                        // toast does not tell the two apart.
                        @Override
                        public void onFailed(int statusCode, String error) {
                            ToastUtil.showSystemLongToast(getContext(), "佩戴失败");
                        }
                    });
        });
    }

}
