package com.brinotia.read.model;

/**
 * One cell of a filter grid: an idiom type or an idiom, shown by its text.
 */
public class BaseFilter {
    private int id;
    private String text;

    /**
     * Both values are fixed once built; the class has no setters.
     */
    public BaseFilter(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
