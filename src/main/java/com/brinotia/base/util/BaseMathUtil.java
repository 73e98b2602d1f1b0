package com.brinotia.base.util;

import java.util.ArrayList;
import java.util.List;

public class BaseMathUtil {

    /**
     * The decimal digits of a number, most significant first: 205 gives "2", "0", "5".
     */
    public static List<String> intToString(int number) {
        List<String> digits = new ArrayList<>();
        // The sign is dropped, so -205 gives the same digits as 205. Math.abs of Integer.MIN_VALUE
        // stays negative, so that value starts with "-".
        for (char c : String.valueOf(Math.abs(number)).toCharArray()) {
            digits.add(String.valueOf(c));
        }
        return digits;
    }
}
