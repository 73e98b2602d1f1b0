/*
 * Shows one timeline message with its comments, and lets the user comment, reply, like, send
 * flowers and act on the message through a popup. onCreate takes either a full message or only its
 * uuid from the intent. With a full message it renders at once and fetches the collection flag;
 * with only a uuid it fetches the message first and then runs the same initData path. initData
 * installs the header view and starts comment paging, where loadData uses compareTime as a cursor
 * and lastRefresh as a throttle. Helper and popup callbacks feed updated messages back through
 * refresh, and leaving the screen returns the current message as the activity result.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.brinotia.timeline.adapter.TimelineMessageCommentRecycleAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.dailog.TimelineMessagePopupDialog;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.TimelineMessageComment;
import com.brinotia.timeline.model.TimelineMessageOtherinfo;
import com.brinotia.timeline.model.result.TimelineMessageCommentResult;
import com.brinotia.timeline.view.TimelineMessageDetailView;
import com.brinotia.timeline.view.TimelineMessageViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineMessageDetailActivity extends BaseActivity {

    /**
     * The message being shown. It is null until the intent extra or the details fetch supplies it,
     * and refresh replaces it whenever a helper callback reports a newer copy.
     */
    protected TimelineMessage circleMessage;
    protected EditText etComment;
    protected ImageView ivFlower;
    protected ImageView ivLike;

    protected RecyclerView listView;
    protected TimelineMessageCommentRecycleAdapter adapter;
    /**
     * Backing list shared with the adapter. loadData clears it on a first page and appends on
     * later pages, and comment deletion removes from it in place.
     */
    private List<TimelineMessageComment> commentList = new ArrayList<>();
    /**
     * Time of the last load that left fewer than 20 comments in total. While it is under 10
     * seconds old, loadData returns without a request; null means no throttle.
     */
    private Date lastRefresh = null;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging cursor sent to the server and replaced by the cursor in each response. A null or
     * empty value means the next load is a first page that replaces the list.
     */
    private String compareTime;
    protected TimelineMessageDetailView headerView;
    /**
     * Comment that the next post replies to. The reply action in the comment list sets it, and
     * closeComment clears it.
     */
    private TimelineMessageComment replyComment;
    private ImageView ivAction;


    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("作品详情");

        circleMessage = (TimelineMessage) getIntent().getSerializableExtra("param_2");
        String messageUuid = getIntent().getStringExtra("param_1");
        // Either extra is enough, because the uuid alone triggers a fetch; the screen closes only
        // when both are missing.
        if (circleMessage == null && StringUtil.isEmpty(messageUuid)) {
            finish();
            ToastUtil.showSystemLongToast(getApplicationContext(), "作品不存在");
            return;
        }
        // The views and the adapter must exist before initData, which attaches the header and the
        // empty view to the adapter.
        initView();
        if (circleMessage != null) {
            initData();
            loadMessageOtherinfo(circleMessage.getMessageUuid());
        } else {
            // Without a full message, initData runs only after the details request succeeds.
            loadMessageData(messageUuid);
        }
    }

    private void initView() {
        etComment = findViewById(R.id.et_comment_content);

        this.ivAction = findViewById(R.id.iv_message_action);
        // The popup receives the current circleMessage and reports back through onCircleMessage,
        // which either closes the screen on action 4 or redraws the header.
        this.ivAction.setOnClickListener((v) -> {
            TimelineMessagePopupDialog messagePopupDialog = new TimelineMessagePopupDialog(this, circleMessage, onCircleMessage);
            messagePopupDialog.showPopupWindow(ivAction, 0, -20);
        });
        this.ivLike = findViewById(R.id.iv_circle_like);
        this.ivFlower = findViewById(R.id.iv_circle_flower);

        listView = findViewById(R.id.rv_circle_message_comments);
        listView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        adapter = new TimelineMessageCommentRecycleAdapter(this, circleMessage, commentList, onCircleMessageComment);
        listView.setAdapter(adapter);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this.getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this.getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Only load-more is wired, and pull-to-refresh is turned off just below, so new pages are
        // fetched by scrolling to the bottom.
        smartRefreshLayout.setOnLoadMoreListener(layout -> TimelineMessageDetailActivity.this.loadData());
        smartRefreshLayout.setEnableRefresh(false);
    }

    private void initData() {
        // This branch is reached with null when the details request succeeds but returns no
        // message.
        if (circleMessage == null) {
            ToastUtil.showSystemLongToast(getApplicationContext(), "作品已被删除或限制访问");
            finish();
            return;
        }
        this.refresh(circleMessage);
        headerView = new TimelineMessageDetailView(this);
        headerView.refresh(circleMessage);
        adapter.setHeaderView(headerView);
        adapter.setEmptyView(AiwordEmptyView.buildEmptyView(this.getApplicationContext(), 0, "还没有评论，快来抢沙发", null));
        // Resets the cursor so the first loadData call fetches the first page and drops any old
        // comments.
        compareTime = null;
        loadData();
    }

    /**
     * Fetches extra per-user info for the message, copies only its collection flag onto
     * circleMessage, then redraws the favorite state in the header. It runs only on the path where
     * the message came from the intent, after initData has built headerView.
     */
    private void loadMessageOtherinfo(String messageUuid) {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessageOtherinfo(user.getDeviceId(), messageUuid)
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageOtherinfo>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessageOtherinfo> response) {
                TimelineMessageOtherinfo result = response.getResult();
                if(result!=null && circleMessage!= null) {
                    circleMessage.setMyCollection(result.isMyCollection());
                }
                if(headerView!=null){
                    headerView.refreshFavorite(circleMessage);
                }
            }
        });
    }

    private void loadMessageData(String messageUuid) {
        // Both callbacks dismiss the dialog, and a failed fetch closes the screen.
        showLoadingDialog();
        UserMetaData user = GameApplication.getInstance().getUser_2();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessageDetails(user.getDeviceId(), messageUuid)
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessage>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessage> response) {
                disMissLoadingDialog();
                circleMessage = response.getResult();
                initData();
            }

            @Override
            public void onFailed(String failedMsg) {
                disMissLoadingDialog();
                ToastUtil.showSystemLongToast(getApplicationContext(), "加载失败，请重试");
                finish();
            }
        });
    }

    private void refresh(TimelineMessage msg) {
        this.circleMessage = msg;
    }

    /**
     * Loads one page of comments after compareTime. Example: a first page of 12 comments leaves
     * commentList.size() at 12, below 20, so lastRefresh is stamped and a load-more within 10
     * seconds only stops the spinners. With 25 comments lastRefresh stays null, so the next
     * load-more requests the page after the returned cursor.
     */
    private void loadData() {
        if (circleMessage == null) {
            return;
        }
        // After a short page, skip reloading for 10 seconds
        if (lastRefresh != null && (new Date().getTime() - lastRefresh.getTime() < 10 * 1000)) {
            // Stops the footer spinner even when no request is made, so the load-more gesture does
            // not stay pending.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
            return;
        }
        UserMetaData user = GameApplication.getInstance().getUser_2();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessagesComment(user.getDeviceId(), compareTime, circleMessage.getMessageUuid())
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageCommentResult>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessageCommentResult> response) {
                // An empty cursor when the reply arrives means this was a first page, so earlier
                // comments are dropped rather than duplicated.
                if (StringUtil.isEmpty(compareTime)) {
                    commentList.clear();
                }
                commentList.addAll(response.getResult().getComments());
                compareTime = response.getResult().getCompareTime();
                adapter.update(commentList);
                // The check counts every loaded comment, not only this page.
                if (commentList.size() >= 20) {
                    lastRefresh = null;
                } else {
                    lastRefresh = new Date();
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                // On failure the cursor and the list stay as they were, so the next load-more
                // retries the same page.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Click handler for the send button. A user who is not logged in is sent to login instead.
     * Otherwise the helper receives the text, replyComment (which may be null) and onRefresh,
     * whose type 3 branch handles a posted comment.
     */
    public void sendComment(View view) {
        if (!GameApplication.getInstance().getUser_2().isLoggin()) {
            GameApplication.getInstance().showLoginBingding(this);
            return;
        }
        String contentText = etComment.getText().toString();
        boolean result = TimelineMessageViewHelper.commentCircle(this, circleMessage, contentText, replyComment, onRefresh);
        // A true result clears the reply target and the input; false leaves the text in place for
        // another attempt.
        if (result) {
            closeComment(null);
        }
    }

    /**
     * Also a click handler; it ignores the View argument, so sendComment passes null.
     */
    public void closeComment(View view) {
        replyComment = null;
        etComment.setText(null);
        etComment.setHint("写评论");
    }

    public void forwardCircleMessage(View view) {
        TimelineMessageViewHelper.forwardCircleMessage(this, circleMessage);
    }

    public void likeCircleMessage(View view) {
        TimelineMessageViewHelper.likeCircle(this, circleMessage, onRefresh);
    }


    public void flowerCircleMessage(View view) {
        TimelineMessageViewHelper.flowerCircle(this, circleMessage, onRefresh);
    }

    /**
     * Shared by the comment, like and flower helpers. Each call first adopts the message it
     * receives. Type 2 redraws the header that initData created, type 3 handles a posted comment,
     * and any other type only updates the field.
     */
    protected CallbackListener<TimelineMessage> onRefresh = (msg, messageType) -> {
        this.refresh(msg);
        if (messageType == 2) {
            headerView.refresh(msg);
        } else if (messageType == 3) {
            // A comment was posted: reset the input and reload comments
            etComment.setText("");
            etComment.clearFocus();
            ToastUtil.showSystemLongToast(getApplicationContext(), "评论成功");
            // Clears the throttle and the cursor so the comments reload from the first page even
            // right after a short page.
            lastRefresh = null;
            compareTime = null;
            loadData();
        }
    };

    CallbackListener<TimelineMessage> onCircleMessage = new CallbackListener<TimelineMessage>() {
        @Override
        public void select(TimelineMessage target, int position) {
            // Action 4 from the message popup closes the screen without setting a result.
            if (position == 4) {
                TimelineMessageDetailActivity.this.finish();
                return;
            }
            // Other actions redraw the header from the current field rather than from target.
            refresh(circleMessage);
            headerView.refresh(circleMessage);
        }
    };

    CallbackListener<TimelineMessageComment> onCircleMessageComment = new CallbackListener<TimelineMessageComment>() {
        @Override
        public void select(TimelineMessageComment target, int position) {
            // Action 4 deletes the comment locally. Matches by commentUuid are collected first and
            // removed afterwards, because removing from commentList while looping over it would
            // throw ConcurrentModificationException.
            if (position == 4) {
                List<TimelineMessageComment> removeList = new ArrayList<>();
                for (TimelineMessageComment comment : commentList) {
                    if (comment.getCommentUuid().equals(target.getCommentUuid())) {
                        removeList.add(comment);
                    }
                }
                commentList.removeAll(removeList);
                adapter.update(commentList);
                return;
            } else if (position == 6) {
                // Action 6 marks the comment as the reply target and shows its text in the hint,
                // where sendComment picks it up.
                replyComment = target;
                TimelineMessageDetailActivity.this.etComment.setHint("回复：" + target.getContent());
            }
        }
    };


    /**
     * Returns the possibly updated message under "param_1" with result code 1001, so the caller
     * can refresh its copy.
     */
    private void finishForResult(){
        Intent intent = new Intent();
        intent.putExtra("param_1", circleMessage);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void showBack(View view) {
        finishForResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the back key so that going back also delivers the result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishForResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
