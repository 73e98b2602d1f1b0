/*
 * One level of the idiom-chain board: its id and the list of idioms placed on it, stored as given.
 */
package com.brinotia.game.ogidiomchain.model;

import java.util.List;

/**
 * 成语接龙的一关：棋盘上交叉排列的成语。
 */
public class TableChainLevel {
	private int id;
	private List<TableChainIdiom> idioms;

	public TableChainLevel(int id, List<TableChainIdiom> idioms) {
		this.id = id;
		this.idioms = idioms;
	}

	public int getId() {
		return id;
	}

	public List<TableChainIdiom> getIdioms() {
		return idioms;
	}
}
