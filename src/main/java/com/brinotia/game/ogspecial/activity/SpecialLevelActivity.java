/*
 * Lists special topics in a two-column grid. onCreate builds the adapter with item sizes derived
 * from the screen width, then starts a background sync whose success triggers a refresh. onResume
 * also refreshes, so the grid reflects database changes made on other screens. Each refresh
 * reloads topics from SpecialDao, dropping and deleting invalid ones, and a tap opens the
 * introduction for the tapped topic's pass type.
 */
package com.brinotia.game.ogspecial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.game.ogspecial.adapter.SpecialLevelAdapter;
import com.brinotia.game.ogspecial.database.SpecialDao;
import com.brinotia.game.ogspecial.model.SpecialItem;
import com.brinotia.game.ogspecial.thread.SyncSpecialThread;

import java.util.Iterator;
import java.util.List;

public class SpecialLevelActivity extends BaseActivity {

    private static final int GRID_VIEW_COLUMN_NUMBER = 2;
    GridView gvLevel;

    private SpecialLevelAdapter specialLevelAdapter;
    /**
     * Null until the first refresh. The click listener indexes into it by position, so it must be
     * the same list last given to the adapter.
     */
    private List<SpecialItem> specialItemList = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gvLevel = findViewById(R.id.gv_level);

        initData();

        // 同步专题数据
        new SyncSpecialThread(getApplicationContext(), new CallbackListener<Integer>() {
                    @Override
                    public void select(Integer value, int errorCode) {
                        // Only errorCode 1 triggers a refresh, and that refresh is posted with
                        // runOnUiThread because it updates the adapter.
                        if (errorCode == 1) {
                            runOnUiThread(() -> refreshGridView());
                        }
                    }
                }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshGridView();
    }

    final void refreshGridView() {
        specialItemList = getSpecialItemList();
        specialLevelAdapter.update(specialItemList);
    }

    private void initData() {
        int width = calcItemWidth();
        int height = calcItemHeight(width);
        // The list is still null at this point; onResume fills it right after onCreate.
        specialLevelAdapter = new SpecialLevelAdapter(context, specialItemList, width, height);
        gvLevel.setAdapter(specialLevelAdapter);

        gvLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到专题介绍界面
                Intent intent = new Intent(activity, SpecialIntroduceActivity.class);
                intent.putExtra("param_1", specialItemList.get(position).getPassType());
                startActivity(intent);
            }
        });
    }

    private List<SpecialItem> getSpecialItemList() {
        List<SpecialItem> list = SpecialDao.getInstance(getApplicationContext()).findAllSpecialItem();
        Iterator<SpecialItem> it = list.iterator();
        while (it.hasNext()) {
            SpecialItem specialItem = it.next();
            // 没有题目的专题删除
            boolean delete = specialItem.getSubjectNum() == 0 || specialItem.getPassNum() > specialItem.getSubjectNum();
            if (delete) {
                it.remove();
                SpecialDao.getInstance(getApplicationContext()).deleteSpecialInfo(specialItem.getPassType());
            }
        }
        return list;
    }

    private int calcItemWidth() {
        // Each dimension is cut to whole pixels before summing: the outer margins are twice d25,
        // plus one d10 gap between the two columns. With a 1080-pixel screen, d25 of 50 and d10 of
        // 20, space is 120 and each item is 480 wide.
        float space = (int) activity.getResources().getDimension(R.dimen.d25) * 2 +
                (int) activity.getResources().getDimension(R.dimen.d10) * (GRID_VIEW_COLUMN_NUMBER - 1);
        return (int) ((getScreenWidth(activity) - space) / GRID_VIEW_COLUMN_NUMBER);
    }

    private int calcItemHeight(int width) {
        // Multiplying before dividing keeps the 280:150 ratio in integer math, so a width of 480
        // gives 257, and d20 is then added.
        return width * 150 / 280 + (int) activity.getResources().getDimension(R.dimen.d20);
    }

    public int getScreenWidth(Activity activity)   {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
