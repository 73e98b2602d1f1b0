/*
 * Draws the 26 letters evenly down the view's height and maps a touch's y to the letter under it.
 * It reports a letter only when the finger reaches a different one from the last one reported.
 * choose holds that last index between events and is cleared when the gesture ends.
 */
package com.brinotia.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排 A-Z（IdiomInfoDAO 按拼音首字母索引的键），触摸到哪个字母就通知哪个。
 */
public class LetterListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF757575);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is the row's middle plus half the text size. For example, a height of
            // 520 gives rows of 20 px, so with 24 px text (12 sp at scaledDensity 2) letter 0 sits
            // at y 22.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 520 and y 130: 130 / 520 * 26 = 6.5, truncated to 6, which is
        // "G". The clamp below keeps drags above or below the view on A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                choose = index;
                return true;
            default:
                // Up or cancel resets choose, so touching the same letter again in a new gesture
                // reports it again.
                choose = -1;
                return true;
        }
    }
}
