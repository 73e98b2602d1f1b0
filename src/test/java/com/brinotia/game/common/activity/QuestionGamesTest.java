package com.brinotia.game.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.AdSDK;
import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.base.api.DataInterface;
import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.base.model.DataUrl;
import com.brinotia.game.R;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.BaseLevelItemView;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.game.ogexplain.activity.IdiomExplainLevelActivity;
import com.brinotia.game.ogfood.activity.GameFoodLevelActivity;
import com.brinotia.game.oglogo.activity.GameLogoLevelActivity;
import com.brinotia.game.ogmovie.activity.GameMovieLevelActivity;
import com.brinotia.game.ogriddle.activity.IdiomRiddleLevelActivity;
import com.brinotia.game.ogsayings.activity.GameSayingsLevelActivity;
import com.brinotia.game.ogtwister.activity.IdiomTwisterLevelActivity;
import com.brinotia.stubserver.DataApi;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each question game, from its level screen on its downloaded data: a wrong answer, then the ten
 * questions of level 1 answered right until the level is passed.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuestionGamesTest {
    @Rule
    public TestServer server = new TestServer();

    private final Constant.GameType type;
    private final Class<? extends QuestionLevelActivity> levelScreen;
    private final String key;

    public QuestionGamesTest(Constant.GameType type, Class<? extends QuestionLevelActivity> levelScreen, String key) {
        this.type = type;
        this.levelScreen = levelScreen;
        this.key = key;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> games() {
        return Arrays.asList(new Object[][]{
                {Constant.GameType.RIDDLE, IdiomRiddleLevelActivity.class, "key_riddle"},
                {Constant.GameType.SAYING, GameSayingsLevelActivity.class, "key_sayings"},
                {Constant.GameType.TWISTER, IdiomTwisterLevelActivity.class, "key_twister"},
                {Constant.GameType.EXPLAIN, IdiomExplainLevelActivity.class, "key_idiom_explain"},
                {Constant.GameType.LOGO, GameLogoLevelActivity.class, "key_logo"},
                {Constant.GameType.MOVIE, GameMovieLevelActivity.class, "key_movie"},
                {Constant.GameType.FOOD, GameFoodLevelActivity.class, "key_food"}});
    }

    static void download(Constant.GameType type) throws Exception {
        DataUrl data = AdSDK.buildCommonServer().create(DataInterface.class).getDataUrl(type.getServerFile()).execute().body();
        boolean[] done = {false};
        DataDownloader.start(RuntimeEnvironment.getApplication(), data, type, new DownloadListener<Constant.GameType>() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onComplete(Constant.GameType result) { done[0] = true; }
            public void onError(String msg) { }
        });
        TestServer.await(() -> done[0]);
    }

    /** Question and answer of each question of a level, read from the file the stand-in serves. */
    static List<String[]> served(Constant.GameType type, int level) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DataApi.DIR, type.getDbFile()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select question, answer from questions where level=? order by id", new String[]{String.valueOf(level)});
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        db.close();
        return rows;
    }

    static GridView levels(Activity levelScreen) {
        LevelsViewPager pager = levelScreen.findViewById(R.id.lvp_levels);
        return pager.getChildAt(0).findViewById(R.id.wcgv_levels_grid);
    }

    /** Taps a level on the level screen and opens the question screen it starts. */
    static QuestionGameActivity openLevel(Activity levelScreen, int level) {
        GridView grid = levels(levelScreen);
        grid.performItemClick(grid.getAdapter().getView(level - 1, null, grid), level - 1, level - 1);
        return Robolectric.buildActivity(QuestionGameActivity.class, shadowOf(levelScreen).getNextStartedActivity()).setup().get();
    }

    /** Taps the tiles of the given text, as a player does. */
    static void enter(QuestionGameActivity game, String text) {
        for (char ch : text.toCharArray()) {
            for (Button tile : game.optionButtons) {
                if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(ch))) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int gold() {
        return GameApplication.getInstance().getUser_2().getGold();
    }

    static int saved(String key) {
        return OgSharedFileUtil.getValue(RuntimeEnvironment.getApplication(), key, Integer.class, -1);
    }

    JsonObject synced() {
        return UserApi.levels(server.server.users.user("device-test"));
    }

    @Test
    public void playsALevelFromItsLevelScreen() throws Exception {
        download(type);
        ActivityController<? extends QuestionLevelActivity> controller = Robolectric.buildActivity(levelScreen).setup();
        QuestionLevelActivity levelActivity = controller.get();
        assertEquals(type.getName(), text(levelActivity, R.id.tv_header_title));
        assertEquals(2, levels(levelActivity).getAdapter().getCount());
        QuestionGameActivity game = openLevel(levelActivity, 1);
        List<String[]> rows = served(type, 1);
        int gold = gold();

        String answer = rows.get(0)[1];
        for (Button tile : game.optionButtons) {
            if (game.answers.get(answer.length() - 1).getText().length() == 0 && !answer.contains(tile.getText())) {
                tile.performClick();
            }
        }
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, gold());
        assertEquals("nothing saved", -1, saved(key + "_sub_level"));
        for (Button slot : game.answers) {
            slot.performClick();
        }

        boolean picture = type == Constant.GameType.LOGO || type == Constant.GameType.MOVIE || type == Constant.GameType.FOOD;
        for (int i = 0; i < 10; i++) {
            assertEquals("第1关  第" + (i + 1) + "题", text(game, R.id.tv_header_title));
            assertEquals(rows.get(i)[0], text(game, R.id.tv_question));
            ImageView image = game.findViewById(R.id.iv_question);
            assertEquals(picture, image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
            enter(game, rows.get(i)[1]);
            if (i < 9) {
                assertEquals("回答正确", text(game, R.id.tv_result_title));
                assertEquals(i + 1, saved(key + "_sub_level"));
                game.findViewById(R.id.btn_next).performClick();
            }
        }
        assertEquals("恭喜过关", text(game, R.id.tv_result_title));
        assertEquals(gold + 9 * 5 + 30, gold());
        assertEquals(2, saved(key + "_level"));
        assertEquals(0, saved(key + "_sub_level"));
        TestServer.await(() -> synced().has(type.name()) && synced().get(type.name()).getAsInt() == 10);

        game.findViewById(R.id.btn_next).performClick();
        assertTrue(game.isFinishing());
        controller.pause().resume();
        GridView grid = levels(levelActivity);
        assertTrue(((BaseLevelItemView) grid.getAdapter().getView(1, null, grid)).isLevelOpened());
        assertNotNull(openLevel(levelActivity, 2));
    }
}
