/*
 * Runs a game where the player builds an answer string from character buttons. init loads the
 * level's items and gathers each distinct character of all their answers into answerPool, and
 * showGame resets the answer, option and button lists, shows the question and fills the option
 * grid with 24 distinct characters picked at random from that pool. checkAnswer joins the answer
 * buttons' text and, on an exact match, saves progress and pays gold only when the item shown is
 * the saved frontier, then opens the result dialog. showAnswer fills in one correct character by
 * replaying clicks on the answer and option buttons.
 */
package com.brinotia.game.ogerror.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GuessBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogerror.db.OgErrorDB;
import com.brinotia.game.ogerror.model.IdiomError;

import java.util.List;
import java.util.Random;

/**
 * 成语找错字
 */
public class IdiomErrorGameActivity extends GuessBaseActivity {
	private List<IdiomError> datas;
	/**
	 * Recomputed by each showGame call; true only when level and index equal the saved level and
	 * sub-level.
	 */
	private boolean isCurrentLevel = true;//是否为最新关卡

	@Override
	protected int getContentView() {
		return R.layout.activity_image_game;
	}

	@Override
	protected void init() {
		//获取数据
		level = this.getIntent().getIntExtra("param_1", 1);
		int maxLevel = OgSharedFileUtil.getValue(
				activity, "key_idiom_error_level", Integer.class, 1);
		// Only the furthest level resumes at its saved item.
		if (level == maxLevel)
			index = OgSharedFileUtil.getValue(
					activity, "key_idiom_error_sub_level", Integer.class, 0);
		datas = OgErrorDB.findIdiomsByLevel(getApplicationContext(), level);
		//填充字符池
		for (IdiomError model : datas) {
			// A character is added only if absent, so each appears once in the pool.
			for (char charr : model.getAnswer().toCharArray()) {
				String s = String.valueOf(charr);
				if (!answerPool.contains(s))
					answerPool.add(s);
			}
		}
	}

	@Override
	protected void showGame() {
		// Cleared so buttons and letters of the previous item do not carry over.
		answers.clear();
		options.clear();
		optionButtons.clear();
		//判断是否为最新关卡
		int maxLevel = OgSharedFileUtil.getValue(activity, 
				"key_idiom_error_level", Integer.class, 1);
		int maxIndex = OgSharedFileUtil.getValue(activity, 
				"key_idiom_error_sub_level", Integer.class, 0);
		isCurrentLevel = (maxLevel == level && maxIndex == index);
		//更新显示
		refreshGold();
		refreshIndex();
		//获取数据
		IdiomError model = datas.get(index);
		((TextView)this.findViewById(R.id.tv_question)).setText(model.getQuestion());
		correctAnswer = model.getAnswer();
		//填充答案框
		refreshAnswers();
		//填充选项框
		while (options.size() < 24) {
			Random random = new Random();
			String option = answerPool.get(random.nextInt(answerPool.size()));
			if (!options.contains(option))
				options.add(option);
		}
		refreshOptions();
	}

	@Override
	protected boolean showAnswer() {
		boolean hasDeleted = false;
		String removeStr = "";
		// Finds the first slot whose text differs from the correct character and remembers that
		// character; a slot holding a different character is clicked first. Example: answer "ABCD"
		// with slots "A", "B", "X", "" stops at i = 2, clicks the "X" slot and remembers "C".
		for (int i = 0; i < correctAnswer.length(); i++) {
			String sub = correctAnswer.substring(i, i + 1);
			Button btn = answers.get(i);
			if (!sub.equals(btn.getText().toString())) {
				removeStr = sub;
				if (!TextUtils.isEmpty(btn.getText().toString()))
					onClick(btn);
				break;
			}
		}
		// Every slot already matches, so nothing is placed and false is returned.
		if (StringUtil.isEmpty(removeStr))
			return hasDeleted;
		// Clicks the first option showing the remembered character; returns false if no option
		// shows it.
		for (Button btn : optionButtons) {
			String value = btn.getText().toString();
			if (removeStr.equals(value)) {
				onClick(btn);
				hasDeleted = true;
				break;
			}
		}
		return hasDeleted;
	}

	@Override
	protected void checkAnswer() {
		// Empty slots add nothing, so the joined text equals the answer only when every slot holds
		// the right character; a mismatch does nothing.
		String result = "";
		for (Button btn : answers)
			result += btn.getText().toString();
		if (correctAnswer.equals(result)) {//回答正确
			IdiomError model = datas.get(index);
			handler.sendEmptyMessage(10003);
			rewardGold = 10;
			//弹出结果提示是否进入下一关
			if (index >= datas.size() - 1) {
				if (isCurrentLevel) {
					OgSharedFileUtil.saveValue(activity, "key_idiom_error_level", level + 1);
					OgSharedFileUtil.saveValue(activity, "key_idiom_error_sub_level", 0);
					addGold(rewardGold, "cycuowu");
				}
				// Replaying an item that is not the frontier shows 0 gold.
				showResultView(model, isCurrentLevel ? rewardGold : 0, true);
			} else {
				if (isCurrentLevel) {
					OgSharedFileUtil.saveValue(activity, "key_idiom_error_sub_level", index + 1);
					addGold(rewardGold, "cycuowu2");
				}
				showResultView(model, isCurrentLevel ? rewardGold : 0, false);
			}
			if (isCurrentLevel) {
				int cursor = OgSharedFileUtil.getValue(getApplicationContext(), 
						"key_idiom_error_level", Integer.class, 1) - 1;
				int sub = OgSharedFileUtil.getValue(getApplicationContext(), 
						"key_idiom_error_sub_level", Integer.class, 0);
				// Example: after item index 9 of level 2, saved level 3 and sub-level 0 give 2 *
				// 10 + 0 = 20.
				int progress = cursor * 10 + sub;
				syncGameData(Constant.GameType.IDIOMERROR.name(), progress, progress);
			}
			refreshGold();
		}
	}

	private void showResultView(final IdiomError model, final int rewardGold, final boolean isLast) {
		//结果信息
		String msg = "" + model.getQuestion() + "——"
				+ model.getAnswer() + (model.getExplain() == null ? 
						"" : "\n翻译：" + model.getExplain()) + (model.getProvenance() == null ? 
								"" : "\n出处：" + model.getProvenance()); 
		// The last item of a level shows the level-passed title and a back action instead of next.
		resultView.showDialogView(getString(isLast ? R.string.title_level_passed : R.string.title_answer_correct), 
				rewardGold, msg, videoReady(), 
				isLast ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT,
				new ResultOnClickListener() {
					@Override
					public void click(int type) {
						if (type == 3) {//分享
							String share = getStringResource(R.string.app_name) + "—成语找错字";
							ShareDialog dialog = new ShareDialog(activity, share);
							dialog.show();
						} else
							defaultResultClick(type);
					}
				});
	}

	@Override
	protected int getSuggestGold() {
		return 20;
	}
}
