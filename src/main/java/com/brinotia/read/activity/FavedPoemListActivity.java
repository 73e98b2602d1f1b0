/*
 * Shows the current user's favorited poems in a list, fetched page by page from the rank server.
 * onCreate reads the search-button flag before initView, so the button's visibility can be set
 * from it, and then initData fetches the first page. Each later load-more pull calls initData
 * again. That call sends the compareTime kept from the previous reply, so the server returns the
 * next page, and the adapter appends it. Tapping a row opens the poem detail screen with the
 * poem's id.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.game.R;
import com.brinotia.read.adapter.PoemItemAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemSearchResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/***
 * 查看收藏的诗词
 */
public class FavedPoemListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /*
     * 收藏诗词列表
     * */
    private PoemItemAdapter adapter;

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
        return R.layout.activity_faved_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent carries no such extra, which hides the
        // search button.
        enableSearch = getIntent().getBooleanExtra("param_1", false);
        setHeaderText("诗词收藏");
        initView();
        initData();
    }

    private void initView() {
        ListView lvFavedPoem = findViewById(R.id.lv_faved_item_list);
        // Starts with no data; rows arrive only through addData in initData.
        adapter = new PoemItemAdapter(this, null);
        lvFavedPoem.setAdapter(adapter);
        lvFavedPoem.setOnItemClickListener(this);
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
        //查询我收藏的诗词
        UserMetaData user_2 = GameApplication.getInstance().getUser_2();
        // The first call sends a null compareTime; after that it carries the value from the last
        // successful reply.
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).listFavPoem(user_2.getDeviceId(), compareTime)
                .enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<PoemSearchResult>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWithCompareTime<PoemSearchResult>> result) {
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
        // A null item from the adapter skips navigation, so the tap does nothing.
        PoemSearchResult poemBasic = adapter.getPoemBasicAt(position);
        if (poemBasic != null) {
            Intent intent = new Intent(this, ShowPoemDetailActivity.class);
            //跳转到诗词详情页
            intent.putExtra("param_1", poemBasic.getId());
            // The poem id travels under the extra key "param_1", the same key name this screen
            // reads its own search flag from.
            startActivity(intent);
        }
    }

    //查询诗词
    public void showSearch(View view) {
        // Opens the search screen whatever enableSearch is; the flag only controls whether the
        // button is visible.
        startToActivity(PoemSearchActivity.class);
    }
}
