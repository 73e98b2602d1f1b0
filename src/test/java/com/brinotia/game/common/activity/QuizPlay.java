package com.brinotia.game.common.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.base.R;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.stubserver.StubServer;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the quiz games' tests do as a player: open a level from the level screen, press tiles,
 * confirm a paid hint; and what they look at: sounds played, gold, the progress the server got.
 */
public class QuizPlay {

    /** Opens the level screen, clicks the level's item and starts the game screen it asked for. */
    public static <T extends Activity> T open(Class<? extends CommonLevelActivity> levels, int level, Class<T> game) {
        // A fresh level screen. The idle runs posts that fill its pager.
        CommonLevelActivity screen = Robolectric.buildActivity(levels).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LevelsViewPager pager = screen.findViewById(com.brinotia.game.R.id.lvp_levels);
        // Every page and item is searched. The item must equal the boxed int level, so an item of
        // another number type never matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(com.brinotia.game.R.id.wcgv_levels_grid);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                if (grid.getAdapter().getItem(j).equals(level)) {
                    grid.performItemClick(grid.getAdapter().getView(j, null, grid), j, j);
                    Intent intent = shadowOf(screen).getNextStartedActivity();
                    // Fails when the click started no screen.
                    assertNotNull("level " + level + " opens", intent);
                    return start(game, intent);
                }
            }
        }
        // Reached when no page holds the level.
        throw new AssertionError("no level " + level);
    }

    public static <T extends Activity> T start(Class<T> game, Intent intent) {
        // setClass points the intent at the given class, whatever component it named.
        T activity = Robolectric.buildActivity(game, intent.setClass(RuntimeEnvironment.getApplication(), game)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses, for each character of the text, a shown tile of that character. */
    public static void tap(GuessBaseActivity game, String text) {
        // Fails when a character has no shown tile. The first shown tile of that character is
        // pressed.
        for (char ch : text.toCharArray()) {
            Button tile = null;
            for (Button option : game.optionButtons) {
                if (option.getVisibility() == View.VISIBLE && option.getText().toString().equals(String.valueOf(ch))) {
                    tile = option;
                    break;
                }
            }
            assertNotNull("a tile " + ch, tile);
            tile.performClick();
        }
        // Lets the clicks' posted work run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the shown tile of that text in the three tile rows. */
    public static void pressTile(Activity activity, String text) {
        for (int id : new int[]{R.id.ll_options1, R.id.ll_options2, R.id.ll_options3}) {
            ViewGroup row = activity.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Every child of a row is cast to Button. Any other view throws
                // ClassCastException.
                Button tile = (Button) row.getChildAt(i);
                if (tile.getText().toString().equals(text) && tile.getVisibility() == View.VISIBLE) {
                    tile.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /**
     * The slots' texts joined in order. Empty slots add nothing.
     */
    public static String slots(GuessBaseActivity game) {
        StringBuilder text = new StringBuilder();
        for (Button slot : game.answers) {
            text.append(slot.getText());
        }
        return text.toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A text of the dialog shown last. */
    public static String dialogText(int id) {
        // Throws if no dialog has been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Presses a paid hint's button and confirms its price. */
    public static void pay(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // The latest dialog is taken to be the one the button just showed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_aiword_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean played(GameBaseActivity game, int rawId) {
        try {
            // soundPool is a private field of warningTone's class, read by reflection. Renaming it
            // turns this into an AssertionError.
            Field field = game.warningTone.getClass().getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(game.warningTone)).wasResourcePlayed(rawId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int gold() {
        return GameApplication.getInstance().getUser_2().getGold();
    }

    /** Waits until the server holds the game's synced level and the player's gold (-1: none synced). */
    public static void awaitSynced(StubServer server, String type, int level, int gold) {
        // The condition rereads these two objects, so the stub must change them in place rather
        // than replace them.
        JsonObject user = server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
        JsonObject levels = UserApi.levels(user);
        // A gold below 0 requires the record to have no gold field at all.
        TestServer.await(() -> levels.has(type) && levels.get(type).getAsInt() == level
                && (gold < 0 ? !user.has("gold") : user.has("gold") && user.get("gold").getAsInt() == gold));
    }
}
