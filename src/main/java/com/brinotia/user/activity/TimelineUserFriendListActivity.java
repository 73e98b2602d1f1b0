/*
 * Lists the follows or fans of the user whose device id arrives in "param_1", with the mode in
 * "param_2". Pages are fetched with a cursor: each response's compare uuid is stored in compareId
 * and sent with the next request. Each page is appended to users and pushed to the adapter.
 * Loading the next page happens only through the load-more gesture. Tapping a row opens that
 * user's profile.
 */
package com.brinotia.user.activity;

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
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineUserSearchResultAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.result.TimelineFriendListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class TimelineUserFriendListActivity extends BaseActivity {
    protected ListView lvFriends;
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Stays null until the first successful page, so the adapter is built with null and first gets
     * data through update.
     */
    protected List<UserMetaData> users=null;
    protected TimelineUserSearchResultAdapter adapter;
    /**
     * Paging cursor: null for the first page, then replaced by the compare uuid from each
     * successful response.
     */
    protected String compareId = null;
    /**
     * The intent value overwrites this default. If the extra is absent the mode becomes null,
     * which the header check treats as follows.
     */
    protected String mode = TimelineUserFriendListActivity.FRIEND_TYPE_FOLLOWS;
    protected String deviceId;
    protected boolean showIntimacy = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_friend_list;
    }

    /**
     * These two strings are passed as the mode argument of fetchFriends.
     */
    public static final String FRIEND_TYPE_FOLLOWS = "care";
    public static final String FRIEND_TYPE_FANS = "fans";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.deviceId = getIntent().getStringExtra("param_1");
        this.mode = getIntent().getStringExtra("param_2");
        // Intimacy is requested only for the current user's own follows list; fans lists and other
        // users' lists leave it false.
        if(FRIEND_TYPE_FOLLOWS.equals(this.mode)){
            UserMetaData user = GameApplication.getInstance().getUser_2();
            showIntimacy = this.deviceId.equals(user.getDeviceId());
        }
        smartRefreshLayout = this.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh is disabled, so load-more is the only gesture that requests a further
        // page.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadFollows());
        smartRefreshLayout.setEnableRefresh(false);

        adapter = new TimelineUserSearchResultAdapter(getApplicationContext(),users,showIntimacy);

        lvFriends = findViewById(R.id.lv_user_friend);
        lvFriends.setAdapter(adapter);
        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same accumulated list last pushed into the adapter.
                UserMetaData m = users.get(position);
                Intent intent = new Intent(TimelineUserFriendListActivity.this, TimelineUserDetailActivity.class);
                intent.putExtra("param_1",m.getDeviceId());
                TimelineUserFriendListActivity.this.startActivity(intent);
            }
        });

        if(FRIEND_TYPE_FANS.equals(mode)){
            setHeaderText("粉丝列表");
        }else{
            setHeaderText("关注列表");
        }
        loadFollows();
    }

    /**
     * Opens the keyword search screen, which is separate from this list.
     */
    public void searchUser(View v){
        startToActivity(TimelineUserSearchActivity.class);
    }

    private void loadFollows(){
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchFriends(
                mode,
                deviceId,
                compareId,
                showIntimacy
        ).enqueue(new AiwordCallback<BaseResponse<TimelineFriendListResult>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineFriendListResult> response) {
                if(null==users){
                    users = new ArrayList<>();
                }
                // Appends rather than replaces. For example, a first page of 20 followed by a
                // second of 20 leaves 40 rows, with compareId taken from the second response.
                compareId = response.getResult().getCompareUuid();
                users.addAll(response.getResult().getUsers());
                adapter.update(users);
                // Both finish calls stop whichever spinner is running; refresh is disabled, so
                // finishLoadMore is the one that matters.
                if(null!= smartRefreshLayout){
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                ToastUtil.showSystemLongToast(getApplicationContext(),message);
                if(null!= smartRefreshLayout){
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
