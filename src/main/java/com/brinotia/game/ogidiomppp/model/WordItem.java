package com.brinotia.game.ogidiomppp.model;

/**
 * 关卡文字: one cell of a board, x counted from the left and y from the bottom; isShow marks a
 * character given to the player.
 */
public class WordItem {
    public int xPos;
    public int yPos;
    public String text;
    /**
     * Gson fills these public fields from the stored JSON.
     */
    public boolean isShow;

    public WordItem() {
    }

    public String getText() {
        return text;
    }

    public int getxPos() {
        return xPos;
    }

    public int getyPos() {
        return yPos;
    }
}
