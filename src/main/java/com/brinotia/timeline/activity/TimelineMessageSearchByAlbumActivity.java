/*
 * Pages through one album's works with the base list, sending the album uuid as searchKey to the
 * album endpoint and showing a titles button.
 */
package com.brinotia.timeline.activity;

import android.view.View;

import com.brinotia.GameApplication;
import com.brinotia.game.R;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.dailog.TimelineMessageTitleDialog;

/**
 * The works of one album: param_1 is the album's uuid, param_2 its name shown as the title.
 */
public class TimelineMessageSearchByAlbumActivity extends TimelineMessageBaseListActivity {

    @Override
    protected void init() {
        searchKey = getIntent().getStringExtra("param_1");
        setHeaderText("合集 · " + getIntent().getStringExtra("param_2"));
        changeVisibility(R.id.btn_timeline_titles, View.VISIBLE);
    }

    @Override
    protected void loadData() {
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        // A service is created on each load; compareTime is null for the first page and holds the
        // returned cursor afterwards.
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchAlbumTimelineMessagesTitle(deviceId, compareTime, searchKey)
                .enqueue(dataCallback);
    }

    public void showTitles(View view) {
        // Opens the title dialog with 1 and this album's uuid.
        new TimelineMessageTitleDialog(this, 1, searchKey).show();
    }
}
