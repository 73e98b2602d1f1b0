/*
 * Loads the topic's question list from the rank server by its pass type while a loading dialog is
 * shown; a failed request shows the message and closes the screen. The pass count lives on the
 * SpecialItem from the intent and is used as the index into the list. After each right answer it
 * is written back through SpecialDao, so a topic reopened later starts at the stored count. Each
 * question rebuilds the question and option areas from scratch.
 */
package com.brinotia.game.ogspecial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.api.SpecialInterface;
import com.brinotia.game.ogspecial.database.SpecialDao;
import com.brinotia.game.ogspecial.model.SpecialItem;
import com.brinotia.game.online.component.OnlineOption24View;
import com.brinotia.game.online.component.OnlineOption4View;
import com.brinotia.game.online.component.OnlineQuestionView;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a topic's questions one by one from its pass count, which grows with each right answer;
 * after the last one the achievement screen opens. The topic arrives under "arg_special_item".
 */
public class SpecialSubjectActivity extends BaseActivity {

    private SpecialItem specialItem;
    /**
     * Null until the request succeeds; showSubject first runs from the success callback.
     */
    private List<OnlineGuessGame> subjects;

    /**
     * A wrong answer keeps the question on screen; a right one is counted and the next one shown.
     */
    private CallbackListener<OnlineGuessGame> listener = (ogg, type) -> {
        // Any type of 0 or less counts as wrong and leaves the pass count unchanged.
        if (type <= 0) {
            ToastUtil.showSystemShortToast(context, getString(R.string.title_answer_wrong));
            return;
        }
        specialItem.setPassNum(specialItem.getPassNum() + 1);
        // Saved immediately, so leaving partway through a topic keeps every right answer.
        SpecialDao.getInstance(getApplicationContext()).updateSpecialPassNum(specialItem);
        showSubject();
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_special_subject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must put a SpecialItem under arg_special_item; getTitle is called on it right
        // away.
        specialItem = (SpecialItem) getIntent().getSerializableExtra("arg_special_item");
        setHeaderText(specialItem.getTitle());
        showLoadingDialog();
        BaseUrlConfig.buildRankServer().create(SpecialInterface.class).querySpecialSubject(specialItem.getPassType())
                .enqueue(new AiwordCallback<BaseResponse<List<OnlineGuessGame>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<OnlineGuessGame>> response) {
                        disMissLoadingDialog();
                        // A null result is treated as an empty list, which sends the player
                        // straight to the achievement screen.
                        subjects = response.getResult() == null ? new ArrayList<>() : response.getResult();
                        showSubject();
                    }

                    @Override
                    public void onFailed(String msg) {
                        disMissLoadingDialog();
                        ToastUtil.showSystemLongToast(getApplicationContext(), msg);
                        finish();
                    }
                });
    }

    private void showSubject() {
        int passNum = specialItem.getPassNum();
        // Also reached when the stored count already covers the list. For example, a pass count of
        // 10 with 10 questions opens the achievement screen at once.
        if (passNum >= subjects.size()) {
            // 专题完成
            Intent intent = new Intent(activity, SpecialAchievementActivity.class);
            // The achievement screen receives the topic under param_1.
            intent.putExtra("param_1", specialItem);
            startActivity(intent);
            finish();
            return;
        }
        OnlineGuessGame ogg = subjects.get(passNum);
        ((TextView) findViewById(R.id.tv_pass_num)).setText((passNum + 1) + "/" + subjects.size());
        LinearLayout question = findViewById(R.id.ll_question);
        // The old views are removed first, so only the current question's views remain.
        question.removeAllViews();
        question.addView(new OnlineQuestionView(this, ogg));
        LinearLayout option = findViewById(R.id.ll_online_option);
        option.removeAllViews();
        // Answer type 2 gets the four-option view. Any other type gets OnlineOption24View, which
        // also receives the whole question list.
        if (ogg.getAnswerType() == 2) {
            option.addView(new OnlineOption4View(this, ogg, listener));
        } else {
            option.addView(new OnlineOption24View(this, ogg, subjects, listener));
        }
    }
}
