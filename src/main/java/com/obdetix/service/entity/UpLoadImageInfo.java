package com.obdetix.service.entity;

/**
 * 现场图片 (a repair photo: its local file, its temporary net URL and its uploaded object key)
 */
public class UpLoadImageInfo {

    /**
     * All three are fixed at construction, and the constructor checks none of them, so any may be
     * null.
     */
    private String localPath;
    private String netPath;
    private String upLoadedKey;

    public UpLoadImageInfo(String localPath, String netPath, String upLoadedKey) {
        this.localPath = localPath;
        this.netPath = netPath;
        this.upLoadedKey = upLoadedKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public String getUpLoadedKey() {
        return upLoadedKey;
    }
}
