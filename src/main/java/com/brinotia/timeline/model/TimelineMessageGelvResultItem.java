package com.brinotia.timeline.model;

/**
 * One place of a metre check. expected: 1 平, 2 中, 3 仄, -99 a literal of the pattern; result: 1 平,
 * 3 仄, 99 in several rhyme groups, -1 in none. rhythm marks a rhyme place ("Y"), then holds its
 * rhyme group.
 */
public class TimelineMessageGelvResultItem {
    private int expected;
    private String word;
    private String rhythm;
    /**
     * 1 and 3 mean the same as in expected, so a place passes when they match or when expected is
     * 2.
     */
    private int result;

    /**
     * One character a code, so the rows of a check stay aligned.
     */
    public static String getDescription(int code) {
        // -99 (a literal), 0 and any other unlisted code give an empty string, so such places show
        // no mark.
        switch (code) {
            case 1:
                return "平";
            case 2:
                return "中";
            case 3:
                return "仄";
            case 99:
                return "多";
            case -1:
                return "？";
            default:
                return "";
        }
    }

    public int getExpected() {
        return expected;
    }

    public void setExpected(int expected) {
        this.expected = expected;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getRhythm() {
        return rhythm;
    }

    public void setRhythm(String rhythm) {
        this.rhythm = rhythm;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
