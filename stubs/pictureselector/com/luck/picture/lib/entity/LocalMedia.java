// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity): one picked or captured file.
// The stand-in crops nothing, so the cut path stays null.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String cutPath;
    private long size;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long size, long duration) {
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getSize() {
        return size;
    }

    /**
     * Length of a video in milliseconds, 0 when unknown.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
