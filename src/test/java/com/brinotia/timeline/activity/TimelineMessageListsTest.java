/*
 * Checks the timeline list screens: works by tag with sorting and a prefilled create, by category,
 * by user with a dialog listing titles, and by album. It also checks that an owner can create
 * albums and delete only empty ones, and the list of flower givers. The screens' messageList and
 * albums fields are read directly to count loaded rows.
 */
package com.brinotia.timeline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.timeline.FeedScreenTest;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.user.activity.TimelineUserDetailActivity;

import org.junit.Test;

public class TimelineMessageListsTest extends FeedScreenTest {

    /**
     * Reads the header title that the list screens built on TimelineMessageBaseListActivity show.
     */
    private static String header(TimelineMessageBaseListActivity list) {
        return ((TextView) list.findViewById(R.id.tv_header_title)).getText().toString();
    }

    @Test
    public void worksAreFoundByTagCategoryUserAndAlbum() {
        // The 山水 tag lists two works, 山居小记 first in the default order. Choosing 最热 from the sort
        // popup puts 鹿柴 first and relabels the sort view.
        TimelineMessageSearchByTagActivity byTag = start(TimelineMessageSearchByTagActivity.class, new Intent().putExtra("param_1", "山水"));
        TestServer.await(() -> byTag.messageList.size() == 2);
        assertEquals("山居小记", byTag.messageList.get(0).getTitle());
        byTag.showSortType(byTag.findViewById(R.id.tv_timeline_sort_desc));
        popup("最热");
        TestServer.await(() -> byTag.messageList.get(0).getTitle().equals("鹿柴"));
        assertEquals("最热", ((TextView) byTag.findViewById(R.id.tv_timeline_sort_desc)).getText().toString());
        // Once logged in, createMessage starts an intent whose TimelineMessage already carries the
        // screen's tag.
        login("device-li");
        byTag.createMessage(null);
        assertEquals("山水", ((TimelineMessage) next(byTag).getSerializableExtra("param_1")).getTags());

        // Category 3 lists one work under the header 散文.
        TimelineMessageSearchByCategoryActivity byCategory = start(TimelineMessageSearchByCategoryActivity.class, new Intent().putExtra("param_1", 3));
        TestServer.await(() -> byCategory.messageList.size() == 1);
        assertEquals("散文", header(byCategory));

        // The header joins the name from param_2 with 的作品. showTitles opens a dialog whose list
        // fills with 2 rows.
        TimelineMessageSearchByUserActivity byUser = start(TimelineMessageSearchByUserActivity.class,
                new Intent().putExtra("param_1", "device-wang").putExtra("param_2", "王维"));
        TestServer.await(() -> byUser.messageList.size() == 2);
        assertEquals("王维的作品", header(byUser));
        byUser.showTitles(null);
        RecyclerView titles = (RecyclerView) dialogView(R.id.rv_album_circle_title);
        TestServer.await(() -> titles.getAdapter().getItemCount() == 2);

        // Takes the first album key the server holds and passes the name to show in param_2.
        String album = stand().albums.keySet().iterator().next();
        TimelineMessageSearchByAlbumActivity byAlbum = start(TimelineMessageSearchByAlbumActivity.class,
                new Intent().putExtra("param_1", album).putExtra("param_2", "辋川集"));
        TestServer.await(() -> byAlbum.messageList.size() == 1);
        assertEquals("鹿柴", byAlbum.messageList.get(0).getTitle());
    }

    @Test
    public void theAlbumListCreatesAndDeletesOnlyEmptyAlbumsOfItsOwner() {
        // device-wang starts with one album. Creating 山居集 through the input dialog makes two.
        login("device-wang");
        TimelineMessageAlbumListActivity albums = start(TimelineMessageAlbumListActivity.class, new Intent());
        TestServer.await(() -> albums.albums.size() == 1);
        albums.createAlbum(null);
        ((EditText) dialogView(R.id.et_aiword_input)).setText("山居集");
        dialogView(R.id.btn_aiword_input_ok).performClick();
        TestServer.await(() -> albums.albums.size() == 2);

        // The server refuses to delete row 0, the existing album that holds works, and only
        // toasts. Row 1, the new empty album, is deleted both on screen and on the server.
        row(albums, R.id.rv_circle_message_albums, 0).findViewById(R.id.btn_album_delete).performClick();
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        TestServer.await(() -> "只有空的合集才能被删除".equals(toast()));
        row(albums, R.id.rv_circle_message_albums, 1).findViewById(R.id.btn_album_delete).performClick();
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        TestServer.await(() -> albums.albums.size() == 1);
        assertEquals(1, stand().albums.size());

        // Tapping the remaining album opens its works with 辋川集 in param_2. Another owner's album
        // list hides the create button.
        row(albums, R.id.rv_circle_message_albums, 0).performClick();
        assertEquals("辋川集", next(albums).getStringExtra("param_2"));
        TimelineMessageAlbumListActivity others = start(TimelineMessageAlbumListActivity.class, new Intent().putExtra("param_1", "device-li"));
        assertEquals(View.GONE, others.findViewById(R.id.ib_timeline_create_album).getVisibility());
    }

    @Test
    public void theFlowerListShowsWhoGaveFlowers() {
        // 春望 has one flower giver, device-li, and tapping that row opens that user's detail.
        // Without param_1 the screen finishes at once.
        TimelineMessageFlowerListActivity flowers = start(TimelineMessageFlowerListActivity.class, new Intent().putExtra("param_1", uuid("春望")));
        ListView givers = flowers.findViewById(R.id.lv_common_listview);
        TestServer.await(() -> givers.getCount() == 1);
        givers.performItemClick(null, 0, 0);
        Intent user = next(flowers);
        assertEquals(TimelineUserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("device-li", user.getStringExtra("param_1"));
        assertTrue(start(TimelineMessageFlowerListActivity.class, new Intent()).isFinishing());
    }
}
