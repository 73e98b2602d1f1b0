package com.brinotia.base.model;

import java.util.List;

/**
 * One page of a list; compareTime is the cursor of the next page.
 */
public class ResultWithCompareTime<T> {
    private List<T> data;
    private String compareTime;

    public List<T> getData() {
        return data;
    }

    public String getCompareTime() {
        return compareTime;
    }
}
