/*
 * Exercises the user screens against the test server: search, profile, follow, fans, tags, muting
 * and reporting. stand() exposes the server's stored follows, tags, praises and reports for the
 * checks. Each screen's result arrives asynchronously, so the tests wait on shown text or server
 * state before the next click, and stopping the server covers the failure paths.
 */
package com.brinotia.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.timeline.FeedScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimelineUserScreensTest extends FeedScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The profile screen takes the user's device id under "param_1".
     */
    private TimelineUserDetailActivity detail(String deviceId) {
        return start(TimelineUserDetailActivity.class, new Intent().putExtra("param_1", deviceId));
    }

    /** The title shown in a row of the tag list, or null while the list is empty. */
    private static String tag(Activity tags, int position) {
        View row = row(tags, R.id.rv_circle_user_tags, position);
        TextView title = row == null ? null : row.findViewById(R.id.tv_timeline_user_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void usersAreFoundShownFollowedAndUnfollowedAndTheirFansListed() {
        login("device-wang");
        TimelineUserSearchActivity search = start(TimelineUserSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_user_filter)).setText("李");
        search.searchUser(null);
        ListView found = search.findViewById(R.id.lv_user_result);
        // Searching 李 finds exactly one user.
        TestServer.await(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Robolectric does not launch the started profile, so the test starts the recorded intent
        // itself.
        TimelineUserDetailActivity li = start(TimelineUserDetailActivity.class, next(search));
        TestServer.await(() -> text(li, R.id.tv_user_name).equals("李白"));
        // device-wang already follows this user, who has two fans.
        assertEquals("2", text(li, R.id.tv_fans_amount));
        assertEquals("已关注", text(li, R.id.btn_add_friend));

        // The button toggles. On a followed user it unfollows and shows 关注, a second click follows
        // again, and the server's follow set changes each time.
        li.addFriend(null);
        TestServer.await(() -> text(li, R.id.btn_add_friend).equals("关注"));
        assertFalse(stand().follows.get("device-wang").contains("device-li"));
        li.addFriend(null);
        TestServer.await(() -> text(li, R.id.btn_add_friend).equals("已关注"));
        assertTrue(stand().follows.get("device-wang").contains("device-li"));

        li.showUserFans(null);
        TimelineUserFriendListActivity fans = start(TimelineUserFriendListActivity.class, next(li));
        ListView friends = fans.findViewById(R.id.lv_user_friend);
        // The fans list holds as many rows as the count showed.
        TestServer.await(() -> friends.getCount() == 2);
        assertEquals("粉丝列表", text(fans, R.id.tv_header_title));

        TimelineUserDetailActivity me = detail("device-wang");
        // On one's own profile the button reads 编辑 and opens account settings instead of
        // following.
        TestServer.await(() -> text(me, R.id.btn_add_friend).equals("编辑"));
        me.addFriend(null);
        assertEquals(AccountSettingActivity.class.getName(), next(me).getComponent().getClassName());
    }

    @Test
    public void aFailedSearchTakesItsLoadingDialogAway() {
        TimelineUserSearchActivity search = start(TimelineUserSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_user_filter)).setText("李");
        server.server.stop();
        search.searchUser(null);
        // Lets queued main-thread work run before waiting for the loading dialog to close after
        // the failure.
        idle();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBannedUsersProfileIsMarkedAndAMissingUserOrAServerFailureClosesIt() {
        // The forbidden role MSG leaves the profile visible with a banned marker. SHW hides it,
        // leaving the name empty and showing a notice instead.
        server.server.users.users.get("device-du").addProperty("forbiddenRoles", "MSG");
        TimelineUserDetailActivity du = detail("device-du");
        TestServer.await(() -> text(du, R.id.tv_user_name).equals("杜甫"));
        assertEquals(View.VISIBLE, du.findViewById(R.id.tv_user_forbidden).getVisibility());
        server.server.users.users.get("device-du").addProperty("forbiddenRoles", "SHW");
        TimelineUserDetailActivity hidden = detail("device-du");
        TestServer.await(() -> text(hidden, R.id.tv_user_forbidden).equals("用户主页违规，暂时无法查看。"));
        assertEquals("", text(hidden, R.id.tv_user_name));

        // A null id closes the screen at once with a toast; an unknown id and a failed request
        // close it after the reply.
        assertTrue(detail(null).isFinishing());
        assertEquals("用户不存在或已注销", toast());
        TimelineUserDetailActivity nobody = detail("device-nobody");
        TestServer.await(nobody::isFinishing);
        server.server.stop();
        TimelineUserDetailActivity failed = detail("device-li");
        TestServer.await(failed::isFinishing);
    }

    @Test
    public void userTagsAreAddedLikedAndDeleted() {
        login("device-wang");
        TimelineUserTagManageActivity tags = start(TimelineUserTagManageActivity.class, new Intent().putExtra("param_1", "device-li"));
        // device-li's tag list starts with 诗仙 in row 0, and a new tag is added after it.
        TestServer.await(() -> "诗仙".equals(tag(tags, 0)));
        tags.addUserTag(null);
        ((EditText) dialogView(R.id.et_aiword_input)).setText("酒仙");
        dialogView(R.id.btn_aiword_input_ok).performClick();
        TestServer.await(() -> "酒仙".equals(tag(tags, 1)));
        tags.addUserTag(null);
        ((EditText) dialogView(R.id.et_aiword_input)).setText("诗仙");
        dialogView(R.id.btn_aiword_input_ok).performClick();
        // For a title already in the list, the toast is checked right after the click, without
        // waiting on the server.
        assertEquals("称号已经存在，你可以更换称号或点赞认同。", toast());

        // The test takes the first tag id in the server's store as the one shown in row 0.
        String shixian = stand().userTags.keySet().iterator().next();
        row(tags, R.id.rv_circle_user_tags, 0).findViewById(R.id.iv_timeline_user_tag_like).performClick();
        // The first like click leaves the count at 0 people agreeing; the second records
        // device-wang among the tag's praises.
        TestServer.await(() -> ((TextView) row(tags, R.id.rv_circle_user_tags, 0).findViewById(R.id.tv_timeline_user_number)).getText().toString().equals("0人赞同"));
        row(tags, R.id.rv_circle_user_tags, 0).findViewById(R.id.iv_timeline_user_tag_like).performClick();
        TestServer.await(() -> stand().userTagPraises.get(shixian).contains("device-wang"));

        login("device-li");
        TimelineUserTagManageActivity mine = start(TimelineUserTagManageActivity.class, new Intent());
        TestServer.await(() -> "诗仙".equals(tag(mine, 0)));
        // On one's own tag list the add button is hidden, but delete is offered.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_add_user_tag).getVisibility());
        row(mine, R.id.rv_circle_user_tags, 0).findViewById(R.id.iv_timeline_user_tag_remove).performClick();
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        // After the confirmed delete, the remaining tag moves to row 0 and the server keeps one
        // tag.
        TestServer.await(() -> "酒仙".equals(tag(mine, 0)));
        assertEquals(1, stand().userTags.size());
    }

    @Test
    public void anAdminMutesAUserFromTheProfileMenuAndOthersReportIt() {
        login("device-li");
        // Admin role MSG adds 禁言 to the profile menu, and muting for 7 days stores MSG as the
        // user's forbidden roles on the server.
        user().setAdminRoles("MSG");
        TimelineUserDetailActivity wang = detail("device-wang");
        TestServer.await(() -> text(wang, R.id.tv_user_name).equals("王维"));
        wang.findViewById(R.id.ib_user_option).performClick();
        popup("禁言");
        ((RadioGroup) dialogView(R.id.rg_forbidden_days)).check(R.id.rb_forbidden_days_7);
        dialogView(R.id.btn_action).performClick();
        TestServer.await(() -> "禁言成功".equals(toast()));
        assertEquals("MSG", server.server.users.users.get("device-wang").get("forbiddenRoles").getAsString());

        login("device-du");
        // Without admin roles the menu offers 举报, which stores a report whose content is the
        // reported device id.
        user().setAdminRoles(null);
        TimelineUserDetailActivity li = detail("device-li");
        TestServer.await(() -> text(li, R.id.tv_user_name).equals("李白"));
        li.findViewById(R.id.ib_user_option).performClick();
        popup("举报");
        TestServer.await(() -> "举报成功".equals(toast()));
        assertEquals("device-li", stand().reports.get(0).get("reportContent").getAsString());
    }
}
