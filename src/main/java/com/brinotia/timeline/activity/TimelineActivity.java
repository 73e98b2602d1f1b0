/*
 * Looks up the layout's fragment once in onCreate, then calls its readyToShow on every resume, the
 * first one included.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.game.R;
import com.brinotia.timeline.fragment.TimelineFragment;

/**
 * 作品圈：TimelineFragment 的宿主。Results of screens that the feed's rows open from this
 * activity (work details, edits) are handed on to the fragment.
 */
public class TimelineActivity extends BaseActivity {
    protected TimelineFragment fragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("作品圈");
        // activity_timeline must contain a TimelineFragment with this id, because onResume and
        // onActivityResult use the field without a null check.
        fragment = (TimelineFragment) getFragmentManager().findFragmentById(R.id.fragment_timeline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.readyToShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the activity's own handling, with every request and result code passed
        // through unfiltered.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
