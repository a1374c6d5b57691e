/*
 * Builds hex command strings for several controller boards and looks up value-range entries by
 * code. Each builder puts the head A9, a command code, address text, any padding or fixed digits,
 * and a data field into a StringBuilder. It then turns everything after the head into bytes with
 * HexUtil, computes a check byte over them and appends that byte's text form. The parserIODefine
 * methods only search a list and do not depend on the builders.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ValueRangeBean;
import com.me.support.utils.HexUtil;

import java.util.List;

public class AddsParser {

    private static final String TAG = "AddsParser";

    /**
     * Written first by every builder; substring(2) skips it, so it never enters the check byte.
     */
    public static final String CMD_HEAD = "A9";
    public static final String CMD_HEAD2 = "a9";

    /**
     * 呼梯传读指令
     */
    public static final String CALL_ELE_CMD_READ = "14";
    /**
     * CAN扩展呼梯板读指令
     */
    public static final String CALL_ELE_CMD_READ_EX = "12";
    /**
     * 读取参数
     */
    public static final String CMD_READ = "1";
    /**
     * 写入参数
     */
    public static final String CMD_WRITE = "2";
    /**
     * 逻辑板，综合板读取指令
     */
    public static final String LOGIC_CMD_READ = "15";
    /**
     * 逻辑板，综合板写入指令
     */
    public static final String LOGIC_CMD_WRITE = "25";
    /**
     * 标准板读取指令
     */
    public static final String STANDARD_CMD_READ = "12";
    /**
     * 标准板写入指令
     */
    public static final String STANDARD_CMD_WRITE = "25";

    /**
     * Frequency command codes; the press-key code shares the value 32 with DEVELOPER_OPTIONS_CMD.
     */
    private static final String FREQUENCY_CMD_READ = "30";
    private static final String FREQUENCY_CMD_WRITE = "31";
    private static final String FREQUENCY_CMD_PARAM_IDENTIFY = "34";
    private static final String FREQUENCY_CMD_DOWNLOAD = "35";
    private static final String FREQUENCY_CMD_ERROR_INFO = "33";
    private static final String FREQUENCY_CMD_PRESS_KEY = "32";

    private static final String CALL_ELE_CMD_READ_DATA = "00000000";
    private static final String STANDARD_CMD_READ_DATA = "00000000";
    private static final String LOGIC_CMD_READ_DATA = "00000000";
    public static final String CMD_READ_DATA = "00000000";
    /**
     * Fixed eight digits placed right after the command code in frequency, developer-option and
     * error-read frames.
     */
    public static final String FREQUENCY_CMD_HIGH_EIGHT = "30000141";
    public static final String FREQUENCY_CMD_READ_LOW_FOUR = "0000";

    /**
     * These prefixes widen a four-digit address to eight digits; standard-board addresses get 2000
     * instead of 0000.
     */
    private static final String CALL_ELE_CMD_HIGH_FROU = "0000";
    public static final String LOGIC_CMD_ADD_HIGH_FOUR = "0000";
    public static final String STANDARD_CMD_ADD_HIGH_FROU = "2000";

    public static final String DEVELOPER_OPTIONS_CMD = "32";
    public static final String DEVELOPER_OPTIONS_DATA_STOP = "000000AA";
    public static final String DEVELOPER_OPTIONS_DATA_RUN = "000000FF";
    public static final String DEVELOPER_OPTIONS_DATA_RESET = "00000055";
    public static final String DEVELOPER_OPTIONS_DATA_EMPTY = "00000000";

    /**
     * Example: addr 0010 gives A9 14 0000 0010 00000000, and the 18 digits after the head form the
     * 9 bytes that are checked. An address of any other length is appended unpadded.
     */
    public static String getCallElevatorReadCmd(String addr) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(CALL_ELE_CMD_READ);
        if (addr.length() == 4) {
            sb.append(CALL_ELE_CMD_HIGH_FROU);
        }
        sb.append(addr).append(CALL_ELE_CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    public static String getCallElevatorExReadCmd(String addr) {
        StringBuilder sb = new StringBuilder();
        // This code equals STANDARD_CMD_READ (12), so such frames differ from a standard read only
        // in the 0000 versus 2000 prefix.
        sb.append(CMD_HEAD).append(CALL_ELE_CMD_READ_EX);
        if (addr.length() == 4) {
            sb.append(CALL_ELE_CMD_HIGH_FROU);
        }
        sb.append(addr).append(CALL_ELE_CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * where is formatted in decimal, so values 0 to 9 give 1 plus that digit (where 5 gives 15).
     * From 10 up the value adds an extra digit and shifts every later field.
     */
    public static String getAddsOperatorReadCmd(String addr, int where) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(CMD_READ).append(String.valueOf(where)).append(addr).append(CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * The first argument follows the head directly and the second comes after it, then the zero
     * data field, with no padding.
     */
    public static String getAddsOperatorReadCmd(String addr, String com) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(addr).append(com).append(CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * where is written in hex here, so where 5 gives 25 and where 10 gives 2a; data replaces the
     * zero read field.
     */
    public static String getAddsOperatorWriteCmd(String addr, int where, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(CMD_WRITE).append(Integer.toHexString(where)).append(addr).append(data);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Example: addr 0100 yields A9 15 0000 0100 00000000 plus the check byte.
     */
    public static String getLogicReadCmdString(String addr) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(LOGIC_CMD_READ);
        if (addr.length() == 4) {
            sb.append(LOGIC_CMD_ADD_HIGH_FOUR);
        }
        sb.append(addr).append(LOGIC_CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * type supplies the code; for example, type 12 with addr 0005 yields A9 12 2000 0005 00000000
     * plus the check byte.
     */
    public static String getStandardReadCmdString(String addr, String type) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(type);
        if (addr.length() == 4) {
            sb.append(STANDARD_CMD_ADD_HIGH_FROU);
        }
        sb.append(addr).append(STANDARD_CMD_READ_DATA);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Uses the same code-then-padded-address layout as the logic read, with code 25 and data in
     * place of the zero field.
     */
    public static String getLogicWriteCmdString(String addr, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(LOGIC_CMD_WRITE);
        if (addr.length() == 4) {
            sb.append(LOGIC_CMD_ADD_HIGH_FOUR);
        }
        sb.append(addr).append(data);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * The layout is head, 30, the fixed eight digits, addr and four zeros, with no padding that
     * depends on address length.
     */
    public static String getFreqReadCmdString(String addr) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(FREQUENCY_CMD_READ).append(FREQUENCY_CMD_HIGH_EIGHT).append(addr).append(FREQUENCY_CMD_READ_LOW_FOUR);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Same as the frequency read but with code 31 and data in place of the four trailing zeros.
     */
    public static String getFreqWriteCmdString(String addr, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(FREQUENCY_CMD_WRITE).append(FREQUENCY_CMD_HIGH_EIGHT).append(addr).append(data);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Code 32 and the fixed digits come first, then data as the last field; there is no address.
     */
    public static String getDevelopOptionsCmd(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(DEVELOPER_OPTIONS_CMD).append(FREQUENCY_CMD_HIGH_EIGHT).append(data);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * data fills the command-code slot and is followed by the fixed digits and eight zeros.
     */
    public static String getDevelopDoorOptionsCmd(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(data).append(FREQUENCY_CMD_HIGH_EIGHT).append(DEVELOPER_OPTIONS_DATA_EMPTY);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Code 33 and the fixed digits, with addr as the last field before the check byte.
     */
    public static String getErrorReadCmdString(String addr) {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_HEAD).append(FREQUENCY_CMD_ERROR_INFO).append(FREQUENCY_CMD_HIGH_EIGHT).append(addr);
        String cmdString = sb.substring(2);
        byte[] tCmdBytes = HexUtil.strToBytes(cmdString);
        byte cmdByte = HexUtil.getCheckByte(tCmdBytes);
        sb.append(HexUtil.byteToStr(cmdByte));
        return sb.toString();
    }

    /**
     * Returns the first value-range entry whose code equals val, or null if none matches or the
     * list is empty. Neither the bean nor its list may be null.
     */
    public static ValueRangeBean parserIODefine(ParameterBean parameterBean, int val) {
        List<ValueRangeBean> valueRangeBeans = parameterBean.getValueRange();
        int resultPosition = -1;
        for (int i = 0; i < valueRangeBeans.size(); i++) {
            if (valueRangeBeans.get(i).getCode() == val) {
                resultPosition = i;
                break;
            }
        }
        if (resultPosition >= 0) {
            return valueRangeBeans.get(resultPosition);
        } else {
            return null;
        }
    }

    /**
     * Runs the same search on a list passed in directly; with codes 1, 4, 4 and val 4 it returns
     * the entry at index 1.
     */
    public static ValueRangeBean parserIODefine(List<ValueRangeBean> valueRangeBeans, int val) {
        int resultPosition = -1;
        for (int i = 0; i < valueRangeBeans.size(); i++) {
            if (valueRangeBeans.get(i).getCode() == val) {
                resultPosition = i;
                break;
            }
        }
        if (resultPosition >= 0) {
            return valueRangeBeans.get(resultPosition);
        } else {
            return null;
        }
    }
}
