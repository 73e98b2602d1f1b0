/*
 * Robolectric tests of the special-topic screens against the stub server's topic data. The
 * `levels` helper opens `SpecialLevelActivity` and waits until the sync shows the expected number
 * of topics. Every test calls it first, so `SpecialDao` holds the synced topics before they are
 * read. The tests then walk from the topic grid to the introduce screen, answer a topic's
 * questions, open the achievement screen and restart the topic. They also check that a resync
 * drops topics the server has emptied or cut below their pass count.
 */
package com.brinotia.game.ogspecial;

import static com.brinotia.game.common.activity.QuizPlay.pressTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.activity.SpecialAchievementActivity;
import com.brinotia.game.ogspecial.activity.SpecialIntroduceActivity;
import com.brinotia.game.ogspecial.activity.SpecialLevelActivity;
import com.brinotia.game.ogspecial.activity.SpecialSubjectActivity;
import com.brinotia.game.ogspecial.database.SpecialDao;
import com.brinotia.game.ogspecial.model.SpecialItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialTopicsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Looks the DAO up through the application on each call instead of keeping a field.
     */
    private static SpecialDao dao() {
        return SpecialDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The topic grid once the sync has shown the given number of topics. */
    private static GridView levels(int topics) {
        // Each call builds a new level activity, and setting it up starts a fresh sync.
        Activity activity = Robolectric.buildActivity(SpecialLevelActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_level);
        // With `topics` equal to 0 this waits until every topic has been removed from the grid.
        TestServer.await(() -> grid.getAdapter().getCount() == topics);
        return grid;
    }

    private static Intent started(Activity activity, Class<?> cls) {
        // `getNextStartedActivity` consumes the intent it returns, so successive calls see
        // successive starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theSyncedTopicsAreListedAndOneIsIntroduced() {
        GridView grid = levels(2);
        assertEquals("字谜专题", ((SpecialItem) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("看图听音", ((SpecialItem) grid.getAdapter().getItem(1)).getTitle());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = started((Activity) grid.getContext(), SpecialIntroduceActivity.class);
        // The grid passes the topic id under "param_1"; the first topic has id 101.
        assertEquals(101, intent.getIntExtra("param_1", 0));

        Activity introduce = Robolectric.buildActivity(SpecialIntroduceActivity.class, intent).setup().get();
        assertEquals("专题 - 1", text(introduce, R.id.tv_title));
        assertEquals("四道字谜，猜一猜都是什么字。", text(introduce, R.id.tv_special_desc));
        // A new topic has passed 0 of its 4 questions.
        assertEquals("0/4", text(introduce, R.id.tv_pass_num));
        // An unpassed topic shows the start button and hides the passed panel.
        assertEquals(View.VISIBLE, introduce.findViewById(R.id.tv_start).getVisibility());
        assertEquals(View.GONE, introduce.findViewById(R.id.rl_pass).getVisibility());
    }

    @Test
    public void aTopicIsAnsweredToItsAchievementAndRestartedFromZero() {
        levels(2);
        // Opens topic 102 by id without clicking the grid; the earlier `levels(2)` call has
        // already stored it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialIntroduceActivity.class).putExtra("param_1", 102);
        ActivityController<SpecialIntroduceActivity> introduce = Robolectric.buildActivity(SpecialIntroduceActivity.class, intent).setup();
        introduce.get().findViewById(R.id.tv_start).performClick();
        Activity subject = Robolectric.buildActivity(SpecialSubjectActivity.class,
                started(introduce.get(), SpecialSubjectActivity.class)).setup().get();
        // The counter shows the current question out of the total, so 1/3 with nothing yet passed.
        TestServer.await(() -> text(subject, R.id.tv_pass_num).equals("1/3"));

        pressTile(subject, "圆");
        pressTile(subject, "形");
        assertEquals("2/3", text(subject, R.id.tv_pass_num));
        // After the first question is solved, the counter reads 2/3 and the stored pass count is
        // 1.
        assertEquals(1, dao().findSpecialItem(102).getPassNum());
        subject.findViewById(R.id.btn_selection_a).performClick();
        // A wrong choice toasts and leaves both the counter and the stored count unchanged.
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        assertEquals("2/3", text(subject, R.id.tv_pass_num));
        subject.findViewById(R.id.btn_selection_b).performClick();
        pressTile(subject, "鱼");
        assertEquals(3, dao().findSpecialItem(102).getPassNum());

        Activity achievement = Robolectric.buildActivity(SpecialAchievementActivity.class,
                started(subject, SpecialAchievementActivity.class)).setup().get();
        assertEquals("看图听音", text(achievement, R.id.title));

        // Pausing and resuming makes the introduce screen reread the topic, now at 3/3.
        introduce.pause().resume();
        assertEquals("3/3", text(introduce.get(), R.id.tv_pass_num));
        assertEquals(View.VISIBLE, introduce.get().findViewById(R.id.rl_pass).getVisibility());
        // A null argument is passed, and confirming the dialog resets the stored count to 0 and
        // starts the subject again.
        introduce.get().showRestart(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(0, dao().findSpecialItem(102).getPassNum());
        SpecialItem restarted = (SpecialItem) started(introduce.get(), SpecialSubjectActivity.class).getSerializableExtra("arg_special_item");
        assertEquals(0, restarted.getPassNum());
    }

    @Test
    public void topicsWithoutQuestionsOrWithFewerThanPassedAreRemoved() {
        levels(2);
        SpecialItem riddles = dao().findSpecialItem(101);
        riddles.setPassNum(3);
        dao().updateSpecialPassNum(riddles);
        // Topic 101 keeps 2 of its 4 questions, fewer than its stored pass count of 3; topic 102
        // keeps none.
        server.server.online.subjects.get(101).subList(2, 4).clear();
        server.server.online.subjects.get(102).clear();

        // The next sync should remove both topics, leaving an empty grid.
        levels(0);
        assertNull(dao().findSpecialItem(101));
        assertNull(dao().findSpecialItem(102));
    }
}
