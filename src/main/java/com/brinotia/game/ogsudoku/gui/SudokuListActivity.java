/*
 * Sudoku level-list screen that shows the rules dialog once created and answers the shared
 * level-screen hooks. The total level count comes from the database, progress comes from the
 * "key_sudo_level" preference, and tapping a level starts the play screen.
 */
package com.brinotia.game.ogsudoku.gui;

import android.os.Bundle;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogsudoku.db.SudokuDatabase;

/** 数独关卡列表 **/
public class SudokuListActivity extends CommonLevelActivity {

	/** 文件夹ID */
	public static final String EXTRA_FOLDER_ID = "folder_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRullDialog();
	}
	
	private void showRullDialog(){
		// The flag defaults to true, so the rules show on every launch until the player ticks
		// "不再提示".
		if (!OgSharedFileUtil.getValue(activity, "KEY_ISSHOW_SUDOKURULE", Boolean.class, true)) {
			return;
		}
		AiwordDialog.showCheckableDialog(activity, "数独游戏规则",
				"根据9×9盘面上的已知数字，推理出所有剩余空格的数字，满足每一行、每一列、每一个粗线宫（3*3）内的数字均含1-9且不重复 。",
				"我知道了", null, "不再提示", null, new AiwordDialog.DialogListener() {
			public void cancel() {
			}

			public void check(boolean isCheck) {
				if (isCheck) {
					// Only a ticked box writes false. Unticking writes nothing, so the opt-out
					// cannot be undone here.
					OgSharedFileUtil.saveValue(activity, "KEY_ISSHOW_SUDOKURULE", false);
				}
			}

			public void submit() {
			}
		});
	}

	@Override
	protected int getTotalLevel() {
		// Loads every level only to count them, on each call.
		return SudokuDatabase.findAllLevels(getApplicationContext()).size();
	}

	@Override
	protected int getCurrentLevel() {
		// Same key that resetGameData writes; 1 when nothing is stored yet.
		return OgSharedFileUtil.getValue(getApplicationContext(), "key_sudo_level", Integer.class, 1);
	}

	@Override
	protected void processLevelClicked(int level) {
		startToGameLevel(SudokuPlayActivity.class, level);
	}

	@Override
	protected void resetGameData() {
		OgSharedFileUtil.saveValue(context, "key_sudo_level", 1);
	}

	@Override
	protected Constant.GameType getGameType() {
		return Constant.GameType.SUDOKU;
	}

	@Override
	protected String getLevelName() {
		return "数独";
	}
	
}
