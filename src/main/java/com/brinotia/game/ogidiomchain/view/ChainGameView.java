/*
 * A RelativeLayout that builds a grid of TextView cells for an idiom-chain puzzle, places a
 * level's idiom characters into it, tracks the selected cell and checks the answers. initView must
 * run first, because it creates the cells in itemViews. setData then tags each cell with the
 * idioms that cross it, its correct text and a State, and fills idiomTextViews with each idiom's
 * cells, keyed by sequence. Taps on hidden cells go to doItemOnClick, which clears the cell and
 * selects it. setAnswer writes a ChainAnswer into the selected cell, marks completed idioms RIGHT,
 * calls the ChainListener and moves the selection to an empty cell. All per-cell state lives in
 * view tags that these methods read and write in turn.
 */
package com.brinotia.game.ogidiomchain.view;

import static com.brinotia.game.ogidiomchain.view.ChainViewHelper.setTextState;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.player.WarningToneUtil;
import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.ogidiomchain.model.Position;
import com.brinotia.game.ogidiomchain.model.TableChainIdiom;
import com.brinotia.game.ogidiomchain.model.TableChainLevel;
import com.brinotia.game.ogidiomchain.view.ChainViewHelper.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each cell is reachable two ways: through itemViews by [viewRow][column], and through
 * idiomTextViews per idiom. Both must refer to the same TextView objects for the answer checks to
 * work.
 */
public class ChainGameView extends RelativeLayout {
	private static final String tag = "ChainGameView";
	/** 存放整个界面的题目 */
	public TextView[][] itemViews;
	private Context context;
	/**
	 * Next view id handed out by getTextView. Every cell needs its own id so that RelativeLayout
	 * rules such as BELOW and RIGHT_OF can refer to its neighbours. The counter keeps rising
	 * across rebuilds.
	 */
	private int idfirst = 123456;
	/** 当前所选中的题目 */
	public int curSelectedRow, curSelectdCloumn;

	/**
	 * Grid size in cells and the pixel gap between cells. itemViews is sized from row and cloum,
	 * so these are changed through updateRowCloumn, which also reallocates the array.
	 */
	public int row = 10, cloum = 10, space = 2;
	/** 设置整个游戏区域内部间距，上面和左面 */
	public int viewMarginLeft = 4, viewMarginTop = 4;

	/** 存放组成部分,要求是按顺序的 */
	public List<TableChainIdiom> idioms;
	/** 存放每个成语和与之对应 成语 在界面上的存在位置 */
	public Map<Integer, List<TextView>> idiomTextViews;

	/**
	 * Each constructor only allocates the grid array and collections. The cell views themselves
	 * are created later by initView.
	 */
	public ChainGameView(Context context) {
		super(context);
		itemViews = new TextView[row][cloum];
		idioms = new ArrayList<TableChainIdiom>();
		idiomTextViews = new HashMap<Integer, List<TextView>>();
		init(context);
	}

	public ChainGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemViews = new TextView[row][cloum];
		idioms = new ArrayList<TableChainIdiom>();
		idiomTextViews = new HashMap<Integer, List<TextView>>();
		init(context);
	}

	public ChainGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemViews = new TextView[row][cloum];
		idioms = new ArrayList<TableChainIdiom>();
		idiomTextViews = new HashMap<Integer, List<TextView>>();
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Sound player built with the click and answerright raw resources; playOnClick plays the
		// click one.
		warningTone = new WarningToneUtil(context,
				new int[] { R.raw.click, R.raw.answerright });
	}

	public void initView() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		int viewWidt = screenWidth;
		// The layout is measured to learn its width. A result of 0 or less falls back to the
		// screen width.
		int width = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.AT_MOST);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		this.measure(width, height);
		viewWidt = this.getMeasuredWidth();
		if (viewWidt <= 0) {
			viewWidt = screenWidth;
		}
		L.d("initView viewWidt" + viewWidt + " " + this.getMeasuredWidth()
				+ "  width=" + width + " screenWidth=" + screenWidth);
		// Worked example: a width of 720 becomes 712 after both margins. The cell width is then
		// (712 - 2*9)/10 = 69 with integer division, the height is (int)(0.97*69) = 66, and the
		// text size is 69*3/5 = 41 px.
		viewWidt = viewWidt - 2 * viewMarginLeft;
		int itemTextViewWidth = (viewWidt - space * (cloum - 1)) / cloum;
		int itemTextViewHeight = (int) (0.97 * itemTextViewWidth);
		int ketword_textsize = itemTextViewWidth * 3 / 5;// 字体尽量放大点
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < cloum; j++) {
				TextView itemTextView = getTextView();
				itemViews[i][j] = itemTextView;
				itemTextView.setTag(R.id.id_tag_rowx, i);
				itemTextView.setTag(R.id.id_tag_cloumy, j);
				itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ketword_textsize);
				// Cell [0][0] is placed by margins alone, and every other cell is positioned
				// relative to an earlier one. Creation order therefore matters: a neighbour's id
				// must exist before a rule refers to it.
				if (i == 0 && j == 0) {
					LayoutParams itemTextViewLayoutParams = new LayoutParams(
							itemTextViewWidth, itemTextViewHeight);
					itemTextView.setLayoutParams(itemTextViewLayoutParams);
					itemTextViewLayoutParams.topMargin = viewMarginTop;
					itemTextViewLayoutParams.leftMargin = viewMarginLeft;
					this.addView(itemTextView);
				} else if (j % cloum == 0) {
					LayoutParams itemTextViewLayoutParams = new LayoutParams(
							itemTextViewWidth, itemTextViewHeight);
					itemTextViewLayoutParams.addRule(RelativeLayout.BELOW,
							itemViews[i - 1][0].getId());
					itemTextViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
							itemViews[i - 1][0].getId());
					itemTextViewLayoutParams.topMargin = space;
					itemTextView.setLayoutParams(itemTextViewLayoutParams);
					this.addView(itemTextView);
				} else {
					LayoutParams itemTextViewLayoutParams = new LayoutParams(
							itemTextViewWidth, itemTextViewHeight);
					itemTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF,
							itemViews[i][j - 1].getId());
					itemTextViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
							itemViews[i][j - 1].getId());
					itemTextViewLayoutParams.leftMargin = space;
					itemTextView.setLayoutParams(itemTextViewLayoutParams);
					this.addView(itemTextView);
				}
			}
		}

	}

	/** 获取当前答案 */
	public List<String> getResultIdiom() {
		// Names come in the order setData added the idioms. The list is empty when no level is
		// loaded.
		List<String> result = new ArrayList<String>();
		if (idioms != null && idioms.size() > 0) {
			for (TableChainIdiom chainIdiom : idioms) {
				result.add(chainIdiom.getName());
			}
		}
		return result;
	}

	/** 点击按钮声音 */
	private void playOnClick() {
		warningTone.play(R.raw.click);
	}

	/** 更新行列数目 */
	public void updateRowCloumn(int r, int c) {
		// The old cells are removed and new, blank ones are built. The tags, idioms and cell lists
		// from setData are not rebuilt here, so a level has to be set again with setData.
		row = r;
		cloum = c;
		itemViews = new TextView[row][cloum];
		this.removeAllViews();
		initView();
	}

	private void doItemOnClick(View v, int row, int cloumn) {
		// The listener is told before the cell is cleared, so onItemClick still sees the old text
		// on v.
		playOnClick();
		if (chainListener != null) {
			chainListener.onItemClick(v, row, cloumn);
		}
		TextView itemTextView = ((TextView) v);
		L.d(tag, tag + " doItemOnClick点击 " + row + " " + cloumn + " "
				+ itemTextView.getText());
		if (!TextUtils.isEmpty(itemTextView.getText())) {
			itemTextView.setText("");
		}
		// setData gives this idiom-list tag to every cell that gets a click listener, so it is
		// present for any tapped cell.
		List<TableChainIdiom> tagIdiomList = (List<TableChainIdiom>) v.getTag(R.id.id_tag_idiom);
		L.d(tag, tag + " setAnswer tagIdiomList="
				+ tagIdiomList.size());
		// 把不是当前比较的词语都变为显示状态
		for (TableChainIdiom tableChainIdiom : tagIdiomList) {
			List<TextView> itemTextViewTemps = idiomTextViews
					.get(tableChainIdiom.getSequence());
			for (TextView textView : itemTextViewTemps) {
				State itemState = (State) textView
						.getTag(R.id.id_tag_state);
				L.d(tag, tag + " setAnswer itemState=" + itemState+"  "+textView.isClickable());
				// Non-clickable cells hold given characters and return to SHOW. Clickable cells in
				// INPUT, SELECT or RIGHT go back to INPUT, so an idiom that was marked RIGHT loses
				// that mark once one of its cells is cleared.
				if (!textView.isClickable()) {
					setTextState(State.SHOW,textView);
				}else if (itemState == State.INPUT
						|| itemState == State.SELECT
						|| itemState == State.RIGHT) {
					setTextState(State.INPUT,textView);
				}
			}
		}
			// setCurSelectView turns the previous selection back to INPUT, unless it is RIGHT, and
			// marks this cell SELECT.
			setCurSelectView(itemTextView);
	}
	public TextView getCurTextView() {
		return itemViews[curSelectedRow][curSelectdCloumn];
	} 
	private WarningToneUtil warningTone;
	/**
	 * 设置答案显示
	 * 
	 * @param answer
	 */
	public void setAnswer(ChainAnswer answer) {
		// This relies on curSelectedRow and curSelectdCloumn having been set by setData or
		// setCurSelectView.
		TextView curTextView = itemViews[curSelectedRow][curSelectdCloumn];
		// 遍历所有view去除之前含有该答案的view
		for (int i = 0; i < itemViews.length; i++) {
			for (int j = 0; j < itemViews[i].length; j++) {
				ChainAnswer temp = ((ChainAnswer) itemViews[i][j]
						.getTag(R.id.id_tag_chainanswer));
				if (temp != null) {
					if (temp.position == answer.position) {
						itemViews[i][j].setTag(R.id.id_tag_chainanswer,
								null);
						L.d(tag, tag
								+ " setAnswer 去除之前view设置了该答案的tag");
					}
				}
			}
		}
		curTextView.setTag(R.id.id_tag_chainanswer, answer);
		curTextView.setText(answer.text);
		L.d(tag, tag + " setAnswer curSelectedRow=" + curSelectedRow + " + curSelectdCloumn=" + curSelectdCloumn
				+ " chainAnswer=" + answer);// 获取当前选中的id
		List<TableChainIdiom> tagIdiomList = (List<TableChainIdiom>) curTextView
				.getTag(R.id.id_tag_idiom);
		if (tagIdiomList != null && tagIdiomList.size() > 0) {
			L.d(tag, tag + " setAnswer tagIdiomList="
					+ tagIdiomList.size());
			List<TableChainIdiom> rightIdioms = new ArrayList<TableChainIdiom>();
			for (TableChainIdiom tableChainIdiom : tagIdiomList) {
				List<TextView> itemTextViewTemps = idiomTextViews
						.get(tableChainIdiom.getSequence());
				boolean answerAllRight = true;
				// The loop does not stop at the first mismatch, so every cell of the idiom still
				// gets its state refreshed. An empty cell or a text unequal to the right-text tag
				// marks the idiom incomplete.
				for (TextView itemTextViewTemp : itemTextViewTemps) {
					String rightText = (String) itemTextViewTemp
							.getTag(R.id.id_tag_righttext);
					String inputText = itemTextViewTemp
							.getText().toString();
					if (TextUtils.isEmpty(inputText)
							|| !inputText.equals(rightText)) {
						answerAllRight = false;
					}
					State itemState = (State) itemTextViewTemp.getTag(R.id.id_tag_state);
					if (itemTextViewTemp == curTextView) {
						setTextState(State.SELECT,itemTextViewTemp);
					} else if(itemState==State.INPUT){
						setTextState(State.INPUT,itemTextViewTemp);
					}
				}
				// One answer at a crossing cell can complete more than one idiom. All of them are
				// collected, and the listener gets them in a single onAnswerRight call.
				if (answerAllRight) {
					for (TextView itemTextViewTemp : itemTextViewTemps) {
						setTextState(State.RIGHT,itemTextViewTemp);
					}
					L.d(tag, tag + " 答对了 " + tableChainIdiom.getName());
					rightIdioms.add(tableChainIdiom);
				}
			}
			if (chainListener != null) {
				if (rightIdioms.size() > 0) {
					L.d(tag, tag + " 回调回答正确 " + rightIdioms.size());
					chainListener.onAnswerRight(rightIdioms);
				}
			}
			// checkIsAllRight looks at every idiom in the level, not only the ones through this
			// cell.
			boolean isAllRight = checkIsAllRight();
			if (chainListener != null) {
				if (isAllRight) {
					L.d(tag, tag + " 回调全部回答正确 ");
					chainListener.onAllRight();
				}
			}
			if (!isAllRight) {
				// The next cell comes from the idiom whose countAnswerWeight is lower, and only
				// the first two idioms at this cell are compared. Example: B has 3 of 4 cells
				// empty (weight 75) and A has 1 of 4 empty (weight 25); with the list [B, A], A is
				// chosen. A fully filled idiom weighs 100, so it is picked only if the other also
				// weighs 100.
				TableChainIdiom mostNoAnswerIdiom = tagIdiomList.get(0);
				if (tagIdiomList.size() > 1) {
					mostNoAnswerIdiom = countAnswerWeight(tagIdiomList.get(1)) < countAnswerWeight(tagIdiomList
							.get(0)) ? tagIdiomList.get(1) : mostNoAnswerIdiom;
				}
				List<TextView> textViews = idiomTextViews
						.get(mostNoAnswerIdiom.getSequence());
				boolean isFind = false;
				for (TextView textView : textViews) {
					String input = textView.getText().toString();
					if (TextUtils.isEmpty(input)) {
						setCurSelectView(textView);
						isFind = true;
						break;
					}
				}
				// If the chosen idiom has no empty cell, selection moves to the first empty cell
				// of the idiom found by findFirstEmpty. When nothing is empty, the selection stays
				// where it is.
				if (!isFind) {
					TableChainIdiom firstEmpty = findFirstEmpty();
					if (firstEmpty == null) {
						return;
					}
					List<TextView> firstEmptyTextViews = idiomTextViews
							.get(firstEmpty.getSequence());
					for (TextView textView : firstEmptyTextViews) {
						String input = textView.getText().toString();
						if (TextUtils.isEmpty(input)) {
							setCurSelectView(textView);
							isFind = true;
							break;
						}
					}

				}
			}
		}

	}

	/**
	 * Returns the share of empty cells as a whole percentage, rounded down, or 100 when none is
	 * empty. Example: 1 empty cell out of 3 gives 100/3 = 33.
	 */
	private int countAnswerWeight(TableChainIdiom chainIdiom) {
		List<TextView> itemTextViewTemps = idiomTextViews
				.get(chainIdiom.getSequence());
		int weight = 0;
		int noAnswerCount = 0;
		int allAnswerWeight = itemTextViewTemps.size();
		for (TextView textView : itemTextViewTemps) {
			String input = textView.getText().toString();
			if (TextUtils.isEmpty(input)) {
				// no answer count
				noAnswerCount++;
			}
		}
		if(noAnswerCount<=0){
			weight=100;
		}else{
			weight=noAnswerCount*100/allAnswerWeight;
		}
		return weight;
	}

	/** 获取未答词语编确的个数 */
	public int getNoAnswerCount() {
		// Counts empty cells that are not DISABLE, which means unfilled input cells. Given
		// characters carry text and unused cells stay DISABLE, so neither is counted.
		int result = 0;
		for (int i = 0; i < itemViews.length; i++) {
			for (int j = 0; j < itemViews[i].length; j++) {
				TextView textView = itemViews[i][j];
				String input = textView.getText().toString();
				State itemState = (State) itemViews[i][j]
						.getTag(R.id.id_tag_state);
				if (itemState!=State.DISABLE&&TextUtils.isEmpty(input)) {
					result++;
				}
			}
		}
		L.d(tag + " 获取没有填写答案的位置个数为：" + result);
		return result;
	}

	/** 设置当前选中的view */
	public void setCurSelectView(TextView textView) {
		// The cell being replaced keeps RIGHT if it has it; otherwise it goes back to INPUT. The
		// new row and column are read from the tags initView put on every cell, so textView must
		// be one of the grid cells.
		final TextView curItemView = itemViews[curSelectedRow][curSelectdCloumn];
		if(curItemView!=null){
			State itemState = (State) curItemView
					.getTag(R.id.id_tag_state);
			if(itemState==null||itemState!=State.RIGHT){
				setTextState(State.INPUT, curItemView);
			}
		}
		curSelectedRow = (Integer) textView.getTag(R.id.id_tag_rowx);
		curSelectdCloumn = (Integer) textView.getTag(R.id.id_tag_cloumy);
		setTextState(State.SELECT,textView);
	}
	
	public boolean checkIsAllRight() {
		// The result is true only when every cell of every idiom equals its right-text tag. The
		// scan stops at the first mismatch, and with no idioms loaded it returns true.
		boolean isAllRight = true;
		Iterator<Map.Entry<Integer, List<TextView>>> iterator = idiomTextViews.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, List<TextView>> entry = iterator.next();
			List<TextView> valueTextViews = entry.getValue();
			boolean answerAllRight = true;
			for (TextView itemTextViewTemp : valueTextViews) {
				String rightText = (String) itemTextViewTemp
						.getTag(R.id.id_tag_righttext);
				String inputText = itemTextViewTemp.getText()
						.toString();
				if (TextUtils.isEmpty(inputText)
						|| !inputText.equals(rightText)) {
					answerAllRight = false;
					break;
				}
			}
			if (!answerAllRight) {
				isAllRight = false;
				break;
			}
		}
		return isAllRight;
	}

	/**
	 * 数据设置
	 * 
	 * @param tableChainLevel
	 */
	public void setData(TableChainLevel tableChainLevel) {
		// Every cell is first reset to an empty, unclickable DISABLE cell with its tags cleared. A
		// null level or a null idiom list stops right after this reset, keeping idioms and
		// idiomTextViews and running no animation.
		for (int i = 0; i < itemViews.length; i++) {
			for (int j = 0; j < itemViews[i].length; j++) {
				itemViews[i][j].setText("");
				itemViews[i][j].setClickable(false);
				itemViews[i][j].setTag(R.id.id_tag_chainanswer, null);
				itemViews[i][j].setTag(R.id.id_tag_idiom, null);
				itemViews[i][j].setTag(R.id.id_tag_righttext,
						null);
				itemViews[i][j].setVisibility(View.VISIBLE);
				setTextState(State.DISABLE, itemViews[i][j]);
			}
		}
		if (tableChainLevel != null) {
			if (tableChainLevel.getIdioms() == null) {
				return;
			}
			idioms.clear();
			idiomTextViews.clear();
			// 设置有数据的课位置
			for (TableChainIdiom tableChainIdiom : tableChainLevel
					.getIdioms()) {
				// Where idioms cross, the cell shares one idiom-list tag, so it ends up listing
				// every idiom through it in level order. contains() stops the same idiom from
				// being added twice.
				final List<TextView> itemTextViewTemps = new ArrayList<TextView>();
				idioms.add(tableChainIdiom);
				idiomTextViews
						.put(tableChainIdiom.getSequence(), itemTextViewTemps);
				for (final Position position : tableChainIdiom
						.getPositions()) {
					// Positions count rows from the bottom and are flipped into view rows; the
					// column is used directly.
					final int curRow = getViewRowByPosRow(position.getRowX());
					final int curColumn = position.getCloumnY();
					final TextView itemTextView = itemViews[curRow][curColumn];
					List<TableChainIdiom> tagIdiomList = (List<TableChainIdiom>) itemTextView
							.getTag(R.id.id_tag_idiom);
					if (tagIdiomList == null) {
						tagIdiomList = new ArrayList<TableChainIdiom>();
					}
					if (!tagIdiomList.contains(tableChainIdiom)) {
						tagIdiomList.add(tableChainIdiom);
					}

					itemTextView.setTag(R.id.id_tag_idiom, tagIdiomList);
					itemTextView.setTag(R.id.id_tag_righttext,
							position.getText());
					// Visible positions show their character as given cells. Hidden ones become
					// empty, clickable INPUT cells, and their click listener captures this cell's
					// view row and column.
					if (position.isVisible()) {
						itemTextView.setText(position.getText());
						setTextState(State.SHOW,itemTextView);
					} else {
						setTextState(State.INPUT,itemTextView);
						itemTextView.setText("");
						itemTextView.setClickable(true);
						itemTextView
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										doItemOnClick(v, curRow,
												curColumn);
									}
								});
					}
					itemTextViewTemps.add(itemTextView);
				}
			}
			// The first selection is the first hidden position of the idiom owning the first empty
			// cell, scanning from the top row.
			TableChainIdiom firstEmptyTableChainIdiom = findFirstEmpty();
			for (Position position : firstEmptyTableChainIdiom.getPositions()) {
				if (position.isVisible() == false) {
					curSelectedRow = getViewRowByPosRow(position.getRowX());
					curSelectdCloumn = position.getCloumnY();
					setTextState(State.SELECT,itemViews[curSelectedRow][curSelectdCloumn]);
					break;
				}
			}
		} else {
			return;
		}
		// animation
		for (int i = 0; i < itemViews.length; i++) {
			for (int j = 0; j < itemViews[i].length; j++) {
				TextView itemTextView = itemViews[i][j];
				itemTextView.setVisibility(View.VISIBLE);
				if (itemTextView.getAnimation() != null) {
					L.d(tag + " itemTextView has anim");
					itemTextView.startAnimation(itemTextView.getAnimation());
				} else {
					L.d(tag + " itemTextView new  anim");
					TranslateAnimation anim = j % 2 != 0 ? new TranslateAnimation(
							-itemTextView.getLeft() - getLeft(),
							0,
							-itemTextView.getTop() - getTop(),
							0) : new TranslateAnimation(
							getRight(), 0,
							getBottom(), 0);
					anim.setDuration(1000);
					anim.setStartOffset(i * 200);
					anim.setFillAfter(false);
					itemTextView.startAnimation(anim);
				}
			}
		}
	}

	private TableChainIdiom findFirstEmpty() {
		// Scans top row first, left to right, for an empty cell that has an idiom list, and
		// returns the first idiom of that list, or null. Given cells have text and unused cells
		// have no list, so only unfilled input cells match.
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < cloum; j++) {
				TextView itemTextView = itemViews[i][j];
				String input = itemTextView.getText().toString();
				if (TextUtils.isEmpty(input)) {
					final List<TableChainIdiom> firstList = (List<TableChainIdiom>) itemTextView
							.getTag(R.id.id_tag_idiom);
					if (firstList != null) {
						if (firstList.size() > 0) {
							return firstList.get(0);
						}
					}
				}
			}
		}
		return null;
	}

	/** 数据行号(自下而上)转换为界面行号 */
	public int getViewRowByPosRow(int rowx) {
		// Example: with row = 10, data row 0 is view row 9 and data row 9 is view row 0.
		return row - 1 - rowx;
	}

	private TextView getTextView() {
		// The cell is inflated without a parent; initView supplies its layout params. Each new
		// cell starts INVISIBLE, unclickable and DISABLE until setData gives it a role.
		TextView itemTextView = (TextView) LayoutInflater.from(context)
				.inflate(R.layout.tv_chaingame, null);
		itemTextView.setId(idfirst++);
		itemTextView.setClickable(false);
		itemTextView.setFocusable(false);
		itemTextView.setVisibility(View.INVISIBLE);
		itemTextView.setText("");
		setTextState(State.DISABLE,itemTextView);
		return itemTextView;
	}

	/**
	 * Optional listener; every callback is checked for null first.
	 */
	public ChainListener chainListener;

	public void setChainListener(ChainListener chainListener) {
		this.chainListener = chainListener;
	}

	/**
	 * onItemClick fires on every tap of an input cell. onAnswerRight gets only the idioms
	 * completed at the answered cell. onAllRight follows when the whole level matches.
	 */
	public interface ChainListener {
		void onAnswerRight(List<TableChainIdiom> idioms);

		void onItemClick(View v, int row, int cloumn);

		void onAllRight();
	}
}
