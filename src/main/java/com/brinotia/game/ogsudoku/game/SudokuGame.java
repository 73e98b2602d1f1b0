package com.brinotia.game.ogsudoku.game;

/**
 * 一局数独: cells 0-80 row by row, 0 for an empty cell. The puzzle's given digits are fixed; the
 * player writes 1-9 into the other cells, and the puzzle is solved when the board equals the
 * solution.
 */
public class SudokuGame {
	private final int[] cells = new int[81];
	private final boolean[] fixed = new boolean[81];
	private final String solution;

	/**
	 * Both strings are read as 81 digit characters, row by row; a shorter one throws. Each nonzero
	 * puzzle digit becomes a fixed given.
	 */
	public SudokuGame(String puzzle, String solution) {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = puzzle.charAt(i) - '0';
			fixed[i] = cells[i] != 0;
		}
		this.solution = solution;
	}

	public int getValue(int cell) {
		return cells[cell];
	}

	public boolean isFixed(int cell) {
		return fixed[cell];
	}

	/**
	 * False for a given digit, which keeps its value.
	 */
	public boolean setValue(int cell, int value) {
		if (fixed[cell]) {
			return false;
		}
		cells[cell] = value;
		return true;
	}

	public boolean isFull() {
		for (int value : cells) {
			if (value == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compared cell by cell with the stored solution, so a different filling that also obeys the
	 * rules does not count as solved.
	 */
	public boolean isSolved() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != solution.charAt(i) - '0') {
				return false;
			}
		}
		return true;
	}
}
