/*
 * Abstract base view that binds one TimelineMessage onto an inflated card: author avatar and name,
 * state, time, title, annotation, images, attachments, counters, a status badge and the first tag.
 * A subclass inflates its own layout and hands the root to init, which looks up the child views
 * and wires the click handlers. refresh must come after init, because it returns early while
 * rootView is null. The like button passes onRefresh to the helper so that an updated message is
 * drawn again through refresh. Clicking the root opens the message detail unless a subclass
 * overrides showCircleMessageDetail.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.component.imageview.MultiImageView;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TimeUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.activity.TimelineMessageSearchByTagActivity;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.user.activity.TimelineUserDetailActivity;
import com.brinotia.user.db.BasicUserDao;
import com.brinotia.user.model.BasicUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 圈子消息内容View
 */
public abstract class TimelineMessageContentView extends LinearLayout {
    private static final String TAG = TimelineMessageContentView.class.getSimpleName();
    protected View rootView;
    protected ImageView ivUserAvatar;
    protected TextView tvUserName;
    protected TextView tvState;
    protected TextView tvUserTime;
    protected TextView tvUserTitle;
    protected TextView tvUserAnnotation;
    protected TextView tvUserContent;
    protected MultiImageView ivImages;
    protected TextView tvCircleGood;

    protected LinearLayout llAttach;

    protected ImageView ivLike;
    protected TextView tvLike;
    protected TextView tvFlower;
    protected TextView tvComment;

    protected Activity activity;
    protected TimelineMessage circleMessage;
    /**
     * Never null after the constructor, so the config checks in init and refresh need no null
     * guard.
     */
    protected TimelineConfig config;
    protected TextView tvCircleTag;

    /**
     * Does not inflate anything itself; the subclass must inflate a layout and call init before
     * refresh has any effect. The layout params make the card match the parent's width and wrap
     * its content's height.
     */
    public TimelineMessageContentView(Activity activity, TimelineConfig config) {
        super(activity);
        this.activity = activity;
        this.config = config;
        if (config == null) {
            this.config = new TimelineConfig();
        }
        ViewGroup.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(rootLayoutParams);
    }

    protected void showCircleMessageDetail() {
        TimelineMessageViewHelper.showCircleMessageDetail(activity, circleMessage);
    }

    protected void init(View headerView) {
        rootView = headerView;
        // Goes through the overridable method so a subclass can turn this click off.
        rootView.setOnClickListener(v -> showCircleMessageDetail());
//        头像 昵称
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
        ivUserAvatar.setOnClickListener(v -> {
            showUserDetail();
        });

        tvState = rootView.findViewById(R.id.tv_timeline_message_state);
        // Visibility is decided once, from config; refresh later sets the text and color but never
        // this visibility.
        if (config.isShowState()) {
            tvState.setVisibility(VISIBLE);
        } else {
            tvState.setVisibility(GONE);
        }

        tvUserTime = rootView.findViewById(R.id.tv_user_time);
        tvUserContent = rootView.findViewById(R.id.tv_message_content);
        tvUserTitle = rootView.findViewById(R.id.tv_message_title);
        tvUserAnnotation = rootView.findViewById(R.id.tv_message_annotation);

        ivImages = rootView.findViewById(R.id.miv_user_image);
        tvCircleGood = rootView.findViewById(R.id.tv_circle_classic);

        llAttach = rootView.findViewById(R.id.ll_circle_attach);


        ivLike = rootView.findViewById(R.id.iv_circle_like);
        // onRefresh is passed along so that the message returned by the like action is drawn again
        // through refresh.
        ivLike.setOnClickListener(v -> TimelineMessageViewHelper.likeCircle(activity, circleMessage, onRefresh));
        tvLike = rootView.findViewById(R.id.tv_like_amount);
        tvFlower = rootView.findViewById(R.id.tv_flower_amount);
        tvComment = rootView.findViewById(R.id.tv_comment_amount);
        // findViewById returns null when the layout has no such id, which is why showTags checks
        // this field first.
        tvCircleTag = rootView.findViewById(R.id.tv_tag_name);
    }

    /**
     * Only the first entry of the "##"-separated tag string is shown. For "poem##spring" the split
     * gives ["poem","spring"], so the view shows "#poem" and a click opens the tag search with
     * "param_1" = "poem". For "##poem" the first entry is empty and the tag is hidden.
     */
    private void showTags() {
        if (tvCircleTag == null) {
            return;
        }
        if (circleMessage == null || StringUtil.isEmpty(circleMessage.getTags())) {
            tvCircleTag.setVisibility(GONE);
            return;
        }
//构建标签
        String[] tags = circleMessage.getTags().split("##");
        // An input made only of separators, such as "##", splits to an empty array because
        // trailing empty strings are dropped, so the length check is needed before tags[0].
        if (tags.length > 0) {
            if (StringUtil.isEmpty(tags[0])) {
                tvCircleTag.setVisibility(GONE);
                return;
            }
            tvCircleTag.setVisibility(VISIBLE);
            tvCircleTag.setText("#" + tags[0]);
            tvCircleTag.setOnClickListener(v -> {
                Intent intent = new Intent(TimelineMessageContentView.this.activity, TimelineMessageSearchByTagActivity.class);
                intent.putExtra("param_1", tags[0]);
                TimelineMessageContentView.this.activity.startActivity(intent);
            });
        } else {
            tvCircleTag.setVisibility(GONE);
        }
    }

    protected void showUserDetail() {
        if (circleMessage == null) {
            return;
        }
        Intent intent = new Intent(activity, TimelineUserDetailActivity.class);
        // The author is identified to the detail screen by device id under the "param_1" key.
        intent.putExtra("param_1", circleMessage.getDeviceId());
        activity.startActivity(intent);
    }

    /**
     * Ignores the code argument and redraws the view with whatever message the callback delivers.
     */
    protected CallbackListener<TimelineMessage> onRefresh = (message, code) -> {
        refresh(message);
    };

    protected abstract int getLayoutViewId();

    public void refresh(TimelineMessage bean) {
        // Stored before the null checks, so refresh(null) clears the current message but leaves
        // the views showing the old content.
        circleMessage = bean;
        if (rootView == null || circleMessage == null) {
            return;
        }
        // The local user cache is preferred over the name and avatar carried in the message. On a
        // cache miss the message's own values are shown and saved, so later messages from the same
        // device id read them from the cache.
        BasicUser basicUser = BasicUserDao.getInstance().findBasicUser(circleMessage.getDeviceId());
        if (basicUser == null) {
            GlideUtils.setRoundImage(activity, ivUserAvatar, circleMessage.getAvatar(), R.drawable.image_holder, AppUtils.dip2px(getContext(), 5));
            tvUserName.setText(circleMessage.getNickName());
            BasicUserDao.getInstance().saveOrUpdate(circleMessage.getDeviceId(), circleMessage.getNickName(), circleMessage.getAvatar());
        } else {
            GlideUtils.setRoundImage(activity, ivUserAvatar, basicUser.getAvatar(), R.drawable.image_holder, AppUtils.dip2px(getContext(), 5));
            tvUserName.setText(basicUser.getNickName());
        }
//        状态：
        tvState.setText(circleMessage.getChangeStatusDescription());
        // Change status 0 is drawn green; any other value is drawn grey.
        tvState.setTextColor(activity.getResources().getColor(circleMessage.getChangeStatus() == 0 ? R.color.wechat_green : R.color.aiword_grey));

        tvUserTime.setText(TimeUtil.getDisplayTime(circleMessage.getCreateTime()));
        tvUserContent.setText(circleMessage.getContent());

        if (circleMessage.isTopped() && config.isShowTop()) {//置顶
            String topped = "[置顶]" + circleMessage.getTitle();
            SpannableString spannableString = new SpannableString(topped);
            // "[置顶]" is four characters long, so the span from 0 to 4 colors only that prefix. For
            // the title "Hello" the text is "[置顶]Hello" with red on its first four characters.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.aiword_red)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserTitle.setText(spannableString);
        } else {
            tvUserTitle.setText(circleMessage.getTitle());
        }

//创作说明
        if (!StringUtil.isEmpty(circleMessage.getAnnotation())) {
            // The prefix "创作说明：" is five characters, which matches the 0 to 5 range of both spans
            // below. When the annotation is empty the old text is not cleared; the visibility call
            // after this block hides it instead.
            String annotation = "创作说明：" + circleMessage.getAnnotation();
            SpannableString annotationString = new SpannableString(annotation);
            annotationString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.aiword_orange)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//          设置粗体
            annotationString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserAnnotation.setText(annotationString);
        }
        // Goes through an overridable method, so a subclass can change when the annotation is
        // shown.
        tvUserAnnotation.setVisibility(getAnnotationVisibility());
//图片处理
        if (StringUtil.isEmpty(circleMessage.getNormalImgUrls())) {
            ivImages.setVisibility(GONE);
        } else {
            ivImages.setVisibility(VISIBLE);
            // URLs are comma separated. Each full URL gets a fixed image-processing query appended
            // to form its thumbnail, and the two lists stay paired index by index for the image
            // widget.
            List<String> urls = Arrays.asList(bean.getNormalImgUrls().split(","));
            List<String> thumbnailUrls = new ArrayList<>();
            for (String url : urls) {
                thumbnailUrls.add(url + "?imageView2/1/w/200/h/200/q/80");
            }
            ivImages.setList(thumbnailUrls, urls);
        }
//附件处理
        TimelineMessageViewHelper.showCircleMessageAttach(activity, llAttach, circleMessage, (attached, code) -> {
            TimelineMessageViewHelper.showAttach(activity, attached.getAttachType(), attached.getAttachTarget());
        });

        tvLike.setText(String.valueOf(bean.getPraise()));
        tvFlower.setText(String.valueOf(bean.getGift()));
        tvComment.setText(String.valueOf(bean.getComment()));
        ivLike.setImageResource(circleMessage.isMyPraise() ? R.drawable.headking_icon_liked : R.drawable.headking_icon_like);

        // The badge shows only one label, chosen in this order: status below 0 gives deleted, 0
        // gives draft, 1 gives private, and only after these a positive classic count gives hot.
        // For example, status 2 with classic 3 shows "热门", but status 1 with classic 3 shows "私密".
        // When no case matches, the badge is hidden.
        tvCircleGood.setVisibility(View.VISIBLE);
        if (circleMessage.getStatus() < 0) {
            tvCircleGood.setBackgroundResource(R.drawable.aiword_shape_round_red);
            tvCircleGood.setText("已删除");
        } else if (circleMessage.getStatus() == 0) {
            tvCircleGood.setBackgroundResource(R.drawable.aiword_shape_round_green);
            tvCircleGood.setText("草稿");
        } else if (circleMessage.getStatus() == 1) {
            tvCircleGood.setBackgroundResource(R.drawable.aiword_shape_round_blue);
            tvCircleGood.setText("私密");
        } else if (circleMessage.getClassic() > 0) {
            tvCircleGood.setBackgroundResource(R.drawable.aiword_shape_round_orange);
            tvCircleGood.setText("热门");
        } else {
            tvCircleGood.setVisibility(GONE);
        }
        // Runs last, once circleMessage is already set for this bean.
        showTags();
    }

    protected int getAnnotationVisibility() {
        // Hidden when there is no message or its annotation is empty.
        if (circleMessage == null || StringUtil.isEmpty(circleMessage.getAnnotation())) {
            return GONE;
        } else {
            return VISIBLE;
        }
    }
}
