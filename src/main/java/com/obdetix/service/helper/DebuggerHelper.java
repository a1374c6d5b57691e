/*
 * Loads a parameter catalogue for an on-site debugging tool from JSON and turns raw hexadecimal
 * readings of those parameters into display text. initDataSource must run before the getters: it
 * caches the catalogue in the static dataSourceBean, preferring a copy in the user data directory
 * and falling back to a bundled asset, and picks a traditional-Chinese file for zh-TW or zh-HK
 * systems. The group getters filter the cached groups by group id. parseRealData chooses a format
 * from the parameter's name, scale, value range, code and span bounds, and parseRealData_C04
 * post-processes that text by address, looking fault codes up in a static table. Group lists can
 * also be saved to and read back from JSON files, and IO port names map to fixed descriptions.
 */
package com.obdetix.service.helper;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.debugger.DataSourceBean;
import com.obdetix.service.entity.debugger.ParamFileBean;
import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ParameterGroupBean;
import com.obdetix.service.entity.debugger.ValueRangeBean;
import com.obdetix.service.utils.AssetsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.me.support.R;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.GsonUtil;
import com.me.support.utils.HexUtil;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TextUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebuggerHelper {

    /**
     * Cached catalogue, null until initDataSource succeeds; getAllParamGroup dereferences it
     * without a check, so loading must happen first.
     */
    private static DataSourceBean dataSourceBean;

    private static final String DATA_FILENAME = "JsonDataCL.txt";
    private static final String DATA_FILENAME_TW = "JsonDataTW.txt";
    /**
     * Group ids compared with ParameterGroupBean.getGroupId(); GROUP_Q1 and GROUP_CUSTOM share the
     * value 2, so either selects the same groups.
     */
    public static final int GROUP_ALL = 3;
    public static final int GROUP_P3 = -1;
    public static final int GROUP_FREQ = 0;// 频率参数
    public static final int GROUP_LOGIC = 1;// 逻辑参数
    public static final int GROUP_Q1 = 2;
    public static final int GROUP_CUSTOM = 2;
    public static final int GROUP_STANDARD = 5;
    public static final int GROUP_SELF_CHECK = 6;
    public static final int GROUP_DOOR_FREQ = 21;

    /**
     * Keys are formatted codes such as "E0.05"; the first static block fills it and only
     * parseRealData_C04 reads it, for address 0403.
     */
    private static Map<String, String> c04_03_errCode = new HashMap<>();

    // ***************************************************** 调试工具当前操作的参数 ***********************************************************
    public static ParameterBean operatingParam;

    /**
     * 获取调试工具系统数据
     */
    public static void initDataSource() {
        // Once loaded, the catalogue is never re-read, so a later change of system language keeps
        // the file chosen on the first call.
        if (dataSourceBean != null) {
            return;
        }
        try {
            String json = TextUtils.readFile(SystemUtils.APP_USER_DATA_DIR + getDataFilename());
            // Null or empty content from the user copy falls back to the bundled asset with the
            // same name.
            if (android.text.TextUtils.isEmpty(json)) {// 用文件存的json有问题,用assets文件的
                json = AssetsUtil.readTxt(getDataFilename());
            }
            Type type = new TypeToken<DataSourceBean>() {
            }.getType();
            dataSourceBean = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            String json = AssetsUtil.readTxt(getDataFilename());
            Type type = new TypeToken<DataSourceBean>() {
            }.getType();
            dataSourceBean = new Gson().fromJson(json, type);
        }
    }

    private static String getDataFilename() {
        String dataFilename;
        // Only zh-TW and zh-HK select the traditional file; every other language uses
        // DATA_FILENAME.
        if (LanguageUtils.getSystemLanguage().equals("zh-TW") || LanguageUtils.getSystemLanguage().equals("zh-HK")) {
            dataFilename = DATA_FILENAME_TW;
        } else {
            dataFilename = DATA_FILENAME;
        }
        return dataFilename;
    }

    public static List<ParameterGroupBean> getAllParamGroup() {
        return dataSourceBean.getParameter();
    }

    public static List<ParameterGroupBean> getLogicParamGroup() {
        // Returns an empty list when nothing is loaded, while the frequency and door-frequency
        // getters return null in the same case, so callers must handle both.
        if (dataSourceBean != null && dataSourceBean.getParameter().size() != 0) {
            List<ParameterGroupBean> beans = dataSourceBean.getParameter();
            List<ParameterGroupBean> groupBeans = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getGroupId() == GROUP_LOGIC) {
                    groupBeans.add(beans.get(i));
                }
            }
            return groupBeans;
        } else {
            return new ArrayList<>();
        }
    }

    public static List<ParameterGroupBean> getFreqParamGroup() {
        if (dataSourceBean != null && dataSourceBean.getParameter().size() != 0) {
            List<ParameterGroupBean> beans = dataSourceBean.getParameter();
            List<ParameterGroupBean> groupBeans = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getGroupId() == GROUP_FREQ) {
                    groupBeans.add(beans.get(i));
                }
            }
            return groupBeans;
        }
        return null;
    }

    public static List<ParameterGroupBean> getDoorFreqParamGroup() {
        if (dataSourceBean != null && dataSourceBean.getParameter().size() != 0) {
            List<ParameterGroupBean> beans = dataSourceBean.getParameter();
            List<ParameterGroupBean> groupBeans = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getGroupId() == GROUP_DOOR_FREQ) {
                    groupBeans.add(beans.get(i));
                }
            }
            return groupBeans;
        }
        return null;
    }

    /**
     * 根据参数解析显示的实时值
     */
    public static String parseRealData(ParameterBean parameterBean) {
        // Branches are tried in order: weekday name, decimal scale, value range, C05 code, then
        // span bounds; realData is a hex string parsed base 16 in each. Example: realData "0064"
        // (100) with minscales "0.01" gives 1.0.
        String parsePram = "";// 显示的实时值
        final String spansHigh = parameterBean.getSpansHigh();
        final String spansLow = parameterBean.getSpansLow();
        String realData = parameterBean.getRealData();// 获取的数据

        if (parameterBean.getName().contains("星期")) {
            final String[] week = SystemUtils.getResources().getStringArray(R.array.week);
            // Indexes past the end of the week array show the number itself instead of a day name.
            if (Integer.parseInt(realData, 16) < week.length) {
                parsePram = week[Integer.parseInt(realData, 16)];
            } else {
                parsePram = String.valueOf(Integer.parseInt(realData, 16));
            }
        } else if (!android.text.TextUtils.isEmpty(parameterBean.getMinscales()) && parameterBean.getMinscales().contains(".")) {// 将此参数乘最小刻度
            double minscales = Double.parseDouble(parameterBean.getMinscales());
            // Digits after the point: for "0.01", length 4 minus index 1 minus 1 gives 2 decimal
            // places.
            int accurary = parameterBean.getMinscales().length() - parameterBean.getMinscales().indexOf(".") - 1;// 提取分辨率
            parsePram = String.valueOf(DecimalUtils.round(Integer.parseInt(realData, 16) * minscales, accurary));// 乘分辨率，再取分辨率的精度范围
        } else if (parameterBean.getValueRange() != null) {// 数值范围不为空，直接进行对应的数值匹配
            // Code C00.41 drops the first four hex digits, converts the rest to binary, keeps the
            // last 8 bits and returns them through TextUtils.subString with width 8 and a newline.
            if (parameterBean.getCode().equals("C00.41")) {
                realData = HexUtil.hexString2binaryString(realData.substring(4));
                parsePram = realData.substring(realData.length() - 8, realData.length());
                parsePram = TextUtils.subString(parsePram, 8, "\n");
                return parsePram;
            }
            switch (parameterBean.getModifyWay()) {
                case 6:
                    // Modify way 6 shows bits of everything after the first four hex digits; the
                    // digit count of the default value (without "0x") picks the cut. A count other
                    // than 1 to 4 falls out of the switch into the range lookup below.
                    realData = HexUtil.hexString2binaryString(realData.substring(4));
                    Integer bytesNum = parameterBean.getDefaultdata().replace("0x", "").length();
                    switch (bytesNum) {
                        case 4:
                            return realData.substring(0, 8) + "\n" + realData.substring(8);
                        case 3:
                            return realData.substring(4);
                        case 2:
                            return realData.substring(8);
                        case 1:
                            return realData.substring(12);
                        default:
                            break;
                    }
            }
            try {
                // A reading of 1000 is looked up as 0; a null match or any exception, such as a
                // non-hex reading, shows "未使用".
                ValueRangeBean rangeBean = AddsParser.parserIODefine(

                        parameterBean, Integer.parseInt(realData, 16) == 1000 ?
                                0 : Integer.parseInt(realData, 16));

                if (rangeBean != null) {
                    parsePram = rangeBean.getDesc();
                } else {
                    parsePram = "未使用";
                }
            } catch (Exception e) {
                parsePram = "未使用";
            }

        } else if (parameterBean.getCode().startsWith("C05")) {// 端口功能，只取低字节
            int length = spansLow.replace("0x", "").length();// 获取最大字节长度
            parsePram = "0x" + realData.substring(realData.length() - length);
        } else {
            if (!android.text.TextUtils.isEmpty(spansHigh) && !android.text.TextUtils.isEmpty(spansLow)) {// 最大最小值都不为空
                if (spansLow.contains("0x")) {// 十六进制
                    String name = parameterBean.getName();
                    // Names ending in a full-width or ASCII closing parenthesis, or in 检测使能位, are
                    // shown as the last 16 bits, split by TextUtils.subString at width 8.
                    if (name.endsWith("）") || name.endsWith(")") || name.endsWith("检测使能位")) {
                        realData = HexUtil.hexString2binaryString(realData);
                        parsePram = realData.substring(realData.length() - 16, realData.length());
                        parsePram = TextUtils.subString(parsePram, 8, "\n");
                        return parsePram;
                    }
                    int length = spansLow.replace("0x", "").length();// 获取最大字节长度
                    parsePram = "0x" + realData.substring(realData.length() - length);
                } else if (spansLow.contains(":")) {// 时间
                    // The first byte is hours and the second minutes, so "0A1E" shows "10:30";
                    // hours above 24 or minutes above 60 return an empty string.
                    if (Integer.parseInt(realData.substring(0, 2), 16) > 24 || Integer.parseInt(realData.substring(2, 4), 16) > 60) {
                        return "";
                    }
                    // If both hours and minutes are zero, the default value is shown instead of
                    // the reading when there is one.
                    if (Integer.parseInt(realData.substring(0, 2), 16) == 0 && Integer.parseInt(realData.substring(2, 4), 16) == 0) {
                        if (parameterBean.getDefaultdata() != null) {
                            return parameterBean.getDefaultdata();
                        }
                    }
                    parsePram = String.format("%02d", Integer.parseInt(realData.substring(0, 2), 16)) + ":" + String.format("%02d", Integer.parseInt(realData.substring(2, 4), 16));
                } else {// 十进制
                    parsePram = String.valueOf(Integer.parseInt(realData, 16));
                }

            } else {
                // With either bound missing the reading is shown as a plain decimal number.
                parsePram = String.valueOf(Integer.parseInt(realData, 16));
            }
        }

        return parsePram;
    }

    public static String parseRealData_C04(ParameterBean parameterBean) {
        String parsePram = "", parseData = "";// 显示的实时值

        String adds = parameterBean.getAdds();
        // Switching on a null address throws, so adds must be set; an address outside 0400 to 0404
        // returns an empty string.
        switch (adds) {
            case "0400":// 三期状态
                parsePram = parseRealData(parameterBean);
                break;
            case "0401":// 三期驱动类型
                parseData = parseRealData(parameterBean);
                // Any drive type other than "1" or "2", including unparsed text, is shown as "3".
                if (parseData.equals("1") || parseData.equals("2")) {
                    parsePram = parseData;
                } else {
                    parsePram = "3";
                }
                break;
            case "0402":// 钢丝绳打滑率
                parseData = parseRealData(parameterBean);
                // The reading is in tenths, so "125" shows as "12.5".
                parsePram = String.format("%.1f", Float.parseFloat(parseData) / 10.0f);
                break;
            case "0403":// 报错代码编号
                parseData = parseRealData(parameterBean);
                // The reading is in hundredths of a code: "5" becomes "E0.05", which the table
                // turns into "E0.05|" plus its description; codes missing from the table give an
                // empty string.
                parsePram = String.format("E%.2f", Float.parseFloat(parseData) / 100.0f);
                String result = c04_03_errCode.get(parsePram);
                if (result != null && !result.equals("null")) {// 已解析
                    parsePram = parsePram + "|" + result;
                } else {// 未解析
                    parsePram = "";
                }
                break;
            case "0404":// 输入端口反馈解读
                // Reads the raw value directly, skipping parseRealData, and returns the binary
                // form of everything after the first four hex digits.
                parsePram = HexUtil.hexString2binaryString(parameterBean.getRealData().substring(4));// 取低字节转换为二进制
                break;
        }
        return parsePram;
    }

    /**
     * 解析参数的取值范围，有最小刻度时按刻度换算
     */
    public static String parseRange(ParameterBean parameterBean) {
        // Returns "low-high" when both bounds exist, the localized value-range label when only a
        // value range exists, and "-" otherwise.
        final String spansHigh = parameterBean.getSpansHigh();
        final String spansLow = parameterBean.getSpansLow();
        if (!android.text.TextUtils.isEmpty(spansHigh) && !android.text.TextUtils.isEmpty(spansLow)) {
            // With a scale other than 1, both bounds are multiplied by it, e.g. 0-1000 with
            // minscales 0.1 shows as 0.0-100.0. A null or empty scale or "1" shows the bounds as stored.
            if (!android.text.TextUtils.isEmpty(parameterBean.getMinscales()) && !parameterBean.getMinscales().equals("1")) {
                double minscales = BigDecimal.valueOf(Double.parseDouble(parameterBean.getMinscales())).doubleValue();
                double high = BigDecimal.valueOf(Double.parseDouble(spansHigh)).doubleValue();
                double low = BigDecimal.valueOf(Double.parseDouble(spansLow)).doubleValue();
                return String.format("%s-%s", DecimalUtils.mul(low, minscales), DecimalUtils.mul(high, minscales));
            }
            return String.format("%s-%s", spansLow, spansHigh);
        }
        // Reached only when a bound is missing, so a parameter with bounds never shows this label.
        if (parameterBean.getValueRange() != null) {
            return SystemUtils.getResources().getString(R.string.ParamValueRange);
        }
        return "-";
    }

    /**
     * Keyed by port names X1 to X12; filled by the second static block, which runs at class load
     * like the first.
     */
    private static Map<String, String> io_description;

    static {
        c04_03_errCode.put("E0.01", "安全回路断开故障");
        c04_03_errCode.put("E0.02", "运行中安全回路瞬断故障");
        c04_03_errCode.put("E0.03", "运行中厅门锁瞬断故障");
        c04_03_errCode.put("E0.04", "运行中轿门锁瞬断故障");
        c04_03_errCode.put("E0.05", "速度反馈信号异常故障");
        c04_03_errCode.put("E0.06", "高速运行超速故障");
        c04_03_errCode.put("E0.07", "运行停止后门锁未动作故障");
        c04_03_errCode.put("E0.08", "强迫减速开关动作速度异常故障");
        c04_03_errCode.put("E0.09", "门区外停梯故障");
        c04_03_errCode.put("E0.10", "平层状态下钢丝绳打滑故障");
        c04_03_errCode.put("E0.11", "非平层状态下钢丝绳打滑故障");
        c04_03_errCode.put("E0.12", "冲顶故障");
        c04_03_errCode.put("E0.13", "蹲底故障");
        c04_03_errCode.put("E0.14", "电梯开门移动故障");
        c04_03_errCode.put("E0.15", "运行位置异常故障");
        c04_03_errCode.put("E0.16", "运行接触器短接故障");
        c04_03_errCode.put("E0.17", "运行接触器断开故障");
        c04_03_errCode.put("E0.18", "强迫减速开关安装位置异常故障");
        c04_03_errCode.put("E0.19", "检修运行检出");
    }

    /**
     * Wraps the groups in a ParamFileBean, serializes null fields too, and returns whatever
     * writeFile reports.
     */
    public static boolean saveParamsToFile(List<ParameterGroupBean> parameterGroupBeans, String path) {
        final ParamFileBean paramFileBean = new ParamFileBean(parameterGroupBeans);
        final String json = GsonUtil.toJsonWithNull(paramFileBean);
        return TextUtils.writeFile(path, json);
    }

    /**
     * A missing file, unreadable content, a parse failure or a bean without groups all yield a new
     * empty list, so the result is never null.
     */
    public static List<ParameterGroupBean> readParamsFromFile(String path) {
        try {
            final File file = new File(path);
            if (file.exists()) {
                final String readFileToString = TextUtils.readFile(path);
                final ParamFileBean paramFileBean = GsonUtil.toObject(readFileToString, ParamFileBean.class);
                if (paramFileBean != null && paramFileBean.getParameterGroups() != null) {
                    return paramFileBean.getParameterGroups();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // 根据io口名字得出对应的说明
    public static String getIO_Description(String ioName) {
        // Names not in the table, such as "X13", get the localized Undefined text after the colon.
        if (io_description.get(ioName) != null) {
            return ioName + ":" + io_description.get(ioName);
        }
        return ioName + ":" + DorvaDexApp.getInstance().getString(R.string.Undefined);
    }

    static {
        io_description = new HashMap<>();
        io_description.put("X1", "电机驱动U相");
        io_description.put("X2", "电机驱动W相");
        io_description.put("X3", "平层/上平层/下平层并接信号");
        io_description.put("X4", "安全回路信号");
        io_description.put("X5", "厅门锁信号");
        io_description.put("X6", "轿门锁信号");
        io_description.put("X7", "检修信号");
        io_description.put("X8", "运行接触器驱动信号");
        io_description.put("X9", "运行接触器反馈信号");
        io_description.put("X10", "上限位/下限位并接信号");
        io_description.put("X11", "一级上强迫减速开关信号");
        io_description.put("X12", "一级下强迫减速开关信号");
    }
}
