/*
 * Shows a paged feed that switches between all posts filtered by category, followed authors'
 * posts, and a ranking that lists either messages or authors. Radio-group changes set mode,
 * category or rank and go through resetMessage, which clears both lists, picks the adapter and
 * calls loadData. loadData picks one of four server calls and sends it through enqueue, which
 * records it as the latest call. The callbacks handle only that call's reply and store the
 * returned compareTime as the next page's cursor; a null cursor makes the next reply replace the
 * list.
 */
package com.brinotia.timeline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.fragment.BaseTabFragment;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;
import com.brinotia.timeline.activity.TimelineMessageCreateActivity;
import com.brinotia.timeline.adapter.TimelineMessageAuthorRecycleAdapter;
import com.brinotia.timeline.adapter.TimelineMessageRecycleAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.result.TimelineAuthorRankResult;
import com.brinotia.timeline.model.result.TimelineMessageResult;
import com.brinotia.timeline.view.SlideShowView;
import com.brinotia.timeline.view.TimelineHotAuthorHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineFragment extends BaseTabFragment {
    /**
     * Messages shown by adapter; dataCallback appends pages to it, and resetMessage or a
     * cursor-less reply clears it first.
     */
    protected List<TimelineMessage> messageList = new ArrayList<>();
    /**
     * Authors for the author-ranking view, filled only by userCallback.
     */
    protected List<InfoBeanResponse> authorList = new ArrayList<>();
    protected TimelineMessageRecycleAdapter adapter;
    protected TimelineMessageAuthorRecycleAdapter authorAdapter;
    protected RecyclerView rvCricleMessage;
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging cursor from the last reply; while it is null or empty, the next successful reply
     * replaces the list instead of appending to it.
     */
    protected String compareTime;
    protected RadioGroup rgMode;
    protected RadioGroup rgCategory;
    protected RadioGroup rgRank;
    /**
     * Read by loadData and resetMessage to choose both the request and the adapter.
     */
    private int mode = 0;//0-所有，1-关注，2-排行榜
    /**
     * Category sent with mode 0 requests: 0 for the all button, 1 to 4 for the other category
     * buttons.
     */
    private int category = 0;
    /**
     * Period sent with ranked-message requests; the author button leaves it unchanged.
     */
    private String rank = "MONTH";
    /**
     * Makes readyToShow start the first load only once per fragment instance.
     */
    protected boolean initiated = false;
    protected SlideShowView ssvPromoteTags;
    // The feed's latest request; a reply to one sent before it, under an older filter, is dropped.
    private Call<?> lastCall;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aiword_fragment_timeline, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init only looks up views and registers listeners, so its lambdas reach adapter and
        // authorAdapter only later, when a button is checked after both are assigned below.
        init();

        adapter = new TimelineMessageRecycleAdapter(getActivity(), new TimelineConfig(false), messageList, onCircleMessage);
        authorAdapter = new TimelineMessageAuthorRecycleAdapter(getActivity(), authorList, onInfobean);
        rvCricleMessage = getActivity().findViewById(R.id.rv_circle_message);
        rvCricleMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCricleMessage.setAdapter(adapter);


        smartRefreshLayout = getActivity().findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more keeps compareTime, so the request continues after the current page.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the cursor makes the reply replace the list rather than extend it.
            compareTime = null;
            loadData();
        });

    }

    @Override
    public void readyToShow() {
        super.readyToShow();
        // Only the first call loads data and shows the loading dialog, which dataCallback
        // dismisses on success or failure.
        if (!initiated) {
            initiated = true;
            loadData();
            showLoadingDialog();
        }
    }

    protected void init() {
        rgMode = getActivity().findViewById(R.id.rg_poetry_mode);
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            // Every mode change first drops the header; only the follow mode puts the hot-author
            // header back.
            adapter.setHeaderView(null);
            if (checkedId == R.id.rb_poetry_mode_all) {
                updateMode(0);
            } else if (checkedId == R.id.rb_poetry_mode_follow) {
                adapter.setHeaderView(new TimelineHotAuthorHeaderView(getActivity()));
                updateMode(1);
            } else if (checkedId == R.id.rb_poetry_mode_rank) {
                updateMode(2);
            }
        });

        rgCategory = getActivity().findViewById(R.id.rg_timeline_category);
        rgCategory.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_poetry_category_all) {
                updateCategory(0);
            } else if (checkedId == R.id.rb_poetry_category_shici) {
                updateCategory(1);
            } else if (checkedId == R.id.rb_poetry_category_xiandai) {
                updateCategory(2);
            } else if (checkedId == R.id.rb_poetry_category_sanwen) {
                updateCategory(3);
            } else if (checkedId == R.id.rb_poetry_category_suibi) {
                updateCategory(4);
            }
        });
        rgRank = getActivity().findViewById(R.id.rg_timeline_rank);
        rgRank.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_poetry_rank_month) {
                updateRank("MONTH");
            } else if (checkedId == R.id.rb_poetry_rank_year) {
                updateRank("YEAR");
            } else if (checkedId == R.id.rb_poetry_rank_all) {
                updateRank("ALL");
            } else if (checkedId == R.id.rb_poetry_rank_author) {
                // The author button sets no rank; resetMessage sees it checked and switches to the
                // author adapter, and loadData switches to the author request.
                resetMessage();
            }
        });

        ImageButton ibMessageCreate = getActivity().findViewById(R.id.ib_timeline_message_create);
        ibMessageCreate.setOnClickListener(v -> {
            createMessage();
        });

        ssvPromoteTags = getActivity().findViewById(R.id.ssv_timeline_promote_tags);
    }

    protected void createMessage() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // A missing or logged-out user is sent to login, and a user forbidden for MSG gets a
        // toast. Otherwise the create screen opens with request code 1001, and its result comes
        // back through onActivityResult.
        if (user == null || !user.isLoggin()) {
            GameApplication.getInstance().showLoginBingding(getActivity());
        } else if (user.isForbidden("MSG")) {
            ToastUtil.showSystemLongToast(getActivity(), "你已被禁言，请联系客服。");
        } else {
            Intent intent = new Intent(getActivity(), TimelineMessageCreateActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Calls buildTimelineServer on every load and picks the request from mode. Mode 1 fetches
     * followed messages. Mode 2 fetches top authors with LATEST when the author button is checked,
     * else top messages for rank. Any other mode fetches messages by category.
     */
    protected void loadData() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        if (mode == 1) {//关注
            enqueue(TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                    .fetchFollowTimelineMessages(user.getDeviceId(), compareTime), dataCallback);
        } else if (mode == 2) {//排行榜
            if (rgRank.getCheckedRadioButtonId() == R.id.rb_poetry_rank_author) {//list top author
                enqueue(TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                        .fetchTimelineUserByRank(user.getDeviceId(), compareTime, "LATEST"), userCallback);
            } else {//list top message
                enqueue(TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                        .fetchTimelineMessageByRank(user.getDeviceId(), compareTime, rank), dataCallback);
            }
        } else {//ALL
            enqueue(TimelineUtils.buildTimelineServer().create(TimelineInterface.class)
                    .fetchTimelineMessageByCategory(user.getDeviceId(), compareTime, category), dataCallback);
        }
    }

    private <T> void enqueue(Call<T> call, Callback<T> callback) {
        // Recorded before sending, so a page still loading when the category changes has a call
        // that no longer equals lastCall when it returns.
        lastCall = call;
        call.enqueue(callback);
    }

    CallbackListener<TimelineMessage> onCircleMessage = new CallbackListener<TimelineMessage>() {
        @Override
        public void select(TimelineMessage circleMessage, int operator) {
            // 4: message deleted
            if (operator == 4) {
                // Matches by messageUuid and collects first, so every copy is removed without
                // modifying the list during iteration.
                List<TimelineMessage> todelete = new ArrayList<>();
                for (TimelineMessage o : messageList) {
                    if (o.getMessageUuid().equals(circleMessage.getMessageUuid())) {
                        todelete.add(o);
                    }
                }
                messageList.removeAll(todelete);
                adapter.update(messageList);
            } else {
                // Any other operator only redraws the current list.
                adapter.notifyDataSetChanged();
            }
        }
    };

    CallbackListener<InfoBeanResponse> onInfobean = new CallbackListener<InfoBeanResponse>() {
        @Override
        public void select(InfoBeanResponse item, int operator) {
            // Only operator 0 opens the author's detail; other operators are ignored.
            if (operator == 0) {
                GameApplication.getInstance().showUserDetail(getActivity(), item.getDeviceId());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        int operator = data.getIntExtra("param_2", -1);
        // 5: full refresh requested
        if (operator == 5) {
            compareTime = null;
            loadData();
            return;
        }
        // Any other result carries a message that replaces the entry with the same messageUuid in
        // place, keeping its position.
        TimelineMessage message = (TimelineMessage) data.getSerializableExtra("param_1");
        if (message == null) {
            return;
        }
        replaceCircleMessage(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected AiwordCallback<BaseResponse<TimelineMessageResult>> dataCallback = new AiwordCallback<BaseResponse<TimelineMessageResult>>() {
        @Override
        public void onResponse(Call<BaseResponse<TimelineMessageResult>> call, Response<BaseResponse<TimelineMessageResult>> response) {
            // Only the reply to the most recent call reaches the base onResponse handling.
            if (call == lastCall) {
                super.onResponse(call, response);
            }
        }

        @Override
        public void onSuccess(BaseResponse<TimelineMessageResult> result) {
            disMissLoadingDialog();
            // An empty cursor means this reply starts a new list, as after a refresh, a filter
            // change or the first load.
            if (StringUtil.isEmpty(compareTime)) {
                messageList.clear();
            }
            // A null result still stops both spinners but keeps compareTime, so the list stays as
            // cleared or as it was.
            if (result.getResult() == null) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            } else {
                messageList.addAll(result.getResult().getMessages());
                // The returned compareTime becomes the cursor for the next load-more.
                compareTime = result.getResult().getCompareTime();
                adapter.update(messageList);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }

        @Override
        public void onFailed(String error) {
            disMissLoadingDialog();
            ToastUtil.showSystemLongToast(getActivity(), "加载错误：" + error);
            // The list and cursor are left untouched on failure, so a later load-more asks for the
            // same page again.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }
    };

    protected AiwordCallback<BaseResponse<TimelineAuthorRankResult>> userCallback = new AiwordCallback<BaseResponse<TimelineAuthorRankResult>>() {
        @Override
        public void onResponse(Call<BaseResponse<TimelineAuthorRankResult>> call, Response<BaseResponse<TimelineAuthorRankResult>> response) {
            if (call == lastCall) {
                super.onResponse(call, response);
            }
        }

        @Override
        public void onSuccess(BaseResponse<TimelineAuthorRankResult> result) {
            // Follows the same replace-or-append rule as dataCallback, but on authorList and
            // authorAdapter, and it does not dismiss the loading dialog.
            if (StringUtil.isEmpty(compareTime)) {
                authorList.clear();
            }
            if (result.getResult() == null) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            } else {
                authorList.addAll(result.getResult().getUsers());
                compareTime = result.getResult().getCompareTime();
                authorAdapter.update(authorList);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }

        @Override
        public void onFailed(String error) {
            ToastUtil.showSystemLongToast(getActivity(), "加载错误：" + error);
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }
    };

    public void updateMode(int mode) {
        // Mode 0 shows the category row and mode 2 the rank row, while any other value hides both
        // before the reload.
        this.mode = mode;
        if (mode == 0) {//所有
            rgCategory.setVisibility(View.VISIBLE);
            rgRank.setVisibility(View.GONE);
        } else if (mode == 2) {//排行榜
            rgCategory.setVisibility(View.GONE);
            rgRank.setVisibility(View.VISIBLE);
        } else {//关注
            rgCategory.setVisibility(View.GONE);
            rgRank.setVisibility(View.GONE);
        }
        resetMessage();
    }

    public void updateCategory(int category) {
        this.category = category;
        resetMessage();
    }

    public void updateRank(String rank) {
        this.rank = rank;
        resetMessage();
    }

    /**
     * Clears both lists and the cursor before reloading; a response that comes back later from
     * the previous filter is dropped.
     */
    public void resetMessage() {
        compareTime = null;
        messageList.clear();
        authorList.clear();
        // The author adapter is used only in ranking mode with the author button checked; every
        // other case shows the message adapter.
        if (mode == 2 && rgRank.getCheckedRadioButtonId() == R.id.rb_poetry_rank_author) {
            rvCricleMessage.setAdapter(authorAdapter);
        } else {
            rvCricleMessage.setAdapter(adapter);
        }
        // Promote tags are visible only in mode 0 with the all category checked.
        ssvPromoteTags.setVisibility(View.GONE);
        if (mode == 0 && rgCategory.getCheckedRadioButtonId() == R.id.rb_poetry_category_all) {//所有
            ssvPromoteTags.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    public void replaceCircleMessage(TimelineMessage circleMessage) {
        // Does nothing for an empty list or a null message, and replaces only the first entry with
        // a matching messageUuid. The adapter is not notified here; onActivityResult does that.
        if (messageList == null || messageList.size() <= 0 || circleMessage == null) {
            return;
        }
        for (int i = 0; i < messageList.size(); i++) {
            TimelineMessage o = messageList.get(i);
            if (o.getMessageUuid().equals(circleMessage.getMessageUuid())) {
                messageList.set(i, circleMessage);
                break;
            }
        }
    }
}
