/*
 * Checks how a server progress model is written into the per-game progress keys in shared storage,
 * and how a null model puts each key back to its start value. Both tests read keys back through
 * one helper with a -1 default. That default separates a key that was never written from a real
 * start value.
 */
package com.brinotia.game.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brinotia.game.common.model.OtherGameModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRestoreUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * With -1 as the default, a key the restore never wrote cannot be mistaken for a start level
     * of 1 or a score of 0.
     */
    private int get(String key) {
        return OgSharedFileUtil.getValue(context, key, Integer.class, -1);
    }

    private OtherGameModel model(String json) {
        return new Gson().fromJson(json, OtherGameModel.class);
    }

    @Test
    public void restoreDataPutsTheServersLevelsIntoEachGamesProgressKeys() {
        // One server value can fill several keys. idiomxxxLevel 7 sets both the XXX and the chain
        // key. idiomGuessLevel 37 is split into 4 for the guess level and 7 for its sub level.
        // poemxxxLevel 5 becomes grade 2, level 2.
        GameRestoreUtil.restoreData(context, model("{idiomxxxLevel:7, idiompppLevel:3, idiomGuessLevel:37, poemxxxLevel:5}"));
        assertEquals(7, get("KEY_IDIOM_XXX_LD"));
        assertEquals(7, get("KEY_IDIOM_CHAIN_LEVEL"));
        assertEquals(3, get("key_idiomppp_level"));
        assertEquals(4, get("KEY_IDIOM_GUESS_LEVEL"));
        assertEquals(7, get("KEY_IDIOM_GUESSSUB_LEVEL"));
        assertEquals("an unplayed game starts at 1", 1, get("key_sudo_level"));
        assertEquals("poem 5 is grade 2, level 2", 2, get("key_poemxxx_biglevel"));
        assertEquals(2, get("key_poemxxx_smalllevel"));

        // A later restore that carries only an out-of-range poem level must not overwrite the poem
        // keys written by the first call.
        GameRestoreUtil.restoreData(context, model("{poemxxxLevel:99}"));
        assertEquals("an unknown poem leaves the poem keys", 2, get("key_poemxxx_biglevel"));
    }

    @Test
    public void resetDataPutsTheStartValuesBack() {
        GameRestoreUtil.restoreData(context, model("{idiomxxxLevel:7, idiomGuessLevel:37, poemxxxLevel:5, onlineLevel:4, onlineScore:90}"));
        // Passing null instead of a model resets every key, even the ones the previous call filled
        // from the server.
        GameRestoreUtil.restoreData(context, null);
        assertEquals(1, get("KEY_IDIOM_CHAIN_LEVEL"));
        assertEquals(1, get("KEY_IDIOM_XXX_LD"));
        assertEquals(1, get("KEY_IDIOM_GUESS_LEVEL"));
        // Most keys start at 1, but the guess sub level and the online score start at 0.
        assertEquals(0, get("KEY_IDIOM_GUESSSUB_LEVEL"));
        assertEquals(1, get("key_poemxxx_biglevel"));
        assertEquals(1, get("key_poemxxx_smalllevel"));
        assertEquals(1, get("key_online_level"));
        assertEquals(0, get("key_online_score"));
    }
}
