/*
 * Lists escalation reports fetched page by page from the timeline service and lets the user mark
 * one as completed. onCreate sets the header, and initViews wires the adapter, item clicks and the
 * refresh layout before loading the first page. loadData pages with a compareTime cursor: null
 * means refresh and clears the list, while load-more sends the cursor the previous response
 * returned. Tapping a row opens a detail dialog, and when that dialog or the adapter reports
 * action 0 through the shared callback, sendFinish posts the completion and updates the row in
 * place.
 */
package com.brinotia.notification.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.notification.adapter.TimelineEscalationAdapter;
import com.brinotia.notification.dialog.TimelineEscalationDetailDialog;
import com.brinotia.notification.model.TimelineEscalation;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class TimelineEscalationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; after each page it is re-sorted by
     * TimelineEscalation's natural order.
     */
    private List<TimelineEscalation> messages = new ArrayList<TimelineEscalation>();
    private TimelineEscalationAdapter adapter;
    private ListView lvMessages;
    protected SmartRefreshLayout smartRefreshLayout; // 刷新控件
    /**
     * Paging cursor; loadData sets it to the value it sends, and a successful response replaces it
     * with the next one.
     */
    private String compareTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("管理员消息");
        initViews();
    }

    private void initViews() {
        // The adapter and the detail dialog get the same callback, so action 0 from either one
        // leads to sendFinish.
        adapter = new TimelineEscalationAdapter(getApplicationContext(), messages, callback);
        lvMessages = findViewById(R.id.lv_admin_message);
        lvMessages.setAdapter(adapter);
        lvMessages.setOnItemClickListener(this);
        // 刷新控件
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // 上拉载入更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more sends the cursor stored from the last response.
            loadData(compareTime);
        });
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData(null);
        });
        // 加载数据
        loadData(null);
    }

    private void loadData(String compareTime) {
        // onSuccess tells a refresh from a load-more by the cursor this request was sent with,
        // even if the field changes later.
        this.compareTime = compareTime;
        showLoadingDialog();
        TimelineInterface service = TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
        service.fetchEscalateReport(null, null, this.compareTime).enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<TimelineEscalation>>>() {

            @Override
            public void onSuccess(BaseResponse<ResultWithCompareTime<TimelineEscalation>> response) {
                disMissLoadingDialog();
                if(StringUtil.isEmpty(compareTime)) { // 第一页，刷新
                    messages.clear();
                }
                // With no result the spinners are still finished so the refresh layout does not
                // stay stuck, and the list shows what a refresh has cleared.
                if(response.getResult() == null) {
                    adapter.update(messages);
                    if(smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                // Each page is merged into one list and re-sorted, so new rows can land anywhere,
                // not only at the end.
                messages.addAll(response.getResult().getData());
                Collections.sort(messages);
                // Stores the next cursor; if the response gives none, the next load-more sends
                // null and so acts as a refresh.
                TimelineEscalationListActivity.this.compareTime = response.getResult().getCompareTime();
                adapter.update(messages);
                if(smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // On failure the list stays as it was, and the cursor remains the one just sent,
                // so the next load-more asks for the same page again.
                disMissLoadingDialog();
                if(smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_escalation;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TimelineEscalation message = messages.get(position);
        TimelineEscalationDetailDialog dialog = new TimelineEscalationDetailDialog(TimelineEscalationListActivity.this, message, callback);
        dialog.show();
    }

    /**
     * Only action 0 is acted on; any other code from the adapter or dialog is ignored.
     */
    protected CallbackListener<TimelineEscalation> callback = (message, action) -> {
        if (action == 0) {
            sendFinish(message);
        }
    };

    private void sendFinish(TimelineEscalation message) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        // The report is named by its uuid and the acting user by the current user's device id.
        params.put("reportUuid", message.getUuid());
        params.put("deviceId", GameApplication.getInstance().getUser_2().getDeviceId());
        TimelineInterface service = TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
        service.escalateCompleted(params).enqueue(new AiwordCallback<BaseResponse<Boolean>>() {

            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                disMissLoadingDialog();
                // The row is updated in place with status 2 and redrawn, rather than the page
                // being fetched again.
                message.setReportStatus(2);
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // Nothing changes locally, and the server's message is shown in a long toast.
                disMissLoadingDialog();
                ToastUtil.showSystemLongToast(TimelineEscalationListActivity.this.getApplicationContext(), "处理失败：" + errorMessage);
            }
        });
    }
}
