package com.brinotia.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecycleAdapter; viewType 0 is a data row.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only holders whose viewType is 0 are bound by BaseRecycleAdapter.
     */
    protected int viewType;

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    /**
     * BaseRecycleAdapter never calls this; it binds rows through initData.
     */
    public abstract void refresh(int position);
}
