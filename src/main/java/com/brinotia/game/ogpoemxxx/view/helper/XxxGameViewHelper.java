/*
 * Keeps each poem cell's expected character and its state in an XxxGameViewTag stored as the
 * TextView's tag. It turns a state into visibility, clickability, background and text color.
 * setTag creates the tag the first time it is called on a cell, so the getters return null for a
 * cell that setTag has not reached.
 */
package com.brinotia.game.ogpoemxxx.view.helper;

import android.view.View;
import android.widget.TextView;

import com.brinotia.game.R;

/**
 * 诗句格子的状态与样式，记在格子的 XxxGameViewTag 上。
 */
public class XxxGameViewHelper {
    public enum State {
        INVISIBLE, PUNCTUATION, NORMAL, SELECTED, RIGHT
    }

    public static XxxGameViewTag getTag(TextView tv) {
        return (XxxGameViewTag) tv.getTag();
    }

    public static void setTag(TextView tv, String rightText) {
        XxxGameViewTag tag = getTag(tv);
        if (tag == null) {
            tag = new XxxGameViewTag();
            tv.setTag(tag);
        }
        tag.righttext = rightText;
    }

    public static String getRightText(TextView tv) {
        XxxGameViewTag tag = getTag(tv);
        return tag == null ? null : tag.righttext;
    }

    public static boolean isAnswerRight(TextView tv) {
        // Compares the shown text, trimmed, with the expected text. A cell without a tag is
        // compared against null and so never counts as right.
        return tv.getText().toString().trim().equals(getRightText(tv));
    }

    public static State getTextState(TextView tv) {
        XxxGameViewTag tag = getTag(tv);
        return tag == null ? null : tag.state;
    }

    /** 已正确的字和标点不能再点击 */
    public static void setTextState(State state, TextView tv) {
        XxxGameViewTag tag = getTag(tv);
        // A cell without a tag still gets the look set below, but its state is not recorded.
        if (tag != null) {
            tag.state = state;
        }
        // INVISIBLE hides the cell and returns before any styling, so the cell keeps its previous
        // background and color.
        if (state == State.INVISIBLE) {
            tv.setVisibility(View.INVISIBLE);
            tv.setClickable(false);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        // Only NORMAL and SELECTED cells take clicks; PUNCTUATION and RIGHT cells are shown but do
        // nothing when touched.
        tv.setClickable(state == State.NORMAL || state == State.SELECTED);
        if (state == State.PUNCTUATION) {
            tv.setBackgroundResource(R.drawable.bg_poemxxx_punctuation);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.poemxxx_punctuation_text_color));
        } else if (state == State.NORMAL) {
            tv.setBackgroundResource(R.drawable.bg_poemxxx_normal);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.poemxxx_normal_text_color));
        } else if (state == State.SELECTED) {
            tv.setBackgroundResource(R.drawable.bg_poemxxx_selected);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.poemxxx_selected_text_color));
        } else if (state == State.RIGHT) {
            tv.setBackgroundResource(R.drawable.bg_poemxxx_right);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.poemxxx_right_text_color));
        }
    }
}
