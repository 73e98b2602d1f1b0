/*
 * Inflates a question layout and fills it by question type. Types 1 and 3 show the title and, when
 * a path is present, a rounded image. Type 2 turns the image view into a play button that passes
 * the item's path to `MyPlayer`. Any other type leaves the inflated layout unchanged.
 */
package com.brinotia.game.online.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.model.PlayingMusic;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.MyPlayer;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.game.R;
import com.brinotia.game.online.model.OnlineGuessGame;

public class OnlineQuestionView extends LinearLayout {

    private OnlineGuessGame ogg;

    protected int screenHeight;
    protected MyPlayer player;


    public OnlineQuestionView(Context context, OnlineGuessGame ogg) {
        super(context);
        this.ogg = ogg;
        init();
    }

    private void init() {
        screenHeight = AppUtils.getScreenHeight(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_question_online, this);
        if (ogg.getQuestionType() == 1 || ogg.getQuestionType() == 3) {
            ImageView image = findViewById(R.id.iv_question);
            TextView textView = findViewById(R.id.tv_question);
            if (!StringUtil.isEmpty(ogg.getImgPath())) {
                image.setVisibility(VISIBLE);
                // The path goes through `TextUtils.decrypt` with the same fixed key the activity
                // uses before it reaches Glide.
                GlideUtils.setRoundImage(getContext(), image, TextUtils.decrypt("PoJie@4QuanJia", ogg.getImgPath()), 0, 0);
            } else {
                image.setVisibility(GONE);
            }
            textView.setText(ogg.getTitle());
        } else if (ogg.getQuestionType() == 2) {
            // A player is created only for type 2 questions, and only this click listener uses it.
            player = new MyPlayer(getContext());
            ImageView image = findViewById(R.id.iv_question);
            image.setBackgroundResource(R.drawable.aiword_selector_circle_orange);
            image.setImageResource(R.drawable.aiword_icon_play);
            image.setOnClickListener(v -> {
                // For audio the path is passed as stored, without the decrypt step used for
                // images.
                player.play(new PlayingMusic(4, ogg.getImgPath(), 0), null);
            });
        }
    }

}
