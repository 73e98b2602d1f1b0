/*
 * Lists works in a RecyclerView inside a SmartRefreshLayout. Pull-down clears the cursor and
 * reloads, pull-up loads the page after compareTime, and dataCallback ends both spinners whichever
 * one started. Row actions come back through onCircleMessage and results of opened screens through
 * onActivityResult; both edit messageList, the list the adapter was built on. The create button
 * checks login, then mute, before opening the editor.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordEmptyView;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineMessageRecycleAdapter;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.result.TimelineMessageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of works: subclasses set searchKey and the header in init() and send the request
 * with dataCallback in loadData(). compareTime is the cursor; null loads the first page, which
 * replaces the list when it arrives.
 */
public abstract class TimelineMessageBaseListActivity extends BaseActivity {
    protected String searchKey;
    protected String compareTime;
    /**
     * Passed into the adapter's constructor, then edited in place and handed to adapter.update
     * after each change.
     */
    protected List<TimelineMessage> messageList = new ArrayList<>();
    protected TimelineMessageRecycleAdapter adapter;
    protected SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_message_list;
    }

    /**
     * An optional hook; it runs after super.onCreate and before the first loadData, so searchKey
     * is ready for the first request.
     */
    protected void init() {
    }

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        RecyclerView rvMessage = findViewById(R.id.rv_circle_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimelineMessageRecycleAdapter(this, new TimelineConfig(false), messageList, onCircleMessage);
        adapter.setEmptyView(AiwordEmptyView.buildEmptyView(this, 0, "暂无作品", null));
        rvMessage.setAdapter(adapter);

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more keeps the current cursor, so its request continues after the last page
        // received.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            compareTime = null;
            loadData();
        });
        // compareTime is still null here, so this is the first-page request.
        loadData();
    }

    /**
     * The create button: login first, then the mute check, as the feed does.
     */
    public void createMessage(View view) {
        // A user who is not logged in goes to the login flow; a user barred from messages
        // (isForbidden("MSG")) gets a toast instead of the editor.
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if (user == null || !user.isLoggin()) {
            GameApplication.getInstance().showLoginBingding(this);
        } else if (user.isForbidden("MSG")) {
            ToastUtil.showSystemLongToast(this, "你已被禁言，请联系客服。");
        } else {
            showCreate();
        }
    }

    protected void showCreate() {
        // Request code 1001; onActivityResult below ignores request and result codes and reads
        // only the extras.
        startActivityForResult(new Intent(this, TimelineMessageCreateActivity.class), 1001);
    }

    protected CallbackListener<TimelineMessage> onCircleMessage = (circleMessage, operator) -> {
        if (operator == 4) {
            // Matches are collected first and removed after the loop, because removing from
            // messageList while iterating it would throw ConcurrentModificationException; every
            // row with the same uuid goes, not just the first.
            List<TimelineMessage> todelete = new ArrayList<>();
            for (TimelineMessage o : messageList) {
                if (o.getMessageUuid().equals(circleMessage.getMessageUuid())) {
                    todelete.add(o);
                }
            }
            messageList.removeAll(todelete);
            adapter.update(messageList);
        } else {
            // Any other operator only redraws the whole list; messageList is not touched.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * A new work (param_2 5) reloads the list; an edited or viewed one (param_1) replaces its row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, as when the opened screen finishes without setting a result, means
        // nothing changed.
        if (data == null) {
            return;
        }
        if (data.getIntExtra("param_2", -1) == 5) {
            compareTime = null;
            loadData();
            return;
        }
        TimelineMessage message = (TimelineMessage) data.getSerializableExtra("param_1");
        // Only the first row with the same uuid is replaced; a null or unmatched work changes
        // nothing.
        for (int i = 0; message != null && i < messageList.size(); i++) {
            if (messageList.get(i).getMessageUuid().equals(message.getMessageUuid())) {
                messageList.set(i, message);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    protected AiwordCallback<BaseResponse<TimelineMessageResult>> dataCallback = new AiwordCallback<BaseResponse<TimelineMessageResult>>() {
        @Override
        public void onSuccess(BaseResponse<TimelineMessageResult> result) {
            disMissLoadingDialog();
            // The cursor is checked when the response arrives, so a first-page load replaces the
            // list and later pages append to it.
            if (StringUtil.isEmpty(compareTime)) {
                messageList.clear();
            }
            // With no result the cursor stays as it was, so the next load-more sends the same
            // request again.
            if (result.getResult() != null) {
                messageList.addAll(result.getResult().getMessages());
                compareTime = result.getResult().getCompareTime();
            }
            adapter.update(messageList);
            // Both spinners are finished because the callback does not know which gesture, if any,
            // started the load.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }

        @Override
        public void onFailed(String error) {
            disMissLoadingDialog();
            ToastUtil.showSystemLongToast(activity, "加载错误：" + error);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    };
}
