/*
 * Shows a poem as a grid of one-character tiles, scrambles part of it, and lets the player swap
 * pairs of tiles until each character is back in place. setData takes the sentences, initView
 * sizes and lays out the grid, then the tiles are filled, a share of them is shuffled among
 * themselves, and an entrance animation plays. A tap goes through doItemOnClick, which keeps the
 * first pick in tvSelect1; a second pick starts a swap animation whose end callback checks the
 * pair, swaps the texts, counts a step and tells the listener. hasDataTextViews holds the playable
 * tiles shared by the answer, hint and all-right checks.
 */
package com.brinotia.game.ogpoemxxx.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.player.WarningToneUtil;
import com.brinotia.base.util.BaseStringUtil;
import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.game.ogpoemxxx.model.PoemXxx;
import com.brinotia.game.ogpoemxxx.view.helper.XxxGameViewHelper;
import com.brinotia.game.ogpoemxxx.view.helper.XxxGameViewTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoemXxxGameView extends RelativeLayout {

    private static final String tag = PoemXxxGameView.class.getSimpleName();

    private Context context;
    /**
     * Id given to the next tile and then incremented, so ids keep growing across rebuilds; the
     * RelativeLayout rules in initView find neighbours by these ids, so each tile needs its own.
     */
    private int idfirst = 10000 ; //开始的id
    /**
     * Starting values only; calculateCellSize replaces row and cloum with the poem's sentence
     * count and longest sentence length.
     */
    public int row  = 8;//x横轴
    public int cloum = 9;//y其轴
    public int spaceHor=10;
    public int spaceVer=5;
    public int viewMarginLeft = 10;
    public int viewMarginTop = 0;

    public PoemXxx curPoem;
    public List<String> poemSentences;
    /**
     * Replaced in initView by an array of exactly row by cloum.
     */
    public TextView [][] itemViews = new TextView[row][cloum+1] ;

    /**
     * Tiles that hold a playable character, which is every character of a sentence except its
     * last; setData leaves them in shuffled order.
     */
    private List<TextView> hasDataTextViews = new ArrayList<>();
    /**
     * True from the start of a swap animation until its end callback; doItemOnClick drops taps
     * meanwhile.
     */
    private boolean isAnimDoing = false;

    /**
     * First tile of a pending swap, or null when nothing is selected.
     */
    public TextView tvSelect1;
    /**
     * Number of scrambled tiles, which getTotalStep scales into a step budget.
     */
    public int gameTextSize = 0;
    public int curStep = 0; //当前移动的步数
    /**
     * Share of the playable tiles that setData tries to scramble.
     */
    public float gameTextPercent = 0.7f;
    private WarningToneUtil warningTone;
    /**
     * Side of a tile in pixels, set by calculateCellSize.
     */
    private int cellSize = 50;

    public PoemXxxGameView(Context context) {
        super(context);
        init(context);
    }

    public PoemXxxGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoemXxxGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        warningTone=new WarningToneUtil(context,R.raw.click,R.raw.answerright);
    }

    private void playOnClick() {
        warningTone.play(R.raw.click);
    }

    private void playOnRight() {
        warningTone.play(R.raw.answerright);
    }

    /**
     * 根据屏幕宽度和最长诗句的字数来计算每个TextView的大小
     */
    private void calculateCellSize(){
        // Tile size comes from the display width and the widest sentence, so the longest line
        // fills the row.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Each sentence becomes one row, and the column count is the longest sentence's length,
        // its closing mark included.
        cloum = 0;
        row = poemSentences.size();
        for (String Sentence : poemSentences) {
            char[] chars = Sentence.toCharArray();
            if (chars.length > cloum) {
                cloum = chars.length;
            }
        }

        // Wide poems drop padding and gaps: with a width of 1080 and 12 columns, cellSize = 1080 /
        // 12 - 2 = 88.
        if (cloum > 10) {
            viewMarginLeft = 0;
            spaceHor = 0;
            setPadding(viewMarginLeft/2, viewMarginTop, viewMarginLeft/2, viewMarginTop);
            int marginWidth = width - viewMarginLeft * 2;
            cellSize = (marginWidth - (spaceHor * (cloum - 1))) / cloum - 2;
        } else {
            viewMarginLeft = 10;
            spaceHor = 10;
            setPadding(viewMarginLeft, viewMarginTop, viewMarginLeft, viewMarginTop);
            // Up to 8 columns are sized as if there were 8, so short poems do not get huge tiles:
            // width 1080 gives (1080 - 20 - 70) / 8 = 123; with 9 columns it is (1080 - 20 - 80) /
            // 9 = 108.
            if (cloum > 8) {
                cellSize = (width - viewMarginLeft * 2 - (spaceHor * (cloum - 1))) / cloum;
            } else {
                cellSize = (width - viewMarginLeft * 2 - (spaceHor * (8 - 1))) / 8;
            }
        }
    }

    public void initView() {
        // Drops the previous board's tiles, since setData rebuilds the grid for every poem.
        removeAllViews();
        calculateCellSize();
        itemViews=new TextView[row][cloum];
        setGravity(Gravity.CENTER);
        for(int i=0; i<row; i++){
            for(int j=0; j<cloum; j++){

                boolean isPunctuation = false ;
                // The last column of each row is the narrow punctuation column, whatever the
                // sentence length.
                if (j == (cloum -1)) {
                    isPunctuation = true;
                }

                TextView textView = getTextView();
                itemViews[i][j] = textView;
                XxxGameViewTag gameViewTag = new XxxGameViewTag();
                gameViewTag.viewRowX = i;
                gameViewTag.viewCloumnY = j;
                gameViewTag.isPunctuation = isPunctuation;
                textView.setTag(gameViewTag);
                if (isPunctuation) {
                    // Punctuation cells are two thirds as wide and sit flush against their left
                    // neighbour, e.g. 82 pixels wide when cellSize is 123.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize *2/3, cellSize);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, itemViews[i][j-1].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, itemViews[i][j-1].getId());
                    layoutParams.leftMargin = 0;
                    textView.setLayoutParams(layoutParams);
                    this.addView(textView);
                } else if (i == 0 && j == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
                    textView.setLayoutParams(layoutParams);
                    this.addView(textView);
                } else if (j % cloum == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
                    layoutParams.addRule(RelativeLayout.BELOW, itemViews[i-1][0].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, itemViews[i-1][0].getId());
                    layoutParams.topMargin = spaceVer;
                    textView.setLayoutParams(layoutParams);
                    this.addView(textView);
                } else {
                    // Any other tile goes to the right of its left neighbour, top-aligned, with a
                    // spaceHor gap.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, itemViews[i][j-1].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, itemViews[i][j-1].getId());
                    layoutParams.leftMargin = spaceHor;
                    textView.setLayoutParams(layoutParams);
                    this.addView(textView);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private  TextView getTextView(){
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflated without a parent; initView supplies the LayoutParams.
        TextView textView = (TextView) inflate.inflate(R.layout.tv_poemxxx_game, null);
        textView.setId(idfirst++);
        textView.setClickable(false);
        textView.setFocusable(false);
        // Starts hidden and empty; cells that setData never reaches stay in the INVISIBLE state.
        textView.setVisibility(View.INVISIBLE);
        textView.setText("");
        XxxGameViewHelper.setTextState(XxxGameViewHelper.State.INVISIBLE, textView);
        return textView;
    }

    public int getTotalStep() {
        // Allows 20% more steps than scrambled tiles, e.g. 10 tiles give 12.
        return (int) (this.gameTextSize * 1.2);
    }

    public int getCurStep(){
        return curStep;
    }

    public int curSelectedRow;
    public int curSelectdCloumn;

    /**
     * Tile of the latest accepted tap.
     */
    public TextView getCurTextView(){
        return itemViews[curSelectedRow][curSelectdCloumn];
    }

    public void setData(PoemXxx poem) {
        // A null poem leaves the current board as it is.
        if (poem != null) {
            // Score, step count and playable list are reset before the grid is rebuilt for the new
            // poem.
            curStep = 0 ;
            curPoem = poem;
            gameTextSize = 0;
            hasDataTextViews.clear();
            poemSentences=poem.getPoemSentences();

            initView();

            int textRow = 0;
            int size = poemSentences.size();
            for(int i = 0; i < size; i++) {
                String itemSentence = poemSentences.get(i);
                char[] chars = itemSentence.toCharArray();
                int charsLength = chars.length;
                L.d(tag + " setData textRow=" + textRow + " cloum=" + cloum +" charsLength=" + charsLength + " itemSenten=" + itemSentence);
                for (int j = 0; j < charsLength; j++) {

                    // Stops a sentence that would run outside the grid instead of indexing past
                    // the array.
                    if (textRow >= itemViews.length ||
                            j >= cloum) {
                        L.e("setData 遍历每行诗句 index exception");
                        break;
                    }
                    TextView textView = itemViews[textRow][j];
                    String itemText = chars[j]+"";
                    // The final character of each sentence is shown as fixed punctuation: it gets
                    // no click listener and is left out of hasDataTextViews.
                    if (j == (charsLength - 1)) {
                        textView.setText(itemText);
                        XxxGameViewHelper.setTextState(XxxGameViewHelper.State.PUNCTUATION, textView);
                        continue;
                    } else {
                        XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, textView);
                        // The right character is kept in the tag, so the shown text can be
                        // scrambled and later checked against it.
                        XxxGameViewHelper.setTag(textView, itemText);

                        //set onclick
                        final int curRow = textRow;
                        final int curCloumn = j;
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doItemOnClick(v, curRow, curCloumn);
                            }
                        });
                        hasDataTextViews.add(textView);
                    }
                }
                textRow++;
            }

            // Shuffling first makes the scrambled subset a random pick.
            Collections.shuffle(hasDataTextViews);
            // With 20 playable tiles, 0.7 gives 14; any of the first 14 whose right character is
            // punctuation is shown solved instead, so fewer than 14 may end up scrambled.
            int percentTextNum = (int) (this.gameTextPercent * hasDataTextViews.size());
            List<TextView> gameTextViews = new ArrayList<>();
            List<String> gameTexts = new ArrayList<>();
            for (int i = 0; i < hasDataTextViews.size(); i++) {
                TextView textView = hasDataTextViews.get(i);
                String tag = XxxGameViewHelper.getRightText(textView);
                char punctuation = ' ';
                if (!TextUtils.isEmpty(tag)) {
                    punctuation = tag.charAt(0);
                }
                boolean isPunctuation = BaseStringUtil.isPunctuation(punctuation);
                if (i < percentTextNum && !isPunctuation) {
                    gameTextViews.add(textView);
                    gameTexts.add(XxxGameViewHelper.getRightText(textView));
                } else {
                    // Tiles left out of the game show their right character and count as solved
                    // from the start.
                    textView.setText(XxxGameViewHelper.getRightText(textView));
                    XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, textView);
                }
            }

            // The chosen characters are only permuted among the chosen tiles, so each character
            // still appears as often as in the poem.
            Collections.shuffle(gameTexts);
            gameTextSize = gameTextViews.size();
            for (int i = 0; i < gameTextSize; i++) {
                TextView view = gameTextViews.get(i);
                String text = gameTexts.get(i);
                view.setText(text);
                // A tile that the shuffle put back on its own character is marked solved at once,
                // but still counts in gameTextSize.
                boolean isRight = XxxGameViewHelper.isAnswerRight(view);
                if (isRight) {
                    view.setText(XxxGameViewHelper.getRightText(view));
                    XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, view);
                    L.i(tag + "setData answer is Right by shuffled");
                }
            }

            invalidate();
            requestLayout();

            L.d(tag + " setData 开始动画 ");
            //显示动画
            int index = 1;
            // Entrance animation over visible tiles in grid order: odd-numbered tiles fly in from
            // the upper left, even ones from the lower right, each starting 50 ms after the
            // previous, so the third starts at 150 ms.
            for (int i = 0; i < itemViews.length; i++) {
                for (int j = 0; j < itemViews[i].length; j++) {
                    TextView textView = itemViews[i][j];
                    if (textView.getVisibility() == View.VISIBLE) {
                        TranslateAnimation animation = null ;
                        if (index %2 != 0) {
                            animation = new TranslateAnimation(-textView.getLeft() - 540, 0, -textView.getTop() - this.getTop(), 0) ;
                        } else {
                            animation = new TranslateAnimation(this.getRight(), 0, this.getBottom(), 0) ;
                        }
                        animation.setDuration(1000);
                        animation.setStartOffset((index) * 50); //延时
                        // The tiles finish at their real layout position.
                        animation.setFillAfter(false);
                        textView.startAnimation(animation);
                        index++;
                    }
                }
            }
        }
    }

    public void showAnswer() {
        // Hint: finds the unsolved tile that now shows the character tvSelect1 should hold and
        // swaps it in; it needs tvSelect1 to be set.
        String tag = XxxGameViewHelper.getRightText(tvSelect1);
        for (int index = 0; index < hasDataTextViews.size(); index++) {
            TextView view = hasDataTextViews.get(index);
            String text = view.getText().toString().trim();
            // Solved tiles are skipped so the hint never moves a correct character.
            if (XxxGameViewHelper.getTag(view).state == XxxGameViewHelper.State.RIGHT) {
                continue;
            }
            if (tag.equals(text)) {
                showRightAnimation(view);
            }
        }
    }

    /**
     * 点击item 事件、使得 tv_select1 tv_selected2 交换位置，
     */
    private void doItemOnClick(View view,int rowPosition, int cloumPosition) {
        // Taps are ignored during a swap so tvSelect1 can't change under the running animation.
        if (isAnimDoing) {
            return;
        }

        playOnClick();

        curSelectedRow = rowPosition;
        curSelectdCloumn = cloumPosition;
        final TextView textView = (TextView) view;
        // The listener hears every accepted tap before the selection logic runs.
        if (xxlGameListener != null) {
            xxlGameListener.onItemClick(view, rowPosition, cloumPosition);
        }
        L.d(tag, tag + " doItemOnClick点击 " + rowPosition + " " + cloumPosition + " " + textView.getText());

        XxxGameViewHelper.State state = XxxGameViewHelper.getTextState(textView);
        // Tapping the selected tile again cancels the pick.
        if (state == XxxGameViewHelper.State.SELECTED) {
            tvSelect1 = null;
            XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, textView);
            L.d(tag, tag + " doItemOnClick点击 取消选中 ");
            return;
        } else {
            XxxGameViewHelper.setTextState(XxxGameViewHelper.State.SELECTED, textView);
            // The first pick is only stored; a second, different tile falls through and starts the
            // swap.
            if (tvSelect1 == null) {
                tvSelect1 = textView;
                return;
            }
        }

        showRightAnimation(textView);
    }

    private void showRightAnimation(TextView tvSelect2) {
        final TextView textView = tvSelect2;
        // ani1 slides the first tile to the second tile's place and ani2 the reverse; both are
        // offsets from their current positions.
        TranslateAnimation ani1 = new TranslateAnimation(0, textView.getLeft() - tvSelect1.getLeft(), 0, textView.getTop() - tvSelect1.getTop());
        TranslateAnimation ani2 = new TranslateAnimation(0, tvSelect1.getLeft() - textView.getLeft(), 0, tvSelect1.getTop() - textView.getTop());

        L.d(tag + " showRightAnimation left=" + tvSelect1.getLeft() + " " + textView.getLeft() + " " + tvSelect1.getTop() );
        L.d(tag + " showRightAnimation x=" + tvSelect1.getX() + " " + textView.getX() + " " + tvSelect1.getY() );
        ani1.setDuration(500);
        ani2.setDuration(500);
        // The views snap back when the animations end; the end callback swaps their texts, so it
        // looks as if the tiles traded places.
        ani1.setFillAfter(false);
        ani2.setFillAfter(false);

        tvSelect1.startAnimation(ani1);
        textView.startAnimation(ani2);

        // Cleared only in ani2's end callback; both animations last 500 ms, so one listener covers
        // the pair.
        isAnimDoing = true;
        ani2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doAnimationEnd(textView);
                isAnimDoing = false ;
            }
        });
    }

    private void doAnimationEnd(TextView tvSelect2) {
        // Both tiles must exist and show text before they are checked and swapped.
        if (tvSelect1 != null && tvSelect2 != null && !TextUtils.isEmpty(tvSelect1.getText().toString()) && !TextUtils.isEmpty(tvSelect2.getText().toString())) {
            String text1 = tvSelect1.getText().toString().trim();
            String text2 = tvSelect2.getText().toString().trim();

            // checkRight runs before the texts trade places, so its code tells which tile will be
            // correct after the swap.
            int rightPosition = checkRight(tvSelect1, tvSelect2);
            if (rightPosition == 1) {
                playOnRight();
                //right
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, tvSelect1);
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, tvSelect2);
            } else if (rightPosition == 2) {
                //right
                playOnRight();
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, tvSelect1);
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, tvSelect2);
            } else if (rightPosition == 3) {
                //都正确
                playOnRight();
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, tvSelect1);
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.RIGHT, tvSelect2);
            } else {
                //都不正确
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, tvSelect1);
                XxxGameViewHelper.setTextState(XxxGameViewHelper.State.NORMAL, tvSelect2);
            }

            // Texts are swapped after the states are set, completing the exchange the animation
            // showed.
            tvSelect1.setText(text2);
            tvSelect2.setText(text1);
            // Each finished swap counts as one step, correct or not.
            curStep++;

            if (xxlGameListener != null) {
                xxlGameListener.onAnswerCheck(tvSelect1, tvSelect2);
            }

            if (isAllRight()) {
                if (xxlGameListener != null) {
                    xxlGameListener.onAllRight();
                }
            }

            // Cleared so the next tap starts a new pair.
            tvSelect1=null;
        }
    }

    /**
     * 交换后检查：1 tvSelect1 正确，2 tvSelect2 正确，3 都正确，0 都不正确
     */
    private int checkRight(TextView tvSelect1, TextView tvSelect2) {
        // Example: tile 1 shows 月 but should be 花, tile 2 shows 花 but should be 月; text1 equals
        // rightText2 and text2 equals rightText1, so the result is 3.
        String text1= tvSelect1.getText().toString().trim();
        String rightText1 = XxxGameViewHelper.getTag(tvSelect1).righttext;
        String text2= tvSelect2.getText().toString().trim();
        String rightText2 = XxxGameViewHelper.getTag(tvSelect2).righttext;
        int rightPosition = 0;
        if (text1.equals(rightText2) && text2.equals(rightText1)) {
            rightPosition = 3;
        } else if (text1.equals(rightText2)) {
            rightPosition = 2;
        } else if (text2.equals(rightText1)) {
            rightPosition = 1;
        }

        L.d(tag + " checkRight rightPosition=" + rightPosition + " text1=" + text1 + " rightText1=" + rightText1 + " text2=" + text2 + " rightText2=" + rightText2);
        return rightPosition;
    }

    public boolean isAllRight() {
        // True when every playable tile is solved, including when the list is empty.
        boolean bRet = true ;
        for(TextView view : hasDataTextViews) {
            if (XxxGameViewHelper.getTextState(view) != XxxGameViewHelper.State.RIGHT) {
                bRet = false;
                break;
            }
        }
        return bRet;
    }

    public XxlGameListener xxlGameListener;

    public void setXxlGameListener(XxlGameListener xxlGameListener) {
        this.xxlGameListener = xxlGameListener;
    }

    /**
     * Callbacks: onItemClick for each accepted tap, onAnswerCheck after each swap, onAllRight once
     * that swap leaves every playable tile solved.
     */
    public interface XxlGameListener {
        public void onItemClick(View v, int rowPosition, int cloumPosition);
        public void onAllRight();
        public void onAnswerCheck(TextView textView1, TextView textView2);
    }
}
