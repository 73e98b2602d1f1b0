/*
 * Plays one idiom chain level at a time: a level loaded from TableChainDAO is drawn by
 * ChainGameView, and its hidden characters become a shuffled candidate grid below. Tapping a
 * candidate fills the view's current cell, and tapping a filled cell gives its character back; the
 * same ChainAnswer objects sit in answerList and on cell tags, with isVisible telling whether a
 * candidate is still free. When the view reports every idiom right, handleMsg opens the pass
 * dialog 500 ms later, which rewards only a first pass and then leaves or loads the next level.
 */
package com.brinotia.game.ogidiomchain.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.adapter.AnswerAdapter;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogList;
import com.brinotia.game.ogidiomchain.db.TableChainDAO;
import com.brinotia.game.ogidiomchain.model.Position;
import com.brinotia.game.ogidiomchain.model.TableChainIdiom;
import com.brinotia.game.ogidiomchain.model.TableChainLevel;
import com.brinotia.game.ogidiomchain.view.ChainGameView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 成语接龙：从下方的字中选字填入棋盘的空格，交叉的成语全部填对即过关。
 */
public class TableChainGameActivity extends GameBaseActivity {
	protected static final int WHAT_SHOW_PASSEDDIALOG = 0XC8;

	private int selectLevel;
	private int totalLevel;
	private TableChainLevel tableChainLevel;
	/**
	 * Filled cells carry these same objects as their id_tag_chainanswer tag, and isVisible false
	 * marks one as placed.
	 */
	private List<ChainAnswer> answerList;

	private ChainGameView chainGameView;
	private AnswerAdapter answerAdapter;
	private ResultDialogList resultView;

	public int getUserLevel() {
		return OgSharedFileUtil.getValue(this, "KEY_IDIOM_CHAIN_LEVEL", Integer.class, 1);
	}

	/**
	 * Stores the next open level and syncs it as both level and amount; its one caller runs it
	 * only on a first pass.
	 */
	public void saveUserLevel(int lev) {
		OgSharedFileUtil.saveValue(getApplicationContext(), "KEY_IDIOM_CHAIN_LEVEL", lev);
		syncGameData(Constant.GameType.IDIOMCHAIN.name(), lev, lev);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_table_chain_game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectLevel = getIntent().getIntExtra("param_1", 1);
		totalLevel = TableChainDAO.getInstance().getLevelCount();
		resultView = new ResultDialogList(this);
		chainGameView = findViewById(R.id.chain_game_view);
		chainGameView.initView();
		chainGameView.setChainListener(new ChainGameView.ChainListener() {
			@Override
			public void onAnswerRight(List<TableChainIdiom> idioms) {
				handler.sendEmptyMessage(10003);
			}

			@Override
			public void onItemClick(View v, int row, int cloumn) {
				// 点击已填的格子时把其中的字放回候选区
				ChainAnswer answer = (ChainAnswer) v.getTag(R.id.id_tag_chainanswer);
				// Only a cell holding a placed character is cleared: its candidate becomes free
				// again and the tag is dropped, so a second tap does nothing.
				if (answer != null && !TextUtils.isEmpty(((TextView) v).getText())) {
					answer.isVisible = true;
					v.setTag(R.id.id_tag_chainanswer, null);
					answerAdapter.update(answerList);
				}
			}

			@Override
			public void onAllRight() {
				handler.sendEmptyMessageDelayed(WHAT_SHOW_PASSEDDIALOG, 500);
			}
		});
		GridView gvAnswer = findViewById(R.id.gv_chain_answer);
		answerAdapter = new AnswerAdapter(this, null);
		gvAnswer.setAdapter(answerAdapter);
		gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setAnswer(answerList.get(position));
			}
		});
		updateGame();
	}

	private void updateGame() {
		setHeaderText("第 " + selectLevel + " 关");
		tableChainLevel = TableChainDAO.getInstance().getLevel(selectLevel);
		// getLevel returns null when the level has no rows, e.g. a level past the last one; the
		// activity then closes.
		if (tableChainLevel == null) {
			ToastUtil.showSystemLongToast(activity, "数据异常，请重试");
			finish();
			return;
		}
		answerList = getAnswerList(tableChainLevel);
		answerAdapter.update(answerList);
		// setData is queued with post rather than run inline, after the candidate list is already
		// in place.
		chainGameView.post(() -> chainGameView.setData(tableChainLevel));
	}

	/** 每个要填的格子一个字（交叉的格子只算一次），打乱后按下标重新编号 */
	private List<ChainAnswer> getAnswerList(TableChainLevel level) {
		List<ChainAnswer> answers = new ArrayList<ChainAnswer>();
		Set<String> cells = new HashSet<String>();
		for (TableChainIdiom idiom : level.getIdioms()) {
			for (Position position : idiom.getPositions()) {
				// Only hidden positions need a candidate, and the "row,column" key keeps one for a
				// cell shared by two crossing idioms; the comma keeps (1,23) apart from (12,3).
				if (!position.isVisible() && cells.add(position.getRowX() + "," + position.getCloumnY())) {
					answers.add(new ChainAnswer(0, position.getText(), true, position.getRowX(), position.getCloumnY()));
				}
			}
		}
		Collections.shuffle(answers);
		// After shuffling, each candidate's position is set to its index, the same index
		// onItemClick receives from the grid.
		for (int i = 0; i < answers.size(); i++) {
			answers.get(i).setPosition(i);
		}
		return answers;
	}

	/** 把字填入当前格子；格子里原有的字放回候选区 */
	private void setAnswer(ChainAnswer answer) {
		TextView curTextView = chainGameView.getCurTextView();
		ChainAnswer oldAnswer = (ChainAnswer) curTextView.getTag(R.id.id_tag_chainanswer);
		// The candidate already in the cell is freed before the new one is marked placed, so
		// choosing that same candidate again leaves it placed.
		if (oldAnswer != null && !TextUtils.isEmpty(curTextView.getText())) {
			oldAnswer.isVisible = true;
		}
		answer.isVisible = false;
		chainGameView.setAnswer(answer);
		answerAdapter.update(answerList);
	}

	private void showPassLevelDialog() {
		int gold = 0;
		// 首次通过本关才奖励金币并解锁下一关
		if (selectLevel >= getUserLevel()) {
			// Three gold per idiom on a first pass, e.g. 15 for five idioms; a replay gives 0.
			gold = chainGameView.getResultIdiom().size() * 3;
			saveUserLevel(selectLevel + 1);
			addGold(gold, "chain");
		}
		// Kept equal to gold so the video option is given the same amount the dialog shows.
		rewardGold = gold;
		String msg = selectLevel >= totalLevel ? "您通过了所有关卡" : "恭喜通过第" + selectLevel + "关";
		resultView.showDialogView("恭喜过关", msg, gold, chainGameView.getResultIdiom(), videoReady(), new ResultOnClickListener() {
			@Override
			public void click(int type) {
				switch (type) {
					case 0:
						resultView.dismiss();
						goBack();
						break;
					case 1:
						resultView.dismiss();
						// On the last level Next goes back instead of asking for a level that has
						// no rows.
						if (selectLevel >= totalLevel) {
							goBack();
						} else {
							selectLevel++;
							updateGame();
						}
						break;
					case 2:
						videoManager.show(rewardGold);
						break;
					case 3:
						new ShareDialog(activity, chainGameView).show();
						break;
				}
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if (msg.what == WHAT_SHOW_PASSEDDIALOG) {
			showPassLevelDialog();
		}
	}

	/** 提示：在当前格子填入正确的字 */
	@Override
	protected boolean showAnswer() {
		TextView curTextView = chainGameView.getCurTextView();
		String rightText = (String) curTextView.getTag(R.id.id_tag_righttext);
		// A cell with no right-text tag, or one already correct, gets no hint and false is
		// returned.
		if (rightText == null || rightText.equals(curTextView.getText().toString())) {
			ToastUtil.showSystemLongToast(activity, "当前选中答案已正确，请重新选中要提示的位置");
			return false;
		}
		// The first free candidate whose text matches is placed; when every candidate with that
		// text already sits in some cell, none is found and the hint fails.
		for (ChainAnswer answer : answerList) {
			if (answer.isVisible && answer.text.equals(rightText)) {
				setAnswer(answer);
				return true;
			}
		}
		ToastUtil.showSystemLongToast(activity, "当前无法提示");
		return false;
	}

	@Override
	protected int getAnswerGold() {
		return 20;
	}
}
