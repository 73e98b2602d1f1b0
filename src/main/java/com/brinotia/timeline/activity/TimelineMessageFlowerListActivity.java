/*
 * Lists the users who gave flowers to one message, paged from the server, and opens a user's
 * detail page on tap. onCreate reads the message uuid, wires the list and the refresh layout, then
 * loads the first page. loadData uses compareTime as the cursor for both pull-to-refresh and
 * load-more. users is the list behind both the adapter and the tap lookup.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineUserSearchResultAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.result.TimelineMessageFlowerResult;
import com.brinotia.user.activity.TimelineUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class TimelineMessageFlowerListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected ListView listView;
    private TimelineUserSearchResultAdapter adapter;
    /**
     * Shared with the adapter and read by onItemClick, so positions in the list view index
     * straight into it.
     */
    private List<UserMetaData> users=new ArrayList<>();

    /**
     * Server cursor for the next page. Null marks a first page, which replaces users instead of
     * appending to it.
     */
    private String compareTime;
    private SmartRefreshLayout smartRefreshLayout;
    private String messageUuid;

    @Override
    protected int getContentView() {
        return R.layout.activity_refreshable_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("送花列表");

        messageUuid = getIntent().getStringExtra("param_1");
        // Without a message uuid there is nothing to query, so the screen closes before any view
        // is set up.
        if(StringUtil.isEmpty(messageUuid)){
            finish();
            return;
        }

        listView = findViewById(R.id.lv_common_listview);
        adapter = new TimelineUserSearchResultAdapter(getApplicationContext(), users, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this.getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this.getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more keeps the current cursor and appends the following page.
        smartRefreshLayout.setOnLoadMoreListener(layout -> TimelineMessageFlowerListActivity.this.loadData());
        smartRefreshLayout.setOnRefreshListener(layout -> {
            // Pull-to-refresh clears the cursor so the response replaces the whole list.
            compareTime = null;
            loadData();
        });

        compareTime = null;
        loadData();
    }

    /**
     * Fetches one page of givers after compareTime. Example: on refresh the cursor is null, so
     * users is cleared and filled with the first page, and compareTime takes the returned cursor.
     * A later load-more sends that cursor and appends the next page.
     */
    protected void loadData() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessagesFlower(user.getDeviceId(), compareTime, messageUuid)
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageFlowerResult>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessageFlowerResult> response) {
                if (StringUtil.isEmpty(compareTime)) {
                    users.clear();
                }
                users.addAll(response.getResult().getGifts());
                compareTime = response.getResult().getCompareTime();
                adapter.update(users);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failure leaves the list and the cursor unchanged, so the gesture can be
                // retried.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserMetaData user = users.get(position);
        Intent intent = new Intent(this, TimelineUserDetailActivity.class);
        // The user detail page is keyed by the giver's device id.
        intent.putExtra("param_1", user.getDeviceId());
        startActivity(intent);
    }

}
