/*
 * Launcher screen that, after startLoading, fetches the feature list and then the extra config one
 * after the other. Each reply goes to processFeature or processExtra, and a failure at either step
 * is skipped over. The main screen opens one second after the extras call ends, or after five
 * seconds at the latest, and jump lets only the first of these go through.
 */
package com.brinotia.base.base;

import android.os.Bundle;

import com.brinotia.AdSDK;
import com.brinotia.GameApplication;
import com.brinotia.base.R;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.api.DataInterface;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.FeatureConfig;

import java.util.List;
import java.util.Map;

/**
 * The launcher screen: loads what the app needs, hands the server's features and extra config to
 * the app, then jumps to the main screen once and closes. A failed call still jumps.
 */
public abstract class BaseSplashActivity extends BaseActivity {
    private static final long SPLASH_DELAY = 1000;
    private static final long MAX_WAIT = 5000;
    private boolean jumped;

    @Override
    protected int getContentView() {
        return R.layout.aiword_activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoading();
        // Safety timer, so the app still leaves the splash screen when the server is slow or never
        // answers.
        handler.postDelayed(this::jump, MAX_WAIT);
        final DataInterface api = AdSDK.buildCommonServer().create(DataInterface.class);
        final String appKey = GameApplication.getInstance().getKey();
        // Extras are requested only after features have answered or failed, so the two calls never
        // run at the same time.
        api.getFeatures(appKey).enqueue(new AiwordCallback<BaseResponse<List<FeatureConfig>>>() {
            @Override
            public void onSuccess(BaseResponse<List<FeatureConfig>> body) {
                if (body != null && body.getResult() != null) {
                    processFeature(body.getResult());
                }
                loadExtra(api, appKey);
            }

            @Override
            public void onFailed(String msg) {
                loadExtra(api, appKey);
            }
        });
    }

    private void loadExtra(DataInterface api, String appKey) {
        api.getExtras(appKey).enqueue(new AiwordCallback<BaseResponse<Map<String, Object>>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, Object>> body) {
                processExtra(body == null ? null : body.getResult());
                // For example, if the extras reply arrives at 1.2 s, jump runs at 2.2 s, and the
                // five-second timer later finds jumped already set.
                handler.postDelayed(BaseSplashActivity.this::jump, SPLASH_DELAY);
            }

            @Override
            public void onFailed(String msg) {
                handler.postDelayed(BaseSplashActivity.this::jump, SPLASH_DELAY);
            }
        });
    }

    private void jump() {
        // Both the timer and the request chain call jump, so jumped makes sure jumpToMain runs at
        // most once; isFinishing stops a jump after the screen has already closed.
        if (jumped || isFinishing()) {
            return;
        }
        jumped = true;
        jumpToMain();
        finish();
    }

    protected void startLoading() {
    }

    public void processFeature(List<FeatureConfig> list) {
    }

    public void processExtra(Map<String, Object> map) {
    }

    protected abstract void jumpToMain();
}
