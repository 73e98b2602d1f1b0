package com.brinotia.game.ogshici.model;

import com.brinotia.game.ogbaike.model.BaiKe;

/**
 * 诗词题目: the same shape as a 百科 question; the explanation is the poem.
 */
public class ShiCi extends BaiKe {
}
