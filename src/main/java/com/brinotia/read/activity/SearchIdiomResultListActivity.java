/*
 * Lists the idioms of one category in a grid and opens the detail view for a tapped idiom.
 * initData reads the category type from the param_1 extra and the header title from param_2, then
 * loads the matching idioms from IdiomInfoDAO into a FindItemAdapter. The click handler passes the
 * tapped item's text to GameApplication's showIdiomDetail.
 */
package com.brinotia.read.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinotia.GameApplication;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.game.R;
import com.brinotia.game.common.data.IdiomInfoDAO;
import com.brinotia.read.adapter.FindItemAdapter;
import com.brinotia.read.model.BaseFilter;

public class SearchIdiomResultListActivity extends BaseActivity {
    private GridView gvGridView;
    private FindItemAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_faved_gridview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView has to run first because initData attaches the adapter and listener to the grid
        // it looks up.
        initData();
    }

    private void initView() {
        gvGridView = (GridView) findView(R.id.gv_faved_item_list);
    }

    private void initData() {
        String title = getIntent().getStringExtra("param_2");
        // When the param_1 extra is missing, the type falls back to 0.
        int searchType = getIntent().getIntExtra("param_1", 0);
        setHeaderText(title);
        adapter = new FindItemAdapter(activity, IdiomInfoDAO.getInstance().getIdiomByType(searchType));
        gvGridView.setAdapter(adapter);
        gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseFilter item = adapter.getItemAt(position);
                GameApplication.getInstance().showIdiomDetail(activity, item.getText());
            }
        });
    }
}
