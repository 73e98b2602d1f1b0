/*
 * Shows notification events stored locally, syncs newer ones from the timeline service, and opens,
 * marks read or deletes them. onCreate reads the first page from the local DAO, then asks the
 * server for events newer than the DAO's max search time, saves them and reloads from the top.
 * Paging stays local: load-more passes the create time of the last row as the cursor to the DAO,
 * while refresh passes null and clears the list. A tap marks the event read both in the DAO and in
 * memory, then routes it by notification type to a circle message detail, a user page or a tip
 * dialog.
 */
package com.brinotia.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.notification.adapter.NotificationEventAdapter;
import com.brinotia.notification.db.NotificationEventDAO;
import com.brinotia.notification.model.NotificationEvent;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.view.TimelineMessageViewHelper;
import com.brinotia.user.activity.TimelineUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class TimelineNotificationListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    NotificationEventAdapter adapter;
    ListView listView;
    private SmartRefreshLayout smartRefreshLayout; // 刷新控件

    /**
     * Shared with the adapter, which wraps this same list; positions from the list view callbacks
     * index into it.
     */
    List<NotificationEvent> messages = new ArrayList<NotificationEvent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("通知消息");
        listView = findViewById(R.id.lv_notifications);
        // Runs before the adapter and refresh layout exist, so loadData skips both, and the
        // adapter is then built over the already filled list.
        loadData(null);
        adapter = new NotificationEventAdapter(getApplicationContext(), messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // 刷新控件
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // 上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The cursor is the create time of the last row shown; an empty list gives null, which
            // reloads from the top.
            String compareTime = null;
            if (messages != null && messages.size() > 0) {
                compareTime = messages.get(messages.size() - 1).getCreateTime();
            }
            loadData(compareTime);
        });
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData(null);
        });
        // 取服务器上比本地最新一条更新的通知，存入本地后重新列出
        NotificationEventDAO dao = NotificationEventDAO.getInstance(getApplicationContext());
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                .fetchNotificationEvents(GameApplication.getInstance().getUser_2().getDeviceId(), dao.findMaxSearchTime())
                .enqueue(new AiwordCallback<BaseResponse<List<NotificationEvent>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<NotificationEvent>> response) {
                        // Saved before reloading, so the reload with null reads the new events
                        // from the DAO.
                        dao.saveNotificationList(response.getResult());
                        loadData(null);
                    }
                });
    }

    private void loadData(String compareTime) {
        // An empty cursor means the first page, so the list is cleared and scrolled to the top;
        // otherwise the DAO's next page is appended.
        if(StringUtil.isEmpty(compareTime)) {
            messages.clear();
            listView.smoothScrollToPosition(0);
        }
        List<NotificationEvent> data = NotificationEventDAO.getInstance(getApplicationContext()).findNotificationEvents(compareTime);
        messages.addAll(data);
        if(adapter != null) {
            adapter.update(messages);
        }
        // Both spinners are finished on every call, since one method serves refresh, load-more and
        // the sync reload.
        if(smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    // 将所有通知标记为已读
    public void showReadAll(View v) {
        AiwordDialog.showDialog(TimelineNotificationListActivity.this, "清理通知", "确定要将所有通知标记为已读吗？", "确定", "取消", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                // After the DAO marks every event read, the list is rebuilt from it so the rows
                // show the stored state.
                NotificationEventDAO.getInstance(getApplicationContext()).readAllNotificationEvent();
                messages.clear();
                loadData(null);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notification_event_list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NotificationEvent event = messages.get(position);
        NotificationEventDAO.getInstance(getApplicationContext()).readNotificationEvent(event.getUuid());
        // The in-memory event gets state -1, so the row redraws without reading it back from the
        // DAO.
        event.setState(-1);
        adapter.notifyDataSetChanged();
        processNotificationEvent(event);
    }

    protected void processNotificationEvent(NotificationEvent event) {
        if (event == null) return;
        // A null notification type would throw from this String switch, and unknown types fall
        // through to the upgrade prompt.
        switch (event.getNotificationType()) {
            case "CIRCLE_PRAISE":  // 圈子赞
            case "CIRCLE_COMMENT": // 圈子评论
            case "CIRCLE_GIFT":    // 用户打赏了你的圈子
            case "CIRCLE_AT":     // 提醒我看(圈子)
            case "CIRCLE_GOOD":
            case "COMMENT_AT":    // 提醒我看(评论@)
            case "COMMENT_REPLY": { // 提醒我看(评论回复)
                TimelineMessageViewHelper.showCircleMessageDetail(this, event.getEntityId());
                break;
            }
            case "FRIEND_CARE": { // 有人关注了你
                // The user page opens for the notifier, who is identified by device id.
                Intent intent = new Intent(this, TimelineUserDetailActivity.class);
                intent.putExtra("param_1", event.getNotifierDeviceId());
                startActivity(intent);
            break;
            }
            // Reward score events are marked read but show nothing.
            case "REWARD_SCORE": { // 奖励积分

            break;
            }
            case "REWARD_GOLD": { // 奖励金币
                // E.g. amount 50 with reason "签到" gives "获得50金币奖励。\t签到"; a null reward shows no
                // dialog at all.
                NotificationEvent.RewardModel reward = event.getReward();
                if(reward != null) {
                    String message = "获得" + reward.getAmount() + "金币奖励。";
                    if(!StringUtil.isEmpty(reward.getReason())) {
                        message = message + "\t" + reward.getReason();
                    }
                    AiwordDialog.showTipDialog(TimelineNotificationListActivity.this, "提示", message);
                }
                break;
            }
            case "MSG_ALLOW": // 解除禁言
                AiwordDialog.showTipDialog(TimelineNotificationListActivity.this, "提示", "你的禁言已被解除，请遵守发言规则。");
                break;
            case "MSG_FORBIDDEN": // 禁言
                // Uses the server's description when it has one, else a default text.
                AiwordDialog.showTipDialog(TimelineNotificationListActivity.this, "提示", StringUtil.isEmpty(event.getDescription()) ? "你已被禁言。" : event.getDescription());
                break;
            default:
                AiwordDialog.showTipDialog(TimelineNotificationListActivity.this, "升级提示", "当前版本无法查看该通知，请升级到新版查看。");
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        AiwordDialog.showDialog(TimelineNotificationListActivity.this, "删除通知", "确定要删除通知吗？", "确定", "取消", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                // The position is read only when the dialog is confirmed, so it indexes the list
                // as it stands at that moment.
                NotificationEvent event = messages.get(position);
                NotificationEventDAO.getInstance(getApplicationContext()).deleteNotificationEvent(event.getUuid());
                messages.remove(event);
                adapter.notifyDataSetChanged();
            }
        });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
