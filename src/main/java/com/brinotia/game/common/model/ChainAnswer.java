package com.brinotia.game.common.model;

/**
 * A character to place on an idiom board: its place in the answer list, its text, whether it is
 * still on offer, and the board cell it belongs to.
 */
public class ChainAnswer {
    /**
     * The index in the list of characters on offer.
     */
    public int position;
    public String text;
    /**
     * False once the character is placed; AnswerAdapter then hides the cell and disables it.
     */
    public boolean isVisible;
    /**
     * gameX and gameY give the board cell the character belongs to.
     */
    public int gameX;
    public int gameY;

    public ChainAnswer(int position, String text, boolean isVisible, int gameX, int gameY) {
        this.position = position;
        this.text = text;
        this.isVisible = isVisible;
        this.gameX = gameX;
        this.gameY = gameY;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "ChainAnswer{position=" + position + ", text=" + text + ", isVisible=" + isVisible + ", gameX=" + gameX
                + ", gameY=" + gameY + "}";
    }
}
