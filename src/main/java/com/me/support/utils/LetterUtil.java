/*
 * Checks the first character of a string and turns a letter from A to L into a two-digit month
 * string. The month table is built on the first lookup and then shared statically.
 */
package com.me.support.utils;

import java.util.HashMap;

public class LetterUtil {
    public static boolean check(String str) {
        // An empty string throws here. The test covers ASCII letters only, so accented letters
        // give false.
        char c = str.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkUperLetter(String str) {
        char c = str.charAt(0);
        if ((c >= 'A' && c <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }

    public static String getMonthByLetter(String str) {
        // Upper-casing makes "c" and "C" both give "03"; letters after L, digits and strings
        // longer than one character give null.
        return findMonthByKeyWord(str.toUpperCase());
    }

    private static HashMap<String, String> mMap;

    private static String findMonthByKeyWord(final String key) {
        // Filled once on the first call and reused after that.
        if (mMap == null) {
            mMap = new HashMap<>();

            mMap.put("A", "01");
            mMap.put("B", "02");
            mMap.put("C", "03");
            mMap.put("D", "04");
            mMap.put("E", "05");
            mMap.put("F", "06");
            mMap.put("G", "07");
            mMap.put("H", "08");
            mMap.put("I", "09");
            mMap.put("J", "10");
            mMap.put("K", "11");
            mMap.put("L", "12");
        }

        return mMap.get(key);
    }
}
