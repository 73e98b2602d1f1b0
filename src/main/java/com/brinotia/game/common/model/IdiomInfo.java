/*
 * Plain holder for one dictionary idiom: its text, pronunciation, explanation and source, set one
 * by one after reading a row, plus a favourite flag that only setMyFav changes.
 */
package com.brinotia.game.common.model;

/**
 * One idiom of the idiom dictionary; myFav is only kept in memory.
 */
public class IdiomInfo {
    private String idiom;
    private String pronounce;
    private String explain;
    private String provenance;
    /**
     * Starts false; no setter here reads it from or writes it to the database.
     */
    private boolean myFav;

    public IdiomInfo() {
    }

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public String getPronounce() {
        return pronounce;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public boolean isMyFav() {
        return myFav;
    }

    public void setMyFav(boolean myFav) {
        this.myFav = myFav;
    }
}
