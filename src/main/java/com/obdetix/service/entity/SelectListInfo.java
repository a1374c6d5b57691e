/*
 * Carries the result of a shared list query as three independent lists: elevator rows, building
 * rows and an untyped detail list. A BuildingsListBean nests its own untyped detail list. Nothing
 * in these classes connects the lists. An elevator row holds buildingsId and buildingsDetailId
 * only as plain strings, and nothing here checks them against buildingsList. Each list stays null
 * until its setter is called.
 */
package com.obdetix.service.entity;

import java.util.List;

/**
 * 公共查询列表
 *
 */
public class SelectListInfo {

    /**
     * Each setter stores the caller's list reference without copying it, so later changes to that
     * list are visible through the getter.
     */
    private List<ElevatorsListBean> elevatorsList;
    /**
     * The wildcard type makes readers get elements as Object. Through this type nothing can be
     * added except null, so callers must cast to whatever element type was stored.
     */
    private List<?> detailList;
    private List<BuildingsListBean> buildingsList;

    public List<ElevatorsListBean> getElevatorsList() {
        return elevatorsList;
    }

    /**
     * The setter accepts null, which makes the getter return null again, so readers must handle a
     * missing list as well as an empty one.
     */
    public void setElevatorsList(List<ElevatorsListBean> elevatorsList) {
        this.elevatorsList = elevatorsList;
    }

    public List<?> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<?> detailList) {
        this.detailList = detailList;
    }

    public List<BuildingsListBean> getBuildingsList() {
        return buildingsList;
    }

    public void setBuildingsList(List<BuildingsListBean> buildingsList) {
        this.buildingsList = buildingsList;
    }

    public static class ElevatorsListBean {
        /**
         * 所属楼栋ID
         */
        private String buildingsId;
        /**
         * Kept apart from buildingsId. Either one can be set without the other, and no check ties
         * them together.
         */
        private String buildingsDetailId;
        private String elevatorsId;
        private String deviceno;
        /**
         * 电梯名称
         */
        private String elevatorName;
        /**
         * 梯类别
         */
        private String category;
        /**
         * 梯种类
         */
        private String elevatorsType;
        /**
         * The two dictText fields sit beside category and elevatorsType as separate strings. The
         * class never derives them from those codes, so whoever builds the row must fill both the
         * code and its text.
         */
        private String category_dictText;
        private String elevatorsType_dictText;

        public String getBuildingsId() {
            return buildingsId;
        }

        public void setBuildingsId(String buildingsId) {
            this.buildingsId = buildingsId;
        }

        public String getBuildingsDetailId() {
            return buildingsDetailId;
        }

        public void setBuildingsDetailId(String buildingsDetailId) {
            this.buildingsDetailId = buildingsDetailId;
        }

        public String getElevatorsId() {
            return elevatorsId;
        }

        public void setElevatorsId(String elevatorsId) {
            this.elevatorsId = elevatorsId;
        }

        public String getDeviceno() {
            return deviceno;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        public String getElevatorName() {
            return elevatorName;
        }

        public void setElevatorName(String elevatorName) {
            this.elevatorName = elevatorName;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getElevatorsType() {
            return elevatorsType;
        }

        public void setElevatorsType(String elevatorsType) {
            this.elevatorsType = elevatorsType;
        }

        public String getCategory_dictText() {
            return category_dictText;
        }

        public void setCategory_dictText(String category_dictText) {
            this.category_dictText = category_dictText;
        }

        public String getElevatorsType_dictText() {
            return elevatorsType_dictText;
        }

        public void setElevatorsType_dictText(String elevatorsType_dictText) {
            this.elevatorsType_dictText = elevatorsType_dictText;
        }
    }

    public static class BuildingsListBean {
        private String buildingsId;
        private String buildingsName;
        /**
         * Same wildcard typing as detailList on the outer class. Elements come back as Object, and
         * nothing here says what they are.
         */
        private List<?> buildingDetailList;

        public String getBuildingsId() {
            return buildingsId;
        }

        public void setBuildingsId(String buildingsId) {
            this.buildingsId = buildingsId;
        }

        public String getBuildingsName() {
            return buildingsName;
        }

        public void setBuildingsName(String buildingsName) {
            this.buildingsName = buildingsName;
        }

        public List<?> getBuildingDetailList() {
            return buildingDetailList;
        }

        public void setBuildingDetailList(List<?> buildingDetailList) {
            this.buildingDetailList = buildingDetailList;
        }
    }
}
