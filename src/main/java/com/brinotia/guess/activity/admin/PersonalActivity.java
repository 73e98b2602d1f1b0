/*
 * Shows the current player's card and the buttons that lead to the player's other screens. The
 * card is read in onResume, and the reports button appears only for a player with admin roles.
 * Each public show method takes the clicked View, as a click handler does. Each opens one screen,
 * and some of them pass a param_1 extra.
 */
package com.brinotia.guess.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.guess.R;
import com.brinotia.guess.util.LoginUtils;
import com.brinotia.notification.activity.TimelineEscalationListActivity;
import com.brinotia.notification.activity.TimelineNotificationListActivity;
import com.brinotia.read.activity.FavedIdiomListActivity;
import com.brinotia.read.activity.FavedPoemListActivity;
import com.brinotia.read.activity.IdiomSearchActivity;
import com.brinotia.read.activity.PoemSearchActivity;
import com.brinotia.read.activity.SearchBookActivity;
import com.brinotia.timeline.activity.TimelineActivity;
import com.brinotia.timeline.activity.TimelineMessageSearchByCategoryActivity;
import com.brinotia.user.activity.AccountSettingActivity;
import com.brinotia.user.activity.TimelineUserSearchActivity;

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
        // The card is filled on every resume rather than once in onCreate. A name, avatar, gold or
        // title changed on a screen opened from here therefore shows on return.
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // The avatar URL goes through LoginUtils.processImageUrl and is drawn as a circle, with
        // icon_head_default4 given as the default image.
        GlideUtils.setCircleImage(this, (ImageView) findViewById(R.id.iv_personal_avatar),
                LoginUtils.processImageUrl(user.getAvatar()), R.drawable.icon_head_default4);
        ((TextView) findViewById(R.id.tv_personal_name)).setText(user.getNickName());
        ((TextView) findViewById(R.id.tv_personal_gold)).setText("金币：" + user.getGold());
        ((TextView) findViewById(R.id.tv_personal_title)).setText(StringUtil.isEmpty(user.getTitleName()) ? "暂无称号" : user.getTitleName());
        // Only a player whose adminRoles is non-empty sees the reports button. For everyone else
        // the button is GONE and takes no space.
        changeVisibility(R.id.btn_personal_reports, StringUtil.isEmpty(user.getAdminRoles()) ? View.GONE : View.VISIBLE);
    }

    public void showTimeline(View view) {
        startToActivity(TimelineActivity.class);
    }

    public void showMyPage(View view) {
        // Opens the detail page of this device's own player, looked up by device id.
        GameApplication.getInstance().showUserDetail(this, GameApplication.getInstance().getUser_2().getDeviceId());
    }

    /**
     * The works of the category whose id is the button's tag.
     */
    public void showCategory(View view) {
        // The tag is read through String.valueOf and must be an integer. A missing tag or any
        // other text makes parseInt throw NumberFormatException.
        startActivity(new Intent(this, TimelineMessageSearchByCategoryActivity.class)
                .putExtra("param_1", Integer.parseInt(String.valueOf(view.getTag()))));
    }

    public void showUserSearch(View view) {
        startToActivity(TimelineUserSearchActivity.class);
    }

    public void showAccountSetting(View view) {
        startToActivity(AccountSettingActivity.class);
    }

    public void showNotifications(View view) {
        startToActivity(TimelineNotificationListActivity.class);
    }

    public void showReports(View view) {
        startToActivity(TimelineEscalationListActivity.class);
    }

    public void showIdiomSearch(View view) {
        startToActivity(IdiomSearchActivity.class);
    }

    public void showFavedIdioms(View view) {
        // Unlike the other screens, the two faved lists are started with param_1 set to true.
        startActivity(new Intent(this, FavedIdiomListActivity.class).putExtra("param_1", true));
    }

    public void showPoemSearch(View view) {
        startToActivity(PoemSearchActivity.class);
    }

    public void showFavedPoems(View view) {
        startActivity(new Intent(this, FavedPoemListActivity.class).putExtra("param_1", true));
    }

    public void showBooks(View view) {
        startToActivity(SearchBookActivity.class);
    }
}
