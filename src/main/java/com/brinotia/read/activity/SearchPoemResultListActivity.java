/*
 * Shows the poems that match a search key within a classification, loading them page by page with
 * pull-up paging, and opens a poem's detail screen when an item is tapped. The key and
 * classification arrive as the param_1 and param_2 extras; initData resets paging, creates the
 * results list and loads page one. Each loadMore requests nextPage and then either appends a
 * non-empty page and advances nextPage, or sets hasMore to false. updateData then chooses between
 * showing the list and showing an error or empty message in tvError.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.AiwordUtils;
import com.brinotia.base.util.BaseListUtil;
import com.brinotia.game.R;
import com.brinotia.read.adapter.FliterAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemSearchResult;
import com.brinotia.read.model.PoemSearchResultResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPoemResultListActivity extends BaseActivity {
    private String searchKey;
    private String classifyType;
    ListView lvPoetrys;
    TextView tvTitle;
    TextView tvError;
    SmartRefreshLayout smartRefreshLayout;
    private FliterAdapter adapter;
    /**
     * The page to request next: it starts at 1 and is then set to the server's currentPage plus
     * one, so a response for page 3 makes the next request ask for page 4.
     */
    private int nextPage = 1;
    /**
     * Once false it stays false, and later pull-ups end at once in the no-more-data state instead
     * of sending a request.
     */
    private boolean hasMore = true;
    /**
     * Holds every page loaded so far, in order; item clicks index it by list position.
     */
    private List<PoemSearchResult> poemSearchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AiwordUtils.setStatusBarTransparent(this, true);
        searchKey = getIntent().getStringExtra("param_1");
        classifyType = getIntent().getStringExtra("param_2");
        initView();
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_flitersearch_list;
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        lvPoetrys = findViewById(R.id.lv_poetrys);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        tvError = findViewById(R.id.tv_error);
        tvError.setVisibility(View.GONE);
        adapter = new FliterAdapter(activity, poemSearchResults);
        lvPoetrys.setAdapter(adapter);

        // 下放加载更多
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only the load-more gesture fetches data.
                if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    loadMore(refreshLayout);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down refresh reloads nothing; it only ends the refresh animation as
                // successful.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true);
                }
            }
        });
        // Opens the detail screen with the tapped poem's id as param_1.
        lvPoetrys.setOnItemClickListener((parent, view, position, id) -> {
            PoemSearchResult item = poemSearchResults.get(position);
            Intent intent = new Intent(activity, ShowPoemDetailActivity.class);
            intent.putExtra("param_1", item.getId());
            startActivity(intent);
        });
    }

    private void initData() {
        nextPage = 1;
        poemSearchResults = new ArrayList<>();
        tvTitle.setText(searchKey);
        // A null layout marks the first load, so there is no load-more animation to finish for it.
        loadMore(null);
    }

    private void loadMore(final RefreshLayout refreshLayout) {
        // The loading dialog stays up for the whole request and is dismissed in both callbacks.
        showLoadingDialog();
        BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                .searchPoemByClassify(classifyType, searchKey, nextPage)
                .enqueue(new AiwordCallback<BaseResponse<PoemSearchResultResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<PoemSearchResultResponse> baseResponse) {
                        PoemSearchResultResponse data = baseResponse.getResult();
                        disMissLoadingDialog();
                        // Paging ends only when a page comes back empty; nothing else in the
                        // response stops it.
                        if (!BaseListUtil.isEmpty(data.getPoemList())) {
                            // 有请求结果,下次刷新页面+1
                            nextPage = data.currentPage + 1;
                            poemSearchResults.addAll(data.getPoemList());
                        } else {
                            hasMore = false;
                        }
                        // The adapter gets the whole accumulated list. updateData(null) then hides
                        // tvError when there are results, or shows the no-results text when even
                        // the first page was empty.
                        adapter.update(poemSearchResults);
                        updateData(null);
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        String errorStr = "查询失败,请检查网络重试\n错误信息：" + message;
                        // On failure the error text shows until a later success, and nextPage is
                        // unchanged so the same page is tried again.
                        updateData(errorStr);
                        disMissLoadingDialog();
                        if (refreshLayout != null) {
                            // Reports the failed load to the refresh layout so its footer stops
                            // loading.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * A non-empty error takes priority over everything else. Otherwise tvError is hidden when
     * results exist and shows the no-results text when the list is empty. Example: a failure after
     * two good pages shows the error text while those pages stay in the list.
     */
    private void updateData(String error) {
        if (!TextUtils.isEmpty(error)) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(error);
        } else if (!BaseListUtil.isEmpty(poemSearchResults)) {
            tvError.setVisibility(View.GONE);
            adapter.update(poemSearchResults);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("没有查询到诗词信息\n\n请输入其它信息尝试");
        }
    }
}
