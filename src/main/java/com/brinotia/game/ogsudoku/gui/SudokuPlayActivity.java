/*
 * Runs one sudoku level at a time. onCreate reads the level number and builds the 9x9 cell views
 * and the nine digit buttons once. showGame then loads that level's SudokuGame and refreshBoard
 * paints it. A tap on a cell only records it in selected. A tap on a digit writes into the game
 * through inputDigit, which repaints the board and then checks whether it is solved or full.
 * Solving leads to passLevel, which offers the next level on the same views through showGame.
 */
package com.brinotia.game.ogsudoku.gui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogView;
import com.brinotia.game.ogsudoku.db.SudokuDatabase;
import com.brinotia.game.ogsudoku.game.SudokuGame;

import java.util.List;

/** 数独: pick a cell, then a digit; the level is passed when the board equals the solution. **/
public class SudokuPlayActivity extends GameBaseActivity {
	/**
	 * The level number starts at 1 and defaults to 1 when the intent has no param_1. showGame
	 * reads list entry level - 1.
	 */
	private int level;
	/**
	 * The number of levels in the database, reset by each showGame. passLevel offers a next level
	 * only while level is below it.
	 */
	private int totalLevel;
	private SudokuGame game;
	/**
	 * The index 0-80 of the highlighted cell, or -1 for none. inputDigit ignores digits while it
	 * is -1.
	 */
	private int selected = -1;
	/**
	 * The cell views, indexed row by row in the same order as SudokuGame's cells.
	 */
	private final TextView[] cells = new TextView[81];
	private ResultDialogView resultView;

	@Override
	protected int getContentView() {
		return R.layout.activity_sudoku_play;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		level = getIntent().getIntExtra("param_1", 1);
		resultView = new ResultDialogView(this);
		initBoard();
		showGame();
	}

	private void initBoard() {
		// Each cell is a tenth of the screen width, with text half that size. On a 1080 px screen
		// a cell is 108 px and its text 54 px.
		int size = AppUtils.getScreenWidth(this) / 10;
		LinearLayout board = findViewById(R.id.ll_sudoku_board);
		// The right and bottom padding close the grid with the same 3 px edge that the first
		// column's and first row's margins give.
		board.setPadding(0, 0, 3, 3);
		for (int r = 0; r < 9; r++) {
			LinearLayout row = new LinearLayout(this);
			for (int c = 0; c < 9; c++) {
				// The index is row-major, so row 2, column 4 is cell 22.
				final int cell = r * 9 + c;
				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 2);
				tv.setOnClickListener(v -> selectCell(cell));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				// the board's background shows through the gaps as grid lines, thicker between boxes
				params.setMargins(c % 3 == 0 ? 3 : 1, r % 3 == 0 ? 3 : 1, 0, 0);
				row.addView(tv, params);
				cells[cell] = tv;
			}
			board.addView(row);
		}
		LinearLayout digits = findViewById(R.id.ll_sudoku_digits);
		for (int d = 1; d <= 9; d++) {
			final int digit = d;
			Button btn = new Button(this);
			btn.setText(String.valueOf(d));
			// Button's default minimum width and padding would stop nine weight-1 buttons from
			// shrinking to equal shares of the row.
			btn.setMinWidth(0);
			btn.setMinimumWidth(0);
			btn.setPadding(0, 0, 0, 0);
			btn.setOnClickListener(v -> inputDigit(digit));
			digits.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void showGame() {
		List<SudokuGame> levels = SudokuDatabase.findAllLevels(getApplicationContext());
		totalLevel = levels.size();
		game = levels.get(level - 1);
		// Clearing the selection stops a digit from landing in a cell chosen on the previous
		// board.
		selected = -1;
		setHeaderText("第 " + level + " 关");
		refreshBoard();
	}

	private void refreshBoard() {
		int fixedColor = getResources().getColor(R.color.sudoku_fixed);
		int inputColor = getResources().getColor(R.color.sudoku_input);
		int[] boxColors = {getResources().getColor(R.color.sudoku_box_light), getResources().getColor(R.color.sudoku_box_dark)};
		for (int i = 0; i < cells.length; i++) {
			int value = game.getValue(i);
			cells[i].setText(value == 0 ? "" : String.valueOf(value));
			cells[i].setTypeface(null, game.isFixed(i) ? Typeface.BOLD : Typeface.NORMAL);
			cells[i].setTextColor(game.isFixed(i) ? fixedColor : inputColor);
			// Shades alternate by 3x3 box: i / 27 is the box row and i % 9 / 3 the box column.
			// Cell 40 gives (1 + 1) % 2 = 0, the light shade, and cell 3 gives (0 + 1) % 2 = 1,
			// the dark one.
			cells[i].setBackgroundColor(boxColors[(i / 27 + i % 9 / 3) % 2]);
		}
		// The highlight is painted after the loop so the box shade doesn't cover it.
		if (selected >= 0) {
			cells[selected].setBackgroundColor(getResources().getColor(R.color.sudoku_selected));
		}
	}

	private void selectCell(int cell) {
		selected = cell;
		handler.sendEmptyMessage(10004);
		refreshBoard();
	}

	private void inputDigit(int digit) {
		// Nothing changes when no cell is selected or when the cell holds a given digit, because
		// setValue returns false for a given digit.
		if (selected < 0 || !game.setValue(selected, digit)) {
			return;
		}
		refreshBoard();
		// Solved is checked first because a solved board is also full. A full board that differs
		// from the solution only gets the hint.
		if (game.isSolved()) {
			passLevel();
		} else if (game.isFull()) {
			handler.sendEmptyMessage(10010);
			ToastUtil.showSystemShortToast(context, "还有填错的数字，再检查一下吧");
		}
	}

	private void passLevel() {
		handler.sendEmptyMessage(10003);
		// Gold and progress only for the furthest level; a replayed one earns nothing.
		int currentLevel = OgSharedFileUtil.getValue(getApplicationContext(), "key_sudo_level", Integer.class, 1);
		rewardGold = 0;
		if (level >= currentLevel) {
			OgSharedFileUtil.saveValue(getApplicationContext(), "key_sudo_level", level + 1);
			rewardGold = 20;
			addGold(rewardGold, "sudoku");
			syncGameData(Constant.GameType.SUDOKU.name(), level + 1, level + 1);
		}
		// With 10 levels, passing level 10 offers only the way back.
		boolean hasNext = level < totalLevel;
		resultView.showDialogView(getString(R.string.title_level_passed), rewardGold, "第 " + level + " 关数独已完成",
				videoReady(), hasNext ? ResultOnClickListener.NextType.NEXT : ResultOnClickListener.NextType.BACK, type -> {
					// Code 0 leaves the screen, 1 goes on to the next level on the same views, and
					// 2 passes rewardGold to videoManager.
					if (type == 0) {
						resultView.dismiss();
						goBack();
					} else if (type == 1) {
						resultView.dismiss();
						level++;
						showGame();
					} else if (type == 2) {
						videoManager.show(rewardGold);
					}
				});
		resultView.setBtnCancel(ResultOnClickListener.NextType.BACK);
	}
}
