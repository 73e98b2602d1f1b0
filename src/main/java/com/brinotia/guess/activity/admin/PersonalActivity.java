package com.brinotia.guess.activity.admin;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.guess.R;
import com.brinotia.guess.util.LoginUtils;

/**
 * 个人中心: the player's card, and the way to the player's other screens.
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("个人中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserMetaData user = GameApplication.getInstance().getUser_2();
        GlideUtils.setCircleImage(this, (ImageView) findViewById(R.id.iv_personal_avatar),
                LoginUtils.processImageUrl(user.getAvatar()), R.drawable.icon_head_default4);
        ((TextView) findViewById(R.id.tv_personal_name)).setText(user.getNickName());
        ((TextView) findViewById(R.id.tv_personal_gold)).setText("金币：" + user.getGold());
        ((TextView) findViewById(R.id.tv_personal_title)).setText(StringUtil.isEmpty(user.getTitleName()) ? "暂无称号" : user.getTitleName());
    }
}
