/*
 * Searches a remote novel list by the typed keywords, shows the results in a grid, and opens a
 * chosen book in the reader, downloading it first when no local copy exists. The search action
 * stores the field text in keywords and calls search, whose success replaces the shared books list
 * that the adapter displays. A grid click builds the book address from two decrypted fields. It
 * then either starts BookDownloader with downloadListener, whose onComplete leads to startRead, or
 * calls startRead at once with the existing file. startRead opens ReadBookActivity, saves the book
 * locally and posts a reading record.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bifan.txtreaderlib.main.TxtConfig;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.api.EmptyCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.game.R;
import com.brinotia.read.adapter.BookListItemAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.db.BookDataDao;
import com.brinotia.read.listener.BookListener;
import com.brinotia.read.model.BookData;
import com.brinotia.read.model.BookRecordRequest;
import com.brinotia.read.service.BookDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找书籍
 */
public class SearchBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected EditText etSearch;
    /**
     * Captured from etSearch by startSearch and sent by search as the query, so it holds the text
     * of the last explicit search, not the live field contents.
     */
    protected String keywords;
    protected GridView gvBookList;
    /**
     * Shared with the adapter by reference: search changes it in place and then notifies the
     * adapter, and onItemClick indexes it by grid position.
     */
    protected List<BookData> books = new ArrayList<>();
    protected BookListItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        gvBookList = findViewById(R.id.gridview_book_list);
        adapter = new BookListItemAdapter(getApplicationContext(), books);
        gvBookList.setAdapter(adapter);
        gvBookList.setOnItemClickListener(this);
        initCustomView();
    }

    /**
     * Kept separate from initView and protected so a subclass can override it; here it only wires
     * the search field's keyboard action.
     */
    protected void initCustomView() {
        etSearch = findViewById(R.id.et_search_book);
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // 修改回车键功能
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch(null);
            }
            // Returns true for every action, so the field consumes the key whether or not it was
            // the search action.
            return true;
        });
    }

    /**
     * The View parameter matches the click-handler signature and is ignored; the keywords are
     * re-read from the field on each call.
     */
    public void startSearch(View view) {
        keywords = etSearch.getText().toString();
        search(null);
    }

    /**
     * lastId is passed to getNovelList unchanged, and every call shown passes null. On success the
     * list is replaced rather than appended, and the grid scrolls back to the first item.
     */
    protected void search(String lastId) {
        BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                .getNovelList(AppUtils.getDeviceId(getApplicationContext()), lastId, keywords)
                .enqueue(new AiwordCallback<BaseResponse<List<BookData>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BookData>> bodyResponse) {
                        books.clear();
                        books.addAll(bodyResponse.getResult());
                        adapter.notifyDataSetChanged();
                        gvBookList.setSelection(0);
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_book;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long myId) {
        // Indexing books by position works because the adapter was built over this same list.
        BookData bookBaseInfo = books.get(position);
        String body = TextUtils.decrypt("<decrypt-key>", bookBaseInfo.getHost());
        String content = TextUtils.decrypt("<decrypt-key>", bookBaseInfo.getContentUrl());
        // The download address is the decrypted host followed by the decrypted content path, both
        // decrypted with the same key.
        String url = body + content;
        // 判断是否存在
        String filePath = BookDownloader.existBook(getApplicationContext(), url);
        // An empty path from existBook means no local copy of this address, which routes the click
        // to a download.
        if (StringUtil.isEmpty(filePath)) {
            // On the download path the listener opens the reader once the file is ready. A type 1
            // record is posted straight away without waiting for the download, and EmptyCallback
            // discards its result.
            BookDownloader.start(this, url, bookBaseInfo, downloadListener);
            // 请求阅读记录
            BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                    .postBookRecord(new BookRecordRequest(
                            1,
                            bookBaseInfo.getUuid(),
                            AppUtils.getDeviceId(getApplicationContext())
                    )).enqueue(new EmptyCallback());
        } else {
            // Cached path: the reader opens immediately and no type 1 record is sent.
            startRead(filePath, bookBaseInfo);
        }
    }

    /**
     * Bridges download events to the loading dialog. onStart and onProgress post through
     * runOnUiThread, while onComplete and onError act on whatever thread calls them.
     */
    private BookListener downloadListener = new BookListener() {
        @Override
        public void onStart() {
            runOnUiThread(() -> showLoadingDialog());
        }

        @Override
        public void onProgress(int progress) {
            // Example: progress 42 shows "42%" on the line above the loading text.
            runOnUiThread(() -> showLoadingDialog(progress + "%\n加载中..."));

        }

        @Override
        public void onComplete(String filePath, final BookData bookBaseInfo) {
            // 展示小说
            disMissLoadingDialog();
            startRead(filePath, bookBaseInfo);
        }

        @Override
        public void onError(String msg) {
            // On error the dialog closes and nothing else happens: no reader opens and msg is not
            // shown.
            disMissLoadingDialog();
        }
    };

    /**
     * Shared by the cached and downloaded paths. It forces horizontal page mode before the reader
     * starts, then launches ReadBookActivity with the file path and title. It then stores the book
     * in the local database and posts a type 2 record, so a freshly downloaded book produces both
     * a type 1 and a type 2 record.
     */
    final void startRead(String filePath, BookData bookData) {
        TxtConfig.saveIsOnVerticalPageMode(getApplicationContext(), false);
        Intent intent = new Intent(SearchBookActivity.this, ReadBookActivity.class);
        intent.putExtra("FilePath", filePath);
        intent.putExtra("FileName", bookData.getTitle());
        startActivity(intent);
        // 本地存储记录
        BookDataDao.getInstance(getApplicationContext()).studyBookData(bookData);
        // 请求阅读记录
        BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                .postBookRecord(new BookRecordRequest(
                        2,
                        bookData.getUuid(),
                        AppUtils.getDeviceId(getApplicationContext())
                )).enqueue(new EmptyCallback());
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
