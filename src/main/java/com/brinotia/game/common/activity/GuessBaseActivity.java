/*
 * Builds the answer slots and the shuffled tiles as Buttons sized to a ninth of the screen width.
 * Every click goes through onClick, which tells tiles from slots by their id. A slot's tag holds
 * the id of the tile that filled it, so resetAnswer can show that tile again. Each round needs
 * correctAnswer and options set first. refreshAnswers must run before refreshOptions, because it
 * adds missing characters to options and refreshOptions builds the tiles from that list. Hints
 * place characters through revealOne.
 */
package com.brinotia.game.common.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.view.ResultDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base of the question games: the player fills the answer slots from 24 character tiles; a
 * full answer is checked by the game. Tiles have ids 0 to 23, slots -1.
 */
public abstract class GuessBaseActivity extends GameBaseActivity implements View.OnClickListener {
    protected int level;
    /**
     * Zero-based question number within the level; getShowIndex adds 1 for display.
     */
    protected int index;
    protected ResultDialogView resultView;
    protected String correctAnswer;
    protected List<String> answerPool = new ArrayList<>();
    /**
     * The tile characters. Each tile's id is its position in this list when the buttons are built.
     */
    protected List<String> options = new ArrayList<>();
    /**
     * The answer slots in answer order; revealOne pairs slot i with character i of correctAnswer.
     */
    protected List<Button> answers = new ArrayList<>();
    protected List<Button> optionButtons = new ArrayList<>();

    private int cellWidth;
    private int cellMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a 1080-pixel screen, cells are 120 pixels square with 6-pixel margins and 72-pixel
        // text, three fifths of the cell width.
        cellWidth = AppUtils.getScreenWidth(this) / 9;
        cellMargin = cellWidth / 20;
        resultView = new ResultDialogView(this);
        // init runs before the first showGame, so it can prepare anything showGame reads.
        init();
        showGame();
    }

    protected abstract void init();

    protected abstract void showGame();

    protected abstract void checkAnswer();

    protected String getShowIndex() {
        // Level 3 with index 0 shows "第3关  第1题".
        return "第" + level + "关  第" + (index + 1) + "题";
    }

    protected void refreshIndex() {
        String showIndex = getShowIndex();
        // A subclass can return null to leave the header as it is.
        if (showIndex != null) {
            setHeaderText(showIndex);
        }
    }

    protected void refreshNextQuestion() {
        // showGame must read index for the new question to appear.
        index++;
        showGame();
    }

    /**
     * One empty slot a character of the answer; the answer's characters are put among the tiles
     * first, a repeated one as often as it appears, so that the answer can always be made.
     */
    protected void refreshAnswers() {
        LinearLayout answerLayout = findViewById(R.id.ll_answer);
        answerLayout.removeAllViews();
        List<String> onOffer = new ArrayList<>(options);
        for (char ch : correctAnswer.toCharArray()) {
            String text = String.valueOf(ch);
            // Worked case: the answer 一心一意 with one 一 among the tiles. The first 一 uses that tile
            // up in the copy, and the second finds none and appends another 一. So options can grow
            // past 24.
            if (!onOffer.remove(text)) {
                options.add(text);
            }
            Button slot = newCell(R.drawable.bg_question_answer, R.color.theme_color_answer_selected);
            // The id of -1 is how onClick tells a slot from a tile.
            slot.setId(-1);
            slot.setText("");
            answers.add(slot);
            answerLayout.addView(slot, cellParams());
        }
    }

    /**
     * The tiles in random order, eight a row.
     */
    protected void refreshOptions() {
        // Shuffling happens before ids are given, so each id still equals its character's position
        // in options.
        Collections.shuffle(options);
        LinearLayout[] rows = {findViewById(R.id.ll_options1), findViewById(R.id.ll_options2), findViewById(R.id.ll_options3)};
        for (LinearLayout row : rows) {
            row.removeAllViews();
        }
        for (int i = 0; i < options.size(); i++) {
            Button option = newCell(R.drawable.bg_question_option, R.color.theme_color_answer_text);
            option.setId(i);
            option.setText(options.get(i));
            // Tiles 0 to 7 fill the first row and 8 to 15 the second. From 16 on all go to the
            // third, including any tiles past 24 that refreshAnswers added.
            rows[Math.min(i / 8, 2)].addView(option, cellParams());
            optionButtons.add(option);
        }
    }

    private Button newCell(int background, int textColor) {
        Button cell = new Button(this);
        cell.setBackgroundResource(background);
        cell.setPadding(0, 0, 0, 0);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellWidth * 3 / 5);
        cell.setTextColor(getResources().getColor(textColor));
        cell.setOnClickListener(this);
        return cell;
    }

    private LinearLayout.LayoutParams cellParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        params.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
        return params;
    }

    /**
     * A tile fills the first empty slot and hides; a slot gives its character back.
     */
    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        if (button.getId() >= 0) {
            // If no slot is empty the loop ends with no change, so a tile click on a full answer
            // does nothing.
            for (Button answer : answers) {
                if (StringUtil.isEmpty(answer.getText().toString())) {
                    answer.setText(button.getText());
                    // The tag records which tile filled the slot, so resetAnswer can restore it.
                    answer.setTag(button.getId());
                    button.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(10004);
                    // checkAnswer runs only once the last slot fills, after the tile has been
                    // hidden.
                    if (isAnswerFull()) {
                        checkAnswer();
                    }
                    break;
                }
            }
        } else {
            resetAnswer(button);
        }
    }

    private boolean isAnswerFull() {
        for (Button answer : answers) {
            if (StringUtil.isEmpty(answer.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    protected void resetAnswer(Button answer) {
        answer.setText("");
        Object tag = answer.getTag();
        answer.setTag(null);
        // An empty slot has no tag, so clicking it changes nothing.
        if (tag == null) {
            return;
        }
        for (Button option : optionButtons) {
            // Matches by id, which is the tile's position in options.
            if (option.getId() == (Integer) tag) {
                option.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Puts the next right character in place: clears the first wrong slot, which is then the first
     * empty one, and presses the tile of its character. False when there is nothing to put.
     */
    private boolean revealOne() {
        if (answers.isEmpty() || correctAnswer == null) {
            return false;
        }
        for (int i = 0; i < correctAnswer.length() && i < answers.size(); i++) {
            // Takes one UTF-16 char per slot, as refreshAnswers does.
            String right = correctAnswer.substring(i, i + 1);
            Button slot = answers.get(i);
            if (right.equals(slot.getText().toString())) {
                continue;
            }
            if (!StringUtil.isEmpty(slot.getText().toString())) {
                // Worked case: the answer 画龙点睛 with slots 画, 点, empty, empty. Slot 1 holds 点, so
                // it is cleared and the 点 tile returns. Every earlier slot is right, so slot 1 is
                // now the first empty one. The 龙 tile is then pressed, and onClick fills slot 1.
                resetAnswer(slot);
            }
            for (Button option : optionButtons) {
                if (option.getVisibility() == View.VISIBLE && right.equals(option.getText().toString())) {
                    // Going through onClick also hides the tile, sends the message and checks the
                    // answer once it is full.
                    onClick(option);
                    return true;
                }
            }
            // If no visible tile has the character, it cannot be placed and the hint stops.
            return false;
        }
        return false;
    }

    @Override
    protected boolean showSuggest() {
        return revealOne();
    }

    @Override
    protected boolean showAnswer() {
        boolean revealed = false;
        // Each pass places one character. Filling the last slot also triggers checkAnswer through
        // onClick.
        while (revealOne()) {
            revealed = true;
        }
        return revealed;
    }

    /**
     * What the result dialog's buttons do: 0 back, 1 next question, 2 double gold by video, 3
     * share, 5 close, 6 the idiom's detail.
     */
    protected void defaultResultClick(int type) {
        // Type 4 and any other value fall to the default and do nothing.
        switch (type) {
            case 0:
                resultView.dismiss();
                goBack();
                break;
            case 1:
                resultView.dismiss();
                // refreshNextQuestion moves index on and redraws.
                refreshNextQuestion();
                break;
            case 2:
                videoManager.show(rewardGold);
                break;
            case 3:
                showHelp(null);
                break;
            case 5:
                resultView.dismiss();
                break;
            case 6:
                showIdiomDetail(correctAnswer);
                break;
            default:
                break;
        }
    }
}
