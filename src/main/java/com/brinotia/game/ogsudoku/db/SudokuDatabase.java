package com.brinotia.game.ogsudoku.db;

import android.content.Context;

import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.game.ogsudoku.game.SudokuGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 数独题库: res/raw/sudoku holds one level a line, the puzzle and its solution (81 digits each,
 * row by row, 0 for an empty cell) split by a space.
 */
public class SudokuDatabase {

	/**
	 * Re-reads the whole file on every call. Line order is level order.
	 */
	public static List<SudokuGame> findAllLevels(Context context) {
		List<SudokuGame> levels = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.sudoku)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Split on a single space. Blank lines, extra spaces or any other number of parts
				// leave the line out.
				String[] parts = line.trim().split(" ");
				if (parts.length == 2) {
					levels.add(new SudokuGame(parts[0], parts[1]));
				}
			}
		} catch (IOException e) {
			L.e("read sudoku failed: " + e.getMessage());
		}
		return levels;
	}
}
