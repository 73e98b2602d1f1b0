/*
 * Pages through one user's works with the base list, sending that user's device id as searchKey to
 * the user endpoint and showing a titles button.
 */
package com.brinotia.timeline.activity;

import android.view.View;

import com.brinotia.GameApplication;
import com.brinotia.game.R;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.dailog.TimelineMessageTitleDialog;

/**
 * One user's works: param_1 is the user's device id, param_2 the nick name shown as the title.
 */
public class TimelineMessageSearchByUserActivity extends TimelineMessageBaseListActivity {

    @Override
    protected void init() {
        searchKey = getIntent().getStringExtra("param_1");
        setHeaderText(getIntent().getStringExtra("param_2") + "的作品");
        changeVisibility(R.id.btn_timeline_titles, View.VISIBLE);
    }

    @Override
    protected void loadData() {
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        // The caller's own device id goes with every request, alongside the cursor and the viewed
        // user's id.
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchUserTimelineMessagesTitle(deviceId, compareTime, searchKey)
                .enqueue(dataCallback);
    }

    public void showTitles(View view) {
        // Opens the title dialog with 2 and the viewed user's device id.
        new TimelineMessageTitleDialog(this, 2, searchKey).show();
    }
}
