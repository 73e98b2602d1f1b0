/*
 * A poem list with the rows and behaviour of PoemItemAdapter, built from an Activity.
 */
package com.brinotia.read.adapter;

import android.app.Activity;

import com.brinotia.read.model.PoemSearchResult;

import java.util.List;

/**
 * 分类查询的诗词列表，行同 PoemItemAdapter。
 */
public class FliterAdapter extends PoemItemAdapter {

    public FliterAdapter(Activity activity, List<PoemSearchResult> list) {
        super(activity, list);
    }
}
