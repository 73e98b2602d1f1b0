/*
 * Drives the poem screens through Robolectric against a TestServer. It covers searching in the
 * all, title, author and text modes with paging, the detail screen's praise, comments, replies and
 * favourite, the comment menu's report and delete, and the favourites list. The helpers build the
 * detail activity for poem-1 and wait for its two existing comments. They also fetch bound list
 * rows and the popup opened from a row, and copy the server's stored comments so tests can index
 * them. The search test and the favourites test each stop the server partway through to reach the
 * failure paths.
 */
package com.brinotia.read;

import static com.brinotia.read.IdiomDictionaryTest.click;
import static com.brinotia.read.IdiomDictionaryTest.footerGone;
import static com.brinotia.read.IdiomDictionaryTest.icon;
import static com.brinotia.read.IdiomDictionaryTest.next;
import static com.brinotia.read.IdiomDictionaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.guess.activity.LoginActivity;
import com.brinotia.read.activity.FavedPoemListActivity;
import com.brinotia.read.activity.PoemSearchActivity;
import com.brinotia.read.activity.SearchPoemResultListActivity;
import com.brinotia.read.activity.ShowPoemCommentActivity;
import com.brinotia.read.activity.ShowPoemDetailActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoemTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * TestServer; tests reach its read and timeline data through server.server.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Scrolls first because RecyclerView binds holders only for positions it lays out.
     * findViewHolderForAdapterPosition returns null until that holder exists, so the wait must
     * pass before the second lookup dereferences it.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the row's action icon and returns the latest popup Robolectric recorded for the
     * application, so the click has to open its PopupWindow before this returns.
     */
    private static PopupWindow menu(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_circle_comment_action).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the detail screen for poem-1 and waits until its two comments are listed. This is why
     * the tests can index rows 0 and 1 and count new comments from 2 upwards.
     */
    private ShowPoemDetailActivity detail() {
        ShowPoemDetailActivity activity = Robolectric.buildActivity(ShowPoemDetailActivity.class,
                new Intent().putExtra("param_1", "poem-1")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_poem_comments);
        TestServer.await(() -> comments.getAdapter().getItemCount() == 2);
        return activity;
    }

    /**
     * Copies the server's stored comments into a list. Tests index this copy by position,
     * expecting the existing comments at 0 and 1 and new ones after them, and compare its size.
     */
    private List<JsonObject> comments() {
        return new ArrayList<>(server.server.read.comments.values());
    }

    /**
     * Fills the comment box and calls the send handler directly with a null View, the same way the
     * other handler calls in these tests pass null.
     */
    private static void comment(ShowPoemDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText(text);
        activity.sendComment(null);
    }

    @Test
    public void searchByEachModePagesAndOpensAPoem() {
        PoemSearchActivity activity = Robolectric.buildActivity(PoemSearchActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_poetrys);
        EditText key = activity.findViewById(R.id.et_search_idiom);
        // Searching with an empty box must leave the list empty.
        activity.searchPoem(null);
        TestServer.await(() -> true);
        assertEquals("an empty box searches nothing", 0, list.getAdapter().getCount());

        key.setText("李白");
        // Clicking a mode's radio button starts a new search with the current key, as the row
        // counts that follow show.
        activity.findViewById(R.id.rb_poem_search_all).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 5);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns true when it starts a load. For 李白 the first page holds 5 rows and
        // the second adds 1, making 6. A further load only hides the footer and adds no rows.
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> list.getAdapter().getCount() == 6);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> footerGone(refresh));
        assertEquals(6, list.getAdapter().getCount());

        key.setText("春");
        activity.findViewById(R.id.rb_poem_search_title).performClick();
        assertEquals("the old rows leave at once", 0, list.getCount());
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        key.setText("王维");
        activity.findViewById(R.id.rb_poem_search_author).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        // A key that matches nothing empties the list and shows tv_error with the not-found text.
        key.setText("xyz");
        activity.searchPoem(null);
        TestServer.await(() -> activity.findViewById(R.id.tv_error).isShown());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(text(activity, R.id.tv_error).startsWith("没有查询到诗词信息"));
        key.setText("明月");
        // A later successful search hides tv_error again.
        activity.findViewById(R.id.rb_poem_search_text).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
        View poem = list.getAdapter().getView(0, null, list);
        assertEquals("静夜思", text(poem, R.id.tv_poem_title));
        assertEquals("〔唐〕李白", text(poem, R.id.tv_poem_author));
        // The click and next helpers are the ones imported from IdiomDictionaryTest. The detail
        // intent carries the poem id in param_1.
        click(list, 0);
        assertEquals("poem-1", next(activity, ShowPoemDetailActivity.class).getStringExtra("param_1"));

        // With the server stopped, the same search shows the failure text in place of the
        // not-found text.
        server.server.stop();
        activity.searchPoem(null);
        TestServer.await(() -> activity.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertTrue(text(activity, R.id.tv_error).startsWith("查询失败"));
    }

    @Test
    public void detailTakesACommentAPraiseAndAReplyAndAFavouriteOnceLoggedIn() {
        ShowPoemDetailActivity activity = detail();
        assertEquals("静夜思", text(activity, R.id.tv_poem_title));
        RecyclerView list = activity.findViewById(R.id.rv_poem_comments);
        View first = row(list, 0);
        assertEquals("杜甫", text(first, R.id.tv_comment_name));
        // The like count on the row changes to 1 at once. The wait then checks that the server
        // recorded this device's id under the first stored comment's uuid.
        first.findViewById(R.id.iv_poem_comment_like).performClick();
        assertEquals("1", text(first, R.id.tv_poem_comment_like_amount));
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        String praised = comments().get(0).get("commentUuid").getAsString();
        TestServer.await(() -> server.server.read.praises.get(praised).contains(deviceId));

        // With no union id set the user is treated as logged out. The comment and the favourite
        // each start LoginActivity and nothing is posted, which is why next is called twice and
        // the server still holds 2 comments.
        comment(activity, "好诗");
        ((ImageButton) activity.findViewById(R.id.ib_poem_fav)).performClick();
        TestServer.await(() -> true);
        assertEquals("not logged in: nothing sent", 2, comments().size());
        next(activity, LoginActivity.class);
        next(activity, LoginActivity.class);

        // Once a union id is set, the same comment is posted and appended as row 2 under the
        // user's nickname.
        GameApplication.getInstance().getUser_2().setUnionId("wx-union-test");
        comment(activity, "好诗");
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GameApplication.getInstance().getUser_2().getNickName(), text(row(list, 2), R.id.tv_comment_name));

        // Choosing reply on row 1 puts that comment's content into the hint. After sending, the
        // fourth stored comment's replyCommentUuid equals the second comment's uuid, and the hint
        // returns to its default.
        menu(list, 1).getContentView().findViewById(R.id.tv_popup_reply).performClick();
        EditText box = activity.findViewById(R.id.et_comment_content);
        assertEquals("回复：“举头”“低头”相对，动作里见心事。", box.getHint().toString());
        comment(activity, "同感");
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(comments().get(1).get("commentUuid"), comments().get(3).get("replyCommentUuid"));
        assertEquals("写下你的点评", box.getHint().toString());

        // The favourite button toggles. The first click stores poem-1 under this device and shows
        // the filled icon, and the second click swaps the icon back.
        ImageButton fav = activity.findViewById(R.id.ib_poem_fav);
        fav.performClick();
        TestServer.await(() -> icon(fav) == R.drawable.read_icon_favorite_yes);
        assertEquals("poem-1", server.server.read.favPoems.get(deviceId).get(0));
        fav.performClick();
        TestServer.await(() -> icon(fav) == R.drawable.read_icon_favorite_no);

        // Tapping the author opens SearchPoemResultListActivity titled with the author's name. It
        // pages 5 and then 6 rows like the search screen, and row 5 opens poem-6.
        activity.findViewById(R.id.tv_poem_author).performClick();
        Intent intent = next(activity, SearchPoemResultListActivity.class);
        SearchPoemResultListActivity author = Robolectric.buildActivity(SearchPoemResultListActivity.class, intent).setup().get();
        assertEquals("李白", text(author, R.id.tv_title));
        AdapterView<?> poems = author.findViewById(R.id.lv_poetrys);
        TestServer.await(() -> poems.getAdapter().getCount() == 5);
        ((SmartRefreshLayout) author.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        TestServer.await(() -> poems.getAdapter().getCount() == 6);
        click(poems, 5);
        assertEquals("poem-6", next(author, ShowPoemDetailActivity.class).getStringExtra("param_1"));
    }

    @Test
    public void commentMenuReportsOthersCommentsForTheAdminAndDeletesOwnOnes() {
        // The user logs in before the screen opens, so the menu's actions are carried out instead
        // of asking for login.
        GameApplication.getInstance().getUser_2().setUnionId("wx-union-test");
        ShowPoemDetailActivity activity = detail();
        RecyclerView list = activity.findViewById(R.id.rv_poem_comments);
        // Row 0 belongs to another user, so its menu hides delete. Report posts one timeline
        // report with reportType 5 and shows the success toast.
        View menu = menu(list, 0).getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.tv_popup_delete).getVisibility());
        menu.findViewById(R.id.tv_popup_report).performClick();
        TestServer.await(() -> server.server.timeline.reports.size() == 1);
        JsonObject report = server.server.timeline.reports.get(0);
        assertEquals(5, report.get("reportType").getAsInt());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        // The report's content is passed as param_1 to ShowPoemCommentActivity. It lists exactly
        // that comment, and showPoem opens poem-1.
        ShowPoemCommentActivity reported = Robolectric.buildActivity(ShowPoemCommentActivity.class,
                new Intent().putExtra("param_1", report.get("reportContent").getAsString())).setup().get();
        RecyclerView one = reported.findViewById(R.id.rv_poem_comments);
        TestServer.await(() -> one.getAdapter().getItemCount() == 1);
        assertEquals("明月一轮，乡思万里，二十字说尽。", text(row(one, 0), R.id.tv_comment_content));
        reported.showPoem(null);
        assertEquals("poem-1", next(reported, ShowPoemDetailActivity.class).getStringExtra("param_1"));

        // The user's own new comment, row 2, hides report and offers delete. Deleting it brings
        // both the list and the server back to 2 comments.
        comment(activity, "再读一遍");
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        menu = menu(list, 2).getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.tv_popup_report).getVisibility());
        menu.findViewById(R.id.tv_popup_delete).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, comments().size());

        // An unknown comment id makes the screen finish.
        ShowPoemCommentActivity gone = Robolectric.buildActivity(ShowPoemCommentActivity.class,
                new Intent().putExtra("param_1", "no-such-comment")).setup().get();
        TestServer.await(gone::isFinishing);
    }

    @Test
    public void favouritePoemsPageAndOpen() {
        // Every poem the server holds is made a favourite of this device. The list pages 10 and
        // then 4 rows for 14, and row 13 opens poem-14.
        List<String> ids = new ArrayList<>(server.server.read.poems.keySet());
        server.server.read.favPoems.put(GameApplication.getInstance().getUser_2().getDeviceId(), ids);
        FavedPoemListActivity activity = Robolectric.buildActivity(FavedPoemListActivity.class,
                new Intent().putExtra("param_1", true)).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_faved_item_list);
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> list.getAdapter().getCount() == 14);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> footerGone(refresh));
        assertEquals(14, list.getAdapter().getCount());
        click(list, 13);
        assertEquals("poem-14", next(activity, ShowPoemDetailActivity.class).getStringExtra("param_1"));
        // The search button on this screen leads to PoemSearchActivity.
        activity.findViewById(R.id.ib_item_search).performClick();
        next(activity, PoemSearchActivity.class);
        // After the server stops, a load-more still starts and ends with the footer hidden.
        server.server.stop();
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> footerGone(refresh));
    }
}
