/*
 * Shows a multiple-choice question. The question's selection text is split on "##", and the
 * non-empty parts label buttons A to D; C and D are hidden when there are too few parts. Any tap
 * reports to `listener` with 1 when the button's letter tag equals the right answer and 0
 * otherwise. `showAnswer` taps the button for the right letter.
 */
package com.brinotia.game.online.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.BaseCrasheyeUtil;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.ArrayList;
import java.util.List;

public class OnlineOption4View extends OnlineOptionView implements View.OnClickListener {

    public OnlineOption4View(Context context, OnlineGuessGame ogg, CallbackListener<OnlineGuessGame> listener) {
        super(context, ogg, listener);
        init();
    }

    @Override
    public String showAnswer() {
        // The right answer is expected to be one of the letters A to D; anything else returns null
        // and taps nothing.
        String rightStr = ogg.getRightAnswer();
        if (StringUtil.isEmpty(rightStr)) {
            return null;
        }
        if ("A".equals(rightStr)) {
            // Goes through `onClick`, so showing the answer reports it to `listener` just like a
            // user tap.
            onClick(findViewById(R.id.btn_selection_a));
        } else if ("B".equals(rightStr)) {
            onClick(findViewById(R.id.btn_selection_b));
        } else if ("C".equals(rightStr)) {
            onClick(findViewById(R.id.btn_selection_c));
        } else if ("D".equals(rightStr)) {
            onClick(findViewById(R.id.btn_selection_d));
        } else {
            return null;
        }
        return rightStr;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_question_selection, this);
        String selection = ogg.getQuestionSelection();
        // Empty parts are dropped after the split, so "x##y####z" gives x, y and z: C is shown and
        // D is hidden.
        String[] options = selection.split("##");
        if (options == null) {
            BaseCrasheyeUtil.sendException("选项解析为空1", ogg.getQuestionSelection());
            return;
        }
        List<String> opts = new ArrayList<>();
        for (String opt : options) {
            if (!StringUtil.isEmpty(opt)) {
                opts.add(opt);
            }
        }
        // With fewer than two options, an exception report is sent and the buttons are left
        // without text or listeners.
        if (opts.size() <= 1) {
            BaseCrasheyeUtil.sendException("选项解析为空2", ogg.getQuestionSelection());
            return;
        }
        Button btn_a = findViewById(R.id.btn_selection_a);
        btn_a.setText("A、" + opts.get(0));
        btn_a.setOnClickListener(this);
        btn_a.setTag("A");

        Button btn_b = findViewById(R.id.btn_selection_b);
        btn_b.setText("B、" + opts.get(1));
        btn_b.setOnClickListener(this);
        btn_b.setTag("B");

        Button btn_c = findViewById(R.id.btn_selection_c);
        // The tag is set even when the button is hidden, but a hidden button gets no click
        // listener.
        btn_c.setTag("C");
        if (opts.size() >= 3) {
            btn_c.setText("C、" + opts.get(2));
            btn_c.setOnClickListener(this);
            btn_c.setVisibility(View.VISIBLE);
        } else {
            btn_c.setVisibility(View.GONE);
        }

        Button btn_d = findViewById(R.id.btn_selection_d);
        btn_d.setTag("D");
        if (opts.size() >= 4) {
            btn_d.setVisibility(View.VISIBLE);
            btn_d.setText("D、" + opts.get(3));
            btn_d.setOnClickListener(this);
        } else {
            btn_d.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // A view without a letter tag is ignored. A wrong letter reports 0, so the activity still
        // saves the level but adds no score.
        String tag = (String) v.getTag();
        if (StringUtil.isEmpty(tag)) {
            return;
        }
        String rightAnswer = ogg.getRightAnswer();
        if (listener != null) {
            listener.select(ogg, tag.equals(rightAnswer) ? 1 : 0);
        }
    }

}
