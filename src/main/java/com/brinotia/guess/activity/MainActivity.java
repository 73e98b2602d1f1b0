/*
 * Home screen of the game collection: each button opens a game by its GameType or opens another
 * screen, and a rewarded video ad drives a flying gold-coin image. A handler message checks every
 * 60 seconds whether the ad is ready and, if so, makes the flying image appear. Tapping the image
 * opens a dialog whose confirm button plays the video, and when the video ends the listener hides
 * the image, credits random gold through SyncDataService and refreshes the gold display. The video
 * manager is fetched again and loaded on each resume.
 */
package com.brinotia.guess.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.brinotia.base.ad.video.VideoAdListener;
import com.brinotia.base.ad.video.VideoAdManager;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.player.BgMusicPlayUtil;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.L;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.UmengEvent;
import com.brinotia.game.common.activity.GameListActivity;
import com.brinotia.game.common.activity.MakeMoneyActivity;
import com.brinotia.game.common.activity.RankActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.guess.R;
import com.brinotia.guess.activity.admin.PersonalActivity;
import com.brinotia.guess.activity.admin.SettingActivity;
import com.brinotia.guess.config.Config;
import com.brinotia.guess.service.SyncDataService;
import com.brinotia.guess.view.FlyImage;

public class MainActivity extends GameListActivity {
    /**
     * Time of the last Back press that showed the exit hint; 0 means no second press is awaited.
     */
    long currentTime = 0;
    /**
     * Message code for the repeating check of whether the video ad is ready.
     */
    private final int WHAT_CHECK_ADLOAD = 10009;
    private FlyImage flyImage;
    /**
     * Listener handed to VideoAdManager on every resume; onComplete runs once the video closes.
     */
    private VideoAdListener minVideoListener = new VideoAdListener() {

        @Override
        public void onReady() {
            L.d(TAG, "onAdShowReady");
        }

        @Override
        public void onComplete(int status) {
            L.d(TAG, "onAdClose");

            handler.sendEmptyMessage(10006);

            int goldFlyCount = Config.getExtras().baloonMoney;
            // 随机奖励 baloonMoney ~ 2 * baloonMoney 个金币
            int gold = goldFlyCount + (int) (Math.random() * goldFlyCount);
            ToastUtil.showSystemShortToast(MainActivity.this, "观看视频获得" + gold + "金币~");
            SyncDataService.getInstance().addGold(activity, gold);
            // Gold is credited before refreshGold, so the display shows the new total.
            refreshGold();
            UmengEvent.pushEvent(getApplicationContext(), "video", "gold-fly");
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    protected void initView() {
        flyImage = findViewById(R.id.fly_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Starts the ad-check loop; handleMsg re-posts the message every 60 seconds from then on.
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is obtained with this activity and the listener and loaded on every resume,
        // so an ad is requested each time the screen comes back.
        videoManager = VideoAdManager.getInstance(this, minVideoListener);
        videoManager.load();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flyImage.stop();
    }

    /**
     * 未绑定账号时登录，否则打开个人中心
     */
    public void showLogin(View v) {
        if (StringUtil.isEmpty(SyncDataService.getInstance().getInfoBean(getApplicationContext()).getUnionId())) {
            startToActivity(LoginActivity.class);
        } else {
            startToActivity(PersonalActivity.class);
        }
    }

    /**
     * 猜字游戏
     */
    public void showIdiomXXX(View v) {
        showGame(Constant.GameType.IDIOMXXX);
    }

    public void showTwister(View v) {
        showGame(Constant.GameType.TWISTER);
    }

    /**
     * 开始猜字
     */
    public void showGuessIdiom(View v) {
        showGame(Constant.GameType.IDIOMGUESS);
    }

    /**
     * 开始百科
     */
    public void showKingway(View v) {
        // Unlike the other game buttons this calls startGame rather than showGame.
        startGame(Constant.GameType.BAIKE);
    }

    /**
     * 少儿练字
     */
    public void showIdiomPPP(View v) {
        showGame(Constant.GameType.IDIOMPPP);
    }

    /**
     * 成语接龙
     */
    public void showIdiomChain(View v) {
        showGame(Constant.GameType.IDIOMCHAIN);
    }

    /**
     * 2048 开启！
     */
    public void show2048(View v) {
        showGame(Constant.GameType.GAME2048);
    }

    /**
     * 数独开启！
     */
    public void showSudoku(View v) {
        showGame(Constant.GameType.SUDOKU);
    }

    /**
     * 猜谜语
     */
    public void showRiddle(View v) {
        showGame(Constant.GameType.RIDDLE);
    }

    /**
     * 名人名言
     */
    public void showSaying(View v) {
        showGame(Constant.GameType.SAYING);
    }

    /**
     * 赚金币场所
     */
    public void showMakeMoney(View v) {
        startToActivity(MakeMoneyActivity.class);
    }

    /**
     * 打开排行榜
     */
    public void showRank(View v) {
        startToActivity(RankActivity.class);
    }

    /**
     * 打开个人中心
     */
    public void showMine(View v) {
        startToActivity(PersonalActivity.class);
    }

    public void showFly(View v) {
        // The text shows the range from baloonMoney up to twice it, for example 10~20 for a base
        // of 10.
        String content = "观看视频可获得随机金币！\n数值为：" + Config.getExtras().baloonMoney + "~"
                + (Config.getExtras().baloonMoney + Config.getExtras().baloonMoney) + "金币。";
        AiwordDialog.showDialog(activity, "金币", content, "观看视频", "放弃领取", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                // The video starts and the coin is hidden at once, so a hidden image cannot be
                // tapped again while the video plays.
                videoManager.show();
                handler.sendEmptyMessage(10006);
            }

            @Override
            public void check(boolean isCheck) {
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 打开设置
     */
    public void showSetting(View v) {
        startToActivity(SettingActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at time t shows the hint and is consumed; a second press before
        // t+2000 ms exits, while one at t+2500 ms only shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - currentTime > 2000) {
                ToastUtil.showSystemLongToast(this, "连续点击两次退出");
                currentTime = System.currentTimeMillis();
                return true;
            } else {
                // The background music player and its service are torn down before System.exit
                // ends the process.
                BgMusicPlayUtil.destoryPlayer(activity);
                BgMusicPlayUtil.destoryPlayServer(activity);

                currentTime = 0;
                System.exit(0);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMsg(Message msg) {
        // Dispatches three codes posted by this class: the ad check, 10005 to launch the coin and
        // 10006 to stop and hide it.
        if (msg.what == WHAT_CHECK_ADLOAD) {
            boolean isAdLoaded = videoManager.isReady();
            L.d(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
            if (isAdLoaded) {
                doOnAdShowReady();
            }
            // 每60秒循环检查一次
            handler.removeMessages(WHAT_CHECK_ADLOAD);
            handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, 60 * 1000);
        } else if (msg.what == 10005 && flyImage.getVisibility() != View.VISIBLE) {
            // 金币在顶栏与底栏之间从左向右飞
            flyImage.setVisibility(View.VISIBLE);
            // The show branch runs only while the image is not visible, so a repeated 10005 does
            // not restart a flight already in progress.
            int size = flyImage.getLayoutParams().width;
            // The image moves from x 0 to the screen width minus its own width, staying on screen;
            // for example, on a 1080 px screen with a 120 px image it ends at 960, and the last
            // argument is half the screen height.
            flyImage.init(0, AppUtils.getScreenWidth(activity) - size, size, AppUtils.getScreenHeight(activity) / 2);
        } else if (msg.what == 10006) {
            // 10006 comes from both the dialog's confirm button and the ad's onComplete.
            flyImage.stop();
            flyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Posting 10005 instead of showing the image directly lets handleMsg apply its visibility
     * check.
     */
    private void doOnAdShowReady() {
        // 广告加载好后，优先展示广告
        handler.sendEmptyMessage(10005);
    }

}
