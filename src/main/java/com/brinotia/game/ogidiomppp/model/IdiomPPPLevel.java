/*
 * One PPP board: its size, its word items, the idiom names they spell, and one IdiomInfo per name.
 * The IdiomInfo list is built once in the constructor. getIdiomByIdiomName returns those same
 * objects, not copies, so anything set on them is seen through getIdiomPPPList too.
 */
package com.brinotia.game.ogidiomppp.model;

import com.brinotia.game.common.model.IdiomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语拼拼拼关卡: a size×size board of word items and the idioms they spell.
 */
public class IdiomPPPLevel {
    private int size;
    private List<WordItem> levelWrodItems;
    private List<String> resultIdiom;
    private List<IdiomInfo> idiomPPPList = new ArrayList<>();

    public IdiomPPPLevel(int size, List<WordItem> levelWrodItems, List<String> resultIdiom) {
        this.size = size;
        this.levelWrodItems = levelWrodItems;
        this.resultIdiom = resultIdiom;
        // resultIdiom must not be null; a name listed twice gets two separate IdiomInfo objects.
        for (String name : resultIdiom) {
            IdiomInfo idiom = new IdiomInfo();
            idiom.setIdiom(name);
            idiomPPPList.add(idiom);
        }
    }

    public int getSize() {
        return size;
    }

    public List<WordItem> getLevelWrodItems() {
        return levelWrodItems;
    }

    public List<String> getResultIdiom() {
        return resultIdiom;
    }

    public List<IdiomInfo> getIdiomPPPList() {
        return idiomPPPList;
    }

    /**
     * The level's idioms among the given names.
     */
    public List<IdiomInfo> getIdiomByIdiomName(List<String> names) {
        List<IdiomInfo> idioms = new ArrayList<>();
        for (IdiomInfo idiom : idiomPPPList) {
            // Exact string match through List.contains; the result keeps the level's order, not
            // that of names.
            if (names.contains(idiom.getIdiom())) {
                idioms.add(idiom);
            }
        }
        return idioms;
    }
}
