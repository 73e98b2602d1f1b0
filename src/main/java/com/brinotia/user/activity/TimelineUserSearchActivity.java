/*
 * Searches for users by the keyword typed in the filter field and lists the matches. Each search
 * replaces the whole list, and tapping a row opens that user's profile.
 */
package com.brinotia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineUserSearchResultAdapter;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.user.api.GameUserInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class TimelineUserSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<UserMetaData> users=null;
    private TimelineUserSearchResultAdapter adapter;
    protected ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_user_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("查找用户");
        listView = findViewById(R.id.lv_user_result);
        // Unlike the friend list, the adapter is always built with its flag set to true.
        adapter = new TimelineUserSearchResultAdapter(getApplicationContext(),users,true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        smartRefreshLayout = this.findViewById(R.id.smart_refresh_layout);
        // Refresh and load-more are both turned off; the list changes only when a search runs.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        // The initial load does nothing when the filter field is empty.
        loadData();
    }

    private void loadData(){
        EditText editText = findViewById(R.id.et_user_filter);
        String keyword = editText.getText().toString();
        // An empty keyword sends no request and leaves the current results on screen.
        if(StringUtil.isEmpty(keyword)){
            return;
        }
        this.showLoadingDialog("查找中...");
        TimelineUtils.buildTimelineServer().create(GameUserInterface.class).searchForUser(keyword)
                .enqueue(new AiwordCallback<BaseResponse<List<UserMetaData>>>() {
            @Override
                    public void onSuccess(BaseResponse<List<UserMetaData>> response) {
                        // Replaces the list with the new results and scrolls back to the top.
                        users = response.getResult();
                        adapter.update(users);
                        listView.smoothScrollToPosition(0);
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure only the dialog is dismissed, and the previous results stay.
                        disMissLoadingDialog();
                    }
        });
    }

    public void searchUser(View v){
        loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Indexes the most recent search results, the same list last passed to the adapter.
        UserMetaData m = users.get(position);
        Intent intent = new Intent(activity, TimelineUserDetailActivity.class);
        intent.putExtra("param_1", m.getDeviceId());
        activity.startActivity(intent);
    }
}
