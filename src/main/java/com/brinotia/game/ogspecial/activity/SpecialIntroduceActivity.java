/*
 * Introduces one special topic before play. onCreate only reads the topic's pass type from
 * "param_1"; the item itself is looked up in onResume, so progress saved elsewhere shows when the
 * player returns. The buttons start the questions, restart with progress cleared, or open the
 * completion screen, and each one hands over the current item.
 */
package com.brinotia.game.ogspecial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.database.SpecialDao;
import com.brinotia.game.ogspecial.model.SpecialItem;
import com.brinotia.game.ogspecial.view.SpecialDialogUtil;

public class SpecialIntroduceActivity extends BaseActivity {

    public static final String ARG_PASS_TYPE = "arg_pass_type";

    TextView tvTitle, tvSpecialTitle, tvSpecialDesc, tvPassNum, tvStart;
    RelativeLayout rlPass;

    private int passType;
    private SpecialItem specialItem;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_introduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvSpecialTitle = findViewById(R.id.tv_special_title);
        tvSpecialDesc = findViewById(R.id.tv_special_desc);
        tvPassNum = findViewById(R.id.tv_pass_num);
        tvStart = findViewById(R.id.tv_start);
        rlPass = findViewById(R.id.rl_pass);
    }

    private void initData() {
        // 0 is the fallback when the extra is missing. refreshView then looks up that pass type
        // and closes with a toast if the lookup returns null.
        passType = getIntent().getIntExtra("param_1", 0);
    }

    private void refreshView() {
        specialItem = SpecialDao.getInstance(getApplicationContext()).findSpecialItem(passType);
        if (specialItem == null) {
            ToastUtil.showSystemShortToast(context, "获取专题信息失败，请联系客服！");
            finish();
            return;
        }

        tvTitle.setText("专题 - " + specialItem.getId());
        tvSpecialTitle.setText(specialItem.getTitle());
        tvSpecialDesc.setText(specialItem.getMenuDesc());
        int passNum = specialItem.getPassNum();
        int subjectNum = specialItem.getSubjectNum();
        tvPassNum.setText(passNum + "/" + subjectNum);
        // A topic counts as finished once passNum reaches subjectNum. At 10/10 the passed panel
        // shows and Start is hidden; at 3/10 Start shows.
        if (passNum >= subjectNum) {
            tvStart.setVisibility(View.GONE);
            rlPass.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.VISIBLE);
            rlPass.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate has bound the views, and again each time the activity returns to the
        // front.
        refreshView();
    }

    public void showStart(View view) {
        // 开始做题
        Intent intent = new Intent(activity, SpecialSubjectActivity.class);
        // Passes the item under "arg_special_item", while the achievement screen below uses
        // "param_1" instead.
        intent.putExtra("arg_special_item", specialItem);
        startActivity(intent);
    }

    public void showRestart(View view) {
        SpecialDialogUtil.showDialog(activity,
                "提示",
                "确定要重新开始挑战吗？",
                new SpecialDialogUtil.OnTwoBtnClickListener() {
                    @Override
                    public void onEnsure() {
                        // 重置已闯关数量
                        specialItem.setPassNum(0);
                        // Saved through SpecialDao before launching, so the next refreshView reads
                        // zero progress even if the player backs out right away.
                        SpecialDao.getInstance(getApplicationContext()).updateSpecialPassNum(specialItem);
                        // 跳转
                        Intent intent = new Intent(activity, SpecialSubjectActivity.class);
                        intent.putExtra("arg_special_item", specialItem);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void showAchievement(View view) {
        Intent intent = new Intent(activity, SpecialAchievementActivity.class);
        // "param_1" is the key SpecialAchievementActivity reads the item from.
        intent.putExtra("param_1", specialItem);
        startActivity(intent);
    }


}
