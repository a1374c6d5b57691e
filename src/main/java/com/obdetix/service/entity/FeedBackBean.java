/*
 * Holds one feedback entry, with its type, contact details, picture and reply state, and builds
 * the JSON body for submitting it. toPostJson copies only description, feedbacktype, phone and
 * picture into a new org.json object. The id, names, status fields and reply text stay out of that
 * payload. String fields default to "" and int fields to 0.
 */
package com.obdetix.service.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackBean {

    private String description = "";                                  //描述
    private int feedbacktype;    //主类型(1.APP反馈)
    private String id = "";                                     //ID
    private String nickname = "";
    private String phone = "";
    private String picture = "";
    /**
     * The status codes are plain ints. Setters accept any value, and 0 means the status was never
     * set.
     */
    private int recordstatus;  //反馈状态(1:未回复  2:已回复  3.驳回)
    private String replycontent = "";         //驳回意见
    private int replystatus;   	//回复状态(1:正在回复 2:删除)
    private String username = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFeedbacktype() {
        return feedbacktype;
    }

    public void setFeedbacktype(int feedbacktype) {
        this.feedbacktype = feedbacktype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getRecordstatus() {
        return recordstatus;
    }

    public void setRecordstatus(int recordstatus) {
        this.recordstatus = recordstatus;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public int getReplystatus() {
        return replystatus;
    }

    public void setReplystatus(int replystatus) {
        this.replystatus = replystatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a fresh JSONObject on each call, so later changes to the bean do not alter an object
     * already returned. On JSONException it prints the stack trace and returns null, so callers
     * must handle null.
     */
    public JSONObject toPostJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes the key when the value is null. A description or phone set to
            // null is therefore left out of the body instead of being sent.
            jsonObject.put("description", description);
            jsonObject.put("feedbacktype", feedbacktype);
            jsonObject.put("phone", phone);
            jsonObject.put("picture", picture);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
