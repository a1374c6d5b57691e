/*
 * Models one page of installation confirmation results as three nested levels: the outer object
 * holds a DataBean, which holds a list of RecordsBean, one per confirmed device. The record's
 * project name is the only field with a setter, so every other value comes in through field-level
 * filling and callers only read it. To reach a record, call getData(), then getRecords(), then
 * index into the list, checking each step for null, since none of these fields has a default.
 */
package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 设备安装确认单分页 (one page of device installation confirmation bills, parsed by Gson)
 */
public class DeviceInstallFormRecordInfo {

    /**
     * No initializer and no setter, so this stays null unless the parser fills it; a response
     * without this object leaves getData() returning null, and chaining getRecords() straight onto
     * it throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than an empty list when the page carries no records, so check it before
         * looping or reading its size.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Only this innermost class is Serializable; DataBean and the outer page are not, so a
         * single record can be written with standard Java serialization but the whole page cannot.
         * Because it is static, it keeps no hidden reference to an enclosing DataBean, which would
         * otherwise have to be serializable too. With no explicit serialVersionUID, the runtime
         * derives one from the class structure, so adding or removing a field changes it and bytes
         * written before that change no longer read back.
         */
        public static class RecordsBean implements Serializable {

            private String id;
            private String projectName;
            private String deviceno;
            private String confirmDate;
            private String elevatorControlSystem;
            private String elevatorsBrand;
            private String elevatorsLogo;
            /**
             * From here through x12Remark the record repeats one pattern twelve times: a drawing
             * signal, an actual signal and a remark for each numbered position x1 to x12. They are
             * separate named fields rather than an array, so code that shows or checks all twelve
             * has to call each getter by name, and adding a thirteenth position means adding three
             * fields and three getters.
             */
            private String x1DrawingSignal;
            private String x1ActualSignal;
            private String x1Remark;
            private String x2DrawingSignal;
            private String x2ActualSignal;
            private String x2Remark;
            private String x3DrawingSignal;
            private String x3ActualSignal;
            private String x3Remark;
            private String x4DrawingSignal;
            private String x4ActualSignal;
            private String x4Remark;
            private String x5DrawingSignal;
            private String x5ActualSignal;
            private String x5Remark;
            private String x6DrawingSignal;
            private String x6ActualSignal;
            private String x6Remark;
            private String x7DrawingSignal;
            private String x7ActualSignal;
            private String x7Remark;
            private String x8DrawingSignal;
            private String x8ActualSignal;
            private String x8Remark;
            private String x9DrawingSignal;
            private String x9ActualSignal;
            private String x9Remark;
            private String x10DrawingSignal;
            private String x10ActualSignal;
            private String x10Remark;
            private String x11DrawingSignal;
            private String x11ActualSignal;
            private String x11Remark;
            private String x12DrawingSignal;
            private String x12ActualSignal;
            private String x12Remark;
            /**
             * The control cabinet and car top values are kept as plain strings; nothing in this
             * class parses or checks them.
             */
            private String controlCabinetDcPoint;
            private String controlCabinetAcPoint;
            private String controlCabinetPowerStrip;
            private String carTopPowerStrip;
            private String carTopDcPoint;
            /**
             * Seven image path strings follow; this class stores them as given and neither builds
             * a full address nor checks that a file exists, so any base path or loading is left to
             * the code that shows them.
             */
            private String engineRoomImgPath;
            private String carTopImgPath;
            private String controlCabinetImgPath;
            private String elevatorMotherboardImgPath;
            private String switchDrawingImgPath;
            private String switchActualImgPath;
            private String carImgPath;
            private String remark;

            public String getId() {
                return id;
            }

            public String getProjectName() {
                return projectName;
            }

            /**
             * The only setter on the record, so projectName is the one value that can be replaced
             * after parsing; every other field keeps what was filled in.
             */
            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getDeviceno() {
                return deviceno;
            }

            public String getConfirmDate() {
                return confirmDate;
            }

            public String getElevatorControlSystem() {
                return elevatorControlSystem;
            }

            public String getElevatorsBrand() {
                return elevatorsBrand;
            }

            public String getElevatorsLogo() {
                return elevatorsLogo;
            }

            /**
             * Each numbered getter returns its own field directly, so a position missing from the
             * response reads as null, not as an empty string.
             */
            public String getX1DrawingSignal() {
                return x1DrawingSignal;
            }

            public String getX1ActualSignal() {
                return x1ActualSignal;
            }

            public String getX1Remark() {
                return x1Remark;
            }

            public String getX2DrawingSignal() {
                return x2DrawingSignal;
            }

            public String getX2ActualSignal() {
                return x2ActualSignal;
            }

            public String getX2Remark() {
                return x2Remark;
            }

            public String getX3DrawingSignal() {
                return x3DrawingSignal;
            }

            public String getX3ActualSignal() {
                return x3ActualSignal;
            }

            public String getX3Remark() {
                return x3Remark;
            }

            public String getX4DrawingSignal() {
                return x4DrawingSignal;
            }

            public String getX4ActualSignal() {
                return x4ActualSignal;
            }

            public String getX4Remark() {
                return x4Remark;
            }

            public String getX5DrawingSignal() {
                return x5DrawingSignal;
            }

            public String getX5ActualSignal() {
                return x5ActualSignal;
            }

            public String getX5Remark() {
                return x5Remark;
            }

            public String getX6DrawingSignal() {
                return x6DrawingSignal;
            }

            public String getX6ActualSignal() {
                return x6ActualSignal;
            }

            public String getX6Remark() {
                return x6Remark;
            }

            public String getX7DrawingSignal() {
                return x7DrawingSignal;
            }

            public String getX7ActualSignal() {
                return x7ActualSignal;
            }

            public String getX7Remark() {
                return x7Remark;
            }

            public String getX8DrawingSignal() {
                return x8DrawingSignal;
            }

            public String getX8ActualSignal() {
                return x8ActualSignal;
            }

            public String getX8Remark() {
                return x8Remark;
            }

            public String getX9DrawingSignal() {
                return x9DrawingSignal;
            }

            public String getX9ActualSignal() {
                return x9ActualSignal;
            }

            public String getX9Remark() {
                return x9Remark;
            }

            public String getX10DrawingSignal() {
                return x10DrawingSignal;
            }

            public String getX10ActualSignal() {
                return x10ActualSignal;
            }

            public String getX10Remark() {
                return x10Remark;
            }

            public String getX11DrawingSignal() {
                return x11DrawingSignal;
            }

            public String getX11ActualSignal() {
                return x11ActualSignal;
            }

            public String getX11Remark() {
                return x11Remark;
            }

            public String getX12DrawingSignal() {
                return x12DrawingSignal;
            }

            public String getX12ActualSignal() {
                return x12ActualSignal;
            }

            public String getX12Remark() {
                return x12Remark;
            }

            public String getControlCabinetDcPoint() {
                return controlCabinetDcPoint;
            }

            public String getControlCabinetAcPoint() {
                return controlCabinetAcPoint;
            }

            public String getControlCabinetPowerStrip() {
                return controlCabinetPowerStrip;
            }

            public String getCarTopPowerStrip() {
                return carTopPowerStrip;
            }

            public String getCarTopDcPoint() {
                return carTopDcPoint;
            }

            public String getEngineRoomImgPath() {
                return engineRoomImgPath;
            }

            public String getCarTopImgPath() {
                return carTopImgPath;
            }

            public String getControlCabinetImgPath() {
                return controlCabinetImgPath;
            }

            public String getElevatorMotherboardImgPath() {
                return elevatorMotherboardImgPath;
            }

            public String getSwitchDrawingImgPath() {
                return switchDrawingImgPath;
            }

            public String getSwitchActualImgPath() {
                return switchActualImgPath;
            }

            public String getCarImgPath() {
                return carImgPath;
            }

            /**
             * The record-level remark, separate from the twelve per-position remarks x1Remark to
             * x12Remark.
             */
            public String getRemark() {
                return remark;
            }
        }
    }
}
