/*
 * A bottom-anchored dialog that lists message titles from the timeline server, one page at a time.
 * onCreate sizes the window and calls initViews. initViews binds the adapter to the shared
 * circleTitles list, hooks load-more to initData and starts the first fetch. initData picks one of
 * two endpoints by searchType and sends the compareTime cursor. The callback appends the page,
 * stores the next cursor and ends the load-more state.
 */
package com.brinotia.timeline.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineMessageTitleAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.result.TimelineMessageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TimelineMessageTitleDialog extends Dialog {

    private int searchType;
    private String searchKey;
    /**
     * This Activity is used for the adapter and the layout manager.
     */
    private Activity context;
    /**
     * Paging cursor. It is null on the first request and replaced by the server's value after each
     * successful page.
     */
    private String compareTime;
    /**
     * This list is owned by the dialog and handed to the adapter. Each page is added to it and
     * then passed to update.
     */
    protected List<TimelineMessage> circleTitles = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    protected TimelineMessageTitleAdapter titleAadapter;

    public TimelineMessageTitleDialog(@NonNull Activity context, int searchType, String searchKey) {
        super(context);
        this.context = context;
        this.searchType = searchType;
        this.searchKey = searchKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeline_message_titles);
        Window window = getWindow();
        // The window is pinned to the bottom and stretched to full width, and its height follows
        // the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews();
    }

    private void initViews() {
        titleAadapter = new TimelineMessageTitleAdapter(context, circleTitles);
        RecyclerView recyclerView = findViewById(R.id.rv_album_circle_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(titleAadapter);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Each load-more gesture asks for the next page using the current compareTime.
        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            initData();
        });
        initData();
        findViewById(R.id.ib_album_title_close).setOnClickListener((v) -> {
            dismiss();
        });
    }

    private void initData() {
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        // searchType 1 uses the album titles endpoint; any other value uses the user titles
        // endpoint. Both get the same device id, cursor and searchKey.
        if (searchType == 1) {
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchAlbumTimelineMessagesTitle(deviceId, compareTime, searchKey).enqueue(titleCallback);
        } else {
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchUserTimelineMessagesTitle(deviceId, compareTime, searchKey).enqueue(titleCallback);
        }
    }

    protected AiwordCallback<BaseResponse<TimelineMessageResult>> titleCallback = new AiwordCallback<BaseResponse<TimelineMessageResult>>() {

        @Override
        public void onSuccess(BaseResponse<TimelineMessageResult> response) {
            // Results are appended, never replaced, so a repeat page with the same compareTime
            // would add duplicates.
            circleTitles.addAll(response.getResult().getMessages());
            titleAadapter.update(circleTitles);
            // compareTime is only advanced here. After a failure it stays the same, so the next
            // load-more asks for the same page again.
            compareTime = response.getResult().getCompareTime();
            smartRefreshLayout.finishLoadMore();
        }

        @Override
        public void onFailed(String msg) {
            // The load-more state is ended on failure too, so the user can pull again.
            smartRefreshLayout.finishLoadMore();
        }

    };

}
