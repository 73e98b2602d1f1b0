/*
 * Pages through levels in fixed blocks of 20, building a new LevelGridView for each page with that
 * page's start level and item count. init stores the sizing values and listener that the adapter
 * reads when it creates pages, so it must run before any page appears. updateList changes the
 * total and, because getItemPosition returns POSITION_NONE, forces every page to be rebuilt.
 */
package com.brinotia.game.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.util.L;

public class LevelsViewPager extends ViewPager {


    public ViewPagerAdapter pagerAdapter;
    public int totalItemSize;
    public int itemWidth;
    public int itemHeight;
    public int numColumns;// 每行多少个
    public int horSpace;
    public int verSpace;

    private Context context;
    /**
     * Passed into each page's grid to supply cells and receive taps. Also receives page changes.
     */
    LevelsViewPagerListener listener;

    public LevelsViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public LevelsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores the measured height: five rows of itemHeight plus seven vertical
        // spacings. Example: itemHeight 100 and verSpace 10 give 570 px.
        int height = (itemHeight * 5 + verSpace * 7 );
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void init(int totalItemSize, int numColumns, int itemWidth, int itemHeight, int horSpace, int verSpace, LevelsViewPagerListener listener) {
        this.totalItemSize = totalItemSize;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.listener = listener;
        this.numColumns = numColumns;
        this.horSpace = horSpace;
        this.verSpace = verSpace;

        // The adapter reads the fields set above when it creates pages, so they are assigned
        // before setAdapter.
        pagerAdapter = new ViewPagerAdapter();
        this.setAdapter(pagerAdapter);

        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener is read at event time, so setting a null listener later silences
                // the callback without throwing.
                if (LevelsViewPager.this.listener != null) {
                    LevelsViewPager.this.listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Before init the adapter is null, so only the total changes.
     */
    public void updateList(int totalItemSize) {
        this.totalItemSize = totalItemSize;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public int getPageCount() {
        // Reports 0 until init has created the adapter.
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }


    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Example: 45 levels give ceil(2.25) = 3 pages, 40 give 2, and 0 give none.
            return (int) Math.ceil(totalItemSize / 20.0);//每页显示20个，最后一页可能不足20个
        }

        @Override
        public int getItemPosition(Object object) {
            L.d("ViewPagerAdapter  getItemPosition object=" + object);
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so page sizes follow the new total.
            return POSITION_NONE;
        }

        //此时注意删除键名是object，而非position，也就是int类型
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);        // 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  // 这个方法用来实例化页卡
            LevelGridView glv = new LevelGridView(getContext(), listener, itemWidth, itemHeight, verSpace);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            if (glv.getParent() != container) {
                container.addView(glv, params);
            }
            // Page 2 starts at level 41.
            int startLevel = position * 20 + 1;
            int itemSize = getPageItemSize(position);
            glv.initData(startLevel, itemSize);
            return glv;
        }


        private int getPageItemSize(int position) {
            // Only the last page can hold fewer than 20. Example: 45 levels on page 2 gives 45 -
            // 40 = 5 items.
            if ((getCount() - 1) == position) {
                return totalItemSize - position * 20;
            }
            return 20;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid view itself, so the page's key and its view are the
            // same object.
            return view == object;
        }

    }

    /**
     * Supplies the cell views, receives taps as level numbers, and is told which page is selected.
     */
    public interface LevelsViewPagerListener {
        BaseLevelItemView getItemView();

        void onItemClick(AdapterView<?> parent, View view, int mPosition, long id);

        void onPageSelected(int position);
    }
}
