/*
 * Timeline list for one tag, sortable by newest or hottest, reusing the base list's paging. The
 * tag comes from the intent into searchKey. The sort popup switches the sort and restarts from the
 * first page, and the create button opens the editor with the tag pre-filled.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.game.R;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.dailog.TimelineSortTypePopupDialog;
import com.brinotia.timeline.model.TimelineMessage;

public class TimelineMessageSearchByTagActivity extends TimelineMessageBaseListActivity {

    public enum SortType {
        LATEST, HOT
    }

    /**
     * Starts at LATEST; the enum name, for example "HOT", is sent to the server as the sort
     * parameter.
     */
    protected TimelineMessageSearchByTagActivity.SortType sort = TimelineMessageSearchByTagActivity.SortType.LATEST;

    private void refreshSortType() {
        TextView tvSortType = findViewById(R.id.tv_timeline_sort_desc);
        if (sort == TimelineMessageSearchByTagActivity.SortType.HOT) {
            tvSortType.setText("最热");
        } else {
            tvSortType.setText("最新");
        }
    }

    @Override
    protected void init() {
        searchKey = getIntent().getStringExtra("param_1");
        setHeaderText(searchKey);
        // Sets the sort label once at startup so it matches the default sort.
        refreshSortType();
    }

    @Override
    protected void loadData() {
        // Every page load, including load-more, shows the loading dialog before the request.
        showLoadingDialog();
        UserMetaData user = GameApplication.getInstance().getUser_2();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessagesByTag(user.getDeviceId(), compareTime, searchKey, sort.name())
                .enqueue(dataCallback);
    }

    @Override
    protected void showCreate() {
        Intent intent = new Intent(TimelineMessageSearchByTagActivity.this, TimelineMessageCreateActivity.class);
        // The new message starts with this tag set, so a post created here carries it. Request
        // code 1001 routes the result back to this screen.
        TimelineMessage message = new TimelineMessage();
        message.setTags(searchKey);
        intent.putExtra("param_1", message);
        startActivityForResult(intent, 1001);
    }

    public void showSortType(View view) {
        new TimelineSortTypePopupDialog(this, (type, position) -> {
            TimelineMessageSearchByTagActivity.this.reloadData(type);
        }).showPopupWindow(view, 0, 0);
    }

    private void reloadData(SortType sort) {
        // Picking the current sort again does nothing, so no reload happens.
        if (this.sort == sort) {
            return;
        }
        this.sort = sort;
        refreshSortType();
        // Clearing the cursor makes the next load a first page in the new order.
        compareTime = null;
        loadData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_message_by_tag;
    }
}
