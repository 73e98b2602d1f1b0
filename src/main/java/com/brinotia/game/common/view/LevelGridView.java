/*
 * Shows one page of levels as a grid. The adapter holds consecutive level numbers starting at
 * startLevel, and the listener supplies each cell view. Taps are turned from a grid position back
 * into a level number before they reach the listener. initData sets the page's range, and
 * updateAllItems redraws the cells after the player's level changes.
 */
package com.brinotia.game.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brinotia.game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页关卡的网格
 */
public class LevelGridView extends LinearLayout {

    /**
     * Supplies the cell views and receives taps. getView calls it without a null check, so a grid
     * with items needs a non-null listener.
     */
    private LevelsViewPager.LevelsViewPagerListener listener;

    private LevelItemAdapter adapter;
    /**
     * Level number shown in the first cell. A tap at position p maps to startLevel + p.
     */
    private int startLevel = 1;// 开始的关卡

    private int itemWidth;
    private int itemHeight;
    private int verSpace;

    public LevelGridView(Context context, LevelsViewPager.LevelsViewPagerListener listener, int itemWidth, int itemHeight, int verSpace) {
        super(context);
        this.listener = listener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.verSpace = verSpace;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_levels_grid, this, true);
        GridView gvLevels = contentView.findViewById(R.id.wcgv_levels_grid);
        // Starts with no list, so getCount returns 0 until initData supplies levels.
        adapter = new LevelItemAdapter(getContext(), null);
        gvLevels.setAdapter(adapter);
        gvLevels.setVerticalSpacing(verSpace);
        if (listener != null) {
            gvLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: on a page starting at 21, a tap at position 4 reports 25, a level
                    // number rather than a grid index.
                    int mPosition = startLevel + position;//计算偏移数值
                    if (listener != null) {
                        listener.onItemClick(parent, view, mPosition, id);
                    }
                }
            });
        }
    }

    /**
     * @param startLevel 每页起始的关卡
     * @param itemSize   每页item的数量
     */
    public void initData(int startLevel, int itemSize) {
        this.startLevel = startLevel;
        // A size of zero or less keeps the previous list while startLevel still changes, so taps
        // are offset from the new start.
        if (itemSize > 0) {
            List<Integer> mData = new ArrayList<Integer>();
            for (int i = 0; i < itemSize; i++) {
                // Example: start 21 with 20 items fills levels 21 to 40.
                mData.add(this.startLevel + i);
            }
            adapter.updateList(mData);
        }
    }

    /**
     * Rebinding calls update on each visible cell, which redraws its digits, background and star
     * from that cell's currentLevel.
     */
    public void updateAllItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public class LevelItemAdapter extends BaseAdapter {

        private List<Integer> levels;

        public LevelItemAdapter(Context context, List<Integer> levels) {
            this.levels = levels;
        }

        public void updateList(List<Integer> levels) {
            this.levels = levels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return levels == null ? 0 : levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels == null ? null : levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // initView runs only for a newly created view. A recycled view keeps the level it was
            // first built with, and update only refreshes how it looks.
            if (convertView == null) {
                convertView = listener.getItemView();
                ((BaseLevelItemView) convertView).initView(levels.get(position), itemWidth, itemHeight);
            }

            ((BaseLevelItemView) convertView).update();

            return convertView;
        }
    }
}
