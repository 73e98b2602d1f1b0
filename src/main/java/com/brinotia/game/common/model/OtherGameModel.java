/*
 * Read-only holder with one int per game and only getters, so its values come from deserializing
 * the server's reply. The onlineScore field is the only one that is not a level.
 */
package com.brinotia.game.common.model;

/**
 * Every game's progress as the server keeps it; split levels hold (level - 1) * 10 + sub-level.
 */
public class OtherGameModel {
    /**
     * A field the reply leaves out keeps Java's default of 0.
     */
    private int game2048Level;
    private int idiomxxxLevel;
    private int idiompppLevel;
    private int sudokuLevel;
    private int idiomGuessLevel;
    private int baikeLevel;
    private int explainLevel;
    private int foodLevel;
    private int logoLevel;
    private int sayingLevel;
    private int shiciLevel;
    private int twisterLevel;
    /**
     * A question game's value decodes with sub-levels 0 to 9. For example, 24 is level 24 / 10 + 1
     * = 3, sub-level 24 % 10 = 4, and 20 is level 3 at its first question.
     */
    private int riddleLevel;
    private int poemxxxLevel;
    private int onlineLevel;
    private int onlineScore;

    public int getGame2048Level() {
        return game2048Level;
    }

    public int getIdiomxxxLevel() {
        return idiomxxxLevel;
    }

    public int getIdiompppLevel() {
        return idiompppLevel;
    }

    public int getSudokuLevel() {
        return sudokuLevel;
    }

    public int getIdiomGuessLevel() {
        return idiomGuessLevel;
    }

    public int getBaikeLevel() {
        return baikeLevel;
    }

    public int getExplainLevel() {
        return explainLevel;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public int getLogoLevel() {
        return logoLevel;
    }

    public int getSayingLevel() {
        return sayingLevel;
    }

    public int getShiciLevel() {
        return shiciLevel;
    }

    public int getTwisterLevel() {
        return twisterLevel;
    }

    public int getRiddleLevel() {
        return riddleLevel;
    }

    public int getPoemxxxLevel() {
        return poemxxxLevel;
    }

    public int getOnlineLevel() {
        return onlineLevel;
    }

    public int getOnlineScore() {
        return onlineScore;
    }
}
