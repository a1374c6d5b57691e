/*
 * Number helpers: a mobile-number pattern check, string padding or cutting of decimals to a fixed
 * count of places, range tests and clamping of floats, DecimalFormat formatting, and an id made of
 * the formatted time plus four random digits.
 */
package com.me.support.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    public static boolean isMobileNum(String mobiles) {
        // Eleven digits: a 1, then 3, 5 or 8 with any digit, or 47, 76, 77 or 78, then eight more
        // digits; the anchors make find() require a whole-string match.
        String reg = "^[1]([3][0-9]{1}|47|[5][0-9]{1}|76|77|78|[8][0-9]{1})[0-9]{8}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(mobiles);
        return m.find();
    }

    public static String transferPriceFormat(String price) {
        // A null price throws here, outside the try.
        if (price.equals("")) {
            return "";
        }
        try {
            String[] array = price.split("[.]");
            if (price
                        .subSequence(price.length() - 1, price.length())
                        .equals(".")) {
                // "12." becomes "12.00".
                price+="00";
            } else if(array.length==1){
                // "12" becomes "12.00", "12.345" is cut (not rounded) to "12.34", and "12.5"
                // becomes "12.50".
                price+=".00";

            }else if(array[1].length()>2){
                price=array[0]+"."+array[1].substring(0,2);
            }else{
                price+="00".substring(array[1].length());
            }
            // Commas are stripped only after padding, so "1,234.5" becomes "1234.50".
            return price.replace(",", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String transferMMFormat(String price) {
        if (price.equals("")) {
            return "";
        }

        String[] array = price.split("[.]");
        // Same steps with one place and no comma removal: "3." gives "3.0", "3" gives "3.0",
        // "3.25" gives "3.2".
        if (price
                .subSequence(price.length() - 1, price.length())
                .equals(".")) {
            price+="0";
        } else if(array.length==1){
            price+=".0";

        }else if(array[1].length()>1){
            price=array[0]+"."+array[1].substring(0,1);
        }else{
            price+="0".substring(array[1].length());
        }

        return price;
    }

    /* 校验目标数字在区间内 */
    public static boolean checkBetween2Numbers(float x, float n1, float n2) {
        float max = Math.max(n1, n2);
        float min = Math.min(n1, n2);
        // Bounds are inclusive and their order does not matter: x=5, n1=10, n2=0 gives true.
        if (x > max || x < min)
            return false;
        return true;
    }

    /* 纠正目标数字到区间内，返回可用数字 */
    public static float fixBetween2Numbers(float x, float n1, float n2) {
        float result = x;
        float max = Math.max(n1, n2);
        float min = Math.min(n1, n2);
        // Example: x=12, n1=10, n2=0 clamps to 10; x=-3 clamps to 0.
        if (x > max)
            result = max;
        else if(x < min)
            result = min;
        return result;
    }

    public static String formatNumber(float x, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(x);
    }

    public static String genTimestamp() {
        String timestamp = SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss");
        // Math.random()*9000 lies in [0, 9000), so ran is always from 1000 to 9999, always four
        // digits.
        int ran = (int)(Math.random() * 9000) + 1000;
        timestamp += ran;
        return timestamp;
    }
}
