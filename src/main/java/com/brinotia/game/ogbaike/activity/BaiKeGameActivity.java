/*
 * Runs a multiple-choice quiz level. init reads the requested level from the intent, resumes at
 * the saved question only when that level is the furthest one reached, and loads the level's
 * questions. showGame draws the question at index with up to four options, a click maps the option
 * view to a number 1–4, and checkAnswer compares that number with the stored right answer. When
 * the question shown is the saved frontier, checkAnswer moves the saved position forward, pays
 * gold for a correct answer and syncs a progress number before the result dialog explains the
 * answer. The preferences "key_baike_level" and "key_baike_sub_level" are the state shared by
 * init, showGame and checkAnswer.
 */
package com.brinotia.game.ogbaike.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GuessBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogbaike.db.OgBaiKeDB;
import com.brinotia.game.ogbaike.model.BaiKe;

import java.util.List;

/**
 * 百科游戏
 */
public class BaiKeGameActivity extends GuessBaseActivity implements View.OnClickListener {
	//当前关卡数据
	private List<BaiKe> datas;
	//判断回答对错的索引
	private int correctAnswer;
	//4个选项
	private TextView answerAView, answerBView, answerCView, answerDView;

	/**
	 * Recomputed by every showGame call, so replaying an earlier question neither moves the saved
	 * progress nor pays gold.
	 */
	private boolean isCurrentLevel = true;//是否为最新关卡

	@Override
	protected int getContentView() {
		return R.layout.activity_option_game;
	}
	@Override
	protected void init() {
		//获取数据
		level = this.getIntent().getIntExtra("param_1", 1);
		// Saved progress starts at level 1, question 0; for any other level, index keeps the value
		// it already had.
		int maxLevel = OgSharedFileUtil.getValue(
				activity, "key_baike_level", Integer.class, 1);
		if (level == maxLevel)
			index = OgSharedFileUtil.getValue(
					activity, "key_baike_sub_level", Integer.class, 0);
		datas = OgBaiKeDB.findBaiKeByLevel(getApplicationContext(), level);
	}

	@Override
	protected void showGame() {
		//防止数组越界
		if (index >= datas.size())
			return;
		//判断是否为最新关卡
		int maxLevel = OgSharedFileUtil.getValue(activity, 
				"key_baike_level", Integer.class, 1);
		int maxIndex = OgSharedFileUtil.getValue(activity, 
				"key_baike_sub_level", Integer.class, 0);
		// Example: with level 3 and sub-level 5 saved, playing level 3 at index 5 gives true,
		// while index 4 or level 2 gives false.
		isCurrentLevel = (maxLevel == level && maxIndex == index);

		//更新显示
		refreshGold();
		refreshIndex();
		//获取数据库中的正确答案的下标
		BaiKe model = datas.get(index);
		// Holds 1 to 4 for A to D, the same numbers onClick passes to checkAnswer.
		correctAnswer = model.getRightAnswer();
		String a = model.getAnswerA();
		String b = model.getAnswerB();
		String c = model.getAnswerC();
		String d = model.getAnswerD();
		//显示文本内容
		((TextView)this.findViewById(R.id.tv_question)).setText(model.getQuestion());
		answerAView = this.findViewById(R.id.answer_1);
		answerAView.setText("A: " + a);
		answerBView = this.findViewById(R.id.answer_2);
		answerBView.setText("B: " + b);

		answerCView = this.findViewById(R.id.answer_3);
		// Empty third or fourth options are hidden but keep their space, so two-option questions
		// show only A and B.
		if (StringUtil.isEmpty(c))
			answerCView.setVisibility(View.INVISIBLE);
		else {
			answerCView.setText("C: " + c);
			answerCView.setVisibility(View.VISIBLE);
		}
		answerDView = this.findViewById(R.id.answer_4);
		if (StringUtil.isEmpty(d))
			answerDView.setVisibility(View.INVISIBLE);
		else {
			answerDView.setText("D: " + d);
			answerDView.setVisibility(View.VISIBLE);
		}
		//设置选项点击事件
		answerAView.setOnClickListener(this);
		answerBView.setOnClickListener(this);
		answerCView.setOnClickListener(this);
		answerDView.setOnClickListener(this);
	}
	/**
	 * 选项点击事件
	 */
	@Override
	public void onClick(View v){
		handler.sendEmptyMessage(10004);
		if (v.getId() == R.id.answer_1)
			checkAnswer(1);
		else if (v.getId() == R.id.answer_2)
			checkAnswer(2);
		else if (v.getId() == R.id.answer_3)
			checkAnswer(3);
		else if (v.getId() == R.id.answer_4)
			checkAnswer(4);
	}

	/**
	 * The parameter shadows the field, so the chosen option is index and the current question is
	 * this.index.
	 */
	protected void checkAnswer(int index) {
		//判断
		boolean rightResult = (correctAnswer == index);//回答结果
		if (rightResult)
			handler.sendEmptyMessage(10003);
		else
			handler.sendEmptyMessage(10010);
		BaiKe model = datas.get(this.index);
		//如果是最新关卡，则保存进度
		if (isCurrentLevel) {
			// Answering the last question of the page saves level + 1 with sub-level 0; any other
			// question saves this.index + 1.
			if (this.index >= datas.size() - 1) {
				OgSharedFileUtil.saveValue(activity, "key_baike_level", level + 1);
				OgSharedFileUtil.saveValue(activity, "key_baike_sub_level", 0);
			} else
				OgSharedFileUtil.saveValue(activity, "key_baike_sub_level", this.index + 1);

			//增加金币信息
			if (rightResult) {
				rewardGold = 4;
				addGold(rewardGold, "baike");
			}
			int cursor = OgSharedFileUtil.getValue(getApplicationContext(), 
					"key_baike_level", Integer.class, 1) - 1;
			int sub = OgSharedFileUtil.getValue(getApplicationContext(), 
					"key_baike_sub_level", Integer.class, 0);
			// Progress is completed levels times ten plus the saved sub-level, matching PAGE_SIZE
			// in OgBaiKeDB. Example: after question index 3 of level 2, saved level 2 and
			// sub-level 4 give 1 * 10 + 4 = 14.
			int progress = cursor * 10 + sub;
			syncGameData(Constant.GameType.BAIKE.name(), progress, progress);
		}
		//弹出结果提示是否进入下一关
		boolean isLast = this.index >= datas.size() - 1;
		// A wrong answer always shows 0 gold.
		showResultView(model, rightResult ? rewardGold : 0, isLast, rightResult);
		refreshGold();
	}

	private void showResultView(BaiKe model, int rewardGold, boolean isLast, boolean rightResult) {
		//结果信息
		String msg = model.getQuestion() + "\n正确答案:";
		// Nothing is appended when correctAnswer is outside 1 to 4.
		if (correctAnswer == 1)
			msg += model.getAnswerA();
		else if (correctAnswer == 2)
			msg += model.getAnswerB();
		else if (correctAnswer == 3)
			msg += model.getAnswerC();
		else if (correctAnswer == 4)
			msg += model.getAnswerD();
		if (!TextUtils.isEmpty(model.getExplain()))
			msg += "\n【解释】" + model.getExplain();
		//查看结果
		String title;
		if (rightResult)
			title = getString(R.string.title_answer_correct);
		else
			title = getString(R.string.title_answer_wrong);
		resultView.showDialogView(title, rewardGold, msg, videoReady(), 
				isLast ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT,
				new ResultOnClickListener() {
					@Override
					public void click(int type) {
						// Type 3 opens the share dialog; every other type goes to the base class
						// handler.
						if (type == 3) {//分享
							String share = getStringResource(R.string.app_name) + "—答题王者";
							ShareDialog dialog = new ShareDialog(activity, share);
							dialog.show();
						} else
							defaultResultClick(type);
					}
				});
	}

	/**
	 * 答案提示
	 */
	@Override
	protected boolean showAnswer(){
		// Starts at A, so any value other than 2, 3 or 4 shows A.
		String ans = "A";
		if (correctAnswer == 2)
			ans = "B";
		else if (correctAnswer == 3)
			ans = "C";
		else if (correctAnswer == 4)
			ans = "D";
		AiwordDialog.showTipDialog(this, "提示", "正确答案为：\n" + ans);
		return true;
	}

	/**
	 * Left empty because answers are checked through checkAnswer(int) from the option clicks.
	 */
	@Override
	protected void checkAnswer() {}

	@Override
	protected int getAnswerGold() {
		return 20;
	}
}
