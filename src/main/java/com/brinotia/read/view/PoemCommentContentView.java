/*
 * Fills one comment row's widgets from a PoemComment and wires its taps: the avatar opens the
 * author's profile, the heart sends a like, and the action icon opens a popup menu that reports
 * back through the shared listener. It inflates no layout of its own; init finds every widget
 * inside the itemView passed in, and the constructor runs init before any refresh can happen. A
 * like changes the comment object in place and redraws the row before the request goes out, so the
 * new count shows without waiting for the server.
 */
package com.brinotia.read.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.EmptyCallback;
import com.brinotia.base.component.imageview.MultiImageView;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.dialog.PoemCommentPopupDialog;
import com.brinotia.read.model.PoemComment;
import com.brinotia.user.activity.TimelineUserDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoemCommentContentView extends LinearLayout {
    ImageView ivCommentAvatar, ivCommentLike;
    TextView tvCommentName, tvCommentTime, tvCommentContent, tvCommentLikeAmount;
    ImageView ivCommentAction;
    CallbackListener<PoemComment> listener;
    protected Activity activity;
    MultiImageView mivvCommentImages;

    protected View itemView;

    /**
     * super(activity) only gives the LinearLayout a context; every widget this class drives is
     * looked up in itemView.
     */
    public PoemCommentContentView(Activity activity, View itemView, CallbackListener<PoemComment> listener) {
        super(activity);
        this.activity = activity;
        this.itemView = itemView;
        this.listener = listener;
        init();
    }

    protected void init() {
        ivCommentAvatar = itemView.findViewById(R.id.iv_comment_avatar);
        ivCommentLike = itemView.findViewById(R.id.iv_poem_comment_like);
        tvCommentName = itemView.findViewById(R.id.tv_comment_name);
        tvCommentTime = itemView.findViewById(R.id.tv_comment_time);
        tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
        tvCommentLikeAmount = itemView.findViewById(R.id.tv_poem_comment_like_amount);
        ivCommentAction = itemView.findViewById(R.id.iv_circle_comment_action);
        mivvCommentImages = itemView.findViewById(R.id.miv_user_comment_image);
    }

    /**
     * Each call rebinds all click listeners to the given comment, so a reused row never acts on
     * the comment it showed before.
     */
    public void refresh(PoemComment comment) {
        // user info
        GlideUtils.setCircleImage(activity, ivCommentAvatar, comment.getAvatar(), R.drawable.image_holder);
        ivCommentAvatar.setOnClickListener(view -> {
            onAvatarClicked(comment.getDeviceId());
        });
        tvCommentName.setText(comment.getNickName());
        tvCommentTime.setText(comment.getCreateTime());
        tvCommentContent.setText(comment.getContent());

        // like amount
        tvCommentLikeAmount.setText(String.valueOf(comment.getPraise()));

        // like status
        ivCommentLike.setImageResource(comment.isMyPraise() ? R.drawable.headking_icon_liked : R.drawable.headking_icon_like);
        ivCommentLike.setOnClickListener(v -> {
            onPraiseClicked(comment);
        });

        // comment action
        ivCommentAction.setOnClickListener(v -> {
            onCommentMenuClicked(comment, ivCommentAction);
        });

        /** Comment images */
        if (StringUtil.isEmpty(comment.getImgUrls())) {
            mivvCommentImages.setVisibility(GONE);
        } else {
            // 生成缩略图地址
            List<String> imageUrls = Arrays.asList(comment.getImgUrls().split(","));
            if (imageUrls != null && imageUrls.size() > 0) {
                mivvCommentImages.setVisibility(VISIBLE);
                List<String> thumbImageUrls = new ArrayList<>();
                for (String url : imageUrls) {
                    // A fixed thumbnail query is appended to each full URL, and both lists go to
                    // setList in the same order, so thumbnail i matches full image i.
                    thumbImageUrls.add(url + "?imageView2/1/w/200/h/200/q/80");
                }
                mivvCommentImages.setList(thumbImageUrls, imageUrls);
            } else {
                mivvCommentImages.setVisibility(GONE);
                mivvCommentImages.setList(null, null);
            }
        }
    }

    protected void onPraiseClicked(PoemComment comment) {
        // A comment already liked by this user is ignored, so repeated taps cannot raise the count
        // twice.
        if (comment.isMyPraise()) {
            return;
        }
        // The local state is changed first and refresh redraws the heart and count, for example a
        // praise of 4 shows 5 at once.
        comment.setMyPraise(true);
        comment.setPraise(comment.getPraise() + 1);
        refresh(comment);
        Map<String, String> params = new HashMap<>();
        params.put("commentUuid", comment.getCommentUuid());
        // The like is sent with the signed-in user's device id taken from the application object.
        params.put("deviceId", GameApplication.getInstance().getUser_2().getDeviceId());
        BaseUrlConfig.buildRankServer()
                .create(ReadInterface.class)
                .praisePoemComment(params)
                .enqueue(new EmptyCallback());
    }

    protected void onAvatarClicked(String deviceId) {
        Intent intent = new Intent(activity, TimelineUserDetailActivity.class);
        intent.putExtra("param_1", deviceId);
        activity.startActivity(intent);
    }

    protected void onCommentMenuClicked(PoemComment comment, ImageView iv) {
        // The shared listener is handed to the popup so its menu choices reach the same callback
        // as the adapter's.
        PoemCommentPopupDialog commentPopWindow = new PoemCommentPopupDialog(activity, comment, listener);
        commentPopWindow.showPopupWindow(iv, 0, -20);
    }

}
