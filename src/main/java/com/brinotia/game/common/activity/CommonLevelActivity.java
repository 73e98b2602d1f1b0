/*
 * Lays out a game's levels in a LevelsViewPager of 4-column pages sized from the screen width.
 * Subclasses supply the level count, the current level, what a click does and how progress is
 * reset. onCreate builds the pager once. onResume, which also runs right after onCreate, and a
 * confirmed reset both reread the current level and jump to its page. Item views are created with
 * the current level, and their isLevelOpened decides whether a click goes through.
 */
package com.brinotia.game.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.view.BaseLevelItemView;
import com.brinotia.game.common.view.CommonLevelItemView;
import com.brinotia.game.common.view.LevelsViewPager;

/**
 * The numbered-level picker of a game: 20 levels a page in 4 columns, levels up to the current one
 * open; the pages are rebuilt on every return so that a newly opened level shows.
 */
public abstract class CommonLevelActivity extends GameBaseActivity {
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 20;

    private LevelsViewPager levelsViewPager;
    private TextView tvPage;
    private int currentLevel;

    @Override
    protected int getContentView() {
        return R.layout.activity_common_level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText(getLevelName());
        tvPage = findViewById(R.id.tv_level_page);
        levelsViewPager = findViewById(R.id.lvp_levels);
        int screenWidth = AppUtils.getScreenWidth(this);
        // On a 1080-pixel screen, space is 27 and the five gaps take 135. Each item is then (1080
        // − 135) / 4 = 236 pixels, used for both width and height.
        int space = screenWidth / 40;
        int itemWidth = (screenWidth - space * (COLUMNS + 1)) / COLUMNS;
        currentLevel = getCurrentLevel();
        levelsViewPager.init(getTotalLevel(), COLUMNS, itemWidth, itemWidth, space, space, new LevelsViewPager.LevelsViewPagerListener() {
            @Override
            public BaseLevelItemView getItemView() {
                // Reads the currentLevel field each time it is called, so views made after
                // refreshLevels updates the field get the new level.
                return new CommonLevelItemView(CommonLevelActivity.this, currentLevel);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int level, long id) {
                // A locked level only shows a toast. An open one passes its level number to the
                // subclass.
                if (((BaseLevelItemView) view).isLevelOpened()) {
                    processLevelClicked(level);
                } else {
                    ToastUtil.showSystemShortToast(context, "请先通过前面的关卡");
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from a level screen, so a level passed there shows as open.
        refreshLevels();
    }

    private void refreshLevels() {
        // The field is updated before the list is rebuilt, so the new item views read the new
        // level.
        currentLevel = getCurrentLevel();
        levelsViewPager.updateList(getTotalLevel());
        // Level 21 gives page (21 − 1) / 20 = 1, the second page, while level 20 stays on page 0.
        // A current level of 0 also gives page 0, because Java division truncates toward zero.
        int page = (currentLevel - 1) / PAGE_SIZE;
        levelsViewPager.setCurrentItem(page);
        showPage(levelsViewPager.getCurrentItem());
    }

    private void showPage(int position) {
        // Shows a label such as "2 / 5". With no pages the total still reads 1.
        tvPage.setText((position + 1) + " / " + Math.max(1, levelsViewPager.getPageCount()));
    }

    /**
     * 重置关卡
     */
    public void resetLevel(View view) {
        AiwordDialog.showDialog(activity, getString(R.string.dialog_title), "确定要清除" + getLevelName() + "的进度，从第一关重新开始吗？",
                getString(R.string.system_ok), getString(R.string.system_cancel), null, new AiwordDialog.DialogListener() {
                    @Override
                    public void submit() {
                        // Data is reset first, so that refreshLevels reads the cleared progress
                        // and moves to its page.
                        resetGameData();
                        refreshLevels();
                    }
                });
    }

    protected void startToGameLevel(Class<? extends Activity> cls, int level) {
        Intent intent = new Intent(this, cls);
        // The level goes in as an int extra under "param_1".
        intent.putExtra("param_1", level);
        startActivity(intent);
    }

    protected abstract int getTotalLevel();

    /**
     * refreshLevels treats this as a 1-based level number when it works out the page.
     */
    protected abstract int getCurrentLevel();

    protected abstract void processLevelClicked(int level);

    protected abstract void resetGameData();

    protected abstract Constant.GameType getGameType();

    protected abstract String getLevelName();
}
