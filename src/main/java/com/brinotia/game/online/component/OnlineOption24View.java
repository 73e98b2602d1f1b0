/*
 * Builds a fill-in answer: one empty cell for each character of the correct answer, plus up to 24
 * shuffled character buttons laid out in three rows of eight. Tapping a character button copies
 * its text into the first empty cell and hides the button. Tapping a filled cell clears it and
 * shows the source button again, found through the option id stored in the cell's tag. When the
 * joined cells equal the answer, `listener` receives 1; a wrong full fill reports nothing. The
 * pool starts with the answer's characters, adds characters from other type-1 answers in the
 * shared queue, then tops up from a fixed string.
 */
package com.brinotia.game.online.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlineOption24View extends OnlineOptionView implements View.OnClickListener {

    /**
     * The activity's shared queue; it is only read here, to collect filler characters.
     */
    private List<OnlineGuessGame> games;

    protected List<String> options = new ArrayList<>();
    protected List<Button> optionButtons = new ArrayList<>();
    protected List<Button> answers = new ArrayList<>();
    protected List<String> answerPool = new ArrayList<>();
    protected int cellWidth; // 按钮宽度=高度
    protected int cellMargin;
    protected int screenWidth;
    protected String correctAnswer; // 正确答案

    public OnlineOption24View(Context context, OnlineGuessGame ogg,
                              List<OnlineGuessGame> games, CallbackListener<OnlineGuessGame> listener) {
        super(context, ogg, listener);
        this.games = games;
        init();
    }

    private void init() {
        screenWidth = AppUtils.getScreenWidth(getContext());
        // Nine cells span the screen width, with a margin of one twentieth of a cell. On a 1080 px
        // screen that gives 120 px cells and 6 px margins, so a row of eight takes 8 × 132 = 1056
        // px.
        cellWidth = screenWidth / 9;
        cellMargin = cellWidth / 20;
        LayoutInflater.from(getContext()).inflate(R.layout.view_question_option, this);
        generate24Options();
    }

    protected void refreshAnswers() {
        LinearLayout answerLayout = findViewById(R.id.ll_answer);
        if (answerLayout != null)
            answerLayout.removeAllViews();
        // Each answer character is also put into `options` before any filler, so the answer is
        // always in the pool and is never cut by the 24 limit. A repeated character is added once
        // for each occurrence, since only `generateData` removes duplicates.
        for (char ch : correctAnswer.toCharArray()) {
            options.add(String.valueOf(ch));
            Button option = new Button(getContext());
            option.setBackgroundResource(R.drawable.bg_question_answer);
            option.setWidth(cellWidth);
            option.setHeight(cellWidth);
            option.setText("");
            // An id of -1 marks an answer cell; `onClick` treats any negative id as a tap that
            // clears the cell.
            option.setId(-1);
            option.setOnClickListener(this);
            option.setPadding(0, 0, 0, 0);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellWidth * 3 / 5);
            option.setTextColor(getResources().getColor(R.color.theme_color_answer_selected));
            answers.add(option);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            params.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
            answerLayout.addView(option, params);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        Button b = (Button) v;
        // Option buttons have ids from 0 upward, so this branch is a tap on a character button.
        if (b.getId() >= 0) {
            String c = b.getText().toString(); // 获取文字
            for (Button answer : answers) {
                // Cells are filled left to right. If every cell is already full, nothing happens
                // and the tapped button stays visible.
                if (StringUtil.isEmpty(answer.getText().toString())) {
                    answer.setText(c);
                    answer.setTag(b.getId()); // 把原始id放到新控件上
                    b.setVisibility(View.INVISIBLE);
                    // Checked after every fill, so a correct answer is reported as soon as the
                    // last cell is filled.
                    checkAnswer();
                    break;
                }
            }
        } else {
            resetAnswer(b);
        }
    }

    protected void refreshOptions() {
        // Shuffled so the answer's characters, which were added first, are not laid out in order.
        Collections.shuffle(options);

        LinearLayout optionLayout1 = findViewById(R.id.ll_options1);
        if (optionLayout1 != null)
            optionLayout1.removeAllViews();

        LinearLayout optionLayout2 = findViewById(R.id.ll_options2);
        if (optionLayout2 != null)
            optionLayout2.removeAllViews();

        LinearLayout optionLayout3 = findViewById(R.id.ll_options3);
        if (optionLayout3 != null)
            optionLayout3.removeAllViews();

        for (int i = 0; i < options.size(); i++) {
            Button option = new Button(getContext());
            option.setBackgroundResource(R.drawable.bg_question_option);
            option.setWidth(cellWidth);
            option.setHeight(cellWidth);
            // The id is the button's position after the shuffle; `resetAnswer` uses it to find the
            // button to show again.
            option.setId(i);
            option.setText(options.get(i));
            option.setOnClickListener(this);
            option.setPadding(0, 0, 0, 0);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellWidth * 3 / 5);
            option.setTextColor(getResources().getColor(R.color.theme_color_answer_text));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            params.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);

            if (i < 8)
                optionLayout1.addView(option, params);
            else if (i < 16)
                optionLayout2.addView(option, params);
            else
                optionLayout3.addView(option, params);

            optionButtons.add(option);
        }
    }

    /**
     * A cell that was never filled has no tag, so it is only cleared. A filled cell's tag holds
     * the source button's id.
     */
    protected void resetAnswer(Button answerButton) {
        answerButton.setText("");
        Object tag = answerButton.getTag();
        if (tag == null)
            return;

        int index = Integer.parseInt(tag.toString());
        for (Button optionButton : optionButtons) {
            if (optionButton.getId() == index) { // 找到原始按钮
                optionButton.setVisibility(VISIBLE);
                break;
            }
        }
    }

    protected void checkAnswer() {
        String selectedAnswer = "";
        // Empty cells add nothing to the string, so a match needs every cell filled; with answer
        // "天地", cells "天" and "" give "天" and fail.
        for (Button answer : answers) {
            selectedAnswer += answer.getText().toString();
        }

        if (correctAnswer.equals(selectedAnswer) && listener != null) {
            listener.select(ogg, 1);
        }
    }

    private void generate24Options() {
        options.clear();
        optionButtons.clear();
        answers.clear();
        answerPool.clear();
        correctAnswer = ogg.getRightAnswer();
        refreshAnswers();

        // Only answers of type 1 are used, and this includes the current question. Since `options`
        // ignores repeats, its characters are not added twice.
        for (OnlineGuessGame game : games) {
            if (game.getAnswerType() != 1) {
                continue;
            }
            for (char ch : game.getRightAnswer().toCharArray()) {
                generateData(ch);
            }
        }
        if (options.size() < 24) {  // 补充汉字到24个
            for (char ch : "有人在上这大我来们国他说个全小中合子到可就下以你".toCharArray()) {
                generateData(ch);
            }
        }
        refreshOptions();

    }

    private void generateData(char ch) {
        String chr = String.valueOf(ch);
        // A character is kept only if it is not already present, the pool holds fewer than 24 and
        // `StringUtil.isChinese` accepts it.
        if (!options.contains(chr) && options.size() < 24 && StringUtil.isChinese(ch)) {
            options.add(chr);
        }
    }

    @Override
    public String showAnswer() {
        String answer = "";
        for (int i = 0; i < correctAnswer.length(); i++) {
            String rightStr = correctAnswer.substring(i, i + 1);
            Button button = answers.get(i);
            if (rightStr.equals(button.getText().toString())) {
                continue;
            }
            answer = rightStr;
            if (!TextUtils.isEmpty(button.getText().toString())) {
                onClick(button);
            }
            break;
        }
        for (Button option : optionButtons) { // 找到第一个错位字对应的选项
            if (answer.equals(option.getText().toString())) {
                onClick(option);
                return answer;
            }
        }
        return "";
    }

}
