package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the lifts that have a monitoring device, as the video list endpoint returns it.
 */
public class VideoElevatorInfo implements Serializable {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One lift: its numbers, place and state, how it is called (calloptions 1 SIP, 2 EZ, 3 web
     * view, 4 QY; conncamera 1 when a SIP lift has a camera) and its camera's addresses.
     */
    public static class RecordsBean implements Serializable {
        private String deviceno;
        private String registerno;
        private String elevatorstype;
        private String tentname;
        private String buildingsName;
        private String address;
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

        public String getTentname() {
            return tentname;
        }

        public String getBuildingsName() {
            return buildingsName;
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
