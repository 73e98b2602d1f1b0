/*
 * Builds a grid of square TextViews sized from the screen width, fills it with the shuffled
 * characters of a set of four-character idioms, and lets the player tap four cells in order to
 * spell one. setData resets the grid and the working lists, places the characters row by row from
 * a computed starting row, attaches click handlers and starts a staggered drop-in animation. Each
 * tap goes through doItemOnClick, which toggles membership in selectedTextViews, checks a full
 * group of four against idioms and then repeatidioms, animates a correct group and reports to the
 * XxlGameListener. initView or updateRowCloumn must run before setData, because setData writes
 * into the cells they create.
 */
package com.brinotia.game.ogidiomxxx.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.player.WarningToneUtil;
import com.brinotia.base.util.L;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消消乐游戏视图
 * 1、点击字体切换选中状态
 * 2、如果选中可以取消，或者选中4个，判断是否正确，错误则全部清空
 * 3、匹配成功：选中的4个字体做动画，动画结束后设为答对状态并从选中列表移除
 * 4、如果全部答完，通知监听者
 */
public class XxlGameView extends RelativeLayout {

    /**
     * Prefix for the log lines written by isAnswerInRepeat, setData and doItemOnClick.
     */
    private static final String tag = "XxlGameView";

    /**
     * Saved by init and used to inflate cells, read dimensions, build the click tone and style
     * cell states.
     */
    private Context context;
    private Activity activity;

    /**
     * Created in init with the click sound and played by playOnClick on every tap.
     */
    private WarningToneUtil warningTone;

    /**
     * Next view id handed out by getTextView; every cell gets a distinct id so the RelativeLayout
     * rules in initView can point at a specific neighbour. It keeps counting up across rebuilds.
     */
    private int idfirst = 10000;

    /**
     * 行
     */
    public int row = 8;
    /**
     * 列
     */
    public int cloum = 8;

    /**
     * 间隔
     */
    public int space = 3;

    /**
     * Subtracted on both sides of the available width in initView before the width is split into
     * columns.
     */
    public int viewMarginLeft = 20;

    public int viewMarginTop = 0;

    /**
     * Indexed [row x][column y]. It is sized from row and cloum when the view is created, so
     * assigning those fields directly does not resize it; updateRowCloumn reallocates it.
     */
    public TextView[][] itemViews = new TextView[row][cloum];

    /**
     * Idioms still unanswered this round; doItemOnClick and isAnswerInRepeat remove entries as
     * they are solved.
     */
    public List<IdiomInfo> idioms;
    /**
     * Extra idioms from setData's queue argument; a selection equal to one of them counts as
     * correct when its characters cover a remaining idiom.
     */
    public List<IdiomInfo> repeatidioms;

    /**
     * 本轮列表里面相关的TextViews
     */
    private List<TextView> hasDataTextViews;

    /**
     * 本次点击选中的字体
     */
    List<TextView> selectedTextViews;

    /**
     * Row and column of the last tapped cell, set in doItemOnClick and read by getCurTextView.
     */
    public int curSelectedRow;

    public int curSelectdCloumn;

    /**
     * All three constructors create the four lists before init, so setData and the click path
     * never meet a null list.
     */
    public XxlGameView(Context context) {
        super(context);
        idioms = new ArrayList<>();
        repeatidioms = new ArrayList<>();
        hasDataTextViews = new ArrayList<>();
        selectedTextViews = new ArrayList<>();
        init(context);
    }

    public XxlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        idioms = new ArrayList<>();
        repeatidioms = new ArrayList<>();
        hasDataTextViews = new ArrayList<>();
        selectedTextViews = new ArrayList<>();
        init(context);
    }

    public XxlGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        idioms = new ArrayList<>();
        repeatidioms = new ArrayList<>();
        hasDataTextViews = new ArrayList<>();
        selectedTextViews = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        // Stored before anything else, since initView and setData read it through this field.
        this.context = context;
        //默认点击提示音
        warningTone = new WarningToneUtil(context, R.raw.click);
    }

    //根据屏幕宽度动态生成格子
    public void initView() {

        // Cell size comes from the display width, not from this view's own size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        int screenWidth = dis.getWidth();
        int screenHeight = dis.getHeight();

        int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(wSpec, hSpec);
        int width = getMeasuredWidth();

        // Usable width is the screen width less the d2 dimension on each side. Example: a screen
        // 1080 px wide with d2 = 30 px gives 1020.
        int viewWidth = screenWidth - (int) context.getResources().getDimension(R.dimen.d2) * 2;

        int newWidth = viewWidth - viewMarginLeft * 2;

        // Continuing the example: newWidth = 1020 - 2*20 = 980, then (980 - 3*7) / 8 = 959 / 8 =
        // 119 px per cell after integer division. Cells are square, so the grid height follows
        // from the width.
        int itemWidth = (newWidth - space * (cloum - 1)) / cloum;

        L.d("initView*** " + "width="+wSpec+" screenWidth="+screenWidth+" viewWidth="+viewWidth+" itemWidth="+itemWidth+" itemHeight="+itemWidth);
        L.d("initView*** " + "viewMarginLeft="+viewMarginLeft+" space="+space+" cloum="+cloum);

        // The first cell keeps the default top-left position; every later cell is chained to an
        // earlier one by id, so ids must already be set when a rule is added. Each cell also
        // carries its row and column as tags.
        for (int x = 0; x < row; x++) {
            //x 行，纵坐标
            for (int y = 0; y < cloum; y++) {
                TextView textView = getTextView();
                itemViews[x][y] = textView;
                textView.setTag(R.id.id_tag_rowx, x);
                textView.setTag(R.id.id_tag_cloumy, y);
                if (x == 0 && y == 0) {
                    //如果是第一个
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    textView.setLayoutParams(params);
                    addView(textView);
                } else {
                    // Since y is always below cloum, this is true only for y == 0, the first cell
                    // of each row after row 0.
                    if (y % cloum == 0) {
                        //换行，放在上一行第一个的下方并左对齐
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                        params.addRule(RelativeLayout.BELOW, itemViews[x - 1][0].getId());
                        params.addRule(RelativeLayout.ALIGN_LEFT, itemViews[x - 1][0].getId());
                        params.topMargin = space;
                        textView.setLayoutParams(params);
                        addView(textView);
                    } else {
                        //同一行，放在左边一个的右侧并顶部对齐
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                        params.addRule(RelativeLayout.RIGHT_OF, itemViews[x][y - 1].getId());
                        params.addRule(RelativeLayout.ALIGN_TOP, itemViews[x][y - 1].getId());
                        params.leftMargin = space;
                        textView.setLayoutParams(params);
                        addView(textView);
                    }
                }
            }
        }
    }


    private TextView getTextView() {
        // Inflated without a parent, so the LayoutParams that initView sets decide the cell's size
        // and placement.
        TextView tv_field = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_chaingame, null);
        // Each new cell starts empty, invisible, unclickable and in the NONE state until setData
        // fills it.
        tv_field.setId(idfirst++);
        tv_field.setClickable(false);
        tv_field.setFocusable(false);
        tv_field.setVisibility(INVISIBLE);
        tv_field.setText("");
        XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.NONE, tv_field);
        return tv_field;
    }

    /**
     * 设置所属的Activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the grid from scratch: the old cells and their text are removed, so setData has to
     * be called again afterwards.
     */
    public void updateRowCloumn(int row, int cloumn) {
        this.row = row;
        this.cloum = cloumn;
        itemViews = new TextView[this.row][this.cloum];
        removeAllViews();
        initView();
    }

    /**
     * Before the first tap both indices are 0, so this returns the top-left cell.
     */
    public TextView getCurTextView() {
        return itemViews[curSelectedRow][curSelectdCloumn];
    }


    /**
     * 判断是否在重复4字成语列表
     *
     * @param selectedAnswer
     * @return
     */
    private boolean isAnswerInRepeat(String selectedAnswer) {
        //重复4字成语里面是否有选中的，如果选中是重复四字成语，
        //那么就看是否有成语的字都在选中的四个字里面
        IdiomInfo idiomXxx = null;
        // Step one: the tapped string must exactly equal one of the repeat idioms.
        if (repeatidioms != null && repeatidioms.size() > 0) {
            for (IdiomInfo idiom : repeatidioms) {
                if (selectedAnswer.equals(idiom.getIdiom())) {
                    idiomXxx = idiom;
                    break;
                }
            }
        }

        if (idiomXxx != null) {
            //表示在四个重复字成语里面
            /**
             * 成语的字都在选中的字里面，如果包含，那么直接删除
             */
            boolean isAnwserIn = false;
            // Step two: collect the selected characters, then look for a remaining idiom whose
            // every character is among them. Example: selecting ABCD, which is in repeatidioms,
            // matches a remaining idiom DCBA. Only membership is tested, not how often a character
            // occurs.
            char[] chars = selectedAnswer.toCharArray();
            List<Character> repeat = new ArrayList<>();
            for (char c : chars) {
                repeat.add(c);
            }
            // The first matching idiom is removed and the loop stops at once, so the list is never
            // iterated again after the removal. If idioms is empty the loop does not run and the
            // method returns false.
            for (IdiomInfo idiom : this.idioms) {
                isAnwserIn = true;
                String idiomXxxName = idiom.getIdiom();
                chars = idiomXxxName.toCharArray();
                for (char c : chars) {
                    if (!repeat.contains(c)) {
                        isAnwserIn = false;
                    }
                }
                if (isAnwserIn) {
                    idioms.remove(idiom);
                    L.d(tag + " isAnswerInRepeat true repeat=" + selectedAnswer + " idiomXxxName=" + idiomXxxName);
                    break;
                }
            }
            return isAnwserIn;
        }
        return false;
    }

    /**
     * onItemClick fires on every tap before the selection changes. onAnswerRight receives the live
     * selection list, which the end-of-animation callbacks later empty. onAllRight fires once
     * every placed cell is in the RIGHT state.
     */
    public interface XxlGameListener {
        void onItemClick(View view, int row, int cloum);

        /**
         * 如果选中的是重复的成语，idiomXxx为null
         *
         * @param selectedViews
         * @param idiomXxx
         */
        void onAnswerRight(List<TextView> selectedViews, IdiomInfo idiomXxx);

        void onAllRight();
    }

    /**
     * May be null; every call site checks it first.
     */
    public XxlGameListener xxlGameListener;

    public void setXxlGameListener(XxlGameListener xxlGameListener) {
        this.xxlGameListener = xxlGameListener;
    }

    /**
     * 更新数据
     *
     * @param idioms 待答题目的一组题目
     * @param queue  可以查询的成语
     */
    public void setData(List<IdiomInfo> idioms, List<IdiomInfo> queue) {
        // An empty or null idiom list returns before anything is cleared, so the previous round
        // stays on screen.
        if (idioms == null || idioms.isEmpty()) {
            return;
        }
        // These clear() calls empty the view's own lists from the previous round.
        this.idioms.clear();
        this.repeatidioms.clear();
        this.hasDataTextViews.clear();
        this.selectedTextViews.clear();

        // The view works on copies, so answering and the next setData call leave the caller's
        // lists as they are.
        this.idioms.addAll(idioms);
        // The queue is optional; without it only exact matches against idioms count.
        if (queue != null) {
            this.repeatidioms.addAll(queue);
        }

        //填充空字
        for (int x = 0; x < itemViews.length; x++) {
            // Every cell is wiped and made unclickable; setOnClickListener in the placement loop
            // makes the used cells clickable again, so only this round's cells respond to taps.
            for (int y = 0; y < itemViews[x].length; y++) {
                itemViews[x][y].setText("");
                itemViews[x][y].setClickable(false);
                itemViews[x][y].setTag(R.id.id_tag_idiom, null);
                itemViews[x][y].setTag(R.id.id_tag_righttext, null);
                XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.NONE, itemViews[x][y]);
            }
        }

        /**
         * 把所有成语里面的字放在一起
         */
        List<String> allwords = new ArrayList<>();
        // One entry per char of each idiom, so three four-character idioms give 12 entries.
        for (IdiomInfo idiom : this.idioms) {
            String idiomName = idiom.getIdiom();
            char[] chars = idiomName.toCharArray();
            for (char c : chars) {
                allwords.add(String.valueOf(c));
            }
        }

        /**
         * 交换乱序一下数组
         */
        Collections.shuffle(allwords);
        /**
         * 交换乱序一下数组
         */
        Collections.shuffle(allwords);

        /**
         * 题目行数
         */
        int lineNumber;
        /**
         * 列表所用汉字数量
         */
        int wordNum = allwords.size();
        //从哪一行开始，从0开始计数
        int firstTextLine = 0;
        // Rows needed, rounded up. Example: 12 characters over 8 columns gives 2 rows.
        if (wordNum % cloum == 0) {
            lineNumber = wordNum / cloum;
        } else {
            lineNumber = wordNum / cloum + 1;
        }
        // Example: row 8 and 2 needed rows give line = 3. Fewer than 4 rows are centred and start
        // at row 3; 4 or more are pushed to the bottom, so 5 rows start at 8 - 5 = 3.
        int line = (row - lineNumber) / 2;
        //如果行数不到4行
        if (lineNumber < 4) {
            //如果居中后，剩余行数已经不够放置全部列表汉字，那么则上移一行
            //否则直接居中显示
            if (row - line < lineNumber) {
                firstTextLine = line - 1;
            } else {
                firstTextLine = line;
            }
        } else {
            //如果行数不少于4行，则直接居下方显示
            firstTextLine = row - lineNumber;
        }
        // A start row that would be negative is clamped to the top row.
        if (firstTextLine <= 0) {
            firstTextLine = 0;
        }
        L.d(tag + " setData 设置数据 " + allwords.size()+" firstTextLine="+firstTextLine);
        // Column cursor: cells fill left to right and wrap to the next row after column cloum - 1.
        int line_cline = 0;
        for (String word : allwords) {
            // Copied into effectively final locals so each click listener keeps its own cell's
            // coordinates.
            int x = firstTextLine;
            int y = line_cline;
            TextView tv_field = itemViews[x][y];
            tv_field.setText(word);
            XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.NORMAL, tv_field);

            tv_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemOnClick(v, x, y);
                }
            });

            /**
             * 后边动画实现要用
             */
            hasDataTextViews.add(tv_field);

            if (line_cline < cloum - 1) {
                line_cline++;
            } else {
                firstTextLine++;
                line_cline = 0;
            }
        }

        //动画实现下移
        L.d(tag + " setData 开始动画 ");
        // Cell i starts (i + 1) cell heights above its place and slides down over one second. The
        // start delay shrinks with i, so the last placed cell moves first. Example with 12 cells:
        // cell 0 waits 600 ms and cell 11 waits 50 ms.
        for (int i = 0; i < hasDataTextViews.size(); i++) {
            TextView textView = hasDataTextViews.get(i);
            TranslateAnimation animation = new TranslateAnimation(
                    0,
                    0,
                    0 - textView.getHeight() * (i + 1),
                    0);
            animation.setDuration(1000);
            //设置动画开始前的延时时间
            animation.setStartOffset((hasDataTextViews.size() - i) * 50);//计算动画延迟时间
            animation.setFillAfter(false);//设置该动画执行完成后是否停留在动画结束的状态，true保持结束状态，false返回到初始状态
            textView.startAnimation(animation);
        }
    }

    /**
     * 点击的方法，改变字体状态
     *
     * @param view
     * @param x
     * @param y
     */
    private void doItemOnClick(View view, int x, int y) {
        // Recorded before anything else so getCurTextView is current while onItemClick runs.
        curSelectedRow = x;
        curSelectdCloumn = y;
        TextView tempView = (TextView) view;
        playOnClick();
        if (xxlGameListener != null) {
            xxlGameListener.onItemClick(view, x, y);
        }
        L.d(tag, tag + " doItemOnClick点击 " + x + " " + y + " " + tempView.getText());


        // Tapping a selected cell unselects it and removes it from the group, and nothing else
        // happens on that tap.
        if (XxlGameViewHelper.getTextState(tempView) == XxlGameViewHelper.State.SELECTED) {
            //把这个状态改为普通状态，然后把列表删掉对应的字体
            XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.NORMAL, tempView);
            selectedTextViews.remove(tempView);
            L.d(tag, tag + " doItemOnClick点击 取消选中 size=" + selectedTextViews.size());
            return;
        }

        // The contains check stops one cell from being counted twice.
        if (!selectedTextViews.contains(tempView)) {
            selectedTextViews.add(tempView);
        }

        //如果不够4个
        if (selectedTextViews.size() < 4) {
            XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.SELECTED, tempView);
            L.d(tag, tag + " doItemOnClick点击 还不足构成成语 size=" + selectedTextViews.size());
            return;
        } else {
            XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.SELECTED, tempView);
        }

        // The group can hold more than four when a tap lands while a correct group is still
        // animating, because those cells leave the list only in onAnimationEnd. All of them are
        // reset and the list is emptied.
        if (selectedTextViews.size() > 4) {
            //如果多于4
            //1、恢复为普通状态
            for (TextView view1 : selectedTextViews) {
                XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.NORMAL, view1);
            }
            //2、清空列表
            selectedTextViews.clear();
            L.d(tag, tag + " doItemOnClick点击选中个数异常 size=" + selectedTextViews.size());
            return;
        }

        /**
         * 正好四个，检测是否正确
         */
        IdiomInfo idiomXxx = null;
        //答案
        String selectedAnswer = selectedTextViews.get(0).getText().toString().trim()
                + selectedTextViews.get(1).getText().toString().trim()
                + selectedTextViews.get(2).getText().toString().trim()
                + selectedTextViews.get(3).getText().toString().trim();
        //3、检测是否正确，正确则从待答列表移除
        boolean isRightAnswer = false;
        // An exact match is removed from the remaining idioms, with a break right after so the
        // loop ends.
        for (IdiomInfo idiom : this.idioms) {
            if (selectedAnswer.equals(idiom.getIdiom())) {
                idioms.remove(idiom);
                isRightAnswer = true;
                idiomXxx = idiom;
                break;
            }
        }
        L.d(tag, tag + " doItemOnClick 选中成语 selectedAnswer=" + selectedAnswer + " " + "isRightAnswer=" + isRightAnswer);
        // Only when there is no exact match is the repeat-idiom rule tried; on that path idiomXxx
        // stays null.
        if (!isRightAnswer) {
            //检查是否在重复4字成语表中
            isRightAnswer = isAnswerInRepeat(selectedAnswer);
        }

        // Cells become RIGHT here, before their animation, so the isAllRight check below already
        // sees them.
        for (TextView view1 : selectedTextViews) {
            XxlGameViewHelper.setTextState(context, isRightAnswer ? XxlGameViewHelper.State.RIGHT : XxlGameViewHelper.State.NORMAL, view1);
        }

        // Each of the four cells gets its own fade-and-spin animation. The list is cleared only on
        // a wrong answer; after a right one the animations empty it.
        if (isRightAnswer) {
            /**
             * 字体对了，做动画
             */
            showRightAnimation(0);
            showRightAnimation(1);
            showRightAnimation(2);
            showRightAnimation(3);
        } else {
            //2、清空列表
            selectedTextViews.clear();
            //提示答错，可以点击其他的解答题目
            ToastUtil.showSystemShortToast(context, "答案错误，请按顺序选择成语 ");
        }

        // The listener sees all four cells, since none of the animations has ended yet.
        if (isRightAnswer) {
            if (xxlGameListener != null) {
                /**
                 * 如果是在重复成语列表中答对的，idiomXxx为null
                 */
                xxlGameListener.onAnswerRight(selectedTextViews, idiomXxx);
            }
        }

        // Checked after every full group, so the tap that solves the last idiom also triggers
        // onAllRight.
        if (isAllRight()) {
            if (xxlGameListener != null) {
                xxlGameListener.onAllRight();
            }
        }

    }


    /**
     * 是否全部正确，完成一轮
     *
     * @return
     */
    public boolean isAllRight() {
        // Returns true when nothing has been placed yet, because the loop has nothing to reject.
        for (TextView textView : hasDataTextViews) {
            if (XxlGameViewHelper.getTextState(textView) != XxlGameViewHelper.State.RIGHT) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按顺序依次提示成语的四个字
     *
     * @param rightIdiom
     */
    public void showAnswer(IdiomInfo rightIdiom) {
        /**
         * 如果rightIdiom是空或者是hasDataTextViews是空的，那么直接不进行操作
         */
        if (rightIdiom == null || hasDataTextViews == null || TextUtils.isEmpty(rightIdiom.getIdiom()) || rightIdiom.getIdiom().length() != 4) {
            // Only idioms of exactly four characters can be hinted.
            return;
        }
        char[] charArray = rightIdiom.getIdiom().toCharArray();

        // Each flag makes sure a position is hinted at most once per call. Cells are scanned in
        // placement order and RIGHT cells are skipped, so the first unsolved cell with the
        // matching character is used.
        boolean hasSelectedFirstWord = false;
        boolean hasSelectedSecondWord = false;
        boolean hasSelectedThirdWord = false;
        boolean hasSelectedFourWord = false;
        //按顺序找到文本控件
        for (TextView textView : hasDataTextViews) {
            XxlGameViewHelper.State textState = XxlGameViewHelper.getTextState(textView);
            //如果已经正确了，那么跳过
            if (textState == XxlGameViewHelper.State.RIGHT) {
                continue;
            }
            String text = textView.getText().toString();
            //观察目前的控件是否等于4个文字的第一个，如果是，那么则该控件设置为提示状态
            L.d("showAnswer text=" + text + " " + charArray[0] + " " + text.equals("" + charArray[0]));
            if (!hasSelectedFirstWord && text.equals("" + charArray[0])) {
                // A cell already showing a hint is passed over, so calling again moves the hint to
                // another cell with the same character when one exists.
                if (textState == XxlGameViewHelper.State.SHOWANSWER) {
                    //一个提示答案只做一次展示
                    continue;
                }
                // Hints are posted with delays of 0, 400, 800 and 1200 ms, so the four characters
                // light up in idiom order. Each cell serves at most one position per call because
                // of the continue statements.
                Message obtain = handler.obtainMessage(1);
                obtain.obj = textView;
                handler.sendMessage(obtain);

                hasSelectedFirstWord = true;
                continue;
            }
            if (!hasSelectedSecondWord && text.equals("" + charArray[1])) {
                if (textState == XxlGameViewHelper.State.SHOWANSWER) {
                    continue;
                }
                Message obtain = handler.obtainMessage(2);
                obtain.obj = textView;
                handler.sendMessageDelayed(obtain, 400);
                hasSelectedSecondWord = true;
                continue;
            }
            if (!hasSelectedThirdWord && text.equals("" + charArray[2])) {
                if (textState == XxlGameViewHelper.State.SHOWANSWER) {
                    continue;
                }
                Message obtain = handler.obtainMessage(3);
                obtain.obj = textView;
                handler.sendMessageDelayed(obtain, 400 * 2);
                hasSelectedThirdWord = true;
                continue;
            }
            if (!hasSelectedFourWord && text.equals("" + charArray[3])) {
                if (textState == XxlGameViewHelper.State.SHOWANSWER) {
                    continue;
                }
                Message obtain = handler.obtainMessage(4);
                obtain.obj = textView;
                handler.sendMessageDelayed(obtain, 400 * 3);
                hasSelectedFourWord = true;
            }
        }


    }

    /**
     * Delivers the delayed hint messages; all four codes do the same work and differ only in when
     * they are posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                case 4:
                    TextView textView = (TextView) msg.obj;
                    XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.SHOWANSWER, textView);
                    break;
            }
        }
    };


    /**
     * 答对之后做旋转渐隐动画，结束后设为答对状态
     *
     * @param index
     */
    private void showRightAnimation(int index) {
        //最终答对的文本控件
        final TextView itemview = selectedTextViews.get(index);
        // Fades from opaque to clear while spinning 720 + 480 = 1200 degrees about the cell's
        // centre, over one second at constant speed. Fill-after is off, so the cell returns to
        // normal when the animation ends.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(1000);
        animationSet.setFillAfter(false);
        //以自身中心为轴旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720 + 480, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        L.e("anim******* " + itemview.getX() + " " + itemViews[0][cloum / 2].getX() + " " + itemview.getY() + "  " + itemViews[0][cloum / 2].getY());
        animationSet.addAnimation(rotateAnimation);
        itemview.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Confirms the RIGHT state and takes the cell out of the selection; after all four
                // animations end the list is empty and ready for the next group.
                XxlGameViewHelper.setTextState(context, XxlGameViewHelper.State.RIGHT, itemview);
                selectedTextViews.remove(itemview);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    private void playOnClick() {
        // Plays the tone created in init on every tap.
        warningTone.play(R.raw.click);
    }

    public List<IdiomInfo> getIdioms() {
        // Returns the view's own working list, so the caller sees the removals made as idioms are
        // solved.
        return idioms;
    }
}
