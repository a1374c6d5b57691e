/*
 * Carries the outcome of one recheck for an installation: a commit result code, a closed-loop
 * flag, and an attachment reference with its URL, plus its own id and the installation's id. It is
 * a plain Serializable holder with getters, setters and a toString that lists all six fields.
 */
package com.obdetix.service.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it and makes earlier serialized forms fail to load.
 */
public class ElevatorRecheckBean implements Serializable {

    private int commitResult;
    private String id;
    private String installationId;
    private int isClosedLoop;
    /**
     * The attachment and its URL are set independently; nothing here derives one from the other.
     */
    private String sceneRecordAttachment;
    private String sceneRecordAttachmentUrl;

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsClosedLoop() {
        return isClosedLoop;
    }

    public void setIsClosedLoop(int isClosedLoop) {
        this.isClosedLoop = isClosedLoop;
    }

    public String getSceneRecordAttachment() {
        return sceneRecordAttachment;
    }

    public void setSceneRecordAttachment(String sceneRecordAttachment) {
        this.sceneRecordAttachment = sceneRecordAttachment;
    }

    public String getSceneRecordAttachmentUrl() {
        return sceneRecordAttachmentUrl;
    }

    public void setSceneRecordAttachmentUrl(String sceneRecordAttachmentUrl) {
        this.sceneRecordAttachmentUrl = sceneRecordAttachmentUrl;
    }

    @Override
    public String toString() {
        return "ElevatorRecheckBean{" +
                "commitResult=" + commitResult +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", isClosedLoop=" + isClosedLoop +
                ", sceneRecordAttachment='" + sceneRecordAttachment + '\'' +
                ", sceneRecordAttachmentUrl='" + sceneRecordAttachmentUrl + '\'' +
                '}';
    }
}
