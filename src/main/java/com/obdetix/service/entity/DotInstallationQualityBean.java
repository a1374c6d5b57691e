/*
 * Holds one quality evaluation: the installation it belongs to, an inspection date, a signature
 * path, a total score and a list of titled items. Each item has its own remark and a list of
 * scored options that can be checked. Inside the list, only the item remark and the option check
 * flag can be changed; titles, contents and scores have no setters.
 */
package com.obdetix.service.entity;

import java.util.List;

/**
 * 安装质量评价 (the installation quality evaluation form; read and saved as JSON)
 */
public class DotInstallationQualityBean {

    private String installationId;
    private String inspectDate;
    private String signaturePath;
    /**
     * Stored as given; nothing here adds up the option scores, so it matches the checked options
     * only if the caller recomputes it.
     */
    private int sumScore;
    private List<ItemsBean> items;

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getInspectDate() {
        return inspectDate;
    }

    public void setInspectDate(String inspectDate) {
        this.inspectDate = inspectDate;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    public int getSumScore() {
        return sumScore;
    }

    public void setSumScore(int sumScore) {
        this.sumScore = sumScore;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String title;
        private List<DictsBean> dicts;
        private String remark;

        public String getTitle() {
            return title;
        }

        public List<DictsBean> getDicts() {
            return dicts;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public static class DictsBean {

            private String contents;
            private int score;
            /**
             * An int, not a boolean; this class gives its values no meaning, so the caller's
             * convention decides which number counts as checked.
             */
            private int isChecked;

            public String getContents() {
                return contents;
            }

            public int getScore() {
                return score;
            }

            public int getIsChecked() {
                return isChecked;
            }

            public void setIsChecked(int isChecked) {
                this.isChecked = isChecked;
            }
        }
    }
}
