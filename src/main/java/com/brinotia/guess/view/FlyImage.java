/*
 * An ImageView that drifts across a RelativeLayout by changing its start and top margins. init
 * stores the bounds and schedules a Timer task every 100 ms. The task runs on the timer's thread,
 * so it only posts WHAT_FLY to myHandler, and myHandler calls fly on the thread that built the
 * view, where layout params may be changed. stop cancels the timer and sets it to null, and a
 * later init creates a new one.
 */
package com.brinotia.guess.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class FlyImage extends ImageView {

    private static final int WHAT_FLY = 1001;
    private static final int TIMER_PERIOD = 100;

    private int flyStartX;
    private int flyStartY;
    private int flyEndX;
    private int flyEndY;

    private AnimationDrawable flyDrawable;
    private float currentX;
    private float nextX;
    private float currentY;
    private float nextY;

    /**
     * Created eagerly so that init works on a fresh view; stop sets it to null and init re-creates
     * it.
     */
    private Timer timer = new Timer();

    public FlyImage(Context context) {
        super(context);
    }

    public FlyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化飞行范围
     *
     * @param flyStartX 横坐标起点
     * @param flyEndX   横坐标终点
     * @param flyStartY 纵坐标起点
     * @param flyEndY   纵坐标终点
     */
    public void init(int flyStartX, int flyEndX, int flyStartY, int flyEndY) {
        // Negative start coordinates are clamped to 0, while the end bounds are taken as given.
        if(flyStartX < 0) flyStartX = 0;
        this.flyStartX = flyStartX;
        this.currentX = flyStartX;
        if (flyStartY < 0) flyStartY = 0;
        this.flyStartY = flyStartY;
        this.currentY = flyStartY;
        this.flyEndX = flyEndX;
        this.flyEndY = flyEndY;
        if (this.timer == null) {
            this.timer = new Timer();
        }
        //定时更新飞行位置状态
        if (this.timer != null) {
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(WHAT_FLY);
                }
            }, 0, TIMER_PERIOD);
        }
    }

    //停止飞行
    public void stop() {
        if(this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    // 修改飞行位置
    private void fly() {
        // Past the right bound, x is pinned to flyEndX so that the check below restarts the run;
        // e.g. with start 0 and end 100, x goes 0, 3, …, 99, 102, and the next tick pins 102 to
        // 100 and resets it to 0.
        if (this.currentX > this.flyEndX) {
            this.currentX = this.flyEndX;
        } else {
            this.nextX = this.currentX + 3;
        }
        // Vertical jitter is uniform in [-2, 2), then clamped to 0..flyEndY, judged by the current
        // y rather than the new one.
        this.nextY = this.currentY + (float) ((Math.random() * 4) - 2);
        if (this.currentY > this.flyEndY) {
            this.nextY = this.flyEndY;
        } else if (this.currentY < 0) {
            this.nextY = 0;
        }
        // On reaching the bound the run restarts at x 0, not at flyStartX, and at y flyStartY.
        if (this.currentX == this.flyEndX) {
            this.nextX = this. currentX  = 0;
            this.nextY = this.currentY = this.flyStartY;
        }
        this.currentX = this.nextX;
        this.currentY = this.nextY;
        // The cast requires the parent to be a RelativeLayout, and the float positions are
        // truncated to whole pixels.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) this.getLayoutParams();
        ps.setMarginStart((int) nextX);
        ps.topMargin = (int) nextY;
        this.setLayoutParams(ps);
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_FLY) {
                fly();
            }
        }
    };
}
