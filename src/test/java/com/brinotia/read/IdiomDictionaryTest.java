/*
 * Tests the idiom dictionary screens against the test server: hot idioms, letter-grouped search
 * results with the side letter strip, idiom types, the detail page with its favourite toggle, and
 * the paged favourites list. The shared static helpers click list items, check and take the next
 * started Intent, read texts by id and read the drawable resource an image button shows; BookTest
 * uses them too.
 */
package com.brinotia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.read.activity.FavedIdiomListActivity;
import com.brinotia.read.activity.IdiomSearchActivity;
import com.brinotia.read.activity.SearchIdiomResultListActivity;
import com.brinotia.read.activity.ShowIdiomDetailActivity;
import com.brinotia.read.model.BaseFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdiomDictionaryTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Passes the adapter's own row view, with the position used as both position and id.
     */
    static void click(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /**
     * Takes the next started Intent off the queue and fails if it is not for the given screen.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the button's drawable was created from, so icons can be compared with
     * R.drawable values.
     */
    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchListsIdiomsByLetterAndOpensOne() {
        IdiomSearchActivity activity = Robolectric.buildActivity(IdiomSearchActivity.class).setup().get();
        AdapterView<?> hot = activity.findViewById(R.id.wcgv_hot_idioms);
        // Four hot idioms, ordered by how often they were favoured.
        TestServer.await(() -> hot.getAdapter().getCount() == 4);
        assertEquals("the idiom most favoured first", "画龙点睛", text(hot.getAdapter().getView(0, null, hot)));
        click(hot, 0);
        assertEquals("画龙点睛", next(activity, ShowIdiomDetailActivity.class).getStringExtra("param_1"));

        EditText search = activity.findViewById(R.id.et_search_idiom);
        AdapterView<?> list = activity.findViewById(R.id.lv_idiom);
        // Typing pinyin gives 18 matches, hides the hot block and groups rows by initial letter,
        // with the letter shown only on each group's first row.
        search.setText("yi");
        TestServer.await(() -> list.getAdapter().getCount() == 18);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot_idiom).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("B", text(first, R.id.tv_idiom_letter));
        assertEquals("杯弓蛇影", text(first, R.id.tv_idiom_word));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_idiom_letter).getVisibility());

        // J is the 10th letter of A-Z, and 九牛一毛's group starts at row 5
        View letters = activity.findViewById(R.id.ll_letter);
        // The strip is 26 equal slots for A to Z; 9.5/26 of its height is the middle of slot index
        // 9, which is J. With a 520-pixel strip, y is 190 and each slot is 20 pixels, so 190/20 =
        // 9.5 falls in slot 9.
        float y = letters.getHeight() * 9.5f / 26;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touch must scroll the list so that J's first row, position 5, is at the top.
        TestServer.await(() -> list.getFirstVisiblePosition() == 5);
        assertEquals("见义勇为", ((IdiomInfo) list.getAdapter().getItem(5)).getIdiom());

        search.setText("");
        search.setText("一心一");
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        click(list, 0);
        assertEquals("一心一意", next(activity, ShowIdiomDetailActivity.class).getStringExtra("param_1"));
        search.setText("");
        assertEquals("an empty box keeps the results", 1, list.getAdapter().getCount());
    }

    @Test
    public void idiomsOfATypeOpenFromTheTypeDialog() {
        IdiomSearchActivity activity = Robolectric.buildActivity(IdiomSearchActivity.class).setup().get();
        // The type dialog offers seven types.
        activity.showIdiomTypes(null);
        AdapterView<?> types = ShadowDialog.getLatestDialog().findViewById(R.id.wcgv_idiom_type);
        assertEquals(7, types.getAdapter().getCount());
        // Position 6 is the seventh type and is passed as type number 7 in param_1.
        click(types, 6);
        Intent intent = next(activity, SearchIdiomResultListActivity.class);
        assertEquals(7, intent.getIntExtra("param_1", 0));

        SearchIdiomResultListActivity results = Robolectric.buildActivity(SearchIdiomResultListActivity.class, intent).setup().get();
        assertEquals("寓言成语", text(results, R.id.tv_header_title));
        AdapterView<?> grid = results.findViewById(R.id.gv_faved_item_list);
        // The type result list shows all 13 idioms of that type, titled with the type name.
        assertEquals(13, grid.getAdapter().getCount());
        assertEquals("拔苗助长", ((BaseFilter) grid.getAdapter().getItem(0)).getText());
        click(grid, 0);
        assertEquals("拔苗助长", next(results, ShowIdiomDetailActivity.class).getStringExtra("param_1"));
    }

    @Test
    public void detailShowsTheIdiomAndTogglesItsFavouriteOnceLoggedIn() {
        Intent intent = new Intent().putExtra("param_1", "守株待兔");
        ShowIdiomDetailActivity activity = Robolectric.buildActivity(ShowIdiomDetailActivity.class, intent).setup().get();
        assertEquals("守株待兔", text(activity, R.id.tv_idiom));
        assertTrue(text(activity, R.id.tv_explain).startsWith("【解释】："));
        ImageButton fav = activity.findViewById(R.id.ib_idiom_fav);
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();

        // Without a unionId the player counts as not logged in, so the tap stores nothing on the
        // server.
        fav.performClick();
        TestServer.await(() -> true);
        assertNull("not logged in: nothing saved", server.server.read.favIdioms.get(deviceId));

        // With a unionId the tap saves the idiom under the device id and the icon switches to the
        // favourite image.
        GameApplication.getInstance().getUser_2().setUnionId("wx-union-test");
        fav.performClick();
        TestServer.await(() -> icon(fav) == R.drawable.read_icon_favorite_yes);
        assertEquals("守株待兔", server.server.read.favIdioms.get(deviceId).get(0));
        // A new detail screen for the same idiom loads its favourite state from the server.
        ShowIdiomDetailActivity again = Robolectric.buildActivity(ShowIdiomDetailActivity.class, intent).setup().get();
        TestServer.await(() -> icon(again.findViewById(R.id.ib_idiom_fav)) == R.drawable.read_icon_favorite_yes);

        // A second tap removes it from the server list and restores the plain icon.
        fav.performClick();
        TestServer.await(() -> icon(fav) == R.drawable.read_icon_favorite_no);
        assertTrue(server.server.read.favIdioms.get(deviceId).isEmpty());

        // With the server down a tap must leave the icon as it was.
        server.server.stop();
        fav.performClick();
        TestServer.await(() -> true);
        assertEquals("a failed save changes nothing", R.drawable.read_icon_favorite_no, icon(fav));

        // An idiom not in the dictionary closes the detail screen with a toast.
        Activity unknown = Robolectric.buildActivity(ShowIdiomDetailActivity.class, new Intent().putExtra("param_1", "无中生有有")).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("未找到成语", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIdiomsPageAndOpen() {
        // Twelve favourites are served for this device.
        List<String> words = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            words.add("成语" + i);
        }
        server.server.read.favIdioms.put(GameApplication.getInstance().getUser_2().getDeviceId(), words);
        // param_1 true makes the list show its search button; a list built without it hides the
        // button.
        Intent intent = new Intent().putExtra("param_1", true);
        FavedIdiomListActivity activity = Robolectric.buildActivity(FavedIdiomListActivity.class, intent).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.gv_faved_item_list);
        // The first page holds 10; one load-more brings the last 2, and another adds nothing and
        // hides the footer.
        TestServer.await(() -> grid.getAdapter().getCount() == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> grid.getAdapter().getCount() == 12);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> footerGone(refresh));
        assertEquals("past the end nothing repeats", 12, grid.getAdapter().getCount());

        click(grid, 11);
        assertEquals("成语12", next(activity, ShowIdiomDetailActivity.class).getStringExtra("param_1"));
        activity.findViewById(R.id.ib_item_search).performClick();
        next(activity, IdiomSearchActivity.class);
        FavedIdiomListActivity plain = Robolectric.buildActivity(FavedIdiomListActivity.class).setup().get();
        assertFalse(plain.findViewById(R.id.ib_item_search).isShown());
        server.server.stop();
        // With the server down a load-more still ends and hides its footer.
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> footerGone(refresh));
    }

    /** The load-more footer, the layout's last child, hides when a load ends. */
    static boolean footerGone(SmartRefreshLayout refresh) {
        return refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE;
    }

    /**
     * Casts to TextView, so these helpers fail if the id points at another kind of view.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }
}
