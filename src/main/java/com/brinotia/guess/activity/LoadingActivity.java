/*
 * Splash screen that prepares local data and then chooses the first screen. While loading it makes
 * sure the bundled baike.db3 database exists. The feature list handed to processFeature becomes
 * static flags in Constants, and the extra map handed to processExtra is saved as JSON and turned
 * into an ExtraProperty in Config. jumpToMain opens LoginActivity when no user info is stored and
 * MainActivity otherwise.
 */
package com.brinotia.guess.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotia.base.base.BaseSplashActivity;
import com.brinotia.base.db.SharedPreferenceUtil;
import com.brinotia.base.model.FeatureConfig;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.JsonUtils;
import com.brinotia.guess.R;
import com.brinotia.guess.config.Config;
import com.brinotia.guess.config.Constants;
import com.brinotia.guess.data.UserInfoDAO;
import com.brinotia.guess.model.response.ExtraProperty;

import java.util.List;
import java.util.Map;

public class LoadingActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // The raw resource is copied only when the file is missing, so an existing database is
        // left untouched on later launches.
        if (!BaseFileUtil.isDBEzisted(this, "baike.db3")) {
            BaseFileUtil.copyDbToDefaultPath(getApplicationContext(), R.raw.baike, "baike.db3");
        }
    }

    @Override
    protected void jumpToMain() {
        if (new UserInfoDAO(getApplicationContext()).getUserInfo() == null) {
            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(LoadingActivity.this, MainActivity.class));
        }
    }

    @Override
    public void processFeature(List<FeatureConfig> list) {
        // Only the names "more" and "test" have an effect and others are skipped; the flags are
        // only switched one way here, so a feature absent from the list leaves its flag at the
        // prior value, and an empty list changes nothing.
        for (FeatureConfig featureConfig : list) {
            if ("more".equals(featureConfig.getFeature())) {
                Constants.isShowOtherGame = false;
            } else if ("test".equals(featureConfig.getFeature())) {
                Constants.testMode = true;
            }
        }
    }

    @Override
    public void processExtra(Map<String, Object> map) {
        // A null or empty map changes nothing, so the saved JSON and Config.extras keep whatever
        // they held before.
        if (map != null && map.size() > 0) {
            // 将一个map装换成一个bean,第一, 需要保存到本地
            // 第二, 转换成bean对象
            String json = JsonUtils.GSON.toJson(map);
            SharedPreferenceUtil.saveValue(getApplicationContext(), "key_extra_property", json);
            Config.extras = JsonUtils.GSON.fromJson(json, ExtraProperty.class);
        }
    }
}
