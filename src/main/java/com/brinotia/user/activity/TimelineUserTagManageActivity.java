/*
 * Shows the titles other users have given one user, and lets the viewer add, delete or open them.
 * onCreate takes whose titles to show from the "param_1" extra, or uses the signed-in user when
 * that is empty, then builds the list and loads it. Each save or delete goes to the timeline
 * server and is followed by a full reload through initData, which refills the shared lists in
 * place and hands it to the adapter. Row taps come back through tagListener: type 4 asks to
 * delete, and any other type opens the detail dialog.
 */
package com.brinotia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.AiwordEmptyView;
import com.brinotia.base.component.InputDialog;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineUserTag;
import com.brinotia.user.adapter.TimelineMessageUserTitleAdapter;
import com.brinotia.user.api.GameUserInterface;
import com.brinotia.user.dialog.UserTagDetailDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户称号管理
 */
public class TimelineUserTagManageActivity extends BaseActivity {

    /**
     * Kept as one instance for the life of the page, because the adapter is built on it and
     * isTagExisted checks new names against it.
     */
    private List<TimelineUserTag> lists = new ArrayList<>();
    protected String deviceId;                                      //称号所属用户Id
    protected RecyclerView listView;
    protected SmartRefreshLayout smartRefreshLayout;
    protected Button btnAddTag;
    TimelineMessageUserTitleAdapter adapter;

    /**
     * Built in the instance initializer, so it already exists when initView passes it to the
     * adapter.
     */
    private CallbackListener<TimelineUserTag> tagListener;

    {
        // The lambda and the anonymous classes below reach the activity through this local. The
        // adapter field is still null at this point, so it is read only when a callback fires, and
        // then behind a null check.
        TimelineUserTagManageActivity activity = this;
        tagListener = (tag, type) -> {
            if (type == 4) {
                AiwordDialog.showDialog(activity.activity,
                        "删除称号",
                        "确定要删除称号" + tag.getTagName() + "吗?",
                        "确定",
                        "取消",
                        null,
                        new AiwordDialog.DialogListener() {
                            @Override
                            public void submit() {
                                // The delete request names the tag, the user it belongs to and the
                                // acting user, who is always the signed-in user.
                                Map<String, String> map = new HashMap<>();
                                map.put("tagUuid", tag.getUuid());
                                map.put("deviceId", tag.getDeviceId());
                                map.put("deviceBy", GameApplication.getInstance().getUser_2().getDeviceId());
                                BaseUrlConfig.buildTimelineServer().create(GameUserInterface.class)
                                        .deleteTimelineUserTag(map)
                                        .enqueue(new AiwordCallback<BaseResponse<TimelineUserTag>>() {
                                            @Override
                                            public void onSuccess(BaseResponse<TimelineUserTag> response) {
                                                // The whole list is fetched again rather than one
                                                // row being dropped, so the screen matches the
                                                // server.
                                                initData();
                                            }
                                        });
                            }
                        });
            } else {
                // Any type other than 4, such as the 0 sent for a row tap, opens the detail view.
                // When that view reports back, the rows are only redrawn from the current list and
                // nothing is fetched.
                new UserTagDetailDialog(activity, tag, new CallbackListener<TimelineUserTag>() {
                    @Override
                    public void select(TimelineUserTag object, int type) {
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_user_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("称号");
        // With no extra, or an empty one, the page shows the signed-in user's own titles.
        deviceId = this.getIntent().getStringExtra("param_1");
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        }
        initView();
        initData();
    }

    /**
     * 检测是否是自已
     */
    private boolean isMyself() {
        // This is empty only if the signed-in user's id was empty as well. The page then closes,
        // and the method answers false.
        if (StringUtil.isEmpty(deviceId)) {
            finish();
            return false;
        }
        return deviceId.equals(GameApplication.getInstance().getUser_2().getDeviceId());
    }

    private void initView() {
        listView = findViewById(R.id.rv_circle_user_tags);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps tagListener, so remove and row taps come back to the listener above.
        adapter = new TimelineMessageUserTitleAdapter(this, lists, tagListener);
        btnAddTag = findViewById(R.id.btn_add_user_tag);
        btnAddTag.setBackgroundColor(getResources().getColor(R.color.theme_style));
        btnAddTag.setTextColor(getResources().getColor(R.color.white));
        String tip = "他还没有称号，快来给他添加吧";
        // On one's own page the add button is hidden, and the empty tip asks friends to add a
        // title instead.
        if (isMyself()) {
            tip = "你还没有称号，邀请好友为你添加吧";
            btnAddTag.setVisibility(View.GONE);
        }
        adapter.setEmptyView(AiwordEmptyView.buildEmptyView(this, 0, tip, null));
        listView.setAdapter(adapter);
    }

    /**
     * Called on create and again after each successful save or delete. The reply replaces the
     * whole list.
     */
    final void initData() {
        BaseUrlConfig.buildTimelineServer().create(GameUserInterface.class)
                .fetchTimelineUserTag(deviceId, GameApplication.getInstance().getUser_2().getDeviceId())
                .enqueue(new AiwordCallback<BaseResponse<List<TimelineUserTag>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<TimelineUserTag>> response) {
                        // The list is cleared first, so a reply with a null result leaves it
                        // empty.
                        lists.clear();
                        if (response.getResult() != null) {
                            lists.addAll(response.getResult());
                        }
                        adapter.update(lists);
                    }
                });
    }

    /**
     * Public and taking a View, so it can serve as a click handler. Empty input closes the dialog
     * without saving; any other input is trimmed and passed to saveUserTag.
     */
    public void addUserTag(View view) {
        new InputDialog(this, "添加用户称号", "你想给他添加什么称号呢?", new CallbackListener<String>() {
            @Override
            public void select(String object, int type) {
                if (StringUtil.isEmpty(object)) {
                    return;
                }
                saveUserTag(object.trim());
            }
        }).show();
    }

    /**
     * The match is exact and case-sensitive against the names from the last load. For example,
     * with "Hero" listed, "Hero" is found but "hero" is not.
     */
    private boolean isTagExisted(String tagName) {
        if (lists != null && lists.size() > 0) {
            for (TimelineUserTag item : lists) {
                if (tagName.equals(item.getTagName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void saveUserTag(String tagName) {
        // Repeats are checked only against the list as last loaded, and the server is not asked.
        if (isTagExisted(tagName)) {
            ToastUtil.showSystemLongToast(activity, "称号已经存在，你可以更换称号或点赞认同。");
            return;
        }
        // The new tag belongs to the user whose page this is and is credited to the signed-in
        // user. No uuid is set here.
        TimelineUserTag tag = new TimelineUserTag();
        tag.setDeviceId(deviceId);
        tag.setDeviceBy(GameApplication.getInstance().getUser_2().getDeviceId());
        tag.setTagName(tagName.trim());
        BaseUrlConfig.buildTimelineServer().create(GameUserInterface.class).saveTimelineUserTag(tag)
                .enqueue(new AiwordCallback<BaseResponse<TimelineUserTag>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimelineUserTag> response) {
                        // Reloading brings in the new tag with the fields the server filled in.
                        initData();
                    }
                });
    }
}
