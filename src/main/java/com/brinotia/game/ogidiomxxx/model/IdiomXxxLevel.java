package com.brinotia.game.ogidiomxxx.model;

import com.brinotia.game.common.model.IdiomInfo;

import java.util.List;

/**
 * 消消乐关卡: the idioms to find on the board, and idioms of the same characters in another order
 * that also count (never null, may be empty).
 */
public class IdiomXxxLevel {
    private int id;
    private List<IdiomInfo> idiomXxls;
    /**
     * When built by XxxInfoDAO this is never null, only empty when the repeats column is empty.
     */
    private List<IdiomInfo> repeatIdiomXxls;

    public IdiomXxxLevel(int id, List<IdiomInfo> idiomXxls, List<IdiomInfo> repeatIdiomXxls) {
        this.id = id;
        this.idiomXxls = idiomXxls;
        this.repeatIdiomXxls = repeatIdiomXxls;
    }

    public int getId() {
        return id;
    }

    public List<IdiomInfo> getIdiomXxls() {
        return idiomXxls;
    }

    public List<IdiomInfo> getRepeatIdiomXxls() {
        return repeatIdiomXxls;
    }
}
