package com.brinotia.timeline.model;

/**
 * A metre format (格律) of table gl: category 1 绝句, 2 律诗, 3 词牌. gelv is the pattern: 平, 仄 and 中
 * (either) per character, "（韵）" after a rhyme place, punctuation, and "\n" ending each line.
 */
public class TimelineMessageGelv {
    private int id;
    /**
     * category and shuoming have setters only and are never read here.
     */
    private int category;
    private String name;
    private String oldname;
    private String othername;
    private String shuoming;
    /**
     * Example: "平平仄仄平（韵）\n" is one five-place line whose last place must rhyme.
     */
    private String gelv;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldname() {
        return oldname;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getGelv() {
        return gelv;
    }

    public void setGelv(String gelv) {
        this.gelv = gelv;
    }
}
