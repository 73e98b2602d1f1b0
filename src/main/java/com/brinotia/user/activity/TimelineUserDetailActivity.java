/*
 * Shows the profile of the user whose device id arrives in the "param_1" extra. The screen asks
 * the timeline server for that user's details, sending the current user's device id as well. On
 * success the result is kept in infoBean, initData fills the views, and refreshRelation styles the
 * follow or edit button. Every click handler does nothing until infoBean is set. Follow and
 * unfollow requests flip the local friend flag and redraw the button, and coming back from the
 * edit or tag screens reloads the whole profile.
 */
package com.brinotia.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.photoview.ImageData;
import com.brinotia.base.component.photoview.ImagePreViewDialogUtil;
import com.brinotia.base.db.CityDB;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.CityModel;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.activity.TimelineMessageAlbumListActivity;
import com.brinotia.timeline.activity.TimelineMessageSearchByUserActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.result.TimelineUserDetailResult;
import com.brinotia.user.db.BasicUserDao;
import com.brinotia.user.dialog.UserDetailOptionPopupDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineUserDetailActivity extends BaseActivity{
    /**
     * Device id of the profile being shown, read once in onCreate and sent as the first argument
     * of every detail fetch.
     */
    private String deviceId;
    /**
     * Null until the first successful fetch; each later successful fetch replaces it, and all
     * click handlers check it before acting.
     */
    private TimelineUserDetailResult infoBean;
    /**
     * Request code used both for the personal edit screen and the tag screen, so returning from
     * either one triggers a reload in onActivityResult.
     */
    public static final int REQUEST_TO_EDIT = 10010;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("param_1");
        // Without an id no request is made: a toast is shown, the screen finishes, and the return
        // skips view setup.
        if(StringUtil.isEmpty(deviceId)){
            ToastUtil.showSystemLongToast(getApplicationContext(),"用户不存在或已注销");
            finish();
            return;
        }
        setHeaderText("用户资料");
        initViews();
        loadUserDetail();
    }

    protected ImageView ivUserAvatar;
    protected TextView tvUserName;
    protected TextView tvUserComment;
    protected TextView tvUserTitle;
    protected TextView tvUserSex;
    protected TextView tvUserCity;
    protected TextView tvFansAmount;
    protected TextView tvFollowAmount;
    protected TextView tvAlbumAmount;
    protected TextView tvUserTimelineAmount;
    protected Button btnAddFriend;
    protected LinearLayout llTimeline;
    protected TextView tvMessageForbidden;
    protected TextView tvUserState;
    private void initViews(){
        ivUserAvatar = findViewById(R.id.iv_user_avatar);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserComment = findViewById(R.id.tv_user_comment);
        tvUserTitle = findViewById(R.id.tv_timeline_title);
        tvUserSex = findViewById(R.id.tv_user_sex);
        tvUserCity = findViewById(R.id.tv_user_city);
        tvUserTimelineAmount = findViewById(R.id.tv_timeline_amount);

        tvFansAmount = findViewById(R.id.tv_fans_amount);
        tvFollowAmount = findViewById(R.id.tv_follow_amount);
        tvAlbumAmount = findViewById(R.id.tv_album_amount);

        llTimeline = findViewById(R.id.ll_timeline);
        tvMessageForbidden = findViewById(R.id.tv_user_forbidden);
        // A boolean resource can hide the whole timeline block, whatever the loaded data says.
        if(getResources().getBoolean(R.bool.default_disable_timeline)){
            llTimeline.setVisibility(View.GONE);
        }
        tvUserState = findViewById(R.id.tv_user_state);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_user_detail;
    }

    /**
     * Shows the loading dialog and dismisses it on both paths. A non-success response or a null
     * result closes the screen without a message, while a failed call shows the error text before
     * closing. It runs from onCreate and again from onActivityResult, so a failed reload also
     * closes the screen.
     */
    private void loadUserDetail(){
        showLoadingDialog();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchUserDetail(
                deviceId,
                GameApplication.getInstance().getUser_2().getDeviceId()
        ).enqueue(new AiwordCallback<BaseResponse<TimelineUserDetailResult>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineUserDetailResult> response) {
                disMissLoadingDialog();
                // Both checks are needed, because initData reads fields from the result object
                // directly.
                if(response.isSuccess() && null!=response.getResult()){
                    infoBean = response.getResult();
                    initData();
                }else{
                    finish();
                }

            }

            @Override
            public void onFailed(String message) {
                disMissLoadingDialog();
                ToastUtil.showSystemLongToast(activity,message);
                finish();
            }
        });
    }

    /**
     * Builds a one-item list that uses the avatar URL for both the full image and the thumbnail,
     * and opens the preview at index 0.
     */
    public void showAvatarDetail(View view) {

        if (infoBean==null || StringUtil.isEmpty(infoBean.getAvatar())) {
            return;
        }

        List<ImageData> list = new ArrayList<>();

        ImageData data = new ImageData();
        data.setImage(infoBean.getAvatar());
        data.setThumb(infoBean.getAvatar());
        list.add(data);
        ImagePreViewDialogUtil.showImagePreDialog(this, list, 0);
    }
    /**
     * Looks up the follow button each time it runs, and runs after initData and after every
     * successful follow or unfollow. On the user's own profile the options button is hidden and
     * the main button becomes an edit button, or is hidden when not logged in. On anyone else's
     * profile the button's text and style follow isMyFriend.
     */
    private void refreshRelation(){
        if(infoBean==null) return;
        btnAddFriend = findViewById(R.id.btn_add_friend);
        ImageButton ibUserOption = findViewById(R.id.ib_user_option);
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if(user.getDeviceId().equals(infoBean.getDeviceId())){
            ibUserOption.setVisibility(View.GONE);
            // The review state is hidden first and shown again only when logged in, so only a
            // logged-in owner sees the profile review status.
            tvUserState.setVisibility(View.GONE);
            if(user.isLoggin()){
                btnAddFriend.setTextColor(Color.WHITE);
                btnAddFriend.setBackgroundResource(R.drawable.aiword_selector_round_theme);
                btnAddFriend.setText("编辑");
                tvUserState.setVisibility(View.VISIBLE);
            }else{
                btnAddFriend.setVisibility(View.GONE);
            }
        }else{
            if(infoBean.isMyFriend()){
                btnAddFriend.setTextColor(Color.WHITE);
                btnAddFriend.setBackgroundResource(R.drawable.aiword_selector_round_theme);
                btnAddFriend.setText("已关注");
            }else{
                // The not-yet-following style uses the theme colour on a bordered background, the
                // reverse of the filled style used for the following state.
                btnAddFriend.setTextColor(this.getResources().getColor(R.color.theme_style));
                btnAddFriend.setBackgroundResource(R.drawable.aiword_shape_round_border_theme);
                btnAddFriend.setText("关注");
            }

        }

    }

    private void initData(){
        // A missing result or the "SHW" forbidden flag shows only the notice and returns, so the
        // other views stay empty and the follow button is never set up.
        if(infoBean==null || infoBean.isForbidden("SHW")){
            tvMessageForbidden.setVisibility(View.VISIBLE);
            tvMessageForbidden.setText("用户主页违规，暂时无法查看。");
            return;
        }
        GlideUtils.setCircleImage(this,ivUserAvatar,infoBean.getAvatar(), R.drawable.icon_head_default4);
        tvUserName.setText(infoBean.getNickName());
        tvUserComment.setText(infoBean.getComment()); // 个性签名
        // 滚动
        tvUserComment.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvUserTitle.setText(infoBean.getTitleName());

        // The same notice view is shown or hidden here by the separate "MSG" flag; its text is
        // only set in the "SHW" branch above.
        if(infoBean.isForbidden("MSG")){
            tvMessageForbidden.setVisibility(View.VISIBLE);
        }else{
            tvMessageForbidden.setVisibility(View.GONE);
        }

        // 缓存用户信息
        BasicUserDao.getInstance().saveOrUpdate(infoBean.getDeviceId(),infoBean.getNickName(),infoBean.getAvatar());

        // 城市
        tvUserCity.setText("保密");
        if(infoBean.getCityId()>0){
            CityModel m = CityDB.findCityDetail(infoBean.getCityId());
            if(m!=null){
                tvUserCity.setText(m.getFullAreaName());
            }
        }
        // 1 and 2 map to the two sexes; 0 or any other value falls back to the same placeholder
        // used for the city.
        if(infoBean.getSex()==1){
            tvUserSex.setText("男");
        }else if(infoBean.getSex()==2){
            tvUserSex.setText("女");
        }else{
            tvUserSex.setText("保密");
        }
        // Counts from the result are shown as plain integers, with no formatting or shortening.
        tvAlbumAmount.setText(String.valueOf(infoBean.getAlbumSize()));
        tvUserTimelineAmount.setText(String.valueOf(infoBean.getMessageSize()));
        tvFansAmount.setText(String.valueOf(infoBean.getCaredPerson()));
        tvFollowAmount.setText(String.valueOf(infoBean.getCarePerson()));

        // 1 means approved (green), -1 means rejected and appends the server's reason (red), and
        // any other value, such as 0, shows as pending (orange).
        if(infoBean.getInfoChangeStatus()==1){
            tvUserState.setText("审核通过");
            tvUserState.setTextColor(getResources().getColor(R.color.wechat_green));
        }else if(infoBean.getInfoChangeStatus()==-1){
            tvUserState.setText("审核失败："+infoBean.getChangeStatusReason());
            tvUserState.setTextColor(getResources().getColor(R.color.aiword_red));
        }else{
            tvUserState.setText("资料审核中");
            tvUserState.setTextColor(getResources().getColor(R.color.aiword_orange));
        }

        // Runs last so the button state reflects the fields just loaded.
        refreshRelation();


    }

    /**
     * Opens the friend list in follows mode for this profile's device id; showUserFans below
     * differs only in the mode.
     */
    public void showUserFollow(View view){
        if(infoBean==null) return;
        Intent intent = new Intent(this,TimelineUserFriendListActivity.class);
        intent.putExtra("param_1",infoBean.getDeviceId());
        intent.putExtra("param_2",TimelineUserFriendListActivity.FRIEND_TYPE_FOLLOWS);
        startActivity(intent);
    }

    public void showUserFans(View view){
        if(infoBean==null) return;
        Intent intent = new Intent(this,TimelineUserFriendListActivity.class);
        intent.putExtra("param_1",infoBean.getDeviceId());
        intent.putExtra("param_2",TimelineUserFriendListActivity.FRIEND_TYPE_FANS);
        startActivity(intent);
    }

    /**
     * Hands both the device id and the nickname to the user's timeline search screen;
     * showUserAlbum passes the same pair to the album list.
     */
    public void showUserTimeline(View view){
        if(infoBean==null) return;
        Intent intent = new Intent(this,TimelineMessageSearchByUserActivity.class);
        intent.putExtra("param_1",infoBean.getDeviceId());
        intent.putExtra("param_2",infoBean.getNickName());
        startActivity(intent);
    }

    public void showUserAlbum(View view){
        if(infoBean==null) return;
        Intent intent = new Intent(this,TimelineMessageAlbumListActivity.class);
        intent.putExtra("param_1",infoBean.getDeviceId());
        intent.putExtra("param_2",infoBean.getNickName());
        startActivity(intent);
    }

    /**
     * On the user's own profile this opens the edit screen when logged in and otherwise does
     * nothing. On anyone else's profile it sends an unfollow or follow request, chosen by the
     * current isMyFriend value.
     */
    public void addFriend(View view){
        if(infoBean==null) return;
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if(user.getDeviceId().equals(infoBean.getDeviceId())){
            if(user.isLoggin()) {
                GameApplication.getInstance().editPersonal(this, REQUEST_TO_EDIT);
            }
            return;
        }
        if(infoBean.isMyFriend()){
            // Uses a plain Retrofit callback, so a null body or a false result both count as
            // failure.
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).friendDelete(user.getDeviceId(),infoBean.getDeviceId()).enqueue(new Callback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                    // Success needs a body with a non-null, true result; in every other case the
                    // friend flag and button stay as they were.
                    if(null==response || null==response.body() || null==response.body().getResult() || !response.body().getResult()){
                        ToastUtil.showSystemLongToast(getApplicationContext(),"操作失败，请重试！");
                    }else{
                        ToastUtil.showSystemLongToast(getApplicationContext(),"取消关注成功");
                        // The flag is flipped locally rather than refetched, and refreshRelation
                        // redraws the button from it.
                        infoBean.setMyFriend(false);
                        refreshRelation();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<Boolean>> call, Throwable throwable) {
                    ToastUtil.showSystemLongToast(getApplicationContext(),"操作失败，请重试！");
                }
            });
        }else{
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).friendAdd(user.getDeviceId(),infoBean.getDeviceId()).enqueue(new Callback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                    if(null==response || null==response.body() || null==response.body().getResult() || !response.body().getResult()){
                        ToastUtil.showSystemLongToast(getApplicationContext(),"操作失败，请重试！");
                    }else{
                        ToastUtil.showSystemLongToast(getApplicationContext(),"关注成功");
                        // Mirrors the unfollow branch: the flag is set only after the server
                        // confirms with true.
                        infoBean.setMyFriend(true);
                        refreshRelation();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<Boolean>> call, Throwable throwable) {
                    ToastUtil.showSystemLongToast(getApplicationContext(),"操作失败，请重试！");
                }
            });
        }
    }

    public void showUserOption(View view){
        if(infoBean==null) return;
        UserDetailOptionPopupDialog popupDialog = new UserDetailOptionPopupDialog(this,infoBean,null);
        // Anchors the popup at the tapped view, 20 pixels higher than the default position; the
        // dialog also gets the loaded profile.
        popupDialog.showPopupWindow(view,0, -20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whenever the request code matches, whatever the result code, so a cancelled edit
        // still triggers a fetch.
        if(requestCode==REQUEST_TO_EDIT){
            loadUserDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the tag screen for this profile with the edit request code, so returning from it
     * reloads the profile.
     */
    public void showUserTag(View view){
        if(infoBean==null) return;
        Intent intent = new Intent(this, TimelineUserTagManageActivity.class);
        intent.putExtra("param_1",infoBean.getDeviceId());
        startActivityForResult(intent,REQUEST_TO_EDIT);
    }
}
