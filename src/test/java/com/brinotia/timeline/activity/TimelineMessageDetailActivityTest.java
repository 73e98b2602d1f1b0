/*
 * Exercises the timeline work detail screen. As device-li a test comments, replies by tapping a
 * comment, likes, gives a flower, adds a favourite and checks the result sent back on exit. Other
 * tests cover the login and mute checks, the author's delete, and how the screen closes for
 * missing, deleted and unreachable works.
 */
package com.brinotia.timeline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.stubserver.TimelineApi;
import com.brinotia.timeline.FeedScreenTest;
import com.brinotia.timeline.model.TimelineMessage;

import org.junit.Test;

public class TimelineMessageDetailActivityTest extends FeedScreenTest {

    /**
     * Looks up the work's uuid by title, so tests can name works by title.
     */
    private TimelineMessageDetailActivity open(String title) {
        return start(TimelineMessageDetailActivity.class, new Intent().putExtra("param_1", uuid(title)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aWorkShowsItsCommentsAndTakesACommentAReplyALikeAFlowerAndAFavourite() {
        login("device-li");
        TimelineMessageDetailActivity detail = open("鹿柴");
        // Row 0 of this list is the work's header, so 2 rows means one comment at first.
        TestServer.await(() -> rows(detail, R.id.rv_circle_message_comments) == 2);
        EditText etComment = detail.findViewById(R.id.et_comment_content);
        etComment.setText("好诗");
        detail.sendComment(null);
        TestServer.await(() -> rows(detail, R.id.rv_circle_message_comments) == 3);
        assertEquals("评论成功", toast());

        // Tapping row 1, the first comment, turns the next send into a reply and puts that
        // comment's text in the hint.
        row(detail, R.id.rv_circle_message_comments, 1).performClick();
        assertEquals("回复：诗中有画。", etComment.getHint().toString());
        etComment.setText("谢谢");
        detail.sendComment(null);
        TestServer.await(() -> rows(detail, R.id.rv_circle_message_comments) == 4);
        assertEquals("写评论", etComment.getHint().toString());
        // After two posts the work's record holds three comments. The reply at index 2 points at
        // the original comment at index 0.
        TimelineApi.Message luzhai = stand().messages.values().stream().filter(m -> m.comments.size() == 3).findFirst().get();
        assertEquals(luzhai.comments.get(0).get("commentUuid"), luzhai.comments.get(2).get("replyCommentUuid"));

        // Sends a like and a flower, then polls the header row until both counters read 1.
        detail.likeCircleMessage(null);
        detail.flowerCircleMessage(null);
        View header = row(detail, R.id.rv_circle_message_comments, 0);
        TestServer.await(() -> text(header, R.id.tv_like_amount).equals("1") && text(header, R.id.tv_flower_amount).equals("1"));
        assertEquals("已送花", text(header, R.id.tv_user_flower_desc));
        header.findViewById(R.id.ll_circle_favorite).performClick();
        TestServer.await(() -> text(header, R.id.tv_circle_favorite).equals("已收藏"));
        assertTrue(luzhai.collections.contains("device-li"));

        // showBack sets result code 1001 and puts the updated TimelineMessage in param_1, with 3
        // comments and the praise, gift and collection flags set.
        detail.showBack(null);
        TimelineMessage back = (TimelineMessage) shadowOf(detail).getResultIntent().getSerializableExtra("param_1");
        assertEquals(1001, shadowOf(detail).getResultCode());
        assertEquals(3, back.getComment());
        assertTrue(back.isMyPraise() && back.isMyGift() && back.isMyCollection());
    }

    @Test
    public void commentingAsksForLoginAndRefusesAMutedUser() {
        // Without a login, both sending a comment and liking start LoginActivity.
        TimelineMessageDetailActivity detail = open("鹿柴");
        TestServer.await(() -> rows(detail, R.id.rv_circle_message_comments) == 2);
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("好诗");
        detail.sendComment(null);
        detail.likeCircleMessage(null);
        assertEquals(2, loginsAsked(detail));

        login("device-du");
        // A forbidden role on the local user blocks sending with a toast and keeps the typed text
        // in the box.
        user().setForbiddenRoles("MSG");
        detail.sendComment(null);
        assertEquals("你已被禁言，请联系客服。", toast());
        assertEquals("好诗", ((EditText) detail.findViewById(R.id.et_comment_content)).getText().toString());
    }

    @Test
    public void theAuthorDeletesAWorkAndAMissingWorkOrAServerFailureClosesTheScreen() {
        login("device-wang");
        TimelineMessageDetailActivity detail = open("鹿柴");
        TestServer.await(() -> rows(detail, R.id.rv_circle_message_comments) == 2);
        // As author, device-wang gets 删除 in the action menu. Confirming it finishes the screen,
        // and the server marks the work with status -1.
        detail.findViewById(R.id.iv_message_action).performClick();
        popup("删除");
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        TestServer.await(detail::isFinishing);
        assertEquals(-1, stand().messages.values().stream().filter(m -> m.data.get("title").getAsString().equals("鹿柴")).findFirst().get().data.get("status").getAsInt());

        // An intent without param_1 finishes the screen at once with 作品不存在. Reopening the deleted
        // work, and opening any work with the server stopped, each finish with their own toast.
        assertTrue(start(TimelineMessageDetailActivity.class, new Intent()).isFinishing());
        assertEquals("作品不存在", toast());
        TimelineMessageDetailActivity deleted = open("鹿柴");
        TestServer.await(deleted::isFinishing);
        assertEquals("作品已被删除或限制访问", toast());
        server.server.stop();
        TimelineMessageDetailActivity failed = open("春望");
        TestServer.await(failed::isFinishing);
        assertEquals("加载失败，请重试", toast());
    }
}
