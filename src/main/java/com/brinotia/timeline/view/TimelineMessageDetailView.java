/*
 * Detail-page card that inflates header_timeline_message_detail during construction, using a
 * TimelineConfig built with true, and adds favorite, album and flower-giver views to the base
 * card. Clicking the root does nothing here. Each refresh first runs the base binding, then sets
 * the flower label, the favorite state and the album row, and sends a request to the timeline
 * service for the flower givers. When that response arrives, showFlowers rebuilds the avatar row.
 * A favorite click passes onRefresh, so the helper's updated message is drawn again through
 * refresh.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.activity.TimelineMessageFlowerListActivity;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.result.TimelineMessageFlowerResult;

import java.util.List;

public class TimelineMessageDetailView extends TimelineMessageContentView {
    private LinearLayout llAlbum;
    private TextView tvAlbumName;
    private LinearLayout llFavorite;
    private TextView tvFavorite;
    private ImageView ivFavorite;
    private TextView tvFlowerDesc;
    protected LinearLayout llFlowerView;
    protected LinearLayout llFlower;

    public TimelineMessageDetailView(Activity context) {
        super(context, new TimelineConfig(true));
        // Inflates with attachToRoot true, so the returned view is this card itself, and calls
        // init at once so that every child lookup is done before any refresh.
        init(LayoutInflater.from(getContext()).inflate(getLayoutViewId(), this, true));
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.header_timeline_message_detail;
    }

    @Override
    protected void init(View headerView) {
        super.init(headerView);
        // Shown at first, but the base refresh then sets this visibility from
        // getAnnotationVisibility, so an empty annotation is hidden after the first refresh.
        tvUserAnnotation.setVisibility(VISIBLE);
        llFlower = rootView.findViewById(R.id.ll_user_flower);
        llFlowerView = rootView.findViewById(R.id.ll_flower_list);
        llFlowerView.setOnClickListener(v -> showFlowerList());
        tvFlowerDesc = rootView.findViewById(R.id.tv_user_flower_desc);

        llFavorite = rootView.findViewById(R.id.ll_circle_favorite);
        // Goes to the helper with onRefresh, so the toggled collection state comes back through
        // refresh and refreshFavorite.
        llFavorite.setOnClickListener(v -> TimelineMessageViewHelper.favoriteCircle(getContext(), circleMessage, onRefresh));
        ivFavorite = rootView.findViewById(R.id.iv_circle_favorite);
        tvFavorite = rootView.findViewById(R.id.tv_circle_favorite);

        llAlbum = rootView.findViewById(R.id.ll_circle_album);
        tvAlbumName = rootView.findViewById(R.id.tv_circle_album_name);
        llAlbum.setOnClickListener(v -> TimelineMessageViewHelper.showSearchAlbum(activity, circleMessage));
    }

    /**
     * Asks for the givers of the current message by its uuid and the signed-in user's device id,
     * with null as the second argument. Only a successful response is handled here. Each refresh
     * sends a new request, and whichever response arrives replaces the avatar row.
     */
    private void loadFlowers() {
        UserMetaData mine = GameApplication.getInstance().getUser_2();
        TimelineInterface service = TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
        service.fetchTimelineMessagesFlower(mine.getDeviceId(), null, circleMessage.getMessageUuid())
                .enqueue(new AiwordCallback<BaseResponse<TimelineMessageFlowerResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimelineMessageFlowerResult> result) {
                        showFlowers(result.getResult().getGifts());
                    }
                });
    }

    /**
     * Left empty so that clicking the card on the detail page does not open the same detail again.
     */
    @Override
    protected void showCircleMessageDetail() {
//        详情页就不显示了
    }

    private void showFlowerList() {
        if (circleMessage != null && circleMessage.getGift() > 0) {
            return;
        }
    }

    @Override
    public void refresh(TimelineMessage bean) {
        super.refresh(bean);
        if (circleMessage.isMyGift()) {
            tvFlowerDesc.setText("已送花");
        } else {
            tvFlowerDesc.setText("送花");
        }
        refreshFavorite(circleMessage);
        loadFlowers();

        // The album row appears only when the message has an album uuid, labelled "合集 · " plus the
        // album name.
        if (StringUtil.isEmpty(circleMessage.getAlbumUuid())) {
            llAlbum.setVisibility(GONE);
        } else {
            llAlbum.setVisibility(VISIBLE);
            tvAlbumName.setText("合集 · " + circleMessage.getAlbumName());
        }
    }

    /**
     * Public so that callers can update only the favorite icon and label from a message, without a
     * full refresh.
     */
    public void refreshFavorite(TimelineMessage bean) {
        if (bean.isMyCollection()) {
            ivFavorite.setImageResource(R.drawable.headking_icon_favorite_yes);
            tvFavorite.setText("已收藏");
        } else {
            ivFavorite.setImageResource(R.drawable.headking_icon_favorite_no);
            tvFavorite.setText("收藏");
        }
    }

    private void showFlowers(List<UserMetaData> flowers) {
        // Clearing first keeps repeated responses from stacking avatars. With a null or empty list
        // the row stays empty, and any click listener set earlier stays in place.
        llFlower.removeAllViews();
        if (flowers == null || flowers.size() <= 0) {
            return;
        }
        llFlower.setOnClickListener(v -> {
            Intent intent = new Intent(activity, TimelineMessageFlowerListActivity.class);
            intent.putExtra("param_1", circleMessage.getMessageUuid());
            activity.startActivity(intent);
        });
        // Each avatar is a 30dp square with 2dp rounded corners and a 1px margin on every side,
        // and all of them share one params object.
        int radius = AppUtils.dip2px(getContext(), 2);
        int size = AppUtils.dip2px(getContext(), 30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(1, 1, 1, 1);

        // At most eight avatars are shown; the click above opens the full list, keyed by the
        // message uuid.
        for (int i = 0; i < flowers.size() && i < 8; i++) {
            UserMetaData user = flowers.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            GlideUtils.setRoundImage(activity, imageView, user.getAvatar(), R.drawable.image_holder, radius);
            llFlower.addView(imageView, layoutParams);
        }
    }

}
