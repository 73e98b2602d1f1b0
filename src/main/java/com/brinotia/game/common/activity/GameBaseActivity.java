/*
 * Shared base for game screens. On create it sets up the tone player, the optional free and
 * paid-answer buttons and an optional ad area; on each resume it refreshes the gold label, loads a
 * video ad and starts a self-repeating 10009 message. Handler messages drive sounds and button
 * state: the video listener posts 10005 when an ad is ready, and 10006 hides the free button once
 * an offer is taken or an ad closes. Paid hints run through showCoinConfirmDialog, then a balance
 * check, then the subclass hook showSuggest() or showAnswer(), and gold is deducted only when the
 * hook succeeds.
 */
package com.brinotia.game.common.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.ad.AdConfig;
import com.brinotia.base.ad.video.VideoAdListener;
import com.brinotia.base.ad.video.VideoAdManager;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.player.WarningToneUtil;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.setting.BaseAppSetUtil;
import com.brinotia.game.R;

public abstract class GameBaseActivity extends BaseActivity {
    protected WarningToneUtil warningTone;
    /**
     * Gold credited by doAdClose when an ad closes with a positive type; it starts at 0 and stays
     * 0 unless a subclass sets it.
     */
    protected int rewardGold = 0;
    /**
     * Either button may be null when the layout lacks its id, so every use checks for null first.
     */
    protected Button btnFree, btnAnswer;

    @Override
    protected boolean isFullScreen() {
        return this.getResources().getBoolean(R.bool.default_game_full_screen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each sound that handleMsg plays is one of the five raw resources given here.
        warningTone = new WarningToneUtil(this, R.raw.money, R.raw.answerright, R.raw.answerwrong, R.raw.click, R.raw.pop_star);

        btnFree = findViewById(R.id.btn_free);

        btnAnswer = findViewById(R.id.btn_answer);

        // The ad area is optional; initAd runs only for layouts that contain rl_ad.
        ViewGroup adRl = findViewById(R.id.rl_ad);
        if (adRl != null) {
            initAd(adRl);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Codes 10002, 10003, 10004, 10010 and 10013 each play one sound; the rest change button
        // state or rearm a timer.
        switch (msg.what) {
            case 10003:
                warningTone.play(R.raw.answerright);
                break;
            case 10010:
                warningTone.play(R.raw.answerwrong);
                break;
            case 10002:
                warningTone.play(R.raw.money);
                break;
            case 10004:
                warningTone.play(R.raw.click);
                break;
            case 10013:
                warningTone.play(R.raw.pop_star);
                break;
            // Sent when a video ad becomes ready: while video offers are on, the paid answer button
            // is hidden and the free button slides in.
            case 10005:
                if (btnAnswer != null && videoReady()) {
                    btnAnswer.setVisibility(View.GONE);
                }
                if (btnFree != null) {
                    showFreePayAnima(btnFree, true);
                }
                break;
            case 10006:
                if (btnFree != null) {
                    // Stops any slide or pulse started by showFreePayAnima before the button is
                    // hidden.
                    btnFree.clearAnimation();
                    btnFree.setVisibility(View.GONE);
                }
                break;
            case 10009: {
                // Here the case only re-posts itself every 60 seconds; removing pending copies
                // first keeps a single one queued, even though onResume and the video-cancel path
                // also post 10009.
                handler.removeMessages(10009);
                handler.sendEmptyMessageDelayed(10009, 60 * 1000l);
            }
            break;
        }
    }

    protected boolean videoReady() {
        // A negative AdConfig.showAd turns all video offers off. When videoManager is still null,
        // for example before onResume assigns it, there is no ready video.
        if (AdConfig.showAd < 0) {
            return false;
        }
        if (videoManager == null) return false;
        return videoManager.isReady();
    }

    protected boolean isGoldEnough(int gold) {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // The comparison is inclusive, so a balance of 30 is enough for a price of 30.
        return user.getGold() >= gold;
    }

    /**
     * 显示免费提示动画
     *
     * @param toBig true：按钮未显示时弹出免费提示
     */
    public void showFreePayAnima(final View view, boolean toBig) {
        // The toast appears only when toBig is set and the view was not yet visible, so repeated
        // ready messages do not toast again.
        if (view == null || !videoReady()) return;
        if (toBig && view.getVisibility() != View.VISIBLE) {
            ToastUtil.showSystemLongToast(activity, "有免费提示机会啦，点击免费按钮可提示正确答案");
        }
        view.setVisibility(View.VISIBLE);
        int width = AppUtils.getScreenWidth(activity);

        // Integer arithmetic: on a 1080 px wide screen the view starts 864 px to the left and
        // slides to its place over 2 seconds.
        TranslateAnimation translateAnima = new TranslateAnimation(-width * 80 / 100, 0, 0, 0);
        translateAnima.setDuration(2000);
        translateAnima.setFillAfter(false);
        translateAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation simpleAnimator = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                // A repeat count of 3 gives four one-second pulses from 0.8 to 1.1 scale about the
                // view's centre.
                simpleAnimator.setRepeatCount(3);// 设置重复次数
                simpleAnimator.setFillAfter(false);
                simpleAnimator.setDuration(1000);// 设置动画时间
                view.startAnimation(simpleAnimator);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Raises the view above its siblings so the slide is drawn over them.
        view.bringToFront();
        view.startAnimation(translateAnima);
    }

    /**
     * 增加金币
     */
    protected void addGold(int gold, String source) {
        // The balance change goes through the sync service; the label is refreshed at once and the
        // coin sound (10002) follows a second later.
        GameApplication.getInstance().getSyncService().changeGold(gold, source);
        refreshGold();
        handler.sendEmptyMessageDelayed(10002, 1000);
    }

    /**
     * 扣除金币
     */
    protected void subGold(int gold) {
        // The amount is negated, so callers pass a positive price.
        GameApplication.getInstance().getSyncService().changeGold(-gold);
        refreshGold();
        handler.sendEmptyMessageDelayed(10002, 1000);
    }

    protected void showMoneyNotEnoughDialog(String promt) {
        // Both null and empty prompts fall back to the default message; confirming opens the
        // earn-gold screen.
        if (TextUtils.isEmpty(promt)) {
            promt = "对不起，您的金币不足，无法完成此操作，请先累积金币";
        }
        AiwordDialog.showDialog(activity, getString(com.brinotia.base.R.string.system_ok), promt, "赚取", "返回", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                startToMakeMoneyActivity(null);
            }
        });
    }

    protected void syncGameData(String gameCode, int level, int gold) {
        GameApplication.getInstance().getSyncService().syncGameData(gameCode, level, gold);
    }

    @Override
    public void startToMakeMoneyActivity(View view) {
        GameApplication.getInstance().showMakeMoney(this);
    }

    /**
     * 检查是否允许弹出收费提示
     */
    public void showCoinConfirmDialog(String promt, AiwordDialog.DialogListener listener) {
        // When the setting turns the dialog off, submit runs straight away and the payment
        // proceeds without asking; with a null listener nothing happens.
        if (BaseAppSetUtil.isShowPayDialog(activity)) {
            AiwordDialog.showCheckableDialog(activity, getString(com.brinotia.base.R.string.dialog_title), promt, getString(com.brinotia.base.R.string.system_ok),
                    getString(com.brinotia.base.R.string.system_cancel), "不再提示", null, listener);
        } else if (listener != null) {
            listener.submit();
        }
    }

    protected void refreshGold() {
        // The label is looked up on every call; screens without tv_gold skip the refresh, and a
        // null user shows 0.
        TextView tvGold = activity.findViewById(R.id.tv_gold);
        if (tvGold == null) return;
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if (user == null) {
            tvGold.setText("0");
        } else {
            tvGold.setText(String.valueOf(user.getGold()));
        }
    }

    /**
     * Price and result hooks for subclasses. With a price of 0, payForSuggest and payForAnswer
     * return at once, so this class alone never charges.
     */
    protected int getAnswerGold() {
        return 0;
    }

    protected int getSuggestGold() {
        return 0;
    }

    protected boolean showAnswer() {
        return false;
    }

    protected boolean showSuggest() {
        return false;
    }

    public void showSuggest(View view) {
        String promt = "提示需要花费" + getSuggestGold() + "金币！";
        showCoinConfirmDialog(promt, new AiwordDialog.DialogListener() {

            @Override
            public void submit() {
                payForSuggest();
            }

            @Override
            public void check(boolean isCheck) {
                // Ticking the box stores false, and from then on showCoinConfirmDialog calls
                // submit directly.
                BaseAppSetUtil.updateShowPayDialog(context, !isCheck);
            }

            @Override
            public void cancel() {

            }
        });
    }

    protected void payForSuggest() {
        // Order is price, then balance, then the hook; gold is taken only after the hook returns
        // true, so a failed hint costs nothing.
        if (getSuggestGold() <= 0) return;
        if (!isGoldEnough(getSuggestGold())) {
            ToastUtil.showSystemLongToast(context, "金币不足，请先积累金币~");
            return;
        }

        if (showSuggest()) {
            subGold(getSuggestGold());
            refreshGold();
        } else {
            ToastUtil.showSystemLongToast(context, "提示失败");
        }
    }

    public void showAnswer(View view) {
        // Same flow as showSuggest(View), but priced and resolved by the answer hooks.
        String promt = "提示需要花费" + getAnswerGold() + "金币！";
        showCoinConfirmDialog(promt, new AiwordDialog.DialogListener() {

            @Override
            public void submit() {
                payForAnswer();
            }

            @Override
            public void check(boolean isCheck) {
                BaseAppSetUtil.updateShowPayDialog(context, !isCheck);
            }

            @Override
            public void cancel() {

            }
        });
    }


    protected void payForAnswer() {
        // Mirrors payForSuggest, using getAnswerGold and showAnswer().
        if (getAnswerGold() <= 0) return;
        if (!isGoldEnough(getAnswerGold())) {
            ToastUtil.showSystemLongToast(context, "金币不足，请先积累金币~");
            return;
        }

        if (showAnswer()) {
            subGold(getAnswerGold());
            refreshGold();
        } else {
            ToastUtil.showSystemLongToast(context, "提示失败");
        }
    }


    public void showFree(View view) {
        // With a ready ad it offers the video and posts 10006, which hides the free button whether
        // or not the offer is accepted; otherwise it falls back to the paid answer flow.
        if (videoManager != null && videoManager.isReady()) {
            confirmVideo("观看视频可免费获得答案，你是否要观看视频呢？");
            handler.sendEmptyMessage(10006);
        } else {
            showAnswer(view);
        }
    }

    public void showHelp(View view) {
        // The share dialog is built on the rl_game view; screens without it do nothing.
        View gameView = findViewById(R.id.rl_game);
        if (gameView == null) return;
        new ShareDialog(this, gameView).show();
    }

    protected void confirmVideo(String message) {
        // Readiness is checked again because the ad may have been used since the button appeared.
        if (videoManager == null || !videoManager.isReady()) return;

        AiwordDialog.showDialog(this, getString(R.string.dialog_title), message, getString(R.string.system_ok),
                getString(R.string.system_cancel), null, new AiwordDialog.DialogListener() {

                    @Override
                    public void submit() {
                        videoManager.show();
                    }

                    @Override
                    public void check(boolean isCheck) {

                    }

                    @Override
                    public void cancel() {
                        // Declining posts 10009 after 10 seconds; when it fires, the handler
                        // removes the pending 60-second copy and schedules a new one, which
                        // restarts the cycle.
                        handler.sendEmptyMessageDelayed(10009, 10 * 1000l);
                    }
                });
    }

    public void showIdiomDetail(String idiom) {
        GameApplication.getInstance().showIdiomDetail(this, idiom);
    }

    protected void doAdClose(int type) {
        // A positive type credits rewardGold under source "adx2" and shows a tip; otherwise the
        // answer hook runs without charging any gold.
        if (type > 0) {
            addGold(rewardGold, "adx2");
            refreshGold();
            handler.sendEmptyMessage(10006);
            String promt = "恭喜获得第二份金币：" + rewardGold + " 金币";
            AiwordDialog.showTipDialog(activity, getString(R.string.dialog_title), promt);
        } else {
            handler.sendEmptyMessage(10006);
            showAnswer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新金币
        refreshGold();
        // 广告加载
        videoManager = VideoAdManager.getInstance(this, videoListener);
        videoManager.load();
        handler.sendEmptyMessage(10009);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 10009 so the self-rescheduling loop stops with the activity.
        handler.removeMessages(10009);
    }

    /**
     * Bridges ad events into the handler: ready posts 10005 to show the free button, and
     * completion goes to doAdClose with the ad's result type.
     */
    private VideoAdListener videoListener = new VideoAdListener() {
        @Override
        public void onReady() {
            handler.sendEmptyMessage(10005);
        }

        @Override
        public void onComplete(int type) {
            doAdClose(type);
        }
    };
}
