/*
 * Hosts the shared level screen in a small subclass with 45 levels and level 22 reached. It checks
 * paging, the page opened first, the background style of passed, current and locked items, and
 * that only an unlocked tap reaches processLevelClicked. The subclass is also used as a plain host
 * activity by the result dialog tests.
 */
package com.brinotia.game.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.brinotia.game.R;
import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsViewPagerTest {

    /** A level screen of 45 levels whose player has reached level 22. */
    public static class Levels extends CommonLevelActivity {
        /**
         * Records every level that gets through to processLevelClicked, so the test can tell a
         * blocked tap from one that opened a level.
         */
        final List<Integer> opened = new ArrayList<>();

        protected int getTotalLevel() { return 45; }
        protected int getCurrentLevel() { return 22; }
        protected void processLevelClicked(int level) { opened.add(level); }
        protected void resetGameData() { }
        protected Constant.GameType getGameType() { return Constant.GameType.IDIOMXXX; }
        protected String getLevelName() { return "测试"; }
    }

    /**
     * Reads which drawable resource the item's first child background was created from. That
     * resource tells passed, current and locked items apart.
     */
    private static int background(View item) {
        return shadowOf(((CommonLevelItemView) item).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesLevelsWithTheirPassedCurrentAndLockedStates() {
        Levels activity = Robolectric.buildActivity(Levels.class).setup().get();
        // Runs the main looper's pending work so the pager has built its pages before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        LevelsViewPager pager = activity.findViewById(R.id.lvp_levels);
        // 45 levels at 20 per page gives pages of 20, 20 and 5. Level 22 falls on the second page,
        // index 1.
        assertEquals(3, pager.getPageCount());
        assertEquals("the current level's page is shown", 1, pager.getCurrentItem());

        // The pager's child order is not assumed. The page is found by its first level, 21.
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.wcgv_levels_grid);
            if (grid.getAdapter().getItem(0).equals(21)) {
                page = grid;
            }
        }
        assertEquals(20, page.getAdapter().getCount());
        // On the page starting at 21, positions 0, 1 and 2 are levels 21 (passed), 22 (current)
        // and 23 (locked).
        View passed = page.getAdapter().getView(0, null, page);
        View current = page.getAdapter().getView(1, null, page);
        View locked = page.getAdapter().getView(2, null, page);
        assertEquals(R.drawable.bg_level_item_passed, background(passed));
        assertEquals(R.drawable.bg_level_item, background(current));
        assertEquals(R.drawable.bg_level_item_lock, background(locked));

        // A locked tap shows a toast and must not call processLevelClicked.
        page.performItemClick(locked, 2, 2);
        assertTrue(activity.opened.isEmpty());
        assertEquals("请先通过前面的关卡", ShadowToast.getTextOfLatestToast());
        // The current level opens with its number, 22, not its position on the page.
        page.performItemClick(current, 1, 1);
        assertEquals(22, (int) activity.opened.get(0));
        assertFalse(((BaseLevelItemView) locked).isLevelOpened());
    }
}
