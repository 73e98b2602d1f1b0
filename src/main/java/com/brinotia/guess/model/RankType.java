/*
 * Leaderboard categories, each paired with the string code that identifies it.
 */
package com.brinotia.guess.model;

public enum RankType {

    DAY_SCORE("day_score"),
    SCORE("score"),
    WEEK_SCORE("week_score"),
    MONTH_SCORE("month_score");

    private String type;

    RankType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans the values in declaration order and returns the one whose code matches. It returns
     * null for an unknown code or a null argument.
     */
    public static RankType getRankType(String type) {
        for (RankType rankType : RankType.values()) {
            if (rankType.getType().equals(type)) {
                return rankType;
            }
        }
        return null;
    }

}
