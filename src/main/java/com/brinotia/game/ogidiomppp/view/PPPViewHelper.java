/*
 * Static helpers for a square grid of word cells, held as TextView[x][y] whose tags are ItemTag
 * objects carrying a WordItem, which color cells by State and read the words formed by runs of
 * tagged cells. A run is horizontal, read with x increasing, or vertical, read with y decreasing,
 * and it ends at the grid edge or at an untagged (or null) cell. checkRightAndSetState marks the
 * tapped cell SELECT, then checks its horizontal and vertical runs and colors a run of four or
 * more cells RIGHT when every cell shows its WordItem text. getIdiomsByWordItems does the same run
 * search on bare WordItems and returns the distinct words found.
 */
package com.brinotia.game.ogidiomppp.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brinotia.base.util.L;
import com.brinotia.game.R;
import com.brinotia.game.ogidiomppp.model.WordItem;

import java.util.ArrayList;
import java.util.List;

public class PPPViewHelper {
    /**
     * Stores the state in the cell's ItemTag when there is one, then sets the background and text
     * color for that state; with no tag the colors still change but no state is recorded.
     */
    public static void setTextState(Context context, State state, TextView tv){
        ItemTag itemTag = getItemTag(tv);
        if(itemTag != null) {
            itemTag.setState(state);
        }
        if(state == State.DISABLE) {
            tv.setBackgroundResource(R.drawable.bg_chain_disable);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_disabled_text_color));
        } else if(state == State.SHOW) {
            tv.setBackgroundResource(R.drawable.bg_chain_show);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_show_text_color));
        } else if(state == State.INPUT) {
            tv.setBackgroundResource(R.drawable.bg_chain_input);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_input_text_color));
        } else if(state == State.RIGHT) {
            tv.setBackgroundResource(R.drawable.bg_chain_right);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_right_text_color));
        } else if(state == State.SELECT){
            tv.setBackgroundResource(R.drawable.bg_chain_select);
            tv.setTextColor(context.getResources().getColor(R.color.ppp_select_text_color));
        }
        tv.setTag(itemTag);
    }

    /**
     * Places each WordItem at wordItems[xPos][yPos], so every position must lie in 0..delta-1, and
     * an item at an already used position replaces the earlier one.
     */
    public static List<String> getIdiomsByWordItems(List<WordItem> items, int delta) {
        WordItem[][] wordItems = new WordItem[delta][delta];
        for(WordItem wi : items) {
            wordItems[wi.xPos][wi.yPos] = wi;
        }
        List<List<WordItem>> itemList = getItems(wordItems, delta);
        return getIdioms(wordItems, itemList);
    }

    /**
     * Both runs through the tapped cell are rebuilt from the tags. Only cells whose shown text
     * equals their WordItem text add to the string, so a run is right only when the string is as
     * long as the run and longer than 3. For example, 4 cells with 3 matching single characters
     * give length 3, which fails both tests.
     */
    public static List<String> checkRightAndSetState(Context context, int xPos, int yPos, TextView[][] tvs, int delta) {
        setTextState(context, State.SELECT, tvs[xPos][yPos]);

        List<String> idiomList = new ArrayList<>();
        String txtLR = "";
        List<TextView> tvsLR = new ArrayList<>();
        int xBCount = getStartPos(true, xPos, yPos, tvs, delta);
        while (xBCount < delta && tvs[xBCount][yPos].getTag() != null){
            TextView otv = tvs[xBCount][yPos];
            ItemTag itemTag = (ItemTag) otv.getTag();
            String content = otv.getText().toString();
            if(!TextUtils.isEmpty(content)) {
                if(content.equals(itemTag.getWordItem().text)) {
                    txtLR += content;
                }
            }
            tvsLR.add(otv);
            xBCount++;
        }
        boolean isRightLR = txtLR.length() > 3 && txtLR.length() == tvsLR.size();
        // setTextViewsState ignores runs of 3 or fewer cells, so a short run keeps its current
        // colors.
        setTextViewsState(context, xPos, yPos, isRightLR, tvsLR);

        String txtTB = "";
        List<TextView> tvsTB = new ArrayList<>();
        int yBCount = getStartPos(false, xPos, yPos, tvs, delta);
        // The vertical walk starts at the highest tagged y found by getStartPos and moves toward y
        // = 0, the opposite direction to the horizontal walk.
        while (yBCount >= 0 && tvs[xPos][yBCount].getTag() != null){
            TextView otv = tvs[xPos][yBCount];
            ItemTag itemTag = (ItemTag) otv.getTag();
            String content = otv.getText().toString();
            if(!TextUtils.isEmpty(content)) {
                if(content.equals(itemTag.getWordItem().text)) {
                    txtTB += content;
                }
            }
            tvsTB.add(otv);
            yBCount--;
        }
        boolean isRightTB = txtTB.length() > 3 && txtTB.length() == tvsTB.size();
        setTextViewsState(context, xPos, yPos, isRightTB, tvsTB);

        // Partial strings are returned as well, so a result does not mean the run is right; an
        // empty string is left out.
        if(!TextUtils.isEmpty(txtLR)) {
            idiomList.add(txtLR);
        }
        if(!TextUtils.isEmpty(txtTB)) {
            idiomList.add(txtTB);
        }
        return idiomList;
    }

    /**
     * 遍历查找起始点
     * @param isHorizontal 是否是水平方向
     * @param xPos x坐标
     * @param yPos y坐标
     * @param tvs TextView数组
     * @param delta size
     * @return 遍历结束的坐标
     */
    public static int getStartPos(boolean isHorizontal, int xPos, int yPos, TextView[][] tvs, int delta) {
        // The search begins beside the given cell and does not look at the cell itself, so when
        // that neighbor is untagged the given coordinate is returned unchanged.
        if(isHorizontal) {
            int xBCount = xPos - 1;
            while (xBCount >= 0 && tvs[xBCount][yPos].getTag() != null){
                xBCount --;
            }
            // The loop stops on the first untagged x or at -1, so stepping back by one gives the
            // leftmost tagged x; with xPos = 5, cells 4 and 3 tagged and 2 untagged, the loop ends
            // at 2 and 3 is returned.
            xBCount ++;
            return xBCount;
        } else {
            // The vertical case climbs to higher y and returns the highest tagged y, because
            // vertical words are read downward from there.
            int yBCount = yPos + 1;
            while (yBCount < delta && tvs[xPos][yBCount].getTag() != null){
                yBCount ++;
            }
            yBCount--;
            return yBCount;
        }
    }

    /**
     * Each group from getItems holds at least two items in no fixed order. If the first two share
     * a row the group is horizontal; otherwise the second is a column neighbor and the group is
     * vertical.
     */
    private static List<String> getIdioms(WordItem[][] wordItems, List<List<WordItem>> itemList) {
        List<String> result = new ArrayList<>();
        for (List<WordItem> items : itemList){
            boolean isHorizontal = items.get(0).yPos == items.get(1).yPos;
            WordItem startItem = getStartWord(isHorizontal, items);
            List<WordItem> newItems = new ArrayList<>();
            newItems.add(startItem);
            // Rebuilds the group in reading order, starting at getStartWord and stepping to x + 1
            // or y - 1 until it holds as many items as the group.
            while (newItems.size() < items.size()) {
                if(isHorizontal) {
                    newItems.add(wordItems[newItems.get(newItems.size() - 1).xPos + 1][startItem.yPos]);
                } else {
                    newItems.add(wordItems[startItem.getxPos()][newItems.get(newItems.size() - 1).yPos - 1]);
                }
            }
            String idiom = "";
            for (WordItem wi : newItems) {
                idiom += wi.text;
            }
            // Every cell of a run produces the same group, so the same word appears many times and
            // is kept once; two different runs that spell the same text also give one entry.
            if(!result.contains(idiom)) {
                result.add(idiom);
                L.d("getIdiomsByWordItems add " + idiom + " " + result.size());
            }
        }
        return result;
    }

    /**
     * Picks the item with the smallest x for a horizontal group and the largest y for a vertical
     * one, matching where reading starts in getIdioms.
     */
    private static WordItem getStartWord(boolean isHorizontal, List<WordItem> items) {
        WordItem startItem = items.get(0);
        for (WordItem it : items) {
            if(isHorizontal) {
                if(it.xPos < startItem.getxPos()) {
                    startItem = it;
                }
            } else {
                if(it.yPos > startItem.getyPos()) {
                    startItem = it;
                }
            }
        }
        return startItem;
    }

    public static ItemTag getItemTag(TextView tv) {
        return (ItemTag) tv.getTag();
    }

    /**
     * For each filled cell, collects its whole row run (the cell, then the neighbors to the left,
     * then those to the right). The column run is collected only when the cell has no row
     * neighbors, so a cell where two words cross adds only its row word; the column word comes
     * from the other cells of that column. Single cells with no neighbors are dropped.
     */
    private static List<List<WordItem>> getItems(WordItem[][] wordItems, int delta){
        List<List<WordItem>> idiomList = new ArrayList<>();
        for (int xPos= 0; xPos < delta; xPos++) {
            for (int yPos = 0; yPos < delta; yPos++) {
                WordItem item = wordItems[xPos][yPos];
                if(item == null) {
                    continue;
                }
                List<WordItem> items = new ArrayList<>();
                items.add(item);
                //行方向
                int xBCount = xPos - 1;
                while (xBCount >= 0 && wordItems[xBCount][yPos] != null) {
                    items.add(wordItems[xBCount][yPos]);
                    xBCount--;
                }
                int xACount = xPos + 1;
                while (xACount < delta && wordItems[xACount][yPos] != null) {
                    items.add(wordItems[xACount][yPos]);
                    xACount++;
                }
                //列方向
                if(items.size() == 1) {
                    int yBCount = yPos - 1;
                    while (yBCount >= 0 && wordItems[xPos][yBCount] != null) {
                        items.add(wordItems[xPos][yBCount]);
                        yBCount--;
                    }
                    int yACount = yPos + 1;
                    while (yACount < delta && wordItems[xPos][yACount] != null) {
                        items.add(wordItems[xPos][yACount]);
                        yACount++;
                    }
                }
                if(items.size() > 1) {
                    idiomList.add(items);
                }
            }
        }
        return idiomList;
    }

    /**
     * A right run turns every cell RIGHT. Otherwise each cell goes back to its base color, SHOW
     * when isDefShowed is set and INPUT when it is not, except the tapped cell, which stays
     * SELECT.
     */
    private static void setTextViewsState(Context context, int xPos, int yPos, boolean right, List<TextView> tvsLR) {
        if(tvsLR != null && tvsLR.size() > 3) {
            for (TextView btv : tvsLR) {
                if(!right) {
                    ItemTag itemTag = getItemTag(btv);
                    // Every cell in the list must carry a tag here; the walks in
                    // checkRightAndSetState only add tagged cells.
                    if(itemTag.getWordItem().xPos == xPos && itemTag.getWordItem().yPos == yPos) {
                        setTextState(context, State.SELECT, btv);
                    } else {
                        if(itemTag.isDefShowed) {
                            setTextState(context, State.SHOW, btv);
                        } else {
                            setTextState(context, State.INPUT, btv);
                        }
                    }
                } else {
                    setTextState(context, State.RIGHT, btv);
                }
            }
        }
    }

    /**
     * Builds the expected answer from the WordItem texts of the horizontal run, not from what the
     * cells show, and returns "" for runs shorter than 3 characters.
     */
    public static String getHorRightIdiom(int xPos, int yPos, TextView[][] tvs, int delta) {
        String result = "";
        int xCount = getStartPos(true, xPos, yPos, tvs, delta);
        while (xCount < delta && tvs[xCount][yPos].getTag() != null){
            ItemTag info = getItemTag(tvs[xCount][yPos]);
            result += info.getWordItem().text;
            xCount++;
        }
        return result.length() < 3 ? "" : result;
    }

    /**
     * Vertical form of getHorRightIdiom, reading from the highest tagged y downward, with the same
     * 3-character limit.
     */
    public static String getVerRightIdiom(int xPos, int yPos, TextView[][] tvs, int delta) {
        String result = "";
        int yCount = getStartPos(false, xPos, yPos, tvs, delta);
        while (yCount >= 0 && tvs[xPos][yCount].getTag() != null){
            ItemTag itemTag = getItemTag(tvs[xPos][yCount]);
            result += itemTag.getWordItem().text;
            yCount--;
        }
        return result.length() < 3 ? "" : result;
    }

    /**
     * DISABLE, SHOW, INPUT, RIGHT and SELECT each map to their own background drawable and text
     * color in setTextState.
     */
    public enum State {
        DISABLE, SHOW, INPUT, RIGHT, SELECT
    }
}
