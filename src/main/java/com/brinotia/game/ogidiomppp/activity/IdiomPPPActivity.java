/*
 * Runs one level of the idiom assembly puzzle, while IdiomPPPGameView draws the board and takes
 * input. onCreate reads the requested level and loads it from OgIdiomPPPDB. The data reaches the
 * view once the view runs its posted task, and the count-time message starts then too. The view's
 * listener reports right answers and completion; completion posts a delayed message that opens the
 * pass dialog. The dialog adds gold and saves progress only when it unlocks a new level, and its
 * next choice posts a message that reloads the incremented level. Progress is a single saved
 * integer, the highest unlocked level.
 */
package com.brinotia.game.ogidiomppp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.L;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogList;
import com.brinotia.game.ogidiomppp.db.OgIdiomPPPDB;
import com.brinotia.game.ogidiomppp.model.IdiomPPPLevel;
import com.brinotia.game.ogidiomppp.view.IdiomPPPGameView;
import com.brinotia.game.ogidiomppp.view.ItemTag;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper;

import java.util.List;

/**
 * 成语拼拼拼
 */
public class IdiomPPPActivity extends GameBaseActivity {

	/**
	 * Codes for handler messages. WHAT_UPDATE_GAMECOUNTTIME is not in this class's switch, so it
	 * is left to super.handleMsg.
	 */
	private static final int WHAT_UPDATE_GAMECOUNTTIME = 0X65;
	protected static final int WHAT_UPDAETDATA = 0XC7;
	protected static final int WHAT_SHOW_PASSEDDIALOG = 0XC8;

	/**
	 * The number of levels in the database, used as the upper bound for selectLevel.
	 */
	int totalLevel;
	private int selectLevel;

	private OgIdiomPPPDB idiomPPPDB;
	IdiomPPPLevel idiomPPPLevel;

	IdiomPPPGameView pppGameView;
	ResultDialogList resultView;

	public int getUserLevel() {
		// The highest unlocked level, defaulting to 1; the pass dialog compares against it to
		// decide on rewards.
		return OgSharedFileUtil.getValue(this, "key_idiomppp_level", Integer.class, 1);
	}

	public void saveUserLevel(int lev) {
		OgSharedFileUtil.saveValue(getApplicationContext(), "key_idiomppp_level", lev);
		// The same level number is passed for both synced values.
		syncGameData(Constant.GameType.IDIOMPPP.name(), lev, lev);
	}

	protected int getAllCount() {
		// The singleton is fetched again in each accessor, so they work before any other setup.
		idiomPPPDB = OgIdiomPPPDB.getInstance(activity);
		return idiomPPPDB.getAllCount();
	}

	protected IdiomPPPLevel getLevelData(int level) {
		idiomPPPDB = OgIdiomPPPDB.getInstance(activity);
		return idiomPPPDB.getIdiomPppLevel(level);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_idiompppgame;
	}

	/************************************** 生命周期 ****************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// intialize variable
		selectLevel = getIntent().getIntExtra("param_1", 1);
		setHeaderText("第 " + selectLevel + " 关");
		// init view
		initView();
		// init data
		initData();
	}

	private void initView() {
		pppGameView = findViewById(R.id.ppp_game_view);
		resultView = new ResultDialogList(this);
		setListeners();
	}

	private void initData() {
		totalLevel = getAllCount();
		updateData();
		// updateData clears the board with setData(null); the posted task then applies the real
		// level after the view has processed its queue.
		pppGameView.post(() -> {
			pppGameView.setData(idiomPPPLevel);
			// Removing pending timer messages first means that reloading for the next level does
			// not queue a second one.
			handler.removeMessages(WHAT_UPDATE_GAMECOUNTTIME);
			handler.sendEmptyMessage(WHAT_UPDATE_GAMECOUNTTIME);
		});
	}

	public void updateData() {
		// Passing beyond the last level shows the all-cleared dialog over the last level, which
		// then plays as a replay.
		if (selectLevel > totalLevel) {
			selectLevel = totalLevel;
			showGameAllOverDialog();
			return;
		}
		setHeaderText("第 " + selectLevel + " 关");
		idiomPPPLevel = getLevelData(selectLevel);
		refreshGold();
		L.d(TAG, TAG + "initData selectLevel=" + selectLevel + " totalLevel=" + totalLevel + " ");
		// On missing data only a toast is shown; the posted task still passes the null level to
		// the view.
		if (idiomPPPLevel == null) {
			ToastUtil.showSystemToast(this, "数据异常", Toast.LENGTH_LONG);
		} else {
			pppGameView.setData(null);
		}
	}

	private void showGameAllOverDialog() {
		String title = "全部通关";
		String content = "恭喜你通关成语拼拼拼。\n" + getString(R.string.promote_app_description);
		AiwordDialog.showDialog(this, title, content, getString(R.string.promote_app_action), "炫耀一下", "听说炫耀后成就感能暴增哟", new AiwordDialog.DialogListener() {

			@Override
			public void submit() {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(getString(R.string.promote_app_url)));
				context.startActivity(i);
			}

			@Override
			public void cancel() {
				String string = "我在<" + getResources().getString(R.string.app_name) + ">的成语拼拼拼中通过了所有关卡，坐等新关卡更新，我只想问：还有谁？能来挑战我？！";
				ShareDialog shareDialog = new ShareDialog(activity, string);
				shareDialog.show();
			}

			@Override
			public void check(boolean isChecked) {
			}
		});
	}

	private void setListeners() {
		pppGameView.setIdiomPPPListener(new IdiomPPPGameView.PPPGameListener() {

			@Override
			public void onItemClick(View view) {
			}

			@Override
			public void onAnswerRight(List<IdiomInfo> answerRight) {

				if (answerRight != null && answerRight.size() > 0) {
					handler.sendEmptyMessage(10003);
				}
			}

			@Override
			public void onAllRight() {
				// Waits 500 ms before the pass dialog opens.
				handler.sendEmptyMessageDelayed(WHAT_SHOW_PASSEDDIALOG, 500);// 弹出过关对话框
			}
		});
	}

	private void showPassLevelDialog() {
		int gold = 0;
		int level = getUserLevel();
		// selectLevel moves forward before the dialog, so "next" loads the following level and the
		// title uses selectLevel - 1. Passing level 5 with 5 saved gives 6 > 5: 8 idioms pay 24
		// gold and 6 is saved. Replaying level 3 gives 4, so no gold is paid.
		selectLevel++;
		String title = "恭喜通过第" + (selectLevel - 1) + "关";
		if (selectLevel > level) {
			gold = idiomPPPLevel.getResultIdiom().size() * 3;
			// 更新关卡数据
			saveUserLevel(selectLevel);
			addGold(gold, "ppp");
		}
		refreshGold();
		rewardGold = gold;
		resultView.showDialogView(title, null, gold, idiomPPPLevel.getResultIdiom(), videoReady(), new ResultOnClickListener() {

			@Override
			public void click(int type) {
				// 0 goes back, 1 loads the next level through the handler, 2 offers a video tied
				// to rewardGold, and 3 shares a screenshot of the board.
				switch (type) {
					case 0:
						resultView.dismiss();
						goBack();
						break;
					case 1:
						resultView.dismiss();
						handler.sendEmptyMessage(WHAT_UPDAETDATA);
						break;
					case 2:
						videoManager.show(rewardGold);
						break;
					case 3:
						// 分享截图
						ShareDialog shareDialog = new ShareDialog(activity, pppGameView.getGameGoupLayout());
						shareDialog.show();
						break;
				}
			}
		});
	}

	@Override
	protected boolean showSuggest() {
		TextView curTextView = pppGameView.getCurTextView();
		String string = curTextView.getText().toString();
		ItemTag tag = PPPViewHelper.getItemTag(curTextView);
		// A hint needs a selected cell that has a word item and is not already correct. The hint
		// places the answer whose board position matches that cell and hides it from the answer
		// list.
		if (tag == null || tag.getWordItem() == null) {
			ToastUtil.showSystemLongToast(activity, "当前无法提示");
			return false;
		} else if (tag.getWordItem().getText().equals(string)) {
			ToastUtil.showSystemLongToast(activity, "当前选中答案已正确，请重新选中要提示的位置");
			return false;
		} else {
			int xPox = tag.wordItem.xPos;
			int yPox = tag.wordItem.yPos;
			List<ChainAnswer> answerList = pppGameView.getAnswerList();
			for (int i = 0; i < answerList.size(); i++) {
				ChainAnswer answer = answerList.get(i);
				if (xPox == answer.gameX && yPox == answer.gameY) {
					pppGameView.setAnswer(answer);
					answerList.get(i).isVisible = false;
					pppGameView.updateAnswerList();
					return true;
				}
			}
			// No answer sits on the selected cell, so no hint was given.
			return false;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case WHAT_UPDAETDATA:
				initData();
				break;
			case WHAT_SHOW_PASSEDDIALOG:
				showPassLevelDialog();
				break;
		}
	}

	@Override
	protected boolean showAnswer() {
		// Lists every idiom that runs through the selected cell, joined by "；". With none, only
		// the heading is shown, and true is still returned.
		List<IdiomInfo> tagIdiomList = pppGameView.getItemIdioms(pppGameView.curxPox, pppGameView.curyPox);
		String string = "当前选中位置成语为：\n\n";
		if (tagIdiomList != null && tagIdiomList.size() > 0) {
			L.d(TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
			for (int i = 0; i < tagIdiomList.size(); i++) {
				if (i != 0) {
					string += "；";
				}
				string += tagIdiomList.get(i).getIdiom();
			}
		}
		AiwordDialog.showTipDialog(activity, getString(R.string.dialog_title), string);
		return true;
	}

	@Override
	protected int getAnswerGold() {
		return 50;
	}

	@Override
	protected int getSuggestGold() {
		return 20;
	}
}
