/*
 * Static helpers for text handling. They check that text views are filled, copy to and read from
 * the clipboard through the application context, test whether a string is all CJK ideographs,
 * apply a reversible per-position character shift within printable ASCII, read and write text
 * files and assets, reverse a string, split it into fixed-size chunks, remove a given character,
 * and build colored spans. The shift helpers encodeString and decodeString share offsetChar and
 * apply opposite offsets, so decoding undoes encoding.
 */
package com.me.support.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class TextUtils {
    //检查多个文本框文本不为空---------------------------------------------------------------------------------------------------------------------
    public static boolean checkEditTextLengthOK(TextView... params) {
        // Returns false at the first view whose text is empty; with no views passed in, the loop
        // does not run and the result is true.
        boolean flag = true;
        for (TextView param : params) {
            if (param.getText().toString().length() == 0) {
                return false;
            }
        }
        return flag;
    }

    //复制-----------------------------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("deprecation")
    /** 复制到剪切板 */
    public static void CopyToClipboard(String msg) {
        // Uses the deprecated android.text ClipboardManager text API through the application
        // instance, and trims the text before storing it.
        ClipboardManager c = (ClipboardManager) DorvaDexApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        c.setText(msg.trim());
    }

    /** 获取剪切板内容 */
    @SuppressWarnings("deprecation")
    public static String getClipboard() {
        ClipboardManager m = (ClipboardManager) DorvaDexApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clipboard with no text gives an empty string rather than null.
        if (m.getText() == null) {
            return "";
        } else {
            return m.getText().toString();
        }
    }

    //是否为中文字符------------------------------------------------------------------------------------------------------------------------------
    public static boolean isChineseCharacter(String str) {
        char[] ch = str.toCharArray();
        for (int j = 0; j < ch.length; j++) {
            // Every char must be a CJK ideograph (U+4E00 to U+9FA5); an empty string also
            // returns true.
            if (!(ch[j] >= '\u4E00' && ch[j] <= '\u9FA5')) {
                return false;
            }
        }
        return true;
    }

    //加密---------------------------------------------------------------------------------------------------------------------------------------
    //字符串加密
    public static String encodeString(String str) {
        char[] charArray = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            // The offset is (i + 1) % 5, positive at even positions and negative at odd ones, so
            // the first offsets are +1, -2, +3, -4, 0 and the cycle repeats every ten characters;
            // for example "ab" becomes 'b' and '`'.
            sb.append(offsetChar(charArray[i], (i + 1) % 5 * (i % 2 == 0 ? 1 : -1)));
        }
        return sb.toString();
    }

    //解密
    public static String decodeString(String str) {
        char[] charArray = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            // Applies the same offset magnitudes with the signs flipped, so each character moves
            // back by exactly what encodeString added.
            sb.append(offsetChar(charArray[i], (i + 1) % 5 * (i % 2 == 0 ? -1 : 1)));
        }
        return sb.toString();
    }

    //偏移字符
    private static char offsetChar(char ch, int offset) {
        // Wraps around the 95 printable ASCII codes 32 to 126: for example '~' (126) + 3 = 129
        // becomes 31 + 3 = 34 ('"'), and ' ' (32) - 2 = 30 becomes 95 + 30 = 125 ('}').
        int tempAscii = ch + offset;
        if (tempAscii > 126) {
            tempAscii = 31 + tempAscii - 126;
        } else if (tempAscii < 32) {
            tempAscii = 95 + tempAscii;
        }
        return (char) tempAscii;
    }

    //文件读写-------------------------------------------------------------------------------------------------------------------------------------
    //从assets中获取文本内容
    public static String getStringFromAssets(Context context, String fileName) {
        // If reading fails, whatever was read before the error is still returned, possibly an
        // empty string; toString() decodes with the platform default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream input = null;
        try {
            input = new BufferedInputStream(context.getAssets().open(fileName));

            int read;
            byte[] buffer = new byte[1024 * 4];
            while ((read = input.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return outputStream.toString();
    }

    //文件写
    public static boolean writeFile(String File, String ConvertString) {
        try {
            // Null or empty content returns false without touching any existing file.
            if (android.text.TextUtils.isEmpty(ConvertString)) {
                return false;
            }

            // The name is appended to SystemUtils.APP_USER_DATA_DIR with no separator added
            // between them.
            File file = new File(SystemUtils.APP_USER_DATA_DIR + File);
            if (file.exists()) {
                // Removes any existing file first, so the new content fully replaces it.
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            out.write(ConvertString.getBytes());
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //文件读
    public static String readFile(String fileName) throws IOException {
        // Takes the path as given and does not prefix it with the user data directory the way
        // writeFile does; a missing file gives null.
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        InputStreamReader isr = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine strips line terminators, so lines are joined with nothing between them: "a\nb"
        // reads back as "ab".
        while ((line = in.readLine()) != null) {
            builder.append(line);
        }
        in.close();
        isr.close();
        return builder.toString();
    }

    //其他字符串处理一览-----------------------------------------------------------------------------------------------------------------------------
    //字符串颠倒
    public static String reverse(String str) {
        // Null or empty input is returned unchanged.
        if (android.text.TextUtils.isEmpty(str)) {
            return str;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = str.length() - 1; i >= 0; i--) {
            builder.append(str.charAt(i));
        }
        return builder.toString();
    }

    //字符串定长分割
    public static String subString(String str, int subSize, String splitSymbol) {
        // Rounds up, so the final partial chunk is counted; subSize must be positive, and an empty
        // string gives an empty result.
        int count = str.length() % subSize > 0 ? str.length() / subSize + 1 : str.length() / subSize;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int index = (i + 1) * subSize;
            // The separator goes only after chunks that end before the string's end: "abcdefghij"
            // with size 4 and "|" gives "abcd|efgh|ij", and "abcdefgh" gives "abcd|efgh".
            if (index < str.length()) {
                builder.append(str.substring(i * subSize, index));
                builder.append(splitSymbol);
            } else {
                builder.append(str.substring(i * subSize, str.length()));
            }
        }
        return builder.toString();
    }

    //去除确定文本
    public static String deleteSpecifiedCharacter(String str, char action) {
        // These 12 characters are escaped with a backslash inside the character class so the regex
        // treats them literally; all other characters go into the class as they are.
        String rule = "|^$*+?.(){}\\";
        for (int i = 0; i < 12; i++) {
            if (rule.charAt(i) == action) {
                return str.replaceAll("[\\" + action + "]", "");
            }
        }
        return str.replaceAll("[" + action + "]", "");
    }

    //高亮
    public static Spannable highlightSpan(String content, int start, int end) {
        // Empty content gives null; a negative end means the span runs to the end, so "hello" with
        // start 1 and end -1 colors indices 1 through 4.
        if (android.text.TextUtils.isEmpty(content)) {
            return null;
        }
        Spannable sb = new SpannableString(content);
        sb.setSpan(new ForegroundColorSpan(SystemUtils.getResources().getColor(R.color.highLightColor)), start, end < 0 ? content.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //高亮恢复默认色
    public static Spannable blackSpan(String content, int start, int end) {
        if (android.text.TextUtils.isEmpty(content)) {
            return null;
        }
        Spannable sb = new SpannableString(content);
        // Same span logic as highlightSpan, but uses the textColor resource to return the range to
        // the normal color.
        sb.setSpan(new ForegroundColorSpan(SystemUtils.getResources().getColor(R.color.textColor)), start, end < 0 ? content.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //定制高亮颜色
    public static Spannable highlightSpan(String content, int foregroundColor, int start, int end) {
        if (android.text.TextUtils.isEmpty(content)) {
            return null;
        }
        Spannable sb = new SpannableString(content);
        // Here foregroundColor is a color value used directly, not a resource id.
        sb.setSpan(new ForegroundColorSpan(foregroundColor), start, end < 0 ? content.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

}
