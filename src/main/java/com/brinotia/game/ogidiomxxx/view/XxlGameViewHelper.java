package com.brinotia.game.ogidiomxxx.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinotia.game.R;

/**
 * Cell states of the elimination board: the state is kept in the cell's R.id.id_tag_state tag and
 * decides its look; only cells that hold a character are visible, and an eliminated cell takes no
 * more taps.
 */
public class XxlGameViewHelper {

    public static void setTextState(Context context, State state, TextView tv) {
        tv.setTag(R.id.id_tag_state, state);
        // NONE hides the cell and returns early, so its text colour is left as it was.
        if (state == State.NONE) {
            tv.setVisibility(View.INVISIBLE);
            tv.setClickable(false);
            tv.setBackgroundResource(R.drawable.bg_chain_disable);
            return;
        }
        // Every other state makes the cell visible again, so a hidden cell can come back.
        tv.setVisibility(View.VISIBLE);
        if (state == State.NORMAL) {
            tv.setBackgroundResource(R.drawable.bg_chain_input);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_input_text_color));
        } else if (state == State.SELECTED) {
            tv.setBackgroundResource(R.drawable.bg_chain_select);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_select_text_color));
        } else if (state == State.SHOWANSWER) {
            tv.setBackgroundResource(R.drawable.bg_chain_show);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_show_text_color));
        } else if (state == State.RIGHT) {
            // Only RIGHT changes clickability. The other states leave it as it is, so taps are not
            // re-enabled here.
            tv.setClickable(false);
            tv.setBackgroundResource(R.drawable.bg_chain_right);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_right_text_color));
        }
    }

    public static State getTextState(TextView tv) {
        State state = (State) tv.getTag(R.id.id_tag_state);
        // A view without a tag counts as NONE.
        return state == null ? State.NONE : state;
    }

    public enum State {
        NONE, NORMAL, SELECTED, RIGHT, SHOWANSWER
    }
}
