/*
 * Header for a tag page that inflates header_timeline_message_tag into itself when it is built. It
 * shows the given image as a background with 10dp rounded corners, and the given tag name as text.
 * Both values are bound once, in init, which the constructor calls.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;

/**
 * Big head view
 */
public class TimelineMessageHeaderTagView extends LinearLayout {
    protected View rootView;

    protected Activity activity;
    protected String imgUrl;
    protected String strTagName;

    protected ImageView ivTagBackground;
    protected TextView tvTagName;

    public TimelineMessageHeaderTagView(Activity activity, String imgUrl, String tagName) {
        super(activity);
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.strTagName = tagName;
        init();
    }

    protected void init() {
        // With attachToRoot true the inflated layout is added to this view, and rootView is this
        // view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.header_timeline_message_tag, this, true);
        ivTagBackground = rootView.findViewById(R.id.iv_tag_background);
        tvTagName = rootView.findViewById(R.id.tv_tag_name);

        GlideUtils.setRoundImage(activity, ivTagBackground, imgUrl, R.drawable.image_holder, AppUtils.dip2px(activity, 10f));
        tvTagName.setText(strTagName);
    }

}
