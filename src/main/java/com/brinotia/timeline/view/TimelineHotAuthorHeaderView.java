/*
 * Header that shows up to four randomly chosen hot authors, each with an avatar and a nickname,
 * and lets the user reshuffle them. The constructor inflates the layout, then either shows the
 * authors already held or requests them for the current user's device id with "LATEST". The
 * callback fills authors and calls showData. showData draws a fresh random selection into promotes
 * and renders one slot per index, and the button calls showData again. With no authors the whole
 * header is set to GONE.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.result.TimelineAuthorRankResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class TimelineHotAuthorHeaderView extends LinearLayout {

    /**
     * Pool of candidates, cleared on every successful response before the new users are added.
     */
    protected List<InfoBeanResponse> authors = new ArrayList<>();
    /**
     * The current selection, rebuilt on each showData call; it stays null until the first one.
     */
    protected List<InfoBeanResponse> promotes = null;

    protected Activity activity;
    protected View rootView;
    protected Button btnShowAuthor;

    public TimelineHotAuthorHeaderView(Activity activity) {
        super(activity);
        this.activity = activity;

        initView();

        initData();
    }

    protected void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.header_timeline_author_promote_layout, this, true);

        btnShowAuthor = rootView.findViewById(R.id.btn_show_hot_author);

    }

    protected void initData() {

        // Skips the network request when authors already has entries.
        if (authors != null && authors.size() > 0) {
            showData();
        } else {
            UserMetaData user = GameApplication.getInstance().getUser_2();
            // The response arrives through userCallback, which calls showData.
            TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchHotTimelineUser(user.getDeviceId(), null, "LATEST").enqueue(userCallback);
        }
    }


    protected void showData() {

        // promotes must be rebuilt before the slots below read it through getPromote.
        refreshPromotes();

        btnShowAuthor.setVisibility(View.VISIBLE);
        // Each click draws a new random selection and repaints all four slots.
        btnShowAuthor.setOnClickListener(v -> {
            showData();
        });

        // Slots at or beyond the selection size get null, and renderUser leaves them as they were.
        renderUser(getPromote(0),
                rootView.findViewById(R.id.ll_hot_author1),
                rootView.findViewById(R.id.iv_hot_author1_avatar),
                rootView.findViewById(R.id.tv_hot_author1_name));

        renderUser(getPromote(1),
                rootView.findViewById(R.id.ll_hot_author2),
                rootView.findViewById(R.id.iv_hot_author2_avatar),
                rootView.findViewById(R.id.tv_hot_author2_name));

        renderUser(getPromote(2),
                rootView.findViewById(R.id.ll_hot_author3),
                rootView.findViewById(R.id.iv_hot_author3_avatar),
                rootView.findViewById(R.id.tv_hot_author3_name));

        renderUser(getPromote(3),
                rootView.findViewById(R.id.ll_hot_author4),
                rootView.findViewById(R.id.iv_hot_author4_avatar),
                rootView.findViewById(R.id.tv_hot_author4_name));

    }

    // 推荐作者不足时返回 null
    private InfoBeanResponse getPromote(int index) {
        return promotes != null && index < promotes.size() ? promotes.get(index) : null;
    }

    private void renderUser(InfoBeanResponse item, LinearLayout ll_container, ImageView ivAvatar, TextView tvName) {
        // A null item leaves the slot's earlier avatar, name and click target in place; the slot
        // is not hidden.
        if (item == null || ll_container == null || ivAvatar == null || tvName == null) {
            return;
        }
        GlideUtils.setCircleImage(getContext(), ivAvatar, item.getAvatar(), R.drawable.image_holder);

        tvName.setText(item.getNickName());

        // The click listener captures item, so each slot opens the profile of the author it shows.
        ll_container.setOnClickListener(v -> GameApplication.getInstance().showUserDetail(activity, item.getDeviceId()));
    }


    protected void refreshPromotes() {
        if (authors == null || authors.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);

            promotes = new ArrayList<>();
            Random random = new Random();
            // 最多随机挑选 4 个不重复的作者
            int count = Math.min(4, new HashSet<>(authors).size());
            // Draws with replacement and skips repeats, so the order is random and no author fills
            // two slots.
            while (true) {
                InfoBeanResponse itemPromote = authors.get(random.nextInt(authors.size()));
                if (!promotes.contains(itemPromote)) {
                    promotes.add(itemPromote);
                }
                if (promotes.size() >= count) {
                    break;
                }
            }
        }
    }


    protected AiwordCallback<BaseResponse<TimelineAuthorRankResult>> userCallback = new AiwordCallback<BaseResponse<TimelineAuthorRankResult>>() {
        @Override
        public void onSuccess(BaseResponse<TimelineAuthorRankResult> response) {

            authors.clear();
            // With a null result authors stays empty and showData is not called, so the slots keep
            // what they showed before.
            if (response.getResult() == null)
                return;

            authors.addAll(response.getResult().getUsers());

            showData();

        }

        @Override
        public void onFailed(String msg) {

        }
    };

}
