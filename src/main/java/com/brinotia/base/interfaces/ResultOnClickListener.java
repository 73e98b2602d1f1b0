package com.brinotia.base.interfaces;

/**
 * The button pressed on a result dialog: 0 back, 1 next, 2 double gold, 3 share, 5 close, 6 detail.
 */
public interface ResultOnClickListener {

    void click(int type);

    /**
     * Pairs a button's label with its click type: BACK clicks 0 and NEXT clicks 1, matching the
     * codes of click.
     */
    enum NextType {
        BACK("返回", 0),
        NEXT("继续", 1);

        private final String resText;
        private final int clickType;

        NextType(String resText, int clickType) {
            this.resText = resText;
            this.clickType = clickType;
        }

        public String getResText() {
            return resText;
        }

        public int getClickType() {
            return clickType;
        }
    }
}
