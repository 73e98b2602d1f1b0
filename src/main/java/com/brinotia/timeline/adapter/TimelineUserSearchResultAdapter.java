/*
 * Lists users for a list widget, each row showing avatar, nickname, title name and comment. update
 * replaces the list and redraws, and a null list counts as empty. Rows reuse convertView, and
 * every field is set on each call, which replaces whatever a recycled row showed before.
 */
package com.brinotia.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;

import java.util.List;

/**
 * 用户列表：头像、昵称、称号和签名，一行一个用户
 */
public class TimelineUserSearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by update and kept by reference.
     */
    private List<UserMetaData> users;

    /**
     * showIntimacy is asked of the server with the friend list; the server sends no intimacy, so
     * rows look alike either way.
     */
    public TimelineUserSearchResultAdapter(Context context, List<UserMetaData> users, boolean showIntimacy) {
        this.context = context;
        this.users = users;
    }

    public void update(List<UserMetaData> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_user_item, parent, false);
        }
        UserMetaData user = users.get(position);
        // Passes icon_head_default4 as the drawable argument, where the other adapters pass
        // image_holder.
        GlideUtils.setCircleImage(context, (ImageView) convertView.findViewById(R.id.iv_user_avatar), user.getAvatar(), R.drawable.icon_head_default4);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_timeline_title)).setText(user.getTitleName());
        ((TextView) convertView.findViewById(R.id.tv_user_comment)).setText(user.getComment());
        return convertView;
    }
}
