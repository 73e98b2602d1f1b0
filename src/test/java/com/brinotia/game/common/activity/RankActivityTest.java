/*
 * Robolectric test of the ranking screen. It waits for the list to fill, then switches the period
 * radio buttons and waits each time for a different leader in the first row. Finally it taps a row
 * and checks that the player card dialog shows that row's player.
 */
package com.brinotia.game.common.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsPlayersByTheirPointsOfThePeriodAndOpensOne() {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_rank);
        // Loading has not finished when setup returns, so the test waits on the row count instead
        // of asserting at once.
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("李白", ((InfoBeanResponse) list.getAdapter().getItem(0)).getNickName());
        assertEquals(0, ((InfoBeanResponse) list.getAdapter().getItem(2)).getScore());

        ((RadioGroup) activity.findViewById(R.id.rg_rank_type)).check(R.id.rb_rank_week);
        // Checking another period button reloads the list. Each switch is therefore followed by a
        // wait on the new first row.
        TestServer.await(() -> "杜甫".equals(((InfoBeanResponse) list.getAdapter().getItem(0)).getNickName()));
        ((RadioGroup) activity.findViewById(R.id.rg_rank_type)).check(R.id.rb_rank_all);
        TestServer.await(() -> ((InfoBeanResponse) list.getAdapter().getItem(0)).getScore() == 880);

        // After the all-time switch, position 1 is the second row. Tapping it opens a dialog for
        // that row's player, and the latest dialog is read for the name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("杜甫", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_nickname)).getText().toString());
    }
}
