/*
 * Per-cell data carried as a view tag in the grid: the cell's WordItem, its display state, whether
 * it was shown from the start, and the ChainAnswer the player placed in it. Untagged cells are
 * gaps in the grid.
 */
package com.brinotia.game.ogidiomppp.view;

import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.ogidiomppp.model.WordItem;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 方格 item
 */
public class ItemTag {

    //是否是默认提供给你答案的文字，该文字不可修改，板块内用颜色区分已经填写的文字
    public boolean isDefShowed = false;
    public State state;//文字的状态
    public WordItem wordItem;//关卡文字数据对象
    public List<IdiomInfo> idiomPPPList;//文字连接的成语文字列表
    public ChainAnswer answer;//已经回答好当前文字，则存在不为空


    public ItemTag(WordItem wordItem) {
        this.wordItem = wordItem;
    }

    /**
     * Builds a tag that already holds a placed answer.
     */
    public ItemTag(WordItem wordItem, ChainAnswer answer) {
        this.wordItem = wordItem;
        this.answer = answer;
    }

    /**
     * Creates the list on first use, so getIdiomPPPList returns null until something has been
     * added.
     */
    public void addIdiomPpp(IdiomInfo idiomPPP) {
        if (idiomPPPList == null) {
            idiomPPPList = new ArrayList<>();
        }
        idiomPPPList.add(idiomPPP);
    }

    public WordItem getWordItem() {
        return wordItem;
    }

    public void setWordItem(WordItem wordItem) {
        this.wordItem = wordItem;
    }

    public ChainAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ChainAnswer answer) {
        this.answer = answer;
    }

    public List<IdiomInfo> getIdiomPPPList() {
        return idiomPPPList;
    }

    public void setIdiomPPPList(List<IdiomInfo> idiomPPPList) {
        this.idiomPPPList = idiomPPPList;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
