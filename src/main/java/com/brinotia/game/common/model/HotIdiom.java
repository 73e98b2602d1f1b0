package com.brinotia.game.common.model;

/**
 * An idiom that many players look up.
 */
public class HotIdiom {
    /**
     * It has only a getter; nothing in this class sets it.
     */
    private String word;

    public String getWord() {
        return word;
    }
}
