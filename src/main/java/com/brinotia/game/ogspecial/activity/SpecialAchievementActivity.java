/*
 * Shows the completion screen for a special topic. onCreate binds the views, then reads the
 * SpecialItem passed under "param_1" and fills in its title and completion image; if that extra is
 * missing, it shows a toast and closes. showShare opens a share dialog over the window's decor
 * view.
 */
package com.brinotia.game.ogspecial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.model.SpecialItem;
import com.bumptech.glide.Glide;

public class SpecialAchievementActivity extends BaseActivity {

    TextView title;
    ImageView ivTongGuan;
    RelativeLayout rlShare;

    private SpecialItem specialItem;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_achievement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        title = findViewById(R.id.title);
        ivTongGuan = findViewById(R.id.iv_tong_guan);
        rlShare = findViewById(R.id.rl_share);
    }

    private void initData() {
        specialItem = (SpecialItem) getIntent().getSerializableExtra("param_1");
        if (specialItem == null) {
            ToastUtil.showSystemShortToast(context, "获取专题信息失败，请联系客服！");
            finish();
            return;
        }
        title.setText(specialItem.getTitle());
        // Glide is given the application context, so the image load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(specialItem.getTongGuanBgImg()).into(ivTongGuan);
    }

    /**
     * Takes a View so it can be bound as a click handler. The share button area is hidden while
     * the dialog is created and shown, then made visible again.
     */
    public void showShare(View view) {
        // 分享前将右边的按钮控件隐藏
        rlShare.setVisibility(View.INVISIBLE);
        new ShareDialog(activity, getWindow().getDecorView()).show();
        rlShare.setVisibility(View.VISIBLE);
    }

}
