/*
 * Keeps one cached player profile for the process and keeps the local database row and the server
 * copy in step. Reads go through getInfoBean, which loads the profile from UserInfoDAO on first
 * use. If no usable profile exists, it creates one (500 gold, a new UUID device id, a random
 * nickname), saves it and pushes it. Mutators change the cached bean, write it through
 * UserInfoDAO, then push either the whole profile (syncMain) or a single value (syncGameData).
 * refreshUser works the other way and replaces the cache and the local row with the server's copy.
 * All network calls are asynchronous.
 */
package com.brinotia.guess.service;

import android.content.Context;
import android.os.Build;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.api.EmptyCallback;
import com.brinotia.base.interfaces.IntegerListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.UUIDUtils;
import com.brinotia.game.common.api.SyncDataInterface;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.data.NameDao;
import com.brinotia.game.common.model.SingleGameDataRequest;
import com.brinotia.game.common.model.UserMainDataRequest;
import com.brinotia.guess.MyApplication;
import com.brinotia.guess.R;
import com.brinotia.guess.data.UserInfoDAO;
import com.brinotia.guess.model.InfoBean;
import com.brinotia.guess.server.HttpUrlConfig;
import com.brinotia.guess.server.RankInterface;
import com.brinotia.user.listener.SyncUserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncDataService implements SyncUserService {

    private static SyncDataService instance;

    /**
     * Cached profile shared by every method. Null means it is not loaded yet, and the next
     * getInfoBean reloads it from the database.
     */
    private InfoBean infoBean;

    /**
     * Creates the shared instance lazily and checks again inside the lock, so two threads racing
     * on the first call do not both construct it.
     */
    public static SyncDataService getInstance() {
        if (instance == null) {
            synchronized (SyncDataService.class) {
                if (instance == null) {
                    instance = new SyncDataService();
                }
            }
        }
        return instance;
    }

    /**
     * Reports 0 to the listener when there is no local user with a device id, or when the request
     * fails. It reports 200 once the server answers. A null context returns without calling the
     * listener at all.
     */
    public void refreshUser(final Context context, final IntegerListener listener) {
        if (context == null) {
            return;
        }
        infoBean = UserInfoDAO.getInstance(context).getUserInfo();
        if (infoBean == null || StringUtil.isEmpty(infoBean.getDeviceId())) {
            // Clears the cache so that the next getInfoBean builds a fresh profile.
            infoBean = null;
            if (listener != null) {
                listener.select(0);
            }
            return;
        }
        HttpUrlConfig.buildRankServer().create(RankInterface.class).getUserInfo(infoBean.getDeviceId()).enqueue(new Callback<BaseResponse<InfoBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<InfoBean>> call, Response<BaseResponse<InfoBean>> response) {
                if (listener != null) {
                    // Retrofit calls onResponse for any HTTP reply, including error statuses with
                    // a null body, so 200 means the server answered, not that the profile changed.
                    listener.select(200);
                }
                if (response != null && response.body() != null && response.body().getResult() != null) {
                    // The server copy replaces both the cache and the local row. Unlike
                    // updateUserInfo, it is not pushed back to the server.
                    infoBean = response.body().getResult();
                    if (infoBean != null) {
                        UserInfoDAO.getInstance(context).updateUserInfo(infoBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<InfoBean>> call, Throwable t) {
                if (listener != null) {
                    listener.select(0);
                }
            }
        });
    }

    /**
     * Returns the cache when it is set. Otherwise it loads the local row and fills in any missing
     * profile, nickname or device id. If anything was filled, it saves and syncs once.
     */
    public InfoBean getInfoBean(Context context) {
        if (infoBean != null) {
            return infoBean;
        }
        infoBean = UserInfoDAO.getInstance(context).getUserInfo();
        boolean isUpdate = false;
        if (infoBean == null) {
            infoBean = new InfoBean();
            infoBean.setGold(500);
            infoBean.setDeviceId(UUIDUtils.generateUUID());
            isUpdate = true;
        }
        if (StringUtil.isEmpty(infoBean.getNickName())) {
            infoBean.setNickName(NameDao.getRandomName(context));
            isUpdate = true;
        }
        if (StringUtil.isEmpty(infoBean.getDeviceId())) {
            infoBean.setDeviceId(UUIDUtils.generateUUID());
            isUpdate = true;
        }
        if (isUpdate) {
            // updateUserInfo sets the cache before syncMain calls getInfoBean again, so that inner
            // call returns the cached bean instead of recursing.
            updateUserInfo(context, infoBean);
        }
        return infoBean;
    }

    /**
     * A negative count removes gold, and the total is clamped at zero. For example, 30 gold with a
     * count of -50 gives -20, which is stored as 0. The new total is then saved and sent.
     */
    public void addGold(Context context, int count) {
        if (infoBean == null) {
            infoBean = getInfoBean(context);
        }
        infoBean.setGold(infoBean.getGold() + count);
        if (infoBean.getGold() < 0) {
            infoBean.setGold(0);
        }
        UserInfoDAO.getInstance(context).updateUserInfo(infoBean);
        syncGold(context);
    }


    /**
     * Replaces the cache and the local row without any network call.
     */
    public void updateUserInfoWithoutSync(Context context, final InfoBean bean) {
        infoBean = bean;
        UserInfoDAO.getInstance(context).updateUserInfo(infoBean);
    }

    public void updateUserInfo(Context context, final InfoBean bean) {
        infoBean = bean;
        // A null bean clears the cache and skips the write, so the next read reloads from the
        // database.
        if (infoBean == null) {
            return;
        }
        UserInfoDAO.getInstance(context).updateUserInfo(infoBean);
        syncMain(context);
    }

    /**
     * Pushes the profile fields plus the app version code, device name and system version. Gold is
     * not in this request; it travels separately through syncGold.
     */
    public void syncMain(final Context context) {
        infoBean = getInfoBean(context);
        UserMainDataRequest request = new UserMainDataRequest();
        request.setDeviceId(infoBean.getDeviceId());
        request.setVersion(AppUtils.getVersionCode(context));

        request.setAvatar(infoBean.getAvatar());
        request.setNickName(infoBean.getNickName());
        request.setComment(infoBean.getComment());

        request.setContinueLoginDay(infoBean.getContinueLoginDay());
        request.setLastLoginDay(infoBean.getLastLoginDay());

        request.setUnionId(infoBean.getUnionId());
        request.setRenameCount(infoBean.getRenameCount());
        request.setTelNumber(infoBean.getTelNumber());
        request.setDeviceName(Build.DEVICE);
        request.setSystemVersion(AppUtils.getSystemVersionInt());

        HttpUrlConfig.buildRankServer().create(SyncDataInterface.class).syncUserData(context.getString(R.string.config_app_key), request).enqueue(new AiwordCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(String message) {
                // Success is ignored; only a failure is reported, as a long toast.
                ToastUtil.showSystemLongToast(context, "数据同步失败");
            }
        });
    }

    /**
     * Sends the current total, not the change, under type "GOLD" with level 0.
     */
    public void syncGold(Context context) {
        infoBean = getInfoBean(context);
        syncGameData("GOLD", 0, infoBean.getGold());
    }

    @Override
    public void syncGameData(String type, int level, int amount) {
        infoBean = getInfoBean(MyApplication.getContext());
        SingleGameDataRequest request = new SingleGameDataRequest();
        request.setDeviceId(infoBean.getDeviceId());
        request.setType(type);
        request.setLevel(level);
        request.setAmount(amount);
        request.setVersion(AppUtils.getVersionCode(MyApplication.getContext()));
        request.setToken(TextUtils.encrypt("YOUR_SYNC_TOKEN_KEY", String.valueOf(amount)));
        HttpUrlConfig.buildRankServer().create(SyncDataInterface.class).syncSingleGameData(MyApplication.getInstance().getKey(), request).enqueue(new EmptyCallback());
    }

    /**
     * Only drops the cache; the database row stays, so the next read reloads it.
     */
    public void destroy() {
        infoBean = null;
    }

    @Override
    public void changeName(String nickName) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setNickName(nickName);
        updateUserInfo(MyApplication.getContext(), infoBean);
    }

    @Override
    public void changeAvatar(String url) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setAvatar(url);
        updateUserInfo(MyApplication.getContext(), infoBean);
    }

    @Override
    public void changeComment(String comment) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setComment(comment);
        updateUserInfo(MyApplication.getContext(), infoBean);
    }

    @Override
    public void changeUnionId(String unionId) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setUnionId(unionId);
        updateUserInfo(MyApplication.getContext(), infoBean);
    }

    @Override
    public void deleteLocalUser() {
        // Deletes the row before clearing the cache. After that, getInfoBean finds nothing and
        // creates a new profile with a new device id and 500 gold.
        UserInfoDAO.getInstance(MyApplication.getContext()).deleteUser();
        destroy();
    }

    @Override
    public void changeGold(int gold) {
        changeGold(gold, null);
    }

    @Override
    public void changeGold(int gold, String source) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setGold(infoBean.getGold() + gold);
        if (infoBean.getGold() < 0) {
            infoBean.setGold(0);
        }
        Constant.lastSource = source;
        UserInfoDAO.getInstance(MyApplication.getContext()).updateUserInfo(infoBean);
        syncGold(MyApplication.getContext());
    }

    @Override
    public void changeMetadata(UserMetaData metaData) {
        if (infoBean == null) {
            infoBean = getInfoBean(MyApplication.getContext());
        }
        infoBean.setNickName(metaData.getNickName());
        infoBean.setAvatar( metaData.getAvatar());
        infoBean.setComment(metaData.getComment());
        infoBean.setCityId(metaData.getCityId());
        infoBean.setSex(metaData.getSex());
        infoBean.setTitleName(metaData.getTitleName());
        infoBean.setAdminRoles(metaData.getAdminRoles());
        infoBean.setForbiddenRoles(metaData.getForbiddenRoles());
        updateUserInfo(MyApplication.getContext(), infoBean);
    }
}
