/*
 * Plain data holder for one draft record: an id, a session string, user and target ids, the draft
 * text, a local time value and a status code. It offers a full constructor, an empty one, a getter
 * and setter per field, and a toString for logging.
 */
package com.alvirix.cloud.app.model.entity;

/**
 * 内容草稿
 */
public class MsgDraftContentEntity {

    /**
     * Boxed Long, so it can be null, unlike the primitive fields, which the empty constructor
     * leaves at 0.
     */
    private Long id;

    private String sessionID;

    private long userID;

    private long targetID;

    private String draftContent;

    private long msgLocalTime;

    private int msgStatus;

    /**
     * Arguments are positional in field order; userID and targetID are both long, so swapping them
     * still compiles and stores each in the other's field.
     */
    public MsgDraftContentEntity(Long id, String sessionID,
            long userID, long targetID, String draftContent, long msgLocalTime,
            int msgStatus) {
        this.id = id;
        this.sessionID = sessionID;
        this.userID = userID;
        this.targetID = targetID;
        this.draftContent = draftContent;
        this.msgLocalTime = msgLocalTime;
        this.msgStatus = msgStatus;
    }

    public MsgDraftContentEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getTargetID() {
        return this.targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public String getDraftContent() {
        return this.draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getMsgLocalTime() {
        return this.msgLocalTime;
    }

    public void setMsgLocalTime(long msgLocalTime) {
        this.msgLocalTime = msgLocalTime;
    }

    public int getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null draftContent prints as
        // draftContent='null', while numbers print bare.
        return "MsgDraftContentEntity{" +
                "id=" + id +
                ", sessionID='" + sessionID + '\'' +
                ", userID=" + userID +
                ", targetID=" + targetID +
                ", draftContent='" + draftContent + '\'' +
                ", msgLocalTime=" + msgLocalTime +
                ", msgStatus=" + msgStatus +
                '}';
    }
}
