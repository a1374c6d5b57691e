/*
 * Defines string keys for Intent extras, each key's value equal to its constant name, so the
 * sender and the receiver of an Intent must use the same constant.
 */
package com.obdetix.service.helper;

public class IntentExtraId {
    public static final String isShowWarnDialog = "isShowWarnDialog"; //是否显示对话框
    public static final String isOnlyShowCamera = "isOnlyShowCamera"; //显示摄像相关
    public static final String isErpList = "isErpList"; //是否跳转到二维码拍照结果页面
    public static final String isErpInspection = "isErpInspection"; //是否是erp点检
    public static final String isAnnuallyCheck = "isAnnuallyCheck"; //是否年检
    public static final String waterAddress = "waterAddress"; //地址
    public static final String isAddWater = "isAddWater"; //是否添加水印
}
