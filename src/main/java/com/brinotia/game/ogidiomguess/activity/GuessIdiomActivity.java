/*
 * Runs one level of the picture guessing game, where the player spells an idiom from a grid of
 * characters. init reads the requested level and resumes at the saved question if this is the
 * player's current level. It then loads the level's questions and builds one pool of distinct
 * characters from all their answers. showGame shows the picture for the question at index, from
 * assets or the server, and draws 24 distinct options from that pool. checkAnswer accepts either
 * stored answer, and it saves progress and adds gold only when the question is the saved position.
 */
package com.brinotia.game.ogidiomguess.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.brinotia.base.config.BaseConstants;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.BitmapUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GuessBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomguess.data.GuessDAO;
import com.brinotia.game.ogidiomguess.model.GuessBean;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * 猜成语
 */
public class GuessIdiomActivity extends GuessBaseActivity {

	private String correctAnswer2;

	private List<GuessBean> data;

	private int imageViewQuestionWidth;

	private boolean isCurrentLevel = true;

	protected void saveUserLevel(int selectLevel, int selectSubLevel) {
		OgSharedFileUtil.saveValue(getApplicationContext(), "KEY_IDIOM_GUESS_LEVEL", selectLevel);
		OgSharedFileUtil.saveValue(getApplicationContext(), "KEY_IDIOM_GUESSSUB_LEVEL", selectSubLevel);
		// The synced value flattens level and sub-level, ten per level: level 3, sub-level 4 gives
		// (3 - 1) * 10 + 4 = 24, and the same value is passed twice.
		syncGameData(Constant.GameType.IDIOMGUESS.name(), (selectLevel - 1) * 10 + selectSubLevel,
				(selectLevel - 1) * 10 + selectSubLevel);
	}

	protected int getUserLevel() {
		return OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_GUESS_LEVEL", Integer.class, 1);
	}

	protected int getUserSubLevel() {
		// Defaults of level 1 and sub-level 0 put a new player on the first question of the first
		// level.
		return OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_GUESSSUB_LEVEL", Integer.class, 0);
	}

	/**
	 * Returns a path relative to the app assets; it reads data and index, so it is only usable
	 * after init.
	 */
	protected String getImagePath() {
		// 使用图片默认位置
		return "guessimages" + File.separator + data.get(index).getPath();
	}

	/**
	 * If the string resource does not parse as an integer, 0 is returned, so every level loads its
	 * picture from the network.
	 */
	protected int getLocalLevelAmount() {
		// 不小于此值，则走在线图片
		int level_data_guess_image;
		try {
			level_data_guess_image = Integer.parseInt(getString(R.string.level_data_guess_image));
		} catch (Exception e) {
			level_data_guess_image = 0;
		}

		return level_data_guess_image;
	}

	@Override
	protected String getShowIndex() {
		String process = null;
		if (data != null && data.size() > 0) {
			// index is zero-based but shown one-based: index 2 of 10 questions shows "3 / 10".
			process = (index + 1) + " / " + data.size();
		}
		return process;
	}

	@Override
	protected void init() {
		// 获取关卡
		level = getIntent().getIntExtra("param_1", 1);

		// The question picture is decoded as a square at 57% of the screen width, e.g. 1080 px
		// gives 615 px.
		imageViewQuestionWidth = (AppUtils.getScreenWidth(activity) * 57) / 100;

		// 当前关卡则从已保存的题目位置继续
		int userLevel = getUserLevel();
		// Only the saved level resumes mid-level; for any other level, index keeps the value it
		// already has.
		if (level == userLevel) {
			index = getUserSubLevel();
		}
		// 顶部试题
		data = GuessDAO.getInstance().getGuessByLevel(level);

		// 底部备选
		for (GuessBean b : data) {
			char[] cs = b.getAnswer1().toCharArray();
			for (char cc : cs) {
				String c = String.valueOf(cc);
				// The contains check keeps the pool free of duplicates. Because the pool spans the
				// whole level, the wrong options come from the other answers.
				if (!answerPool.contains(c)) {
					answerPool.add(c);
				}
			}
		}

		resultView.enableDetail();

	}

	@Override
	protected void showGame() {

		// 重置答案列表与备选项
		answers.clear();
		options.clear();
		optionButtons.clear();

		// 判断是否是旧关卡
		int userLevel = getUserLevel();
		int userSubLevel = getUserSubLevel();
		// True only when this exact question is the saved position, so replayed questions neither
		// pay gold nor move saved progress.
		isCurrentLevel = userLevel == level && userSubLevel == index;

		// 画面顶部
		refreshGold();
		refreshIndex();

		GuessBean b = data.get(index);
		// 试题图片
		ImageView iv_question = findViewById(R.id.iv_question);
		InputStream inputStream = null;
		try {
			// Opening the asset is tried even for network levels; a failure only prints a stack
			// trace and leaves the stream null. The stream is closed once the picture is set.
			inputStream = getAssets().open(getImagePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The comparison is strict: with an amount of 50, levels 1 to 49 use assets and level 50
		// and up use the network.
		if (level < getLocalLevelAmount()) {
			// 来自本地文件
			iv_question.setImageBitmap(BitmapUtil.decodeSampledBitmapFromStream(inputStream, imageViewQuestionWidth, imageViewQuestionWidth));
		} else {
			// 来自网络
			Glide.with(getApplicationContext()).load(getNetImageUrl()).into(iv_question);
		}
		try {
			if (inputStream != null) inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 正确答案
		correctAnswer = b.getAnswer1();
		correctAnswer2 = b.getAnswer2();
		// 空位置个数
		refreshAnswers();
		// 备选项目
		while (options.size() < 24) {
			Random rand = new Random();
			String s = answerPool.get(rand.nextInt(answerPool.size()));

			if (!options.contains(s)) {
				options.add(s);
			}
		}
		// 展示备选项
		refreshOptions();

	}

	private String getNetImageUrl() {
		String path = getImagePath();
		// This strips the asset folder, so "guessimages/a.jpg" becomes SERVER_URL + "guess/a.jpg".
		if (path.startsWith("guessimages/")) {
			path = path.substring(path.indexOf("/") + 1, path.length());
		}
		return BaseConstants.SERVER_URL + "guess/" + path;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_image_game;
	}

	@Override
	protected void checkAnswer() {
		// 玩家答案
		String input = "";
		for (Button b : answers) {
			String text = b.getText().toString();
			input = input + text;
		}
		// 判断是否正确
		if (correctAnswer.equals(input) || input.equals(correctAnswer2)) {
			handler.sendEmptyMessage(10003);
			int size = data.size();
			GuessBean b = data.get(index);
			// On the last question, passing stores level + 1 at sub-level 0 with 60 gold. Earlier
			// questions store the next index with 6 gold.
			if (index >= size - 1) {
				// 关卡结束
				// 附加关卡奖励
				rewardGold = 60;
				// 加金币、解锁下一关
				if (isCurrentLevel) {
					saveUserLevel(level + 1, 0);
					addGold(rewardGold, "guess");
				}
				// 弹出回答结果
				showResultView(b, isCurrentLevel ? rewardGold : 0, true);
			} else {
				// 游戏继续
				// 附加回答奖励
				rewardGold = 6;
				// 加金币、保存关卡内进度
				if (isCurrentLevel) {
					saveUserLevel(level, index + 1);
					addGold(rewardGold, "guess2");
				}
				// 弹出回答结果
				showResultView(b, isCurrentLevel ? rewardGold : 0, false);
			}
			// 刷新界面
			refreshGold();
		}

	}

	private void showResultView(GuessBean bean, int gold, boolean isPassed) {
		// The explanation is always shown; the provenance is appended only when it is non-empty.
		String detail = "解释：" + bean.getExplain();
		if (!TextUtils.isEmpty(bean.getProvenance())) {
			detail += "\n\n出处：" + bean.getProvenance();
		}
		resultView.showDialogView(isPassed ? getString(R.string.title_level_passed) : getString(R.string.title_answer_correct), gold, detail, videoReady(),
		        isPassed ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT, new ResultOnClickListener() {

			        @Override
			        public void click(int type) {
				        // Type 3 clears every filled slot before opening help; other types use the
				        // base handling.
				        if (type != 3) {
					        defaultResultClick(type);
				        } else {
					        // 清空答案列表后显示帮助
					        for (Button b : answers) {
						        resetAnswer(b);
					        }
					        showHelp(null);
				        }
			        }
		        });
	}

	@Override
	protected int getAnswerGold() {
		return 100;
	}

	@Override
	protected int getSuggestGold() {
		return 30;
	}

}
