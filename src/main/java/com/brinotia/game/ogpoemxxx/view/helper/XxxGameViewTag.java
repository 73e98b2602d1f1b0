/*
 * A mutable holder attached to a cell as its tag; XxxGameViewHelper reads and writes its righttext
 * and state.
 */
package com.brinotia.game.ogpoemxxx.view.helper;

/**
 * 诗句格子的标签（TextView 的 tag）：位置、是否为标点位、正确的字和当前状态。
 */
public class XxxGameViewTag {
    public int viewRowX;
    public int viewCloumnY;
    public boolean isPunctuation;
    public String righttext;
    public XxxGameViewHelper.State state;
}
