/*
 * Tests the notification list and the admin report list against the test server, with other
 * players' likes, comments, follows, bans and reports made through the timeline API before the
 * screens open. Helpers read a list row as its visible texts, so an unread notice reads like
 * "[text, 未读]" and a read one as "[text]", and find a row by its first text. Each test starts with
 * NotificationEventDAO's singleton cleared, because notices are also kept in a local store that
 * later openings, logouts and deletions are checked against.
 */
package com.brinotia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.notification.activity.TimelineEscalationListActivity;
import com.brinotia.notification.activity.TimelineNotificationListActivity;
import com.brinotia.notification.db.NotificationEventDAO;
import com.brinotia.notification.model.NotificationEvent;
import com.brinotia.timeline.FeedScreenTest;
import com.brinotia.timeline.activity.TimelineMessageDetailActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.view.TimelineMessageViewHelper;
import com.brinotia.user.activity.AccountSettingActivity;
import com.brinotia.user.activity.TimelineUserDetailActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NotificationScreensTest extends FeedScreenTest {

    /**
     * Sets the DAO's static instance field to null by reflection, so getInstance builds a new
     * store object for each test rather than reusing one from an earlier test.
     */
    @Before
    public void resetNotificationStore() throws Exception {
        Field instance = NotificationEventDAO.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The timeline service the tests use to act as other players; each call takes the acting
     * device id first and runs synchronously through execute().
     */
    private static TimelineInterface as() {
        return TimelineMessageViewHelper.service();
    }

    /** The notification screen once the server's new notifications are stored and listed. */
    private TimelineNotificationListActivity notifications(int rows) {
        TimelineNotificationListActivity screen = start(TimelineNotificationListActivity.class, new Intent());
        TestServer.await(() -> list(screen).getCount() == rows);
        return screen;
    }

    /**
     * The notification screen uses lv_notifications; any other screen passed here is taken to be
     * the escalation list with lv_admin_message.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(screen instanceof TimelineNotificationListActivity ? R.id.lv_notifications : R.id.lv_admin_message);
    }

    /** The row's texts, and "未读" when it shows the unread mark. */
    private static List<String> row(Activity screen, int position) {
        View row = list(screen).getAdapter().getView(position, null, list(screen));
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_notification_content, R.id.tv_notification_unread, R.id.tv_escalation_title, R.id.btn_escalation_completed}) {
            TextView view = row.findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The position of the notification row that reads so. */
    private static int position(Activity screen, String text) {
        for (int i = 0; i < list(screen).getCount(); i++) {
            if (row(screen, i).get(0).equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    @Test
    public void othersLikesAndCommentsAreListedAndOpeningOneReadsItAndOpensTheWork() throws Exception {
        // Logged in as the author; li's like and comment then make two notices for this player.
        login("device-wang");
        as().praiseTimelineMessage("device-li", uuid("山居小记")).execute();
        as().commentTimelineMessage("device-li", uuid("鹿柴"), "好诗", null).execute();
        TimelineNotificationListActivity screen = notifications(2);
        assertEquals("[李白评论了你的作品, 未读]", row(screen, position(screen, "李白评论了你的作品")).toString());
        int liked = position(screen, "李白给你的作品点赞了");
        assertEquals("[李白给你的作品点赞了, 未读]", row(screen, liked).toString());

        // Tapping a notice must open the liked work, passing its uuid in param_1, and must clear
        // that row's unread mark.
        list(screen).performItemClick(null, liked, 0);
        Intent opened = next(screen);
        assertEquals(TimelineMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(uuid("山居小记"), opened.getStringExtra("param_1"));
        assertEquals("[李白给你的作品点赞了]", row(screen, liked).toString());
        // opened again, only what came after the newest stored notice is fetched: the read one stays read
        as().friendAdd("device-du", "device-wang").execute();
        TimelineNotificationListActivity again = notifications(3);
        assertEquals("[李白给你的作品点赞了]", row(again, position(again, "李白给你的作品点赞了")).toString());
        // Two notices stay unread: the comment and the new follow, since the like was read above.
        assertEquals(2, NotificationEventDAO.getInstance(again).findUnreadNotificationEventsAmount());
    }

    @Test
    public void aFollowOpensTheFollowerABanAndARewardTheirTipsAndAnUnknownNoticeAsksForAnUpgrade() throws Exception {
        // du is the player being banned and followed, so both notices are addressed to this login.
        login("device-du");
        as().forbiddenTalk("device-li", "device-du", "1", "刷屏").execute();
        as().friendAdd("device-wang", "device-du").execute();
        // A notice type the app does not recognise, saved straight into the local store alongside
        // a gold reward.
        NotificationEvent unknown = new NotificationEvent();
        unknown.setUuid("n1");
        unknown.setNotificationType("TEAM_INVITE");
        unknown.setNotificationTitle("诗社");
        unknown.setCreateTime("2000-01-01 00:00:00");
        NotificationEvent reward = new NotificationEvent();
        reward.setUuid("n2");
        reward.setNotificationType("REWARD_GOLD");
        // The reward's description is a JSON object; its amount and reason are shown as
        // "获得50金币奖励。" followed by a tab and the reason.
        reward.setDescription("{\"amount\":50,\"reason\":\"每日签到\"}");
        reward.setCreateTime("2000-01-01 00:00:01");
        NotificationEventDAO.getInstance(app).saveNotificationList(Arrays.asList(unknown, reward));
        // Four rows: the ban and the follow from the server plus the two stored locally.
        TimelineNotificationListActivity screen = notifications(4);

        // A follow opens the follower's page with their device id in param_1.
        list(screen).performItemClick(null, position(screen, "王维关注了你"), 0);
        Intent follower = next(screen);
        assertEquals(TimelineUserDetailActivity.class.getName(), follower.getComponent().getClassName());
        assertEquals("device-wang", follower.getStringExtra("param_1"));
        // A ban shows its reason in the dialog.
        list(screen).performItemClick(null, position(screen, "你已被系统禁言"), 0);
        assertEquals("刷屏", dialogText(R.id.tv_aiword_dialog_content));
        list(screen).performItemClick(null, position(screen, "金币奖励到账通知"), 0);
        assertEquals("获得50金币奖励。\t每日签到", dialogText(R.id.tv_aiword_dialog_content));
        // A notice of unknown type is labelled with its title and asks for an upgrade when tapped.
        list(screen).performItemClick(null, position(screen, "诗社的通知需要新版才能查看"), 0);
        assertEquals("升级提示", dialogText(R.id.tv_aiword_dialog_title));
    }

    @Test
    public void afterALogoutTheNextPlayerSeesOnlyTheirOwnNotices() throws Exception {
        login("device-li");
        notifications(2);
        // Logs out through the account screen and confirms the dialog before the next login.
        start(AccountSettingActivity.class, new Intent()).showLogout(null);
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        login("device-du");
        as().friendAdd("device-wang", "device-du").execute();
        // Only du's follow is listed; li's two notices must not carry over into this player's
        // list.
        TimelineNotificationListActivity screen = notifications(1);
        assertEquals("[王维关注了你, 未读]", row(screen, 0).toString());
    }

    @Test
    public void aLongPressDeletesOneAndReadAllClearsTheUnreadMarks() {
        login("device-li");
        TimelineNotificationListActivity screen = notifications(2);
        // A long press on row 0 asks for confirmation; confirming removes it from both the list
        // and the local store.
        screen.onItemLongClick(list(screen), null, 0, 0);
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(1, list(screen).getCount());
        assertEquals(1, NotificationEventDAO.getInstance(screen).findNotificationEvents(null).size());

        // Read-all leaves the remaining row with its content only and no unread count in the
        // store.
        screen.showReadAll(null);
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(1, row(screen, 0).size());
        assertEquals(0, NotificationEventDAO.getInstance(screen).findUnreadNotificationEventsAmount());
    }

    @Test
    public void theAdminOpensAReportAndItsItemAndMarksItHandled() throws Exception {
        login("device-li");
        // Two reports on the same work (type 2) and one on a user (type 1); reports on the same
        // item show as one row counting the reporters.
        as().escalateTimeline("device-du", 2, uuid("鹿柴"), "抄袭").execute();
        as().escalateTimeline("device-wang", 2, uuid("鹿柴"), null).execute();
        as().escalateTimeline("device-wang", 1, "device-du", null).execute();
        // A report with no time and type 3 is put at the front of the stand's report list to check
        // its sorting.
        JsonObject untimed = new JsonObject();
        untimed.addProperty("uuid", "r0");
        untimed.addProperty("reportType", 3);
        stand().reports.add(0, untimed);
        TimelineEscalationListActivity screen = start(TimelineEscalationListActivity.class, new Intent());
        // Three rows: the merged work report, the user report and the untimed one.
        TestServer.await(() -> list(screen).getCount() == 3);
        // a report without a time sorts after those of the same status that have one
        assertEquals("[世界频道被举报-匿名用户反馈, 处理完成]", row(screen, 2).toString());
        assertEquals("[动态被举报-共2人反馈, 处理完成]", row(screen, 1).toString());

        list(screen).performItemClick(null, 1, 0);
        // The detail dialog lists type, the first report's description and a time.
        assertTrue(dialogText(R.id.tv_admin_message_detail).startsWith("类型：动态被举报\n描述：抄袭\n时间:"));
        // Handling the report first opens the reported work with its uuid in param_1.
        dialogView(R.id.btn_process_detail).performClick();
        Intent item = next(screen);
        assertEquals(TimelineMessageDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(uuid("鹿柴"), item.getStringExtra("param_1"));
        // Marking it completed sends the change to the server; the row then shows the handled
        // label, and the stored report carries status 2 with the admin's device as handler.
        dialogView(R.id.btn_process_completed).performClick();
        TestServer.await(() -> row(screen, 1).contains("已处理"));
        JsonObject report = stand().reports.get(1);
        assertEquals(2, report.get("reportStatus").getAsInt());
        assertEquals("device-li", report.get("handleUser").getAsString());
    }

    @Test
    public void withTheServerDownStoredNoticesStayListedAndAReportStaysOpen() throws Exception {
        login("device-li");
        // Loads the two stored notices while the server is still up.
        notifications(2);
        as().escalateTimeline("device-du", 1, "device-wang", null).execute();
        TimelineEscalationListActivity reports = start(TimelineEscalationListActivity.class, new Intent());
        TestServer.await(() -> list(reports).getCount() == 1);
        // From here every server call fails.
        server.server.stop();
        // The notices opened again still come from the local store.
        TimelineNotificationListActivity screen = notifications(2);

        // Pressing the row's completion button with the server down gives a failure toast, and the
        // row keeps its completion button text.
        list(reports).getAdapter().getView(0, null, list(reports)).findViewById(R.id.btn_escalation_completed).performClick();
        TestServer.await(() -> String.valueOf(toast()).startsWith("处理失败："));
        assertEquals("[用户被举报-共1人反馈, 处理完成]", row(reports, 0).toString());
        assertEquals(2, list(screen).getCount());
    }
}
