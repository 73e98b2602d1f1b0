/*
 * Banner that fetches recommended timeline tags from the server and shows them as ViewPager pages
 * with a row of dot indicators, advancing on its own. The constructor starts the network request
 * and a single-thread scheduler together. Until the response arrives and initUI inflates the
 * layout, viewPager stays null and the periodic task skips its tick. Each tick on the scheduler
 * thread advances currentItem modulo the tag count and posts a message to the handler, which
 * applies it on the main thread. The page-change listener writes the shown page back into
 * currentItem, so manual swipes and autoplay share one index, and detaching stops the scheduler.
 */
package com.brinotia.timeline.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.timeline.activity.TimelineMessageSearchByTagActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessageTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {

    /**
     * Read only in the constructor to decide whether autoplay starts.
     */
    private static final boolean isAutoPlay = true;
    private static final int IMAGE_COUNT = 5;
    private static final int TIME_INTERVAL = 5;

    /**
     * The server response replaces this list entirely, and it becomes null if the response has no
     * result, so initUI, the adapter and the task all check for null.
     */
    private List<TimelineMessageTag> tags = new ArrayList<>();

    private ViewPager viewPager;

    private List<View> dotViewsList;

    private Context context;

    /**
     * Index of the page to show. The scheduler thread and the page listener both write it while
     * holding the viewPager monitor.
     */
    private int currentItem = 0;

    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Bound to the looper of the thread that constructs the view. Each message only moves the
     * pager to currentItem, so the scheduler thread never touches the view directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData returns before any data arrives, so the first autoplay ticks may find no pager yet
     * and skip.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startPlay();
        }
    }


    private void startPlay() {
        // The first tick comes after 1 second and later ticks every 4 seconds. A shut-down
        // executor cannot be restarted, so each start creates a new one.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        scheduledExecutorService.shutdown();
    }

    /**
     * Autoplay stops while the banner is off the screen and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach after construction the executor is still running, so it is left
        // alone rather than scheduled a second time.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    private void initData() {

        tags = new ArrayList<>();
        dotViewsList = new ArrayList<>();

        TimelineInterface service = TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
        // Nothing is shown until this callback replaces tags and builds the UI; no failure
        // handling is given here, so the banner then stays empty.
        service.fetchTimelineMessagesRecommendTags().enqueue(new AiwordCallback<BaseResponse<List<TimelineMessageTag>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TimelineMessageTag>> response) {
                tags = response.getResult();

                initUI(context);

            }
        });

    }

    private void initUI(Context context) {

        if (tags == null || tags.size() == 0)
            return;

        // Attaching to this FrameLayout makes the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_timeline_slide_show, this, true);

        LinearLayout dotLayout = findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {

            // The dot size comes from dip2px for 5. Side margins are half the size and top and
            // bottom margins the full size, so a size of 10 gives side margins of 5 and top and
            // bottom margins of 10.
            int imageLayoutSize = AppUtils.dip2px(getContext(), 5);

            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageLayoutSize, imageLayoutSize);
            params.setMargins(imageLayoutSize / 2, imageLayoutSize, imageLayoutSize / 2, imageLayoutSize);
            dotLayout.addView(dotView, params);
            // Dots are added in tag order, so dot i belongs to page i.
            dotViewsList.add(dotView);
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public int getItemPosition(Object object) {
            L.d("ViewPagerAdapter  getItemPosition object=" + object);
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // reusing the existing views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 通过inflate初始化布局
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.header_timeline_message_tag, container, false);
            container.addView(rootView);

            // The click listener captures item, so each page opens the search for its own tag.
            TimelineMessageTag item = tags.get(position);

            ImageView iv_tag_background = rootView.findViewById(R.id.iv_tag_background);
            GlideUtils.setImage(container.getContext(), iv_tag_background, item.getTagBackground(), R.drawable.aiword_classic_banner_background);

            TextView tvCategoryName = rootView.findViewById(R.id.tv_tag_name);
            tvCategoryName.setText("#"+item.getTagName());

            rootView.setOnClickListener((v) -> {
                Intent intent = new Intent(getSlideShowView().getContext(), TimelineMessageSearchByTagActivity.class);
                // The tag name goes to the search activity under the "param_1" extra.
                intent.putExtra("param_1", item.getTagName());
                getSlideShowView().getContext().startActivity(intent);
            });

            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private SlideShowView getSlideShowView() {
            return SlideShowView.this;
        }
    }


    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // 数据未加载完成时跳过本次轮播
            if (viewPager == null || tags == null || tags.size() == 0) {
                return;
            }
            // Locks the pager, as onPageSelected does, so this increment and the listener's write
            // do not interleave. With 3 tags, currentItem 2 wraps round to 0.
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % tags.size();
                // Posts the change because views may only be changed on the handler's thread.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Shadows the outer constant. Here it records whether the pager reached settling (state 2)
         * after the last drag (state 1).
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // The numbers are ViewPager's scroll states: 1 dragging, 2 settling, 0 idle.
            switch (state) {
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            synchronized (viewPager) {
                // Syncing currentItem lets the next autoplay tick continue from the page the user
                // chose.
                currentItem = position;
            }
            // Paints the dot at the selected position red and every other dot grey.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == position) {
                    dotViewsList.get(position).setBackgroundResource(R.drawable.aiword_shape_circle_red);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.aiword_shape_circle_grey);
                }
            }
        }

    }

}
