package com.brinotia.timeline.model;

/**
 * How a message card is drawn: whether it shows the review state and the "[置顶]" mark.
 */
public class TimelineConfig {
    private boolean showState;
    private boolean showTop;

    public TimelineConfig() {
    }

    /**
     * showTop stays false with either constructor.
     */
    public TimelineConfig(boolean showState) {
        this.showState = showState;
    }

    public boolean isShowState() {
        return showState;
    }

    public boolean isShowTop() {
        return showTop;
    }
}
