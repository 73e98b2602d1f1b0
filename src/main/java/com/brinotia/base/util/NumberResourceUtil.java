/*
 * Maps a digit to its colour or grey drawable id by indexing two ten-entry arrays, in which each
 * entry's position is its digit.
 */
package com.brinotia.base.util;

import com.brinotia.base.R;

/**
 * The images of the digits 0 to 9, in colour and in grey.
 */
public class NumberResourceUtil {
    private static final int[] COLOR = {R.drawable.number_color_0, R.drawable.number_color_1, R.drawable.number_color_2,
            R.drawable.number_color_3, R.drawable.number_color_4, R.drawable.number_color_5, R.drawable.number_color_6,
            R.drawable.number_color_7, R.drawable.number_color_8, R.drawable.number_color_9};
    private static final int[] GREY = {R.drawable.number_grey_0, R.drawable.number_grey_1, R.drawable.number_grey_2,
            R.drawable.number_grey_3, R.drawable.number_grey_4, R.drawable.number_grey_5, R.drawable.number_grey_6,
            R.drawable.number_grey_7, R.drawable.number_grey_8, R.drawable.number_grey_9};

    public static int getColorNumberResource(int digit) {
        // A digit outside 0 to 9 throws ArrayIndexOutOfBoundsException. A number such as 37 is
        // therefore drawn one digit at a time, with 3 and then 7.
        return COLOR[digit];
    }

    public static int getGreyNumberResource(int digit) {
        return GREY[digit];
    }
}
