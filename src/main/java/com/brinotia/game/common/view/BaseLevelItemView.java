/*
 * Abstract RelativeLayout for one level cell: a subclass builds itself from a level number and
 * cell size in initView, redraws in update, and reports its level and whether it is open; the
 * three constructors only forward to RelativeLayout.
 */
package com.brinotia.game.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One cell of the level grid: draws its level as passed, current or locked.
 */
public abstract class BaseLevelItemView extends RelativeLayout {

    public BaseLevelItemView(Context context) {
        super(context);
    }

    public BaseLevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView(int level, int itemWidth, int itemHeight);

    public abstract void update();

    public abstract boolean isLevelOpened();

    public abstract int getLevel();
}
