/*
 * Shows and edits the signed-in user's account profile: avatar, nickname, sex, city and login
 * binding, plus logout and account deletion. initUser re-reads the user from GameApplication and
 * fills the views; it runs from onCreate, from onResume and after each edit. Edits change the user
 * object, pass it to the sync service and then call initUser again. Deletion goes through two
 * checkbox-confirmed dialogs and a server call before the shared logout path runs.
 */
package com.brinotia.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.db.CityDB;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.CityModel;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.ActivityManager;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.PermissionUtils;
import com.brinotia.base.util.PhotoUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.notification.db.NotificationEventDAO;
import com.brinotia.timeline.util.CosUtils;
import com.brinotia.user.api.GameUserInterface;
import com.brinotia.user.db.BasicUserDao;
import com.brinotia.user.dialog.SelectCityDialog;
import com.brinotia.user.dialog.SelectSexDialog;

import java.util.Date;
import java.util.List;

public class AccountSettingActivity extends BaseActivity {

    /**
     * Assigned in onCreate before the first initUser call, which writes to both, so initUser must
     * not run earlier.
     */
    protected TextView tvUserCity;
    protected TextView tvUserSex;

    @Override
    public int getContentView() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("账号与安全");
        tvUserSex = findViewById(R.id.tv_user_sex);
        tvUserCity = findViewById(R.id.tv_user_city);
        // Together with the onResume call, initUser runs twice when the screen first opens; that
        // is harmless because it only rewrites views and the local user record.
        initUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the views after returning from the rename or comment screens, which change the
        // user elsewhere.
        initUser();
    }

    protected void initUser() {
        // Unlike the change handlers, this method does not check the user for null before reading
        // it.
        UserMetaData metaData = GameApplication.getInstance().getUser_2();
        GlideUtils.setCircleImage(this,(ImageView) findViewById(R.id.iv_user_avatar),metaData.getAvatar(), R.drawable.icon_head_default4);
        ((TextView)findViewById(R.id.tv_user_name)).setText(metaData.getNickName());
        TextView tvUserWechat = findViewById(R.id.tv_user_wechat);
        // Checks run in order on the union id: empty means not bound, a "UID" prefix means QQ, an
        // "AIWORD_" prefix means local login, and anything else means WeChat. For example, "UID42"
        // shows QQ.
        if (StringUtil.isEmpty(metaData.getUnionId())){
            tvUserWechat.setText("未绑定");
        }else if (metaData.getUnionId().startsWith("UID")){
            tvUserWechat.setText("已绑定QQ");
        }else if (metaData.getUnionId().startsWith("AIWORD_")){
            tvUserWechat.setText("本机登录");
        }else {
            tvUserWechat.setText("已绑定微信");
        }
        // Writes the device id, nickname and avatar to the local user table on every refresh.
        BasicUserDao.getInstance().saveOrUpdate(metaData.getDeviceId(),metaData.getNickName(), metaData.getAvatar());
        // Sex code 1 is male and 2 is female; every other value, including 0, shows as
        // undisclosed.
        if (metaData.getSex() == 1){
            tvUserSex.setText("男");
        }else if (metaData.getSex() == 2){
            tvUserSex.setText("女");
        }else{
            tvUserSex.setText("保密");
        }
        // Shows undisclosed by default and replaces it only when the city id is positive and the
        // local city table has a match.
        tvUserCity.setText("保密");
        if (metaData.getCityId() > 0){
            CityModel cityModel = CityDB.findCityDetail(metaData.getCityId());
            if (cityModel != null) {
                tvUserCity.setText(cityModel.getFullAreaName());
            }
        }
    }

    public void changeSex(View v){
        UserMetaData metaData = GameApplication.getInstance().getUser_2();
        if (metaData == null){
            return;
        }
        // The callback changes the same user object read above, syncs it, and then calls initUser
        // so the label shows the new value.
        new SelectSexDialog(this, metaData.getSex(), (sex, index) -> {
            metaData.setSex(sex);
            GameApplication.getInstance().getSyncService().changeMetadata(metaData);
            initUser();
        }).show();
    }

    public void changeLocation(View v){
        UserMetaData metaData = GameApplication.getInstance().getUser_2();
        if (metaData == null){
            return;
        }
        new SelectCityDialog(this, metaData.getCityId(), (cityModel, index) -> {
            // A null city from the dialog leaves the stored city unchanged.
            if (cityModel != null) {
                metaData.setCityId(cityModel.getAreaId());
                GameApplication.getInstance().getSyncService().changeMetadata(metaData);
                initUser();
            }
        }).show();
    }

    public void changeAvatar(View v){
        showTypeDialog();
    }

    public void chaneNickName(View v){
        startToActivity(RenameActivity.class);
    }

    public void chaneComment(View v){
        startToActivity(CommentActivity.class);
    }

    public void deleteUser(View v){
        // This is the first of two confirmations; the second is shown only after this checkbox is
        // ticked.
        AiwordDialog.showCheckableDialog(this, "注销提示", "注销账号后，您的信息将从服务器删除，关卡和金币数据将会丢失且无法找回，你确定要注销账号吗？", "注销账号", "返回", "确认注销账号", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                deleteDoubleConfirm();
            }

            @Override
            public void submit(Dialog dialog, boolean isCheck) {
                // An unticked box shows a toast and keeps the dialog open; a ticked box runs
                // submit and then dismisses the dialog.
                if (!isCheck){
                    ToastUtil.showSystemLongToast(getApplicationContext(),"请勾选确认注销");
                    return;
                }
                submit();
                dialog.dismiss();
            }
        });
    }

    private void deleteDoubleConfirm(){
        AiwordDialog.showCheckableDialog(this, "注销再次确认", "请再次确认，您的账号将于3天后彻底删除且无法找回，若3天内再次登录，此账号将会被保留。", "注销账号", "返回", "确认注销此账号", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                UserMetaData user = GameApplication.getInstance().getUser_2();
                // Asks the rank server to delete the account, keyed by the application key and
                // device id. Local data is cleared through logout only when the response reports
                // success.
                BaseUrlConfig.buildRankServer().create(GameUserInterface.class).deleteUserInfo(GameApplication.getInstance().getKey(),user.getDeviceId()).enqueue(new AiwordCallback<BaseResponse<UserMetaData>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserMetaData> data) {
                        if (data.isSuccess()){
                            logout();
                        }else {
                            ToastUtil.showSystemLongToast(getApplicationContext(),"注销失败："+data.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String err) {
                        ToastUtil.showSystemLongToast(getApplicationContext(),"注销失败："+err);
                    }
                });
            }

            @Override
            public void submit(Dialog dialog, boolean isCheck) {
                if (!isCheck){
                    ToastUtil.showSystemLongToast(getApplicationContext(),"请勾选确认注销");
                    return;
                }
                submit();
                dialog.dismiss();
            }
        });
    }

    public void showLogout(View v){
        UserMetaData metaData = GameApplication.getInstance().getUser_2();
        // A missing user or one not logged in gets a toast instead of the confirmation dialog.
        if (metaData == null || !metaData.isLoggin()){
            ToastUtil.showSystemLongToast(this,"你尚未注册/登录");
            return;
        }
        AiwordDialog.showDialog(this, "退出登录", "确定要退出登录吗？", "确定", "取消", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                logout();
            }
        });
    }

    /**
     * Opens the login binding while this activity is still live, then removes the local user and
     * stored notifications, and then finishes every activity.
     */
    private void logout(){
        GameApplication.getInstance().showLoginBingding(this,true);
        GameApplication.getInstance().getSyncService().deleteLocalUser();
        NotificationEventDAO.getInstance(this).deleteAll();
        ActivityManager.finishAllActivity();
    }

    public void wechatLogin(View v){
        // A logged-in user gets checkBinded, which subclasses can override; any other user is sent
        // to the login binding.
        if (GameApplication.getInstance().getUser_2().isLoggin()){
            checkBinded();
        }else {
            GameApplication.getInstance().showLoginBingding(this);
        }
    }

    protected void checkBinded(){
        ToastUtil.showSystemLongToast(this, "已绑定");
    }

    //图片选取
    private void showTypeDialog() {
        // If storage permission is missing, the method asks for it with request code 1024 or shows
        // a hint and then returns. The user must tap again after granting it.
        if (!PermissionUtils.hasPermission(getApplicationContext(), PERMISSIONS_STORAGE)) {
            if (!PermissionUtils.forceRequestPermission(this,PERMISSIONS_STORAGE,1024,"存储权限说明","用于从相册中选择图片")) {
                PermissionUtils.tipPermission(this,"当前功能需要访问您的相册，请先在权限管理中允许读写存储");
            }
            return;
        }
        PhotoUtils.selectAndCrop(this, new CallbackListener<List<String>>() {
            @Override
            public void select(List<String> paths, int index) {
                if (paths != null && paths.size() > 0) {
                    // The upload key combines the device id with the current time in milliseconds,
                    // so device "d1" at 12345 gives "avatar/d1_12345.jpg". New uploads therefore
                    // do not reuse an earlier key.
                    String cosImgPath = "avatar/"+GameApplication.getInstance().getUser_2().getDeviceId()+"_"+new Date().getTime()+".jpg";
                    CosUtils.compressAndUpload(AccountSettingActivity.this.activity, paths.get(0), cosImgPath, new CallbackListener<String>() {
                        @Override
                        public void select(String result, int resultIndex) {
                            // Only the first selected path is uploaded. The CDN base plus the same
                            // key becomes the avatar URL; a null result means nothing was uploaded.
                            if (result == null) {
                                return;
                            }
                            GameApplication.getInstance().getSyncService().changeAvatar(CosUtils.getBaseCdnUrl()+cosImgPath);
                            // initUser touches views, so it is posted to the UI thread from the
                            // upload callback.
                            runOnUiThread(()->initUser());
                        }
                    });
                }
            }
        });
    }
}
