/*
 * Holds one poem's id, title, author, dynasty and text, plus a favorite flag. myFav is the only
 * field with a setter, so the favorite state is the only value that can change after the object
 * exists.
 */
package com.brinotia.read.model;

/**
 * 诗词；myFav 只在诗词详情里由服务端给出。
 */
public class PoemSearchResult {
    private String id;
    private String title;
    private String author;
    private String dynasty;
    private String content;
    private boolean myFav;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getContent() {
        return content;
    }

    public boolean isMyFav() {
        return myFav;
    }

    public void setMyFav(boolean myFav) {
        this.myFav = myFav;
    }
}
