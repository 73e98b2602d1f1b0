/*
 * Drives the timeline feed screen against the test server. Works are seeded through the app's own
 * timeline API client, then the mode, category and ranking buttons are clicked, and each step
 * waits until the feed list shows the expected row count. A second test covers the write button's
 * login and mute checks and a refresh while the server is down.
 */
package com.brinotia.timeline.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.timeline.FeedScreenTest;
import com.brinotia.timeline.activity.TimelineActivity;
import com.brinotia.timeline.activity.TimelineMessageCreateActivity;
import com.brinotia.timeline.activity.TimelineMessageDetailActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class TimelineFragmentTest extends FeedScreenTest {

    /**
     * Row count of the feed list, read through the base class helper; every wait below polls it.
     */
    private int shown(TimelineActivity feed) {
        return rows(feed, R.id.rv_circle_message);
    }

    @Test
    public void theFeedListsByModeAndCategoryLoadsMoreAndOpensAWork() throws Exception {
        login("device-du");
        // The server already holds four works (the second test sees four before login), so
        // seventeen more make 21: a full first page of 20 and one more after loading more.
        for (int i = 0; i < 17; i++) {
            TimelineMessage work = new TimelineMessage();
                work.setDeviceId("device-wang");
            work.setTitle("随笔" + i);
            work.setCategory(4);
            work.setStatus(2);
            // Saved with a blocking call, so every work exists before the screen opens.
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).saveTimelineMessage(work).execute();
        }
        TimelineActivity feed = start(TimelineActivity.class, new Intent());
        // The first page stops at twenty rows.
        TestServer.await(() -> shown(feed) == 20);
        ((SmartRefreshLayout) feed.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        TestServer.await(() -> shown(feed) == 21);

        feed.findViewById(R.id.rb_poetry_category_sanwen).performClick();
        feed.findViewById(R.id.rb_poetry_category_all).performClick();
        // the reply to the filter left at once is dropped: the first page of all works shows alone
        TestServer.await(() -> shown(feed) == 20);
        // Only one work is listed here, so none of the seventeen seeded works fall in this
        // category.
        feed.findViewById(R.id.rb_poetry_category_sanwen).performClick();
        TestServer.await(() -> shown(feed) == 1);
        feed.findViewById(R.id.rb_poetry_mode_follow).performClick();
        // the hot authors header and the one work of whom device-du follows
        TestServer.await(() -> shown(feed) == 2);
        feed.findViewById(R.id.rb_poetry_mode_rank).performClick();
        TestServer.await(() -> shown(feed) == 19);
        feed.findViewById(R.id.rb_poetry_rank_author).performClick();
        TestServer.await(() -> shown(feed) == 3);

        // The category choice stays set when the mode returns to all, so the same single work is
        // listed and then opened.
        feed.findViewById(R.id.rb_poetry_mode_all).performClick();
        TestServer.await(() -> shown(feed) == 1);
        row(feed, R.id.rv_circle_message, 0).performClick();
        Intent detail = next(feed);
        assertEquals(TimelineMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped work as a serializable extra under "param_2".
        assertEquals("山居小记", ((TimelineMessage) detail.getSerializableExtra("param_2")).getTitle());
    }

    @Test
    public void writingAsksForLoginRefusesAMutedUserAndALoadErrorIsTold() {
        TimelineActivity feed = start(TimelineActivity.class, new Intent());
        // Logged out, the feed still lists the four stored works.
        TestServer.await(() -> shown(feed) == 4);
        feed.findViewById(R.id.ib_timeline_message_create).performClick();
        // Without a login, the write button only asks for one.
        assertEquals(1, loginsAsked(feed));

        login("device-du");
        // A user whose forbidden roles are "MSG" is refused with a toast; clearing them lets the
        // create screen open.
        user().setForbiddenRoles("MSG");
        feed.findViewById(R.id.ib_timeline_message_create).performClick();
        assertEquals("你已被禁言，请联系客服。", toast());
        user().setForbiddenRoles(null);
        feed.findViewById(R.id.ib_timeline_message_create).performClick();
        assertEquals(TimelineMessageCreateActivity.class.getName(), next(feed).getComponent().getClassName());

        // With the server stopped the refresh fails: the error toast appears and the four rows
        // already shown stay.
        server.server.stop();
        ((SmartRefreshLayout) feed.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        TestServer.await(() -> toast().startsWith("加载错误："));
        assertEquals(4, shown(feed));
    }
}
