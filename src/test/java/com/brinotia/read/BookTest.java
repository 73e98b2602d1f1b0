/*
 * Tests the book search and reader against the test server: a search fills the book grid, a tap
 * downloads the book behind a progress dialog, reports reading records and opens ReadBookActivity
 * with the local file path, and a second tap reuses that file. A separate test stops the server
 * and checks that a failed download starts no screen and a failed search keeps the list.
 */
package com.brinotia.read;

import static com.brinotia.read.IdiomDictionaryTest.click;
import static com.brinotia.read.IdiomDictionaryTest.next;
import static com.brinotia.read.IdiomDictionaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.read.activity.ReadBookActivity;
import com.brinotia.read.activity.SearchBookActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Fills the search box and calls startSearch with a null view, as the search button's click
     * handler would.
     */
    private SearchBookActivity search(String keywords) {
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_book)).setText(keywords);
        activity.startSearch(null);
        return activity;
    }

    @Test
    public void booksDownloadWithProgressOpenInTheReaderAndReopenFromTheLocalCopy() {
        // With no keywords all three served books are listed.
        SearchBookActivity activity = search("");
        AdapterView<?> grid = activity.findViewById(R.id.gridview_book_list);
        TestServer.await(() -> grid.getAdapter().getCount() == 3);
        ((EditText) activity.findViewById(R.id.et_search_book)).setText("老子");
        activity.startSearch(null);
        TestServer.await(() -> grid.getAdapter().getCount() == 1);
        ((EditText) activity.findViewById(R.id.et_search_book)).setText("论语");
        activity.startSearch(null);
        TestServer.await(() -> text(grid.getAdapter().getView(0, null, grid), R.id.tv_book_title).equals("论语"));

        // The first tap downloads the book; the test waits until the reader has been started.
        click(grid, 0);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog ends at 100% and is dismissed before the reader opens.
        assertEquals("100%\n加载中...", text(loading, R.id.tv_aiword_loading));
        assertFalse(loading.isShowing());
        Intent intent = next(activity, ReadBookActivity.class);
        File book = new File(intent.getStringExtra("FilePath"));
        assertTrue(book.length() > 0);
        // The download sends two records: the first of type 1, the second naming the book.
        TestServer.await(() -> server.server.read.records.size() == 2);
        assertEquals(1, server.server.read.records.get(0).get("type").getAsInt());
        assertEquals("book-1", server.server.read.records.get(1).get("bookUuid").getAsString());

        // The reader shows the title, splits the text into two pages and moves to the second on
        // nextPage.
        ReadBookActivity reader = Robolectric.buildActivity(ReadBookActivity.class, intent).setup().get();
        assertEquals("论语", text(reader, R.id.tv_header_title));
        assertEquals("1/2", text(reader, R.id.tv_book_page));
        assertTrue(text(reader, R.id.tv_book_content).startsWith("学而第一"));
        reader.nextPage(null);
        assertEquals("2/2", text(reader, R.id.tv_book_page));
        assertTrue(text(reader, R.id.tv_book_content).endsWith("患不知人也。”\n"));

        // A second tap opens the same local file without downloading, and sends a record of type 2
        // only.
        click(grid, 0);
        assertEquals("the second open reads the local copy", book.getPath(), next(activity, ReadBookActivity.class).getStringExtra("FilePath"));
        TestServer.await(() -> server.server.read.records.size() == 3);
        assertEquals(2, server.server.read.records.get(2).get("type").getAsInt());
    }

    @Test
    public void aFailedDownloadOpensNothing() {
        // One match, found while the server is still up.
        SearchBookActivity activity = search("道德经");
        AdapterView<?> grid = activity.findViewById(R.id.gridview_book_list);
        TestServer.await(() -> grid.getAdapter().getCount() == 1);
        server.server.stop();
        click(grid, 0);
        // After the failed download the loading dialog has been shown and closed.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Searching again with the server down must leave the earlier result in the grid.
        activity.startSearch(null);
        TestServer.await(() -> true);
        assertEquals("a failed search keeps the list", 1, grid.getAdapter().getCount());
    }
}
