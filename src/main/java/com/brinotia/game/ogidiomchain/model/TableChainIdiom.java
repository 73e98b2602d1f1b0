/*
 * Read-only idiom record built by TableChainDAO.getLevel; the positions list is stored as given,
 * without a copy, so changes made through getPositions reach the record.
 */
package com.brinotia.game.ogidiomchain.model;

import java.util.List;

/**
 * 关卡中的一个成语：sequence 在关卡内唯一，positions 按成语的字序排列。
 */
public class TableChainIdiom {
	private int sequence;
	private String name;
	private List<Position> positions;

	public TableChainIdiom(int sequence, String name, List<Position> positions) {
		this.sequence = sequence;
		this.name = name;
		this.positions = positions;
	}

	public int getSequence() {
		return sequence;
	}

	public String getName() {
		return name;
	}

	public List<Position> getPositions() {
		return positions;
	}
}
