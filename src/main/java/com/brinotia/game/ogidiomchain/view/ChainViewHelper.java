/*
 * Gives a chain-board cell its state and the matching background and text colour. The state is
 * written to the cell's R.id.id_tag_state tag before any styling, so it is recorded even for a
 * value no branch handles. Each of the five states has its own drawable and colour resource, and
 * the cell's visibility and clickability are left untouched.
 */
package com.brinotia.game.ogidiomchain.view;

import android.widget.TextView;

import com.brinotia.game.R;

/**
 * 棋盘格子的状态与样式；状态记在 R.id.id_tag_state 上，ChainGameView 从那里读回。
 */
public class ChainViewHelper {
	public enum State {
		DISABLE, SHOW, INPUT, SELECT, RIGHT
	}

	/** 只改样式与状态，可见性和能否点击由 ChainGameView 管理 */
	public static void setTextState(State state, TextView tv) {
		// Tag first, so readers of the state see it whatever follows; a null state clears the tag
		// and leaves the old look, since no branch matches.
		tv.setTag(R.id.id_tag_state, state);
		if (state == State.DISABLE) {
			tv.setBackgroundResource(R.drawable.bg_chain_disable);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.chain_disabled_text_color));
		} else if (state == State.SHOW) {
			tv.setBackgroundResource(R.drawable.bg_chain_show);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.chain_show_text_color));
		} else if (state == State.INPUT) {
			tv.setBackgroundResource(R.drawable.bg_chain_input);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.chain_input_text_color));
		} else if (state == State.RIGHT) {
			tv.setBackgroundResource(R.drawable.bg_chain_right);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.chain_right_text_color));
		} else if (state == State.SELECT) {
			tv.setBackgroundResource(R.drawable.bg_chain_select);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.chain_select_text_color));
		}
	}
}
