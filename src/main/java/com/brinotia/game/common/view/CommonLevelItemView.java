/*
 * Draws one level cell with the level number as up to four digit images and a background and
 * optional star that depend on the player's level. Digits are coloured when currentLevel is at
 * least this cell's level and grey otherwise. initView must run before update, because it inflates
 * the layout and fills ivNums and ivStar. isLevelOpened and getLevel let callers decide whether a
 * tapped cell can be played.
 */
package com.brinotia.game.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.base.util.BaseMathUtil;
import com.brinotia.base.util.L;
import com.brinotia.base.util.NumberResourceUtil;
import com.brinotia.game.R;

import java.util.List;

public class CommonLevelItemView extends BaseLevelItemView {

    private static final String TAG = "CommonLevelItemView";
    private View rootView;
    /**
     * One image slot per digit from BaseMathUtil.intToString. Digits past the fourth are not
     * drawn.
     */
    ImageView ivNums[] = new ImageView[4];

    ImageView ivStar;
    private Context context;
    private int level;
    /**
     * Only the two-argument constructor sets this. The other constructors leave it 0, so every
     * level from 1 up draws grey and reports closed.
     */
    private int currentLevel;

    public CommonLevelItemView(Context context, int currentLevel) {
        super(context);
        this.context = context;
        this.currentLevel = currentLevel;
    }

    public CommonLevelItemView(Context context) {
        super(context);
        this.context = context;
    }

    public CommonLevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonLevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void initView(int level, int itemWidth, int itemHeight) {
        L.d(TAG + " initView level=" + level + "  itemheight=" + itemHeight);
        this.level = level;
        // Inflated without a parent, then added with explicit params so that the cell is exactly
        // itemWidth by itemHeight and centred.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_level_common, null);
        ivNums[0] = rootView.findViewById(R.id.iv_num1);
        ivNums[1] = rootView.findViewById(R.id.iv_num2);
        ivNums[2] = rootView.findViewById(R.id.iv_num3);
        ivNums[3] = rootView.findViewById(R.id.iv_num4);
        ivStar = rootView.findViewById(R.id.iv_stars);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootView, params);
        setNumVisible();
    }

    private void setNumVisible() {
        // Shows slots 1 to 3 by magnitude. Example: level 57 shows slots 0 and 1 and hides 2 and
        // 3. The loop below then makes each slot that receives a digit visible again.
        ivNums[1].setVisibility(level >= 10 ? VISIBLE : GONE);
        ivNums[2].setVisibility(level >= 100 ? VISIBLE : GONE);
        ivNums[3].setVisibility(level >= 1000 ? VISIBLE : GONE);

        List<String> numbers = BaseMathUtil.intToString(level);
        if (numbers.size() > 0) {
            for (int i = 0; i < numbers.size(); i++) {
                if (i < ivNums.length) {
                    ivNums[i].setVisibility(VISIBLE);
                    // A level counts as reached when currentLevel is equal to or above it, so the
                    // player's current level draws in colour.
                    if (currentLevel >= level) {
                        ivNums[i].setImageResource(NumberResourceUtil.getColorNumberResource(Integer.valueOf(numbers.get(i))));
                    } else {
                        ivNums[i].setImageResource(NumberResourceUtil.getGreyNumberResource(Integer.valueOf(numbers.get(i))));
                    }
                }
            }
        }
    }

    @Override
    public void update() {
        setNumVisible();
        // 显示背景
        int gameLevel = currentLevel;
        // Clamped to 1, so a player at level 0 still sees level 1 drawn as the current level.
        if (gameLevel <= 1) {
            gameLevel = 1;
        }
        L.d("LevelItemView refresh userLevel=" + gameLevel);
        if (gameLevel > level) {
            rootView.setBackgroundResource(R.drawable.bg_level_item_passed);
        } else if (gameLevel < level) {
            rootView.setBackgroundResource(R.drawable.bg_level_item_lock);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_level_item);
        }
        // Boolean.parseBoolean accepts only "true", in any letter case. Any other value of the
        // resource hides the star.
        if (Boolean.parseBoolean(context.getString(R.string.level_show_star))) {
            if (gameLevel > level) {
                ivStar.setImageResource(R.drawable.ogicon_star_active);
            } else if (gameLevel < level) {
                ivStar.setImageResource(R.drawable.ogicon_star_fail);
            } else {
                ivStar.setImageResource(R.drawable.ogicon_star_inactive);
            }
            ivStar.setVisibility(VISIBLE);
        } else {
            ivStar.setVisibility(GONE);
        }
    }

    @Override
    public boolean isLevelOpened() {
        int gameLevel = currentLevel;
        // Uses the unclamped currentLevel. With currentLevel 0, level 1 reports closed even though
        // update draws it as current.
        boolean isOpened = gameLevel >= level;
        L.d(TAG + " isLevelOpened isOpened=" + isOpened + " getGameLevel1=" + gameLevel + "  level=" + level);

        return isOpened;
    }

    @Override
    public int getLevel() {
        return this.level;
    }
}
