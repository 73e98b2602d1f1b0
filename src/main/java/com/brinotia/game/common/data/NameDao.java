package com.brinotia.game.common.data;

import android.content.Context;

import java.util.Random;

/**
 * Nick names for new players, made of a describing word and a name.
 */
public class NameDao {
    private static final String[] FIRST = {"快乐的", "聪明的", "勇敢的", "安静的", "爱笑的", "好学的", "机灵的", "淡定的"};
    private static final String[] SECOND = {"书生", "诗人", "侠客", "小熊", "白鹤", "锦鲤", "青松", "明月"};
    private static final Random RANDOM = new Random();

    /**
     * Only 8 × 8 = 64 names are possible, so players can share one.
     */
    public static String getRandomName(Context context) {
        return FIRST[RANDOM.nextInt(FIRST.length)] + SECOND[RANDOM.nextInt(SECOND.length)];
    }
}
