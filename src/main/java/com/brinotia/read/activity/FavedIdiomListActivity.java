/*
 * Shows the current user's favorited idioms in a grid, fetched page by page from the rank server.
 * onCreate reads the search-button flag before initView, so the button's visibility can be set
 * from it, and then initData fetches the first page. Each later load-more pull calls initData
 * again. That call sends the compareTime kept from the previous reply, so the server returns the
 * next page, and the adapter appends it. Tapping a cell opens that idiom's detail through the
 * application object.
 */
package com.brinotia.read.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.game.R;
import com.brinotia.read.adapter.IdiomItemAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.IdiomBasic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/***
 * 查看收藏的成语
 */
public class FavedIdiomListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /*
     * 收藏成语列表
     * */
    private IdiomItemAdapter adapter;

    private SmartRefreshLayout smartRefreshLayout;

    /*
     * 接口查询分页的参数，下一次查询的条件
     * */
    private String compareTime = null;

    /*
     * 是否启用查询按钮
     * */
    private boolean enableSearch = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_faved_gridview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent carries no such extra, which hides the
        // search button.
        enableSearch = getIntent().getBooleanExtra("param_1", false);
        setHeaderText("成语收藏");
        initView();
        initData();
    }

    private void initView() {
        GridView gvFavedIdiom = findViewById(R.id.gv_faved_item_list);
        // Starts with no data; rows arrive only through addData in initData.
        adapter = new IdiomItemAdapter(this, null);
        gvFavedIdiom.setAdapter(adapter);
        gvFavedIdiom.setOnItemClickListener(this);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData();
            }
        });
        ImageButton ib_item_search = findViewById(R.id.ib_item_search);
        ib_item_search.setVisibility(enableSearch ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        //查询我收藏的成语
        UserMetaData user_2 = GameApplication.getInstance().getUser_2();
        // The first call sends a null compareTime; after that it carries the value from the last
        // successful reply.
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).listFavIdiom(user_2.getDeviceId(), compareTime)
                .enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<IdiomBasic>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWithCompareTime<IdiomBasic>> result) {
                        // Stored before appending so the next load-more asks for the page after
                        // this one.
                        compareTime = result.getResult().getCompareTime();
                        adapter.addData(result.getResult().getData());
                        // Ends the load-more state of the refresh layout after a successful page.
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failed request also ends the load-more, so the next pull tries again.
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter may return null for a position, in which case the tap does nothing.
        IdiomBasic idiomBasic = adapter.getIdiomBasicAt(position);
        if (idiomBasic != null) {
            GameApplication.getInstance().showIdiomDetail(activity, idiomBasic.getWord());
        }
    }

    //查询成语
    public void showSearch(View view) {
        // Opens the search screen whatever enableSearch is; the flag only controls whether the
        // button is visible.
        startToActivity(IdiomSearchActivity.class);
    }
}
