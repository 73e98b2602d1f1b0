/*
 * Builds a square grid of character cells for one level, positions them with RelativeLayout rules,
 * and runs the fill-in play. Hidden characters become a shuffled answer grid below the cells;
 * tapping an answer writes it into the selected cell, and tapping a filled cell takes it back out.
 * setData must run before the other methods, because it creates the itemViews and answerList that
 * they index. The selected cell is held in curxPox/curyPox, with the earlier position in
 * prexPox/preyPox. Each cell's ItemTag holds its word and its placed answer, each
 * ChainAnswer.position equals its index in answerList, and results go out through PPPGameListener.
 */
package com.brinotia.game.ogidiomppp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.db.SharedPreferenceUtil;
import com.brinotia.base.player.WarningToneUtil;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.L;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.adapter.AnswerAdapter;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.ogidiomppp.model.IdiomPPPLevel;
import com.brinotia.game.ogidiomppp.model.WordItem;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brinotia.game.ogidiomppp.view.PPPViewHelper.checkRightAndSetState;
import static com.brinotia.game.ogidiomppp.view.PPPViewHelper.getItemTag;
import static com.brinotia.game.ogidiomppp.view.PPPViewHelper.getStartPos;
import static com.brinotia.game.ogidiomppp.view.PPPViewHelper.setTextState;

/**
 * 成语接龙游戏view
 */
public class IdiomPPPGameView extends RelativeLayout {

    private static final String TAG = IdiomPPPGameView.class.getSimpleName();
    /**
     * Gap in pixels between neighbouring cells, read from a dimension in init; initItems also
     * subtracts it N-1 times from the width budget.
     */
    public int itemSpace = 0;//每个item间距
    /**
     * Logical grid indexed [x][y], where x is the column from the left and y is the row counted
     * from the bottom (y = 0 is the lowest row on screen). initItems builds it by flipping the
     * layout order, and setData(null) sets it back to null.
     */
    public TextView itemViews [][]= null;
    /**
     * Cells are this fraction shorter than they are wide: a 116 px wide cell gets 116 - (int) 5.8
     * = 111 px.
     */
    public float heightLessPercent =0.05f;// item 控件高度相比于宽度 少 百分比
    public IdiomPPPLevel idiomPPPLevel;// 关卡数据
    public PPPGameListener idiomPPPListener;
    /**
     * Used as the left and right margin of the grid, while viewMarginTop gives the top and bottom
     * margin; both are read once in init.
     */
    public int viewMarginLeft;
    public int viewMarginTop;
    private Context context;
    private LinearLayout gameGoupLayout;
    private RelativeLayout gameViewLayout;

    private GridView answerView;
    private AnswerAdapter answerAdapter;
    private List<ChainAnswer> answerList;
    private WarningToneUtil warningTone;

    public IdiomPPPGameView(Context context) {
        super(context);
        init(context);
    }

    public IdiomPPPGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdiomPPPGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getSize() {
        return idiomPPPLevel.getSize();
    }

    private void init(Context context) {
        this.context = context;
        warningTone = new WarningToneUtil(context, R.raw.click, R.raw.answerright);
        viewMarginLeft = (int) getResources().getDimension(R.dimen.d5);
        viewMarginTop = (int) getResources().getDimension(R.dimen.d5);
        itemSpace = (int)getResources().getDimension(R.dimen.d1);
        initView();
    }

    private void initView() {
        // 创建整体 LinearLayout（将 gridview item 与 输入框 作为整体管理）// gamegroup ，
        gameGoupLayout = (LinearLayout) View.inflate(context, R.layout.view_ppp_game_view, null);
        // The group is wrap_content and centred horizontally, so its size comes from the cells
        // that initItems adds later.
        RelativeLayout.LayoutParams gamePlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gamePlayParams.addRule(CENTER_HORIZONTAL);
        addView(gameGoupLayout, gamePlayParams);

        // 获取游戏界面（存放 item）
        gameViewLayout = gameGoupLayout.findViewById(R.id.rl_ppp_game_items);
    }

    /**
     * Next view id to hand out. Each cell needs its own id so the RelativeLayout rules (RIGHT_OF,
     * BELOW) can refer to it, and the counter keeps rising across repeated setData calls.
     */
    private int idfirst = 123456;

    /**
     * 依据关卡数据添加相应item
     */
    private void initItems() {
        int screenWidth = AppUtils.getScreenWidth(context);
        // Splits the screen width minus both side margins and the N-1 gaps: with a 1080 px screen,
        // 10 px margins, 2 px gaps and N = 9, (1080 - 20 - 16) / 9 = 116 px per cell.
        int itemWidth = (screenWidth - viewMarginLeft *2 - itemSpace * (idiomPPPLevel.getSize()-1))/ idiomPPPLevel.getSize();
        int itemHeight = itemWidth- (int) (heightLessPercent *itemWidth);
        itemViews = new TextView[idiomPPPLevel.getSize()][idiomPPPLevel.getSize()];//记录顺序的容器
        gameViewLayout.removeAllViews();// 清除所有 view（防止再次加入）

        TextView textViews [][] = new TextView[idiomPPPLevel.getSize()][idiomPPPLevel.getSize()];// 真实界面的容器
        //中心点在左上角（0,0）
        for (int i = 0; i < idiomPPPLevel.getSize(); i++) {
            for (int j = 0; j < idiomPPPLevel.getSize(); j++) {
                TextView textView = getTextView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth * 3 / 5);// 设置text的大小 为 item 的百分之 60
                textViews[i][j] = textView;
                // Here i is the column and j is the row from the top. Cell (0,0) is pinned by
                // margins, the rest of row 0 chains rightward off its left neighbour, and every
                // other cell hangs below the cell above it.
                if (i == 0 && j == 0) { // 第一个
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    textView.setLayoutParams(layoutParams);
                    layoutParams.topMargin = viewMarginTop;
                    layoutParams.leftMargin = viewMarginLeft;
                    gameViewLayout.addView(textView);
                } else if (j == 0) { //最左一列
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, textViews[i-1][j].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textViews[i-1][j].getId());
                    layoutParams.leftMargin = itemSpace;
                    textView.setLayoutParams(layoutParams);
                    gameViewLayout.addView(textView);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    layoutParams.addRule(RelativeLayout.BELOW, textViews[i][j-1].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, textViews[i][j-1].getId());
                    layoutParams.topMargin = itemSpace;
                    // These trailing margins pad the wrap_content container on its right and
                    // bottom edges; they are set only in this branch, so cells in row 0 never
                    // receive them.
                    if (i == idiomPPPLevel.getSize() - 1) {
                        layoutParams.rightMargin = viewMarginLeft;
                    }
                    if (j == idiomPPPLevel.getSize() - 1) {
                        layoutParams.bottomMargin = viewMarginTop;
                    }
                    textView.setLayoutParams(layoutParams);
                    gameViewLayout.addView(textView);
                }
            }
        }
        // 防止成语（数据）位置出现反转
        for (int i = 0; i < idiomPPPLevel.getSize(); i++) {
            for (int j = 0; j < idiomPPPLevel.getSize(); j++) {
                // Flips the rows so that y counts upward: itemViews[x][0] is textViews[x][N-1],
                // the bottom row on screen. With N = 9, itemViews[2][8] is the top cell of column
                // 2, and WordItem positions index this flipped grid.
                itemViews[i][j] = textViews[i][idiomPPPLevel.getSize() - j-1];
            }
        }
    }

    public LinearLayout getGameGoupLayout() {
        return gameGoupLayout;
    }

    /**
     * 设置游戏数据
     *
     * @param idiomPPPLevel
     */
    public void setData(IdiomPPPLevel idiomPPPLevel) {
        // Stored even when null; the null branch then empties the layout and drops itemViews so
        // that no old grid stays on screen.
        this.idiomPPPLevel = idiomPPPLevel;

        if (idiomPPPLevel == null) {
            gameViewLayout.removeAllViews();
            itemViews = null;
            return;
        }
        // Order matters here. initItems rebuilds the itemViews that the reset loop walks, and
        // initAns binds the GridView that setAnswerItemSize and updateAnswerList use further down.
        // The adapter is built with the previous answerList and only receives the new list in
        // updateAnswerList.
        initItems();// 初始化 方格 item
        initAns();// 初始化 答案列表
        // 整体
        for (int i = 0; i < itemViews.length; i++) {
            for (int j = 0; j < itemViews[i].length; j++) {
                itemViews[i][j].setText("");// 清空文字
                itemViews[i][j].setClickable(false);// 点击设置 false
                itemViews[i][j].setTag(null);// 清空标记
                itemViews[i][j].setVisibility(VISIBLE);// 设置可见
                setTextState(context, State.DISABLE, itemViews[i][j]);// 依据 状态 设置背景
            }
        }
        // A level without word items leaves every cell disabled, and no new answer list is built.
        if (idiomPPPLevel == null || idiomPPPLevel.getLevelWrodItems() == null || idiomPPPLevel.getLevelWrodItems().size() == 0) {
            return;
        }
        TextView defSelect = null;// 默认参考 item
        List<WordItem> wordItems = idiomPPPLevel.getLevelWrodItems(); // 所有成语数据
        // Each WordItem goes to itemViews[xPos][yPos]. Shown characters are written and locked in
        // SHOW state; hidden ones start empty in INPUT state, with a click listener so the player
        // can reselect or clear them.
        for (WordItem wordItem : wordItems) {// 循环成语数据，方便遍历设置
            TextView itemTV = itemViews[wordItem.xPos][wordItem.yPos];
            ItemTag itemTag = new ItemTag(wordItem);
            String text = wordItem.isShow ? wordItem.getText() : ""; // 设置文本
            itemTV.setText(text);
            State state = wordItem.isShow ? State.SHOW : State.INPUT; // 设置背景
            setTextState(context, state, itemTV);
            itemTag.setState(state);
            itemTag.isDefShowed = wordItem.isShow;// 设置是否是默认参考

            if (!wordItem.isShow) {//未显示
                itemTV.setClickable(true);// 文本框可点击
                itemTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemOnClick(v);
                    }
                });
            }
            // Marks the first hidden item in list order as SELECT. findFirstEmpty below chooses by
            // screen reading order instead, and when the two differ, setCurSelectView repaints
            // this cell as INPUT.
            if (defSelect == null && !wordItem.isShow) {//第一个
                setPos(wordItem.xPos, wordItem.yPos);
                itemTag.setState(State.SELECT);
                setTextState(context, State.SELECT, itemViews[wordItem.xPos][wordItem.yPos]);
                defSelect = itemTV;
            }
            itemTV.setTag(itemTag);
        }

        TextView textView = findFirstEmpty();// 获取第一个没有答案的 item
        if (textView != null) {// 不为空
            setCurSelectView(textView);// 设置当前的 textview
        }

        answerList = new ArrayList<>();// 初始化答案list
        int position = 0;
        //构造思路集合
        for (int i = 0; i < wordItems.size(); i++) {// 循环成语文字，找出需要填写的部分
            WordItem answer = wordItems.get(i);
            if (!answer.isShow) {
                // One ChainAnswer per hidden character, carrying its text and grid coordinates;
                // the list feeds the answer grid.
                ChainAnswer chainAnswer = new ChainAnswer(position, answer.text, true, answer.getxPos(), answer.getyPos());
                answerList.add(chainAnswer);
                position++;
            }
        }

        // After the shuffle each position is rewritten to its new index, because cleTag, updAns
        // and doItemOnClick look answers up with answerList.get(answer.position).
        Collections.shuffle(answerList);//打乱答案数据，
        for (int i = 0; i < answerList.size(); i++) {// 设置答案 position， 后续方便位置查找
            answerList.get(i).setPosition(i);
        }
        setAnswerItemSize(answerList.size());// 设置答案列表列数和大小
        updateAnswerList();// 更新所有答案
        // Posted so that the check runs after the GridView has laid out; if the last answer is not
        // on screen, the player is told to scroll.
        answerView.post(() -> {
            if (answerView.getLastVisiblePosition() < answerAdapter.getCount() - 1) {
                ToastUtil.showSystemLongToast(context, "答案文字未显示完全，上下滑动答案查看更多文字");
            }
        });
    }

    /**
     * 找到方格中的第一个空格
     *
     * @return
     */
    private TextView findFirstEmpty() {
        // Scans rows from the top (y = N-1) downward, and each row from left to right, returning
        // the first tagged cell with no text. Note the index order itemViews[j][i], with j as x.
        // Untagged cells are skipped, and null means no tagged cell is empty.
        for (int i = idiomPPPLevel.getSize() - 1; i >= 0; i--) {
            for (int j = 0; j < idiomPPPLevel.getSize(); j++) {
                TextView textView = itemViews[j][i];
                if (textView.getTag() != null && TextUtils.isEmpty(textView.getText().toString())) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * 初始化乱序的答案
     */
    private void initAns() {
        answerView = gameGoupLayout.findViewById(R.id.gv_answer_view);
        // Eight columns is only a starting value; setAnswerItemSize replaces it once the number of
        // answers is known.
        answerView.setNumColumns(8);
        answerView.setGravity(Gravity.CENTER);
        answerView.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.d1));// 横线间距
        answerView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.d3));// 垂直方向间距
        int padding = (int) context.getResources().getDimension(R.dimen.d5);
        answerView.setPadding(padding, padding, padding, padding);

        answerAdapter = new AnswerAdapter(context, answerList);
        answerView.setAdapter(answerAdapter);
        answerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playOnClick();
                doAnswerItemOnClick(position);// 处理点击答案列表的 函数
            }
        });
    }

    public List<ChainAnswer> getAnswerList() {
        return answerList;
    }

    /**
     * 播放点击音乐
     */
    private void playOnClick() {
        warningTone.play(R.raw.click);
    }

    /**
     * 获取当前选中的文本框
     */
    public TextView getCurTextView() {
        // Valid only after setData has built itemViews; the position starts at (0,0) until setPos
        // moves it.
        return itemViews[curxPox][curyPox];
    }

    /**
     * 处理方格点击事件， 点击文字时设置当前选中的文本框
     */
    private void doItemOnClick(View view) {
        playOnClick();
        // The listener hears about the tap before the cell is cleared.
        if (idiomPPPListener != null) {
            idiomPPPListener.onItemClick(view);
        }
        //清空当前点击的内容
        TextView textView = (TextView) view;
        ItemTag tag = (ItemTag) textView.getTag();
        // 清空
        int xPos = tag.wordItem.xPos;
        int yPos = tag.wordItem.yPos;
        L.d(TAG, TAG + " doItemOnClick点击 " + xPos + " " + yPos + " " + textView.getText());
        // Tapping a filled cell empties it so that the player can choose again.
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setText("");
        }
        setCurSelectView(textView);// 设置当前点击的 textview
        // setCurSelectView has already shifted the position, so this second setPos makes the
        // previous and current positions equal; the next setNexItem therefore continues along the
        // row.
        setPos(xPos, yPos);// 设置当前位置的 xy
        checkRightAndSetState(context, xPos, yPos, itemViews, idiomPPPLevel.getSize());// 设置选中的背景
        // 点击完记得恢复答案被隐藏的状态
        ChainAnswer chainAnswer = tag.getAnswer();
        if (chainAnswer != null) {
            answerList.get(chainAnswer.position).isVisible = true;
            updateAnswerList();
        }
    }

    /**
     * 设置选择的word项 辅助
     */
    public void setAnswer(ChainAnswer answer) {
        TextView curTextView = getCurTextView();// 获取当前选择的文本框
        ItemTag tag = (ItemTag) curTextView.getTag();// 获取当前的 tag， 内部保存着对应的答案对象
        // Steps run in a fixed order. cleTag frees the chosen answer from any other cell and
        // returns the current cell's old answer to the list, then updAns places the new answer,
        // and only after that are the row and column checked.
        cleTag(answer);// 清空已存在的 标记， 防止重复选择
        updAns(answer);// 更新答案选择
        L.d(TAG, TAG + " setAnswer curxPox=" + curxPox + " + curyPox=" + curyPox + " answer=" + answer);
        // 当前设置答案的 横向和纵向成语列表
        List<String> idiomList = PPPViewHelper.checkRightAndSetState(context, curxPox, curyPox, itemViews, idiomPPPLevel.getSize());
        List<IdiomInfo> idiomInfoList = idiomPPPLevel.getIdiomByIdiomName(idiomList);
        if (idiomPPPListener != null && idiomInfoList != null && idiomInfoList.size() > 0) {
            L.d(TAG, TAG + " 回调回答正确 " + idiomInfoList.size());
            idiomPPPListener.onAnswerRight(idiomInfoList);
        }
        // When every tagged cell matches, onAllRight fires and setNexItem leaves the selection
        // where it is.
        boolean allRight = checkIsAllRight();// 是否回答全部正确
        if (idiomPPPListener != null && allRight) {
            L.d(TAG, TAG + " 回调全部回答正确 ");
            idiomPPPListener.onAllRight();
        }
        setNexItem(allRight);
    }

    /**
     * 填充选择的答案
     */
    private void updAns(ChainAnswer answer) {
        TextView curView = getCurTextView();// 当前选择的 textview
        ItemTag tag = (ItemTag) curView.getTag();// 获取对应的 答案对象
        // Hides the chosen answer by its position index, then writes it into the cell text and the
        // cell tag.
        answerList.get(answer.position).isVisible = false;// 隐藏当前答案
        updateAnswerList();// 更新所有答案（主要设置不可见）
        tag.answer = answer;// 格子内保存当前答案
        curView.setTag(tag);// 恢复标记, 方便存储
        curView.setText(answer.text);// 设置显示文本
    }

    /**
     * 查找方格内对应的成语对象
     * @param xPox
     * @param yPox
     * @return
     */
    public List<IdiomInfo> getItemIdioms(int xPox, int yPox) {
        // Gathers the level idioms equal to the horizontal or vertical string the helper returns
        // for this cell. Empty strings are ignored, and the continue keeps one entry from being
        // added twice when both strings are the same idiom.
        List<IdiomInfo> itemIdiomList = new ArrayList<>();

        String horIdiom = PPPViewHelper.getHorRightIdiom(xPox, yPox, itemViews, idiomPPPLevel.getSize());
        String verIdiom = PPPViewHelper.getVerRightIdiom(xPox, yPox, itemViews, idiomPPPLevel.getSize());
        for (IdiomInfo idiomPPP : idiomPPPLevel.getIdiomPPPList()) {
            if (!TextUtils.isEmpty(horIdiom) && idiomPPP.getIdiom().equals(horIdiom)) {
                itemIdiomList.add(idiomPPP);
                continue;
            }
            if (!TextUtils.isEmpty(verIdiom) && idiomPPP.getIdiom().equals(verIdiom)) {
                itemIdiomList.add(idiomPPP);
            }
        }
        return itemIdiomList;
    }

    /**
     * 清空answer重复的item
     * @param answer
     */
    // 清空已存在的 标记， 防止重复选择
    private void cleTag(ChainAnswer answer) {
        // Any cell that already holds this same answer (matched by position) is emptied, so one
        // answer tile sits in at most one cell.
        for (int i = 0; i < itemViews.length; i++) {
            for (int j = 0; j < itemViews[i].length; j++) {
                ItemTag itemTag = (ItemTag) itemViews[i][j].getTag(); // 当前遍历项的 答案
                if (itemTag != null && itemTag.answer != null && itemTag.answer.position == answer.position) {// 找到已经选择了当前答案的 项
                    itemTag.answer = null;
                    itemViews[i][j].setTag(itemTag);
                    itemViews[i][j].setText("");
                }
            }
        }
        // If the selected cell already shows a placed answer, that answer becomes visible in the
        // list again before updAns overwrites it.
        ItemTag itemTag = (ItemTag) getCurTextView().getTag();// 当前选择的项
        if (!TextUtils.isEmpty(getCurTextView().getText().toString()) && itemTag != null && itemTag.getAnswer() != null) {
            ChainAnswer tempAnswer = itemTag.getAnswer();// 当前选择的答案对象
            if (tempAnswer != null && !TextUtils.isEmpty(tempAnswer.text)) {
                answerList.get(tempAnswer.position).isVisible = true;// 重新设置可见
            }
        }
    }

    /**
     * 设置当前选中item的下一个位置item
     * @param isHorizontal
     * @return
     */
    private boolean setNextByCurIdiom(boolean isHorizontal) {
        // 水平方向相同， 代表：前一次填入答案是 纵向成语，下一次该填入的是 横向的前一个空格（因为是第一个答案）
        // 或者前一次是 横向成语，下一次是 纵向的空格
        if (isHorizontal) {// 水平方向
            // getStartPos supplies the x where the scan begins; from there the row is walked
            // rightward, and the first untagged cell ends the word.
            int startXPox = getStartPos(true, curxPox, curyPox, itemViews, idiomPPPLevel.getSize());// 获取第一个空格的 x
            for (int i = startXPox; i < idiomPPPLevel.getSize(); i++) {
                // 中间被划线的不填
                if (itemViews[i][curyPox].getTag() != null) {
                    TextView textView = itemViews[i][curyPox];
                    //找到符合条件的第一个 空文字框
                    if (textView.getTag() != null && TextUtils.isEmpty(textView.getText().toString())) {
                        setCurSelectView(textView);// 设置当前位置
                        return true;
                    }
                } else {// 默认答案都连在一起
                    break;
                }
            }
        } else {// 垂直方向
            // Walks downward, from a higher y toward a lower one, down to the bottom row (y = 0).
            int startYPox = getStartPos(false, curxPox, curyPox, itemViews, idiomPPPLevel.getSize());// 获取第一个空格 y
            for (int i = startYPox; i >= 0; i--) {
                // An untagged cell marks the end of the vertical word, so the scan stops there.
                if (itemViews[curxPox][i].getTag() != null) {
                    TextView textView = itemViews[curxPox][i];
                    //找到符合条件的 空文字框
                    if (textView.getTag() != null && TextUtils.isEmpty(textView.getText().toString())) {
                        setCurSelectView(textView);
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        // false means there is no empty tagged cell from the start position in this direction;
        // setNexItem then tries the other direction.
        return false;
    }

    /**
     * 设置点击答案文字列表之后的处理
     * @param position
     */
    private void doAnswerItemOnClick(int position) {
        ChainAnswer answer = answerList.get(position);
        setAnswer(answer);// 设置选择的答案
        answerList.get(position).isVisible = false;// 隐藏选择答案
        updateAnswerList();// 更新所有答案
    }

    /**
     * 设置回答列表字大小
     * @param count
     */
    public void setAnswerItemSize(int count) {
        int screenWidth = AppUtils.getScreenWidth(context);
        // The font setting defaults to 0; a positive value switches the two dense layouts to 8
        // wider columns.
        int fontSize = SharedPreferenceUtil.getValue(context, "KEY_IS_FONT_SIZE", Integer.class, 0);
        int fontWidth = screenWidth * 11 / 100;
        int numColumns = 10;
        int itemWidth;
        // Column count and tile width depend on the answer count. At normal font, 45 answers give
        // 10 columns of screen/11, 30 give 9 columns of screen/10, 10 give 6 columns of screen/7,
        // and 18 to 24 fall to the last branch.
        if (count > 40) {
            if (fontSize > 0) {
                itemWidth = screenWidth / 9;
                numColumns = 8;
            } else {
                itemWidth = screenWidth / 11;
            }
        } else if (count > 24) {
            if (fontSize > 0) {
                itemWidth = screenWidth / 9;
                numColumns = 8;
            } else {
                itemWidth = screenWidth / 10;
                numColumns = 9;
            }
        } else if (count < 18) {
            numColumns = 6;
            if (count <= 12) {
                itemWidth = screenWidth / 7;
            } else {
                itemWidth = screenWidth / 8;
            }
        } else {
            // Aims at about three rows: for 20 answers, 20 % 3 != 0 gives 20 / 3 + 1 = 7 columns,
            // each screen/8 wide.
            numColumns = count % 3 == 0 ? count / 3 : count / 3 + 1;
            itemWidth = screenWidth / (numColumns + 1);
        }
        answerView.setNumColumns(numColumns);
        answerAdapter.setItemWH(itemWidth, itemWidth);
    }

    /**
     * Selection state in itemViews coordinates: cur is the selected cell and pre is the position
     * before the last setPos. setNexItem compares the y values to choose a direction.
     */
    public int prexPox;
    public int preyPox;
    public int curxPox;
    public int curyPox;

    /**
     * 重新设置选择的item
     * @param allRight 是否全部回答正确（全部回答正确的话，就不用重新选择下一个空格）
     */
    private void setNexItem(boolean allRight) {
        if (allRight) {
            return;
        }

        // If the last move stayed in one row, filling continues along that row first, then along
        // the column, and finally falls back to the first empty cell in reading order.
        boolean isHorizontal = preyPox == curyPox;
        if (setNextByCurIdiom(isHorizontal)) {//1 后一个或者后一行
            return;
        } else if (setNextByCurIdiom(!isHorizontal)) { //3 后一个或者后一列
            return;
        }
        TextView textView = findFirstEmpty();//找到第一个空着的
        if (textView != null) {
            setCurSelectView(textView);
        }
    }

    /**
     * answerAdapter 更新（防止重复回答相同文字）
     */
    public void updateAnswerList() {
        answerAdapter.update(answerList);
    }

    /**
     * 设置当前选中，并设置背景颜色
     */
    public void setCurSelectView(TextView curSelectView) {
        // The outgoing cell is repainted as INPUT unless its tag state is RIGHT, so confirmed
        // cells keep their look.
        if (itemViews[curxPox][curyPox] != null) {
            ItemTag curTag = getItemTag(itemViews[curxPox][curyPox]);
            if (curTag != null && curTag.getState() != null && curTag.getState() == State.RIGHT) {
            } else {
                setTextState(context, State.INPUT, itemViews[curxPox][curyPox]);
            }
        }
        ItemTag itemTag = getItemTag(curSelectView);
        if (itemTag != null) {
            // The position comes from the cell's own WordItem, so the selection always matches the
            // view's grid coordinates; a cell without a tag is only logged and is not selected.
            setPos(itemTag.wordItem.xPos, itemTag.wordItem.yPos);
            setTextState(context, State.SELECT, curSelectView);// 设置选中状态
        } else {
            L.e(TAG +" setCurSelectView no tag exception");
        }
    }

    /**
     * 设置位置
     * @param xPox  当前点击的x坐标
     * @param yPox  当前点击的 y坐标
     */
    private void setPos(int xPox, int yPox) {
        prexPox = this.curxPox;
        preyPox = this.curyPox;
        this.curxPox = xPox;
        this.curyPox = yPox;
    }

    /**
     * 检查是否回答完全正确了
     */
    public boolean checkIsAllRight() {
        // Only tagged cells are checked, and each must show exactly its WordItem text. Shown
        // characters already match, and a grid with no tags returns true.
        for (int i = 0; i < itemViews.length; i++) {
            for (int j = 0; j < itemViews[i].length; j++) {
                TextView textView = itemViews[i][j];
                ItemTag itemTag = (ItemTag) textView.getTag();
                String text = textView.getText().toString();
                if (itemTag != null) {
                    if (itemTag.getWordItem() == null || TextUtils.isEmpty(text) || !text.equals(itemTag.getWordItem().text)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private TextView getTextView() {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_chaingame, null);
        // Unique ids are required by the RelativeLayout rules in initItems.
        textView.setId(idfirst ++);
        textView.setClickable(false);
        textView.setFocusable(false);
        // Cells start hidden and disabled; setData then makes every cell visible.
        textView.setVisibility(INVISIBLE);
        textView.setText("");
        setTextState(context, State.DISABLE, textView);
        return textView;
    }

    /**
     * 成语PPP统一监听器
     */
    public interface PPPGameListener {


        /**
         * Called on each tap of a hidden cell, before that cell is cleared.
         */
        void onItemClick(View v);

        /**
         * Receives the level idioms matched through the current cell after an answer is placed.
         */
        void onAnswerRight(List<IdiomInfo> idiomInfo);

        /**
         * Called when every tagged cell shows its correct character.
         */
        void onAllRight();
    }

    public void setIdiomPPPListener(PPPGameListener listener) {
        this.idiomPPPListener = listener;
    }

    private void getWrongPos(){
        for (int i = 0; i < itemViews.length; i++) {
            for (int j = 0; j < itemViews[i].length; j++) {
                TextView textView = itemViews[i][j];
                ItemTag itemTag = getItemTag(textView);
                String text = textView.getText().toString();
                if(itemTag != null && itemTag.getWordItem()!=null && !text.equals(itemTag.getWordItem().text)){
                    setCurSelectView(textView);
                    return;
                }
            }
        }
    }
}
