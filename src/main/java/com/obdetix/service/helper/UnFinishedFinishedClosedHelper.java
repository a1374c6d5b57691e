/*
 * Maps a work order status code to a display label. A text the caller already has is preferred;
 * otherwise a lazily built code-to-label table is used, with a fixed unknown-type label for codes
 * not in the table.
 */
package com.obdetix.service.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 未完成，已完成，已关闭助手
 */

public class UnFinishedFinishedClosedHelper {

    private static Map<String, String> maps = new HashMap<>();

    public static String getStatusTextByType(String text,String type){
        if(!TextUtils.isEmpty(text)) return text;

        // The table is filled on the first lookup that needs it. For example, type "50" returns
        // the label stored for FINISHED, while null or "15" returns the unknown-type label.
        if(maps.size()<1) initMap();

        String status = maps.get(type);

        if (TextUtils.isEmpty(status)) {
           status = "未知类型";
        }
        return status;
    }

    private static void initMap() {
        maps.put(HandlerStatus.UNHANDLER.getStatus(), "未处理");
        maps.put(HandlerStatus.ORDERRECEIVED.getStatus(),"未出发");
        maps.put(HandlerStatus.DEPARTED.getStatus(),"已出发");
        maps.put(HandlerStatus.URGENTREPAIRING.getStatus(),"急修中");
        maps.put(HandlerStatus.PAUSED.getStatus(),"已暂停");
        maps.put(HandlerStatus.FINISHED.getStatus(),"已完成");
        maps.put(HandlerStatus.SIGNATURED.getStatus(),"已签名");
        maps.put(HandlerStatus.CLOSED.getStatus(),"已关闭");
        maps.put(HandlerStatus.NOSIGN.getStatus(),"未签名");
    }

    /**
     * Each constant carries the string code used as its key in the label table.
     */
    public static enum HandlerStatus {

        UNHANDLER("0"),//未处理
        ORDERRECEIVED("10"),//待出发
        DEPARTED("20"),//已出发
        URGENTREPAIRING("30"),//急修中
        PAUSED("40"),//已暂停
        FINISHED("50"),//已完成
        SIGNATURED("60"),//已签名
        CLOSED("70"),//已关闭
        NOSIGN("80");//未签名
        private String status;

        private HandlerStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }
    }
}
