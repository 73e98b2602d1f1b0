/*
 * Binds a list of PoemComment objects to RecyclerView rows by inflating the comment item layout
 * and handing each row's views to a PoemCommentContentView. initView builds a ViewHolder per row,
 * and initData asks that holder to refresh itself from the base class's mDataList at its position.
 * The callback given to the constructor is kept in the inherited listener field and shared with
 * every row's content view, so popup actions on any row report to the same caller.
 */
package com.brinotia.read.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brinotia.base.adapter.BaseRecycleAdapter;
import com.brinotia.base.adapter.BaseViewHolder;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.read.model.PoemComment;
import com.brinotia.read.view.PoemCommentContentView;

import java.util.List;

public class PoemCommentRecycleAdapter extends BaseRecycleAdapter<PoemCommentRecycleAdapter.ViewHolder, PoemComment> {
    private String poemId;

    public PoemCommentRecycleAdapter(Activity activity, String poemId, List<PoemComment> list, CallbackListener<PoemComment> listener) {
        super(activity, list);
        this.poemId = poemId;
        // Set right after super(...) so the inherited field is filled before any ViewHolder is
        // built, because each holder's constructor passes it on.
        this.listener = listener;

    }

    @NonNull
    @Override
    public ViewHolder initView(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_poem_comment_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void initData(@NonNull BaseViewHolder viewHolder, int position) {
        viewHolder.refresh(position);
    }

    /**
     * Returns the first comment whose uuid equals the given one, or null when the uuid is empty,
     * the list is null or empty, or nothing matches.
     */
    private PoemComment findCommentByUuid(String uuid) {
        if (StringUtil.isEmpty(uuid) || mDataList == null || mDataList.size() <= 0) {
            return null;
        }
        for (PoemComment comment : mDataList) {
            if (uuid.equals(comment.getCommentUuid())) {
                return comment;
            }
        }
        return null;
    }

    public class ViewHolder extends BaseViewHolder {
        PoemCommentContentView poemCommentView;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
            // Only view type 0 gets a content view; for other types poemCommentView stays null,
            // and refresh leaves those rows untouched.
            if (viewType == 0) {
                poemCommentView = new PoemCommentContentView(context, itemView, listener);
            }
        }

        @Override
        public void refresh(int position) {
            switch (viewType) {
                case 0:
                    // With a null or empty list nothing is bound, so the row keeps whatever it
                    // showed before.
                    if (mDataList != null && mDataList.size() > 0) {
                        poemCommentView.refresh(mDataList.get(position));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
