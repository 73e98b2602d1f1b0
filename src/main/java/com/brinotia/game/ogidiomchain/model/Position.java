/*
 * Immutable cell of a chain idiom: all four values are set once by the constructor and only read
 * afterwards, as TableChainDAO builds them from the positions column.
 */
package com.brinotia.game.ogidiomchain.model;

/**
 * 成语中一个字在棋盘上的位置：行号自下而上计，列号自左向右计；visible 为 false 的位置由玩家填写。
 */
public class Position {
	private int rowX;
	private int cloumnY;
	private String text;
	private boolean visible;

	public Position(int rowX, int cloumnY, String text, boolean visible) {
		this.rowX = rowX;
		this.cloumnY = cloumnY;
		this.text = text;
		this.visible = visible;
	}

	public int getRowX() {
		return rowX;
	}

	public int getCloumnY() {
		return cloumnY;
	}

	public String getText() {
		return text;
	}

	public boolean isVisible() {
		return visible;
	}
}
