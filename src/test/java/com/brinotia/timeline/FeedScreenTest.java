/*
 * Base for the timeline screen tests. It gives each test a TestServer and clears BasicUserDao's
 * static instance before each test. Its helpers find a work's uuid by title, log in as one of the
 * server's users, start activities from any intent, drain started intents, read toasts and dialog
 * views, tap popup entries and lay out list rows. Subclasses call login before starting a screen
 * whenever that screen needs a logged-in player.
 */
package com.brinotia.timeline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.guess.activity.LoginActivity;
import com.brinotia.stubserver.TimelineApi;
import com.brinotia.user.db.BasicUserDao;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the feed's and users' screens against the server stand-in, as the app's player.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedScreenTest {
    @Rule
    public TestServer server = new TestServer();
    protected GameApplication app;

    /**
     * Nulls the cached singleton by reflection, so the next BasicUserDao access in this test
     * builds a new instance. Setting a static field takes null as the target object.
     */
    @Before
    public void resetUserCache() throws Exception {
        app = (GameApplication) RuntimeEnvironment.getApplication();
        Field instance = BasicUserDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected TimelineApi stand() {
        return server.server.timeline;
    }

    /** The uuid of the stand-in's work of that title. */
    protected String uuid(String title) {
        // Scans the messages and returns the uuid of the first one whose title matches. An unknown
        // title fails the test with the title as the message.
        for (TimelineApi.Message m : stand().messages.values()) {
            if (m.data.get("title").getAsString().equals(title)) {
                return m.data.get("messageUuid").getAsString();
            }
        }
        throw new AssertionError(title);
    }

    protected static UserMetaData user() {
        return GameApplication.getInstance().getUser_2();
    }

    /** The player becomes the stand-in's user of that device, logged in. */
    protected void login(String deviceId) {
        // The union id is built from the device id, so for example device-li becomes
        // wx-union-device-li.
        user().setDeviceId(deviceId);
        user().setUnionId("wx-union-" + deviceId);
    }

    /** How many times the screens asked the player to log in since last asked. */
    protected static int loginsAsked(Activity activity) {
        int asked = 0;
        // Drains the started-activity queue, so a second call right after returns 0. Intents for
        // other activities are consumed too and are no longer there for later next calls.
        for (Intent started = next(activity); started != null; started = next(activity)) {
            if (LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                asked++;
            }
        }
        return asked;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls, so callers can pass a bare new Intent or one
        // peeked from a started-for-result record.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the entry of the popup menu shown last. */
    protected void popup(String item) {
        // Assumes the popup content is a flat ViewGroup whose children are all TextViews, and
        // matches an entry by its exact text.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(item)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + item);
    }

    protected static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** The view of a list row, laid out; null while the list has no such row. */
    protected static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Measures and lays out the list at a fixed 1080 by 4000 pixels so RecyclerView creates
        // holders. Rows that fall outside that area stay unbound and yield null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
