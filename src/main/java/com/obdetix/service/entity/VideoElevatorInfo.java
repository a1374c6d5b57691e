/*
 * Models one page of video-monitored elevators in the shape the JSON is parsed into. The page
 * holds a list of records. Each record carries an elevator's identity, location and status, and
 * the camera details needed to open its stream. There are no setters, so values arrive only
 * through reflection-based parsing. Any field the JSON leaves out stays null or 0.
 */
package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频监控电梯分页 (one page of lifts with video monitoring, parsed by Gson)
 */
public class VideoElevatorInfo {

    /**
     * When the JSON has no records key, Gson leaves this null rather than an empty list.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Every field is a String or an int, so Java serialization can write a whole record at once.
     */
    public static class RecordsBean implements Serializable {

        private String deviceno;
        private String registerno;
        private String elevatorstype;
        private String buildingsName;
        private String tentname;
        private String address;
        /**
         * The int fields read as 0 when the JSON omits them, and that cannot be told apart from a
         * real 0 in the data.
         */
        private int generalStatus;
        private String onlineFlag;
        private int calloptions;
        private int conncamera;
        private String camerabrand;
        private String cameraserialnum;
        private int camerachannelnum;
        private String cameraencpwd;
        private String gbcode;
        private String wholeallychannelnum;
        private String vzenithip;
        private String vzenithport;

        public String getDeviceno() {
            return deviceno;
        }

        public String getRegisterno() {
            return registerno;
        }

        public String getElevatorstype() {
            return elevatorstype;
        }

        public String getBuildingsName() {
            return buildingsName;
        }

        public String getTentname() {
            return tentname;
        }

        public String getAddress() {
            return address;
        }

        public int getGeneralStatus() {
            return generalStatus;
        }

        public String getOnlineFlag() {
            return onlineFlag;
        }

        public int getCalloptions() {
            return calloptions;
        }

        public int getConncamera() {
            return conncamera;
        }

        public String getCamerabrand() {
            return camerabrand;
        }

        public String getCameraserialnum() {
            return cameraserialnum;
        }

        public int getCamerachannelnum() {
            return camerachannelnum;
        }

        public String getCameraencpwd() {
            return cameraencpwd;
        }

        public String getGbcode() {
            return gbcode;
        }

        public String getWholeallychannelnum() {
            return wholeallychannelnum;
        }

        public String getVzenithip() {
            return vzenithip;
        }

        public String getVzenithport() {
            return vzenithport;
        }
    }
}
