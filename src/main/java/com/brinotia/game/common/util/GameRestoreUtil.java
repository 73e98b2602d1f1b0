/*
 * Writes per-game progress from an OtherGameModel into OgSharedFileUtil storage, or writes
 * starting values through resetData when the model is null. Games with one level counter store the
 * model value, with zero or negative values raised to 1. Games with a combined counter split it
 * into a big level (value / 10 + 1) and a sub level (value % 10). restoreHeadkingData runs
 * restoreData first and then overwrites one key, so that order matters.
 */
package com.brinotia.game.common.util;

import android.content.Context;

import com.brinotia.game.common.model.OtherGameModel;
import com.brinotia.game.ogpoemxxx.db.PoemXxxInfoDAO;
import com.brinotia.game.ogpoemxxx.model.PoemXxx;

/**
 * 用户还原存档信息
 */
public class GameRestoreUtil {


    /**
     * A null model resets every key rather than leaving stored progress alone.
     */
    public static void restoreData(Context context, OtherGameModel model) {
        if (model == null) {
            resetData(context);
            return;
        }
        // 2048
        OgSharedFileUtil.saveValue(context, "key_level_2048", model.getGame2048Level() > 0 ? model.getGame2048Level() : 1);

        // 文字连
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_CHAIN_LEVEL", model.getIdiomxxxLevel() > 0 ? model.getIdiomxxxLevel() : 1);

        //成语点点点
        OgSharedFileUtil.saveValue(context, "key_idiomppp_level", model.getIdiompppLevel() > 0 ? model.getIdiompppLevel() : 1);

        // Uses the same idiomxxx level as KEY_IDIOM_CHAIN_LEVEL, so both keys end up with the same
        // value.
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_XXX_LD", model.getIdiomxxxLevel() > 0 ? model.getIdiomxxxLevel() : 1);

        //数独
        OgSharedFileUtil.saveValue(context, "key_sudo_level", model.getSudokuLevel() > 0 ? model.getSudokuLevel() : 1);


        // 成语猜猜猜
        int idiomGuessBigLevel = model.getIdiomGuessLevel() / 10 + 1;
        // Example: a stored value of 23 gives big level 3 and sub level 3, and 0 gives 1 and 0,
        // which matches resetData. Java's remainder keeps the dividend's sign, so -5 gives big
        // level 1 and sub level -5.
        int idiomGuessSmallLevel = model.getIdiomGuessLevel() % 10;
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESS_LEVEL", idiomGuessBigLevel);
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESSSUB_LEVEL", idiomGuessSmallLevel);


        // key_baike_level
        int baikeBigLevel = model.getBaikeLevel() / 10 + 1;
        // Same tens/units split as above, so a value of 9 stays on big level 1 with sub level 9.
        int baikeSmallLevel = model.getBaikeLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_baike_level", baikeBigLevel);
        OgSharedFileUtil.saveValue(context, "key_baike_sub_level", baikeSmallLevel);

        // key_idiom_explain_level
        int idiomExplainBigLevel = model.getExplainLevel() / 10 + 1;
        int idiomExplainSmallLevel = model.getExplainLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_idiom_explain_level", idiomExplainBigLevel);
        OgSharedFileUtil.saveValue(context, "key_idiom_explain_sub_level", idiomExplainSmallLevel);

        // key_food_level
        int foodBigLevel = model.getFoodLevel() / 10 + 1;
        int foodSmallLevel = model.getFoodLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_food_level", foodBigLevel);
        OgSharedFileUtil.saveValue(context, "key_food_sub_level", foodSmallLevel);

        // key_logo_level
        int logoBigLevel = model.getLogoLevel() / 10 + 1;
        int logoSmallLevel = model.getLogoLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_logo_level", logoBigLevel);
        OgSharedFileUtil.saveValue(context, "key_logo_sub_level", logoSmallLevel);

        // key_sayings_level
        int sayingsBigLevel = model.getSayingLevel() / 10 + 1;
        int sayingsSmallLevel = model.getSayingLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_sayings_level", sayingsBigLevel);
        OgSharedFileUtil.saveValue(context, "key_sayings_sub_level", sayingsSmallLevel);

        // key_shici_level
        int shiciBigLevel = model.getShiciLevel() / 10 + 1;
        int shiciSmallLevel = model.getShiciLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_shici_level", shiciBigLevel);
        OgSharedFileUtil.saveValue(context, "key_shici_sub_level", shiciSmallLevel);

        // key_twister_level
        int twisterBigLevel = model.getTwisterLevel() / 10 + 1;
        int twisterSmallLevel = model.getTwisterLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_twister_level", twisterBigLevel);
        OgSharedFileUtil.saveValue(context, "key_twister_sub_level", twisterSmallLevel);

        // key_riddle_level
        int riddleBigLevel = model.getRiddleLevel() / 10 + 1;
        int riddleSmallLevel = model.getRiddleLevel() % 10;
        OgSharedFileUtil.saveValue(context, "key_riddle_level", riddleBigLevel);
        OgSharedFileUtil.saveValue(context, "key_riddle_sub_level", riddleSmallLevel);


        // key_poemxxx_biglevel /key_poemxxx_smalllevel
        PoemXxx tempLevel = null;
        // The model holds a poem record id, not a level. The DAO record supplies the grade and
        // level. A zero id, or an id with no record, leaves both stored poemxxx keys unchanged
        // instead of resetting them.
        if (model.getPoemxxxLevel() > 0) {
            tempLevel = PoemXxxInfoDAO.getInstance(context).getPoemById(model.getPoemxxxLevel());
            if (tempLevel != null) {
                OgSharedFileUtil.saveValue(context, "key_poemxxx_biglevel", tempLevel.getGrade());
                OgSharedFileUtil.saveValue(context, "key_poemxxx_smalllevel", tempLevel.getLevel());
            }
        }

        // Online progress is written only above level 1, so a model level of 0 or 1 keeps the
        // level and score already stored.
        if (model.getOnlineLevel() > 1) {
            OgSharedFileUtil.saveValue(context, "key_online_level", model.getOnlineLevel());
            OgSharedFileUtil.saveValue(context, "key_online_score", model.getOnlineScore());
        }
    }

    /**
     * Unlike restoreData, a null model here changes nothing.
     */
    public static void restoreHeadkingData(Context context, OtherGameModel model) {
        if (model == null) {
            return;
        }
        restoreData(context, model);

        // Overwrites the split big level with the raw value. Example: baike 23 first stores 3,
        // then 23, while key_baike_sub_level keeps the 3 from restoreData.
        OgSharedFileUtil.saveValue(context, "key_baike_level", model.getBaikeLevel());

    }


    /**
     * Starting state: big levels 1 and sub levels 0. The poemxxx small level starts at 1 and the
     * online score at 0. It also writes the movie keys, which restoreData never writes.
     */
    public static void resetData(Context context) {
        // 2048
        OgSharedFileUtil.saveValue(context, "key_level_2048", 1);

        // 文字连
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_CHAIN_LEVEL", 1);

        // 成语猜猜猜
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESS_LEVEL", 1);
        // Sub levels start at 0, the same as a combined value of 0 split by restoreData.
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESSSUB_LEVEL", 0);


        //成语点点点
        OgSharedFileUtil.saveValue(context, "key_idiomppp_level", 1);


        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_XXX_LD", 1);

        // key_baike_level
        OgSharedFileUtil.saveValue(context, "key_baike_level", 1);
        OgSharedFileUtil.saveValue(context, "key_baike_sub_level", 0);
        // key_idiom_explain_level
        OgSharedFileUtil.saveValue(context, "key_idiom_explain_level", 1);
        OgSharedFileUtil.saveValue(context, "key_idiom_explain_sub_level", 0);
        // key_food_level
        OgSharedFileUtil.saveValue(context, "key_food_level", 1);
        OgSharedFileUtil.saveValue(context, "key_food_sub_level", 0);
        // key_logo_level
        OgSharedFileUtil.saveValue(context, "key_logo_level", 1);
        OgSharedFileUtil.saveValue(context, "key_logo_sub_level", 0);
        // key_sayings_level
        OgSharedFileUtil.saveValue(context, "key_sayings_level", 1);
        OgSharedFileUtil.saveValue(context, "key_sayings_sub_level", 0);
        // key_shici_level
        OgSharedFileUtil.saveValue(context, "key_shici_level", 1);
        OgSharedFileUtil.saveValue(context, "key_shici_sub_level", 0);
        // key_twister_level
        OgSharedFileUtil.saveValue(context, "key_twister_level", 1);
        OgSharedFileUtil.saveValue(context, "key_twister_sub_level", 0);
        // key_riddle_level
        OgSharedFileUtil.saveValue(context, "key_riddle_level", 1);
        OgSharedFileUtil.saveValue(context, "key_riddle_sub_level", 0);
        // key_movie_level
        OgSharedFileUtil.saveValue(context, "key_movie_level", 1);
        OgSharedFileUtil.saveValue(context, "key_movie_sub_level", 0);
        // key_poemxxx_biglevel /key_poemxxx_smalllevel
        OgSharedFileUtil.saveValue(context, "key_poemxxx_biglevel", 1);
        // Unlike the other sub levels, the poemxxx small level starts at 1.
        OgSharedFileUtil.saveValue(context, "key_poemxxx_smalllevel", 1);

        OgSharedFileUtil.saveValue(context, "key_sudo_level", 1);

        OgSharedFileUtil.saveValue(context, "key_online_level", 1);
        OgSharedFileUtil.saveValue(context, "key_online_score", 0);
    }
}
