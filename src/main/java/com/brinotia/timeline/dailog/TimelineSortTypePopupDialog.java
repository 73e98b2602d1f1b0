/*
 * Offers two sort choices, latest and hottest; tapping one reports its SortType and its row index,
 * 0 or 1, to the listener.
 */
package com.brinotia.timeline.dailog;

import android.app.Activity;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.timeline.activity.TimelineMessageSearchByTagActivity.SortType;

/**
 * 排序方式：最新、最热
 */
public class TimelineSortTypePopupDialog extends TimelineBasePopupDialog {

    public TimelineSortTypePopupDialog(Activity activity, CallbackListener<SortType> listener) {
        super(activity);
        addItem("最新", () -> listener.select(SortType.LATEST, 0));
        addItem("最热", () -> listener.select(SortType.HOT, 1));
    }
}
