/*
 * Player profile that adds game fields to the inherited UserMetaData fields: vigor and when it was
 * last updated, login streak, rename count, title level, score, rank and version. Being Comparable
 * lets lists of players be sorted ascending, by title level first and score second.
 */
package com.brinotia.guess.model;

import android.text.TextUtils;

import com.brinotia.base.model.UserMetaData;

import java.io.Serializable;

public class InfoBean extends UserMetaData implements Serializable, Comparable<InfoBean> {
    private int incrementScore;

    private int vigor;
    //体力更新时间
    private String vigorUpdateTime;
    //上一次登录时间
    private String lastLoginDay;

    private String telNumber;

    private int renameCount;

    private int titleLevel;

    private int continueLoginDay;

    private int rank;

    private int score;

    private int version;

    private String openId;

    @Override
    public int compareTo(InfoBean o) {
        if (titleLevel > o.titleLevel) {
            return 1;
        } else if (titleLevel < o.titleLevel) {
            return -1;
        } else {
            return score == o.score? 0: (score > o.score? 1:-1);
        }
    }

    public int getVigor() {
        return vigor;
    }

    public String getVigorUpdateTime() {
        // Returns "0" when the stored value is null or empty, so code parsing it as a number gets
        // zero. The setter stores the raw value, so the field can be empty while this getter
        // reports "0".
        return TextUtils.isEmpty(vigorUpdateTime) ? "0" : vigorUpdateTime;
    }

    public void setVigor(int vigor) {
        this.vigor = vigor;
    }

    public String getLastLoginDay() {
        return lastLoginDay;
    }

    public void setLastLoginDay(String lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    public int getContinueLoginDay() {
        return continueLoginDay;
    }

    public void setContinueLoginDay(int continueLoginDay) {
        this.continueLoginDay = continueLoginDay;
    }

    public int getRenameCount() {
        return renameCount;
    }

    public void setRenameCount(int renameCount) {
        this.renameCount = renameCount;
    }

    public int getTitleLevel() {
        return titleLevel;
    }

    public void setTitleLevel(int titleLevel) {
        this.titleLevel = titleLevel;
    }

    public void setVigorUpdateTime(String vigorUpdateTime) {
        this.vigorUpdateTime = vigorUpdateTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIncrementScore() {
        return incrementScore;
    }

    public void setIncrementScore(int incrementScore) {
        this.incrementScore = incrementScore;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
