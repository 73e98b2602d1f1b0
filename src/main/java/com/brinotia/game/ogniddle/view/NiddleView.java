/*
 * Draws a NiddleGame that it does not own and keeps its disc turning. start posts a frame runnable
 * about every 16 ms; each frame turns the game by the real time since the last frame and redraws,
 * and stop removes the runnable. Needle angles are stored relative to the disc, so each one is
 * drawn at its stored angle plus the disc's current angle. The layout scales with the view: the
 * disc centre sits at two fifths of the height, and its radius is an eighth of the smaller side.
 */
package com.brinotia.game.ogniddle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.brinotia.game.R;
import com.brinotia.game.ogniddle.game.NiddleGame;

/**
 * Draws a round of 见缝插针: the turning disc with the needles left on it, the needles in it, and the
 * next needle waiting below. Turns the disc once a frame while started.
 */
public class NiddleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NiddleGame game;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Passing the measured gap instead of a fixed 16 keeps the speed steady when frames
            // come late.
            game.turn(now - lastFrame);
            lastFrame = now;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public NiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void start(NiddleGame game) {
        this.game = game;
        // Clearing first means a second start cannot leave two frame loops running and double the
        // speed.
        removeCallbacks(frame);
        // Restarting the clock keeps time spent stopped from turning the disc in one jump.
        lastFrame = SystemClock.uptimeMillis();
        postDelayed(frame, 16);
    }

    public void stop() {
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (game == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() * 2 / 5f;
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float reach = radius * 2.5f;
        // heads touch exactly when two needles are MIN_GAP degrees apart
        float head = (float) (reach * Math.sin(Math.toRadians(NiddleGame.MIN_GAP / 2)));
        paint.setColor(getResources().getColor(R.color.aiword_text));
        paint.setStrokeWidth(head / 4);
        for (float needle : game.getNeedles()) {
            // A needle shot with the disc at 30 degrees is stored at 60 and drawn at 90, straight
            // down; 30 degrees of turning later it draws at 120.
            double a = Math.toRadians(needle + game.getAngle());
            float x = cx + (float) Math.cos(a) * reach;
            float y = cy + (float) Math.sin(a) * reach;
            canvas.drawLine(cx, cy, x, y, paint);
            canvas.drawCircle(x, y, head, paint);
        }
        if (!game.isOver()) {
            // The waiting needle is drawn only while the round runs, its head two head-radii above
            // the bottom edge.
            float y = getHeight() - head * 2;
            canvas.drawLine(cx, y - reach + radius, cx, y, paint);
            canvas.drawCircle(cx, y, head, paint);
        }
        // The disc is drawn after the needles so it covers their inner ends.
        paint.setColor(getResources().getColor(R.color.niddle_disc));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.8f);
        // Clamped at 0 for display.
        canvas.drawText(String.valueOf(Math.max(0, game.getLeft())), cx, cy + radius * 0.3f, paint);
    }
}
