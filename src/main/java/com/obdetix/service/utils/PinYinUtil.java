package com.obdetix.service.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, for sorting and searching the contact book: Chinese characters become their
 * (first) reading in lower case without tones, everything else stays as it is.
 */
public class PinYinUtil {

    /**
     * This one format is shared by all calls. It is set up only in the static block and never
     * changed afterwards.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The whole pinyin, e.g. "张三" gives "zhangsan".
     */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // text must not be null.
        for (char c : text.toCharArray()) {
            String reading = reading(c);
            sb.append(reading == null ? String.valueOf(c) : reading);
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin in upper case, e.g. "张三" gives "ZS".
     */
    public static String getHeadPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String reading = reading(c);
            // Characters with no reading are kept and then upper-cased with the rest, so "a张"
            // gives "AZ".
            sb.append(reading == null ? c : reading.charAt(0));
        }
        return sb.toString().toUpperCase();
    }

    private static String reading(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A character with several readings takes the first one listed. A character with no
            // reading returns null and is kept as it is.
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A rejected format is treated the same as a character with no reading.
            return null;
        }
    }
}
