/*
 * Drives the two result dialogs with a listener that appends each reported button code to a list.
 * The codes, button visibility and texts are checked after each step. The single view is shown
 * twice in a row to check that one result's state does not leak into the next. The list dialog
 * also starts the idiom detail screen for a tapped idiom.
 */
package com.brinotia.game.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.game.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {
    private LevelsViewPagerTest.Levels activity;
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Appends each int the dialog reports, so the order of button presses can be checked as a
     * list.
     */
    private final ResultOnClickListener listener = clicks::add;

    @Before
    public void setUp() {
        // Any activity would do as the dialog host; the level screen subclass from the pager test
        // is reused for this.
        activity = Robolectric.buildActivity(LevelsViewPagerTest.Levels.class).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void resultViewShowsTheResultAndReportsTheButtonPressed() {
        ResultDialogView view = new ResultDialogView(activity);
        // The arguments are title, gold award, description, a flag, what the next button says, and
        // the listener. An award of 20 shows as "金币 +20".
        view.showDialogView("恭喜过关", 20, "一心一意", true, ResultOnClickListener.NextType.NEXT, listener);
        assertTrue(view.isShowing());
        assertEquals("恭喜过关", text(view, R.id.tv_result_title));
        assertEquals("金币 +20", text(view, R.id.tv_result_award));
        assertEquals(ResultOnClickListener.NextType.NEXT.getResText(), text(view, R.id.btn_next));
        view.findViewById(R.id.btn_next).performClick();
        view.findViewById(R.id.btn_share).performClick();
        view.findViewById(R.id.btn_double).performClick();
        // Next, share and double report 1, 3 and 2, in the order they were pressed.
        assertEquals(Arrays.asList(1, 3, 2), clicks);
        // After the double is claimed its button is hidden, so it cannot be pressed twice.
        assertEquals("a double is claimed once", View.GONE, view.findViewById(R.id.btn_double).getVisibility());

        // The same view is shown again. Clicks are not cleared, so the next code lands at index 3.
        view.showDialogView("回答正确", 5, "", true, ResultOnClickListener.NextType.BACK, listener);
        assertEquals("below 10 gold there is no double", View.GONE, view.findViewById(R.id.btn_double).getVisibility());
        view.findViewById(R.id.btn_next).performClick();
        // With the BACK type the next button reports 0 instead of 1.
        assertEquals(0, (int) clicks.get(3));
        view.dismiss();
        assertFalse(view.isShowing());
    }

    @Test
    public void aPictureResultLeavesNoPictureAndNoHiddenTextsToTheNextResult() {
        ResultDialogView view = new ResultDialogView(activity);
        // This overload shows a bitmap result, which makes the share image area visible.
        view.showDialogView("", "", 10, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), false, listener);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_share_image).getVisibility());
        view.dismiss();
        // A text result after a picture result must hide the image area again and show the title
        // and description again.
        view.showDialogView("回答正确", 6, "一心一意", false, ResultOnClickListener.NextType.NEXT, listener);
        assertEquals(View.GONE, view.findViewById(R.id.ll_share_image).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_result_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_result_description).getVisibility());
    }

    @Test
    public void resultListShowsTheIdiomsAndOpensAnIdiomsDetail() {
        ResultDialogList list = new ResultDialogList(activity);
        // The list dialog shows the idioms in a grid; with these arguments the double button stays
        // hidden.
        list.showDialogView("恭喜过关", "找到的成语", 10, Arrays.asList("一心一意", "三心二意"), false, listener);
        assertTrue(list.isShowing());
        assertEquals(View.GONE, list.findViewById(R.id.btn_double).getVisibility());
        GridView grid = list.findViewById(R.id.wcgv_idiom_list);
        assertEquals(2, grid.getAdapter().getCount());
        list.findViewById(R.id.btn_back).performClick();
        list.findViewById(R.id.btn_next).performClick();
        // Back reports 0 and next reports 1.
        assertEquals(Arrays.asList(0, 1), clicks);

        // Tapping an idiom starts the detail screen with that idiom's text as param_1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brinotia.read.activity.ShowIdiomDetailActivity", detail.getComponent().getClassName());
        assertEquals("三心二意", detail.getStringExtra("param_1"));
    }
}
