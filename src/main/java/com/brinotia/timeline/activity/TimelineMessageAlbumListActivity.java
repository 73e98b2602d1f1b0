/*
 * Lists one user's timeline albums page by page and lets the signed-in user create, rename and
 * delete their own. The user comes from the "param_1" extra and falls back to the signed-in user;
 * editing is turned on only when the two match. Paging runs on compareTime: null means start over,
 * so loadData clears the list, and the compareTime the server returns becomes the cursor for the
 * next page. Pull-to-refresh, create, rename and delete all reset it to null before reloading,
 * while load-more keeps it. Row taps reach the listener field, which opens, deletes or edits an
 * album by the code it receives.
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
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.AiwordEmptyView;
import com.brinotia.base.component.InputDialog;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineMessageAlbumAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessageAlbum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合集列表：查看用户的合集，本人的合集可创建、修改和删除
 */
public class TimelineMessageAlbumListActivity extends BaseActivity {

    protected RecyclerView listView;
    protected TimelineMessageAlbumAdapter adapter;
    /**
     * The same list object is given to the adapter and later passed to update, so it is mutated in
     * place rather than replaced.
     */
    protected List<TimelineMessageAlbum> albums = new ArrayList<>();
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging cursor from the last response; null asks the server for the first page.
     */
    protected String compareTime = null;
    protected String deviceId = null;
    protected boolean editable = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_album_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("合集列表");
        deviceId = getIntent().getStringExtra("param_1");
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        }
        // Runs after the fallback, so a missing or empty "param_1" always makes the screen
        // editable.
        if (deviceId.equals(GameApplication.getInstance().getUser_2().getDeviceId())) {
            editable = true;
        }
        findViewById(R.id.ib_timeline_create_album).setVisibility(editable ? View.VISIBLE : View.GONE);
        listView = findViewById(R.id.rv_circle_message_albums);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimelineMessageAlbumAdapter(this, albums, listener, editable);
        // The empty text only invites creating an album when the screen is editable.
        adapter.setEmptyView(AiwordEmptyView.buildEmptyView(this, 0, (editable ? "暂无合集，点击右上角创建" : "暂无合集"), null));
        listView.setAdapter(adapter);

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more keeps the current cursor, while refresh clears it first so the list restarts
        // from the top.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            compareTime = null;
            loadData();
        });

        compareTime = null;
        loadData();
    }

    /**
     * Sends the album's uuid with the signed-in user's device id; on success the server's message
     * is shown and the list reloads from the first page.
     */
    private void deleteCircleAlbum(TimelineMessageAlbum album) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("albumUuid", album.getUuid());
        requestParam.put("deviceId", GameApplication.getInstance().getUser_2().getDeviceId());
        TimelineUtils.buildTimelineServer()
                .create(TimelineInterface.class)
                .deleteTimelineMessagesAlbums(requestParam)
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageAlbum>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimelineMessageAlbum> data) {
                        ToastUtil.showSystemLongToast(activity, data.getMsg());
                        compareTime = null;
                        loadData();
                    }
                });
    }

    private void loadData() {
        TimelineUtils.buildTimelineServer()
                .create(TimelineInterface.class)
                .fetchTimelineMessagesAlbums(deviceId, compareTime)
                .enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<TimelineMessageAlbum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWithCompareTime<TimelineMessageAlbum>> data) {
                        // Checked before compareTime is overwritten below: an empty cursor marks a
                        // first page, so old rows are dropped and the list scrolls to the top. For
                        // example, the first load sends null and clears; the server returns a
                        // cursor C; load-more sends C and appends.
                        if (StringUtil.isEmpty(compareTime)) {
                            albums.clear();
                            listView.smoothScrollToPosition(0);
                        }
                        albums.addAll(data.getResult().getData());
                        adapter.update(albums);
                        // The cursor moves forward only after the page's rows are added.
                        compareTime = data.getResult().getCompareTime();

                        // One callback serves both refresh and load-more, so both spinners are
                        // stopped whichever started the request.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure the cursor is left unchanged, so the next load-more asks for
                        // the same page again.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; the view is ignored and a new album is
     * created.
     */
    public void createAlbum(View view) {
        createOrEditAlbum(null);
    }

    private void createOrEditAlbum(TimelineMessageAlbum existingData) {
        String title = (existingData != null ? "修改合集" : "创建合集");
        new InputDialog(this, title, "请输入合集名称", new CallbackListener<String>() {
            @Override
            public void select(String obj, int which) {
                // A new object is always sent; for an edit it copies the existing uuid and image,
                // so the typed name is the only value from the input.
                TimelineMessageAlbum album = new TimelineMessageAlbum();
                album.setName(obj);
                album.setDeviceId(GameApplication.getInstance().getUser_2().getDeviceId());
                if (existingData != null) {
                    album.setUuid(existingData.getUuid());
                    album.setImage(existingData.getImage());
                }
                // Create and rename both go through createTimelineMessagesAlbums; on success the
                // list restarts from the first page.
                TimelineUtils.buildTimelineServer()
                        .create(TimelineInterface.class)
                        .createTimelineMessagesAlbums(album)
                        .enqueue(new AiwordCallback<BaseResponse<TimelineMessageAlbum>>() {
                            @Override
                            public void onSuccess(BaseResponse<TimelineMessageAlbum> data) {
                                compareTime = null;
                                loadData();
                            }
                        });
            }
        }).show();
    }

    private CallbackListener<TimelineMessageAlbum> listener = new CallbackListener<TimelineMessageAlbum>() {
        @Override
        public void select(TimelineMessageAlbum obj, int position) {
            // The second argument is an action code, not a row index: 0 opens the album, 2 asks to
            // confirm deletion, and any other value opens the rename dialog.
            if (position == 0) {
                selectAlbum(obj);
            } else if (position == 2) {
                AiwordDialog.showDialog(activity, "删除合集", "你确定要删除合集·" + obj.getName() + "吗？",
                        "确定", "取消", "只有空的合集才能被删除", new AiwordDialog.DialogListener() {
                            @Override
                            public void submit() {
                                deleteCircleAlbum(obj);
                            }
                        });
            } else {
                createOrEditAlbum(obj);
            }
        }
    };

    /**
     * Opens the album's messages, passing its uuid as "param_1" and its name as "param_2".
     */
    public void selectAlbum(TimelineMessageAlbum data) {
        Intent intent = new Intent(activity, TimelineMessageSearchByAlbumActivity.class);
        intent.putExtra("param_1", data.getUuid());
        intent.putExtra("param_2", data.getName());
        startActivity(intent);
    }
}
