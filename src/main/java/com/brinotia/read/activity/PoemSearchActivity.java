/*
 * Searches poems on the rank server by keyword and search type, showing results in a list that
 * grows page by page through SmartRefreshLayout's load-more. The type-specific search methods and
 * searchPoem reset nextPage to 1, clear the shared result list and call loadMore; the keyboard
 * search action goes through searchAll. loadMore reads the keyword, requests nextPage, appends the
 * returned poems to poemSearchResults and advances nextPage from the server's currentPage.
 * updateData then shows either the list or a message in tvError. Tapping a row opens the poem
 * detail screen with the poem's id.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.BaseListUtil;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.read.adapter.PoemItemAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemSearchResult;
import com.brinotia.read.model.PoemSearchResultResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class PoemSearchActivity extends BaseActivity {

    /**
     * 查询诗词的关键字
     */
    private EditText etSearch;
    /**
     * 内容列表
     */
    private ListView lvPoetrys;

    /**
     * 显示错误信息
     */
    private TextView tvError;

    /**
     * 查询的类型
     */
    private RadioGroup rgSearchType;

    /**
     * Shared by the adapter and the click handler, and the search methods clear it in place rather
     * than replacing it.
     */
    private List<PoemSearchResult> poemSearchResults =new ArrayList<>();

    private String searchKey ;

    /**
     * Page requested by the next loadMore; it starts at 1 and, after each non-empty page, becomes
     * the server's currentPage plus one.
     */
    private int nextPage = 1;
    // 是否有数据加载
    private boolean hasMore = true;

    /**
     * 下拉刷新，上拉加载
     */
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 诗词列表
     */
    private PoemItemAdapter adapter;

    /**
     * 当前查询的类型
     */
    private SearchType searchType = SearchType.all;


    /**
     * The constant names are sent to the server as the search type string through name().
     */
    enum SearchType{
        all,//全部
        title, // 题目
        zuozhe, // 作者
        yuanwen, //原文
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_poem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initView() {
        etSearch = findViewById(R.id.et_search_idiom);
        // Returns true for every editor action, so other actions are consumed with no effect.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchAll(null);
                StringUtil.closeSoftKeyboard(activity);
            }
            return true;
        });
        lvPoetrys = findViewById(R.id.lv_poetrys);
        tvError=findViewById(R.id.tv_error);
        rgSearchType = findViewById(R.id.rg_poem_search_type);
        // Checks the all option to match searchType's default.
        rgSearchType.check(R.id.rb_poem_search_all);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        adapter =  new PoemItemAdapter(this, poemSearchResults);
        lvPoetrys.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        lvPoetrys.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the tapped row from poemSearchResults, the list handed to the adapter, and
            // passes its id under "param_1".
            PoemSearchResult item = poemSearchResults.get(position);
            Intent intent = new Intent(activity, ShowPoemDetailActivity.class);
            //跳转到诗词详情页
            intent.putExtra("param_1",  item.getId());
            activity.startActivity(intent);
        });
    }

    /**
     * Repeats the field defaults; no request is made until a search is triggered.
     */
    private void initData() {
        nextPage = 1;
        searchType=SearchType.all;
        poemSearchResults.clear();
    }

    /**
     * 全文搜索
     * @param view
     */
    public void searchAll(View view){
        nextPage = 1;
        searchType=SearchType.all;
        poemSearchResults.clear();
        // Notifying before the request empties the visible list at once, so old results are not
        // shown while the new page loads.
        adapter.notifyDataSetChanged();
        loadMore();
    }

    /**
     *  根据题目搜索
     * @param view
     */
    public void searchTitle(View view){
        nextPage = 1;
        searchType=SearchType.title;
        poemSearchResults.clear();
        adapter.notifyDataSetChanged();
        loadMore();
    }

    /**
     * 根据作者搜索
     * @param view
     */
    public void searchAuthor(View view){
        nextPage = 1;
        searchType=SearchType.zuozhe;
        poemSearchResults.clear();
        adapter.notifyDataSetChanged();
        loadMore();
    }

    /**
     * 根据原文查询
     * @param view
     */
    public void searchText(View view){
        nextPage = 1;
        searchType=SearchType.yuanwen;
        poemSearchResults.clear();
        adapter.notifyDataSetChanged();
        loadMore();
    }


    /**
     * 搜索诗词
     * @param view
     */
    public void searchPoem(View view){
        // Keeps the current searchType, so it repeats the last type with the new keyword.
        nextPage = 1;
        poemSearchResults.clear();
        adapter.notifyDataSetChanged();
        loadMore();
    }

    private void loadMore() {
        // Re-read on every page, so editing the box and pulling for more sends the new keyword
        // with the old page number.
        searchKey = etSearch.getText().toString();
        // An empty key returns without a request, so no loading dialog is shown; a load-more in
        // progress is finished here.
        if (StringUtil.isEmpty(searchKey)){
            smartRefreshLayout.finishLoadMore(false);
            return;
        }

        showLoadingDialog();
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).searchPoemByType(searchType.name(),searchKey,nextPage)
                .enqueue(new AiwordCallback<BaseResponse<PoemSearchResultResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<PoemSearchResultResponse> result) {
                        PoemSearchResultResponse response = result.getResult();
                        disMissLoadingDialog();
                        // An empty page leaves nextPage where it was, so another pull requests the
                        // same page again.
                        if (BaseListUtil.isEmpty(response.getPoemList())) {
                            hasMore = false;
                        } else {
                            // Taken from the server's reply rather than incremented locally; for
                            // example, currentPage 2 makes the next request ask for page 3.
                            nextPage = response.currentPage + 1;
                            if (poemSearchResults == null) {
                                poemSearchResults = response.getPoemList();
                            } else {
                                poemSearchResults.addAll(response.getPoemList());
                            }
                        }
                        adapter.update(poemSearchResults);
                        // Passing null makes updateData choose between the list and the no-result
                        // message by whether poemSearchResults is empty.
                        updateData(null);
                        if (smartRefreshLayout != null) {
                           smartRefreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        String error = "查询失败,请检查网络重试\n错误信息：" + errorMsg;
                        // The error text is shown, but the existing results stay in the list.
                        updateData(error);
                        disMissLoadingDialog();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }



    /**
     * Checks for an error first, then for any results; for example, an empty first page with no
     * error shows the no-result message.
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
