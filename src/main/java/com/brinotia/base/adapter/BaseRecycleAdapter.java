/*
 * Adapter that lays its rows out as an optional header at position 0, then either the data rows or
 * a single empty-view row. getItemCount and getItemViewType both take the header offset from
 * headerCount, and onBindViewHolder subtracts that offset before calling initData, so subclasses
 * only ever see list indexes. For example, with a header and three items the count is 4, and
 * positions 1 to 3 are bound as indexes 0 to 2.
 */
package com.brinotia.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.base.interfaces.CallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with an optional header row and an optional view shown while the list is empty; data rows
 * (view type 0) are made by initView and bound by initData with their index in the list.
 */
public abstract class BaseRecycleAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EMPTY = 2;

    protected Activity context;
    protected List<T> mDataList;
    protected CallbackListener<T> listener;
    private View headerView;
    private View emptyView;

    public BaseRecycleAdapter(Activity context, List<T> list) {
        this.context = context;
        // A null list becomes an empty list, so mDataList is never null and the isEmpty and size
        // calls below cannot throw.
        this.mDataList = list == null ? new ArrayList<>() : list;
    }

    public abstract VH initView(@NonNull ViewGroup parent, int viewType);

    public abstract void initData(@NonNull BaseViewHolder holder, int position);

    public void update(List<T> list) {
        mDataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showEmpty() {
        // The empty row replaces the data rows only while an empty view is set; with no empty
        // view, an empty list shows just the header.
        return emptyView != null && mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headerCount() + (showEmpty() ? 1 : mDataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // When the empty row is showing there is only one non-header position, so every non-header
        // position maps to TYPE_EMPTY.
        return showEmpty() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_EMPTY) {
            View view = viewType == TYPE_HEADER ? headerView : emptyView;
            // A View can have only one parent, so the header or empty view is detached from any
            // earlier parent before RecyclerView adds it again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RecyclerView needs its own LayoutParams on each item view, so whatever params the
            // view had are replaced.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(view, viewType) {
                @Override
                public void refresh(int position) {
                }
            };
        }
        return initView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.viewType == 0) {
            // Only holders whose viewType is 0 are bound, so the holder returned by initView must
            // carry viewType 0 or initData never runs for it.
            initData(holder, position - headerCount());
        }
    }
}
