/*
 * Shows one idiom's reading, text, explanation and provenance, and lets a logged-in user add it to
 * or remove it from their favourites on the server. onCreate loads the idiom from IdiomInfoDAO
 * using the param_1 extra and closes with a toast when none is found. Otherwise it fills the views
 * and asks the server whether this device has the idiom as a favourite. The favourite flag lives
 * on idiomInfo and changes only after a server call succeeds, after which refreshFav redraws the
 * button icon.
 */
package com.brinotia.read.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.L;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.data.IdiomInfoDAO;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.read.api.ReadInterface;

import java.util.HashMap;
import java.util.Map;

public class ShowIdiomDetailActivity extends BaseActivity {
    private static final String tag = ShowIdiomDetailActivity.class.getSimpleName();
    protected TextView tv_pronounce, tv_idiom, tv_explain, tv_provenance, tv_story;
    protected ImageButton ibFav;
    /**
     * Loaded once in onCreate; the methods that follow rely on it being non-null, which the early
     * return in onCreate ensures.
     */
    protected IdiomInfo idiomInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_idiom_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("成语详情");
        idiomInfo = fetchIdiomInfo(getIntent().getStringExtra("param_1"));
        if (idiomInfo == null) {
            // Returning right after finish keeps initView, initData and loadRefresh from running
            // without an idiom.
            finish();
            ToastUtil.showSystemLongToast(activity, "未找到成语");
            return;
        }
        initView();
        initData();
        loadRefresh();
    }

    private void initView() {
        L.d(tag, tag + " initView***********");
        tv_pronounce = (TextView) findView(R.id.tv_pronounce);
        tv_idiom = (TextView) findView(R.id.tv_idiom);
        tv_explain = (TextView) findView(R.id.tv_explain);
        tv_provenance = (TextView) findView(R.id.tv_provenance);
        tv_story = (TextView) findView(R.id.tv_story);
        ibFav = findViewById(R.id.ib_idiom_fav);
    }

    /**
     * Protected so a subclass can load the idiom from another source.
     */
    protected IdiomInfo fetchIdiomInfo(String idiomId) {
        return IdiomInfoDAO.getInstance().getIdiomInfoById(idiomId);
    }

    protected void initData() {
        if (idiomInfo == null) return;
        // The pronunciation and provenance rows are hidden when empty, while the explanation row
        // is always shown, with 无 in place of an empty explanation.
        if (StringUtil.isEmpty(idiomInfo.getPronounce())) {
            tv_pronounce.setVisibility(View.GONE);
        } else {
            tv_pronounce.setVisibility(View.VISIBLE);
            tv_pronounce.setText("【读音】：" + idiomInfo.getPronounce());
        }
        tv_idiom.setText(idiomInfo.getIdiom());
        String explanation = idiomInfo.getExplain();
        explanation = TextUtils.isEmpty(explanation) ? "无" : explanation;
        tv_explain.setText("【解释】：" + explanation);

        String provenance = idiomInfo.getProvenance();
        if (TextUtils.isEmpty(provenance)) {
            tv_provenance.setVisibility(View.GONE);
        } else {
            tv_provenance.setVisibility(View.VISIBLE);
            tv_provenance.setText("【出处】：" + provenance);
        }
    }

    private void loadRefresh() {
        // The check uses the stored device id and the idiom text as its key. On failure refreshFav
        // is not called, so the icon is left as it was.
        UserMetaData userMetaData = GameApplication.getInstance().getUser_2();
        BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                .checkFavIdiom(userMetaData.getDeviceId(), idiomInfo.getIdiom())
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {
                        idiomInfo.setMyFav(result.getResult());
                        refreshFav();
                    }
                });
    }

    private void refreshFav() {
        if (idiomInfo.isMyFav()) {
            ibFav.setImageResource(R.drawable.read_icon_favorite_yes);
        } else {
            ibFav.setImageResource(R.drawable.read_icon_favorite_no);
        }
    }

    /**
     * Takes a View so it can be bound as a click handler. A user who is not logged in is sent to
     * showLoginBingding and no request is made. Otherwise the current flag chooses between delete
     * and save, both sent with the same deviceId and word parameters. The flag flips only on
     * success, so a failed call leaves both the state and the icon unchanged.
     */
    public void showFav(View view) {
        UserMetaData userMetaData = GameApplication.getInstance().getUser_2();
        if (!userMetaData.isLoggin()) {
            GameApplication.getInstance().showLoginBingding(this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", userMetaData.getDeviceId());
        params.put("word", idiomInfo.getIdiom());
        if (idiomInfo.isMyFav()) {
            BaseUrlConfig.buildRankServer().create(ReadInterface.class).deleteFavIdiom(params).enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                @Override
                public void onSuccess(BaseResponse<Boolean> bodyResponse) {
                    idiomInfo.setMyFav(false);
                    refreshFav();
                }
            });

        } else {
            BaseUrlConfig.buildRankServer().create(ReadInterface.class).saveFavIdiom(params)
                    .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                        @Override
                        public void onSuccess(BaseResponse<Boolean> bodyResponse) {
                            idiomInfo.setMyFav(true);
                            refreshFav();
                        }
                    });
        }
    }
}
