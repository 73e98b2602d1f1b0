/*
 * A plain serializable bean, so a topic can travel between screens as an intent extra.
 * SpecialSubjectActivity receives it that way and passes it on. SpecialDao maps each field to a
 * special_info column, with passType as the row key; passNum is kept on the device and a sync does
 * not overwrite it.
 */
package com.brinotia.game.ogspecial.model;

import java.io.Serializable;

/**
 * A topic: its texts and pictures from the server, how many questions it has (subjectNum) and how
 * many of them the player has passed (passNum, kept on the device).
 */
public class SpecialItem implements Serializable {
    private int id;
    /**
     * Selects the topic's questions in the server request and is also the local table key.
     */
    private int passType;
    private String title;
    private String menuDesc;
    private String menuImg;
    private String tongGuanBgImg;
    /**
     * Number of questions passed, which is also the index of the next question to play.
     */
    private int passNum;
    private int subjectNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getTongGuanBgImg() {
        return tongGuanBgImg;
    }

    public void setTongGuanBgImg(String tongGuanBgImg) {
        this.tongGuanBgImg = tongGuanBgImg;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public int getSubjectNum() {
        return subjectNum;
    }

    public void setSubjectNum(int subjectNum) {
        this.subjectNum = subjectNum;
    }
}
