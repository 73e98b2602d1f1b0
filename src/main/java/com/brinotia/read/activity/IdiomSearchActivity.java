/*
 * Searches idioms in the local database as the user types and shows the matches in a list with a
 * letter index bar. While there are no matches it shows a grid of hot idioms fetched from the rank
 * server instead. Each non-empty text change starts a background load through IdiomInfoDAO, which
 * fills a new list and a letter-to-position map. The loads counter lets only the newest load
 * publish; publishing sends WHAT_LOAD_SUCCESS so that handleMsg pushes the data to the adapter and
 * refreshList swaps the visible layout. Touching a letter on the side bar jumps the list to that
 * letter's first entry, and onDestroy closes the DAO's database.
 */
package com.brinotia.read.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.game.common.data.IdiomInfoDAO;
import com.brinotia.game.common.model.HotIdiom;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.read.adapter.HotIdiomAdapter;
import com.brinotia.read.adapter.IdiomExplainAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.dialog.SelectIdiomByTypeDialog;
import com.brinotia.read.view.LetterListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语搜索视图
 *
 */
public class IdiomSearchActivity extends BaseActivity implements LetterListView.OnTouchingLetterChangedListener {
    private static final String tag = "IdiomSearchActivity";
    //索引集合
    Map<String, Integer> alphaIndexer;
    //idiom List
    List<IdiomInfo> idiomInfoList;
    /**
     * 搜索框
     */
    private EditText etSearch;
    /**
     * 展示列表
     */
    private ListView lv_idiom;
    /**
     * 侧边的栏位
     */
    private LetterListView ll_letter;
    /**
     * 与DB交互DAO
     */
    private IdiomInfoDAO idiomInfoDAO;
    /**
     * Bound to lv_idiom; on each published load it receives both the matched list and the index
     * map.
     */
    private IdiomExplainAdapter idiomAdapter;


    private GridView gvHotIdioms;

    /**
     * 热点成语
     */
    private List<HotIdiom> hotIdioms;

    /**
     * Created while hotIdioms is still null and given the server's list later through update.
     */
    private HotIdiomAdapter hotIdiomAdapter;

    /**
     * 显示热点成语的布局
     */
    private LinearLayout llHotIidoms;

    /**
     * 显示成语查询列表的布局
     */
    private RelativeLayout rlIdiomList;


    @Override
    protected int getContentView() {
        return R.layout.activity_search_idiom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The DAO is created in initData, so this check covers a destroy that happens before
        // initData ran; nulling it stops later use of a closed DB (a load already started holds
        // its own reference, and the DAO opens the DB again for its query).
        if (idiomInfoDAO != null) {
            idiomInfoDAO.closeDB();
            idiomInfoDAO = null;
        }
    }

    private void initView() {
        L.d(tag, tag + " initView***********");
        etSearch = findViewById(R.id.et_search_idiom);
        lv_idiom = findViewById(R.id.lv_idiom);
        ll_letter = findViewById(R.id.ll_letter);
        ll_letter.setOnTouchingLetterChangedListener(this);
        gvHotIdioms = findViewById(R.id.wcgv_hot_idioms);
        llHotIidoms = findViewById(R.id.ll_hot_idiom);
        rlIdiomList = findViewById(R.id.rl_idiom_list);
        initSearchView();
    }

    private void initData() {
        // Obtained from a static accessor; onDestroy closes its DB and clears this field.
        idiomInfoDAO = IdiomInfoDAO.getInstance();
        idiomAdapter = new IdiomExplainAdapter(activity, null, null);
        lv_idiom.setAdapter(idiomAdapter);
        lv_idiom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no load has published a list, or when the position is
                // past the list's end.
                if (idiomInfoList != null && idiomInfoList.size() > position) {
                    IdiomInfo idiomInfo = idiomInfoList.get(position);
                    GameApplication.getInstance().showIdiomDetail(activity, idiomInfo.getIdiom());
                }
            }
        });
        // Replaced by the latest load's letter-to-position entries, which onTouchingLetterChanged
        // reads.
        alphaIndexer = new HashMap<String, Integer>();
        hotIdiomAdapter = new HotIdiomAdapter(getApplicationContext(), hotIdioms);
        gvHotIdioms.setAdapter(hotIdiomAdapter);
        // Reads hotIdioms at tap time, so it uses the list stored by queryHotIdiom's success
        // callback.
        gvHotIdioms.setOnItemClickListener((parent, view, position, id) -> GameApplication
                .getInstance().showIdiomDetail(activity, hotIdioms.get(position).getWord()));
        // The hot-idiom request is asynchronous, and refreshList shows the hot-idiom layout
        // because no search has run yet.
        queryHotIdiom();
        refreshList();
    }

    private void refreshList() {
        // Example: a load returning 3 idioms hides the hot grid and shows the list; a load
        // returning none shows the grid again.
        if (idiomInfoList != null && idiomInfoList.size() > 0) {
            llHotIidoms.setVisibility(View.GONE);
            rlIdiomList.setVisibility(View.VISIBLE);
        } else {
            llHotIidoms.setVisibility(View.VISIBLE);
            rlIdiomList.setVisibility(View.GONE);
        }
    }

    /**
     * 加载热点成语
     */
    private void queryHotIdiom() {
        // Requests 15 hot idioms; on success the list is stored for the click handler and pushed
        // to the grid's adapter.
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).queryHotIdiom(15)
                .enqueue(new AiwordCallback<BaseResponse<List<HotIdiom>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<HotIdiom>> result) {
                        hotIdioms = result.getResult();
                        hotIdiomAdapter.update(hotIdioms);
                    }
                });
    }

    private void loadIdiom(final String text) {
        // Taken here on the main thread, so a destroy that nulls the field cannot reach the thread.
        final IdiomInfoDAO dao = idiomInfoDAO;
        // Incrementing on the main thread gives this load a number, and only a load whose number
        // still equals loads when its result arrives is kept. Example: typing "a" then "ab" starts
        // loads 1 and 2; if load 1 finishes last, its check 1 == 2 fails and its result is
        // dropped.
        final int load = ++loads;
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread into its own list and index map; the main thread takes
                // them only if no later load has started, then updates the UI through the handler.
                Map<String, Integer> indexer = new HashMap<String, Integer>();
                // The DAO fills indexer in the same call that returns the list, so the pair
                // published together comes from one query.
                List<IdiomInfo> list = dao.getAllIdiom(text, indexer);
                handler.post(() -> {
                    if (load == loads) {
                        idiomInfoList = list;
                        alphaIndexer = indexer;
                        handler.sendEmptyMessage(WHAT_LOAD_SUCCESS);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        if (alphaIndexer.get(s) != null) {
            // Letters missing from the map leave the list where it is; for a letter that is
            // present, the stored value is taken one lower, so a stored 5 selects row 4.
            int position = alphaIndexer.get(s) - 1;
            L.d(tag, "onTouchingLetterChanged : " + s + " position : " + position);
            lv_idiom.setSelection(position);
        }
    }

    private static final int WHAT_LOAD_SUCCESS = 0x2001;
    /**
     * 已开始的查询次数, 只在主线程改动
     */
    private int loads;

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_LOAD_SUCCESS) {
            // Uses the list and index just set by the posted runnable in loadIdiom.
            idiomAdapter.update(idiomInfoList, alphaIndexer);
            refreshList();
        }
    }

    private void initSearchView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(tag, tag + "onTextChanged********" + s);
                // Clearing the box starts no load, so the previous results and layout remain.
                if (!TextUtils.isEmpty(s)) {
                    // Every non-empty change starts a new thread; several may run at once and the
                    // last to start sets idiomInfoList.
                    loadIdiom(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 按类别查询成语
     */
    public void showIdiomTypes(View view) {
        // Queries the idiom types through the DAO singleton on the main thread each time the
        // dialog is opened; the View parameter fits Android's XML onClick handler form.
        new SelectIdiomByTypeDialog(activity, IdiomInfoDAO.getInstance().getIdiomTypes(), "成语分类").show();
    }

}
