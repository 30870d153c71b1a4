/*
 * Links one session id to one target user id.
 */
package com.alvirix.cloud.app.model.entity;

/**
 * 群聊会话成员: one target (user) of a group session.
 */
public class GroupTargetEntity {

    /**
     * The boxed Long can be null, for example on an object built with the no-argument constructor.
     * targetID is a primitive long and defaults to 0.
     */
    private Long id;

    private String sessionID;

    private long targetID;

    public GroupTargetEntity(Long id, String sessionID, long targetID) {
        this.id = id;
        this.sessionID = sessionID;
        this.targetID = targetID;
    }

    /**
     * The no-argument constructor leaves every field at its default: null for the id and session
     * id, and 0 for the target id.
     */
    public GroupTargetEntity() {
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

    public long getTargetID() {
        return this.targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    @Override
    public String toString() {
        // Prints all three fields, with the session id in quotes.
        return "GroupTargetEntity{id=" + id + ", sessionID='" + sessionID + "', targetID=" + targetID + '}';
    }
}
