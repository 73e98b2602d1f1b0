/*
 * Shows a title-less dialog with one user's avatar, nickname, gold total and optional description,
 * all read from an InfoBeanResponse, and closes it when the button is tapped. The constructor only
 * stores the response. onCreate inflates the layout and then fills it through initViews.
 */
package com.brinotia.game.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;

public class UserInfoDialog extends Dialog {

    /**
     * Read without a null check in initViews, so a null response throws when the dialog is
     * created.
     */
    private InfoBeanResponse userInfo;


    public UserInfoDialog(@NonNull Activity context,InfoBeanResponse userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_detail);
        // Must follow setContentView, because findViewById only finds views in the layout that has
        // already been inflated.
        initViews();
    }

    private void initViews() {
        ImageView ivAvator = findViewById(R.id.tv_user_avatar);
        GlideUtils.setCircleImage(getContext(), ivAvator, userInfo.getAvatar(), R.drawable.icon_head_default4);

        TextView tvUserName = findViewById(R.id.tv_user_nickname);
        tvUserName.setText(userInfo.getNickName());

        TextView tvLevel = findViewById(R.id.tv_user_level);
        tvLevel.setText("金币："+userInfo.getGoldAll());

        // When the comment is empty, the description view keeps whatever text the layout gives it.
        if (!StringUtil.isEmpty(userInfo.getComment())){
            TextView tvUserDesc = findViewById(R.id.tv_user_desc);
            tvUserDesc.setText(userInfo.getComment());
        }

        Button btnOk = findViewById(R.id.btn_ad_action);
        btnOk.setOnClickListener(v ->{
            dismiss();
        });
    }
}
