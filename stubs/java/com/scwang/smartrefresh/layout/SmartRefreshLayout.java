// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a FrameLayout around one content view
// that runs the refresh listener on a pull down at the content's top, the load-more listener on a pull up at its
// bottom (or on autoRefresh()/autoLoadMore()), and shows its header or footer until the matching finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private final int pullDistance;
    private float downY;
    private boolean pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull counts once the finger has moved this far (48 dp). The library instead drags the
        // content with the finger and starts the refresh on release past the header's height. Here
        // the refresh starts at once, with no drag.
        pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** A ClassicsHeader or ClassicsFooter child in XML becomes the header or footer, drawn over the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> parts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
                setGravity(child, Gravity.TOP);
                parts.add(child);
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                setGravity(child, Gravity.BOTTOM);
                parts.add(child);
            }
        }
        for (View part : parts) {
            bringChildToFront(part);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        View view = newHeader.getView();
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        View view = newFooter.getView();
        view.setVisibility(loading ? VISIBLE : GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as a pull down would; false when disabled, busy or without a listener. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        header.getView().setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull up would; false when disabled, busy, out of data or without a listener. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading || noMoreData || loadMoreListener == null) {
            return false;
        }
        loading = true;
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        footer.getView().setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here. The library's header first shows a success or failure
        // state and then hides, while this header is hidden at once.
        refreshing = false;
        if (header != null) {
            header.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        if (footer != null) {
            footer.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // The library keeps its footer in view showing its no-more-data text. Here the footer is
        // hidden as after any finished load, and only further load-more calls are refused.
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    /** Watches every gesture (before the content may claim it) and lets the content scroll as usual. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled) {
            float dy = ev.getY() - downY;
            View content = getContent();
            if (dy > pullDistance && (content == null || !content.canScrollVertically(-1))) {
                pulled = true;
                autoRefresh();
            } else if (dy < -pullDistance && (content == null || !content.canScrollVertically(1))) {
                pulled = true;
                autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                return child;
            }
        }
        return null;
    }

    private static void setGravity(View child, int gravity) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.gravity = gravity;
        child.setLayoutParams(params);
    }
}
