/*
 * Plain data holder for one message record: a boxed id, a session string, sender and target ids,
 * local and server ids and times, chat type, dispatch and content type codes, text, image data
 * with width and height, audio and video data, two read flags and a status code. MsgSessionEntity
 * loads lists of these through MsgPoolEntityDao, matching on targetID and sessionID, so those two
 * fields tie a record to its session. Apart from the constructors and accessors, the only logic is
 * toString.
 */
package com.alvirix.cloud.app.model.entity;

/**
 * 消息池
 */
public class MsgPoolEntity {

    /**
     * Boxed Long so it can be null; every other numeric field is primitive and reads 0 until set.
     */
    private Long id;

    /**
     * With targetID, this is one of the two values MsgSessionEntity's query matches on, so
     * changing it moves the record into a different session's list.
     */
    private String sessionID;

    private long sendID;

    private long targetID;

    /**
     * localID and serverID are separate longs; nothing in this class derives one from the other.
     */
    private long localID;

    private long serverID;

    private int chatType;

    private int msgDispatch;

    /**
     * Kept apart from msgServerTime; neither is filled in or compared anywhere in this class.
     */
    private long msgLocalTime;

    private long msgServerTime;

    private int contentType;

    private String content;

    private String imgData;

    /**
     * Plain ints stored next to imgData; nothing here checks them against the image or against
     * zero.
     */
    private int imgWidth;

    private int imgHeight;

    private String audioData;

    private String videoData;

    /**
     * Both read fields are ints, not booleans, so any int value is accepted as stored.
     */
    private int sendIsRead;

    private int targetIsRead;

    private int msgStatus;

    /**
     * Takes all twenty fields in declaration order; many are neighbouring longs or ints, so a
     * swapped pair such as localID and serverID compiles and stores the wrong values.
     */
    public MsgPoolEntity(Long id, String sessionID, long sendID,
            long targetID, long localID, long serverID, int chatType,
            int msgDispatch, long msgLocalTime, long msgServerTime,
            int contentType, String content, String imgData,
            int imgWidth, int imgHeight, String audioData, String videoData,
            int sendIsRead, int targetIsRead, int msgStatus) {
        this.id = id;
        this.sessionID = sessionID;
        this.sendID = sendID;
        this.targetID = targetID;
        this.localID = localID;
        this.serverID = serverID;
        this.chatType = chatType;
        this.msgDispatch = msgDispatch;
        this.msgLocalTime = msgLocalTime;
        this.msgServerTime = msgServerTime;
        this.contentType = contentType;
        this.content = content;
        this.imgData = imgData;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.audioData = audioData;
        this.videoData = videoData;
        this.sendIsRead = sendIsRead;
        this.targetIsRead = targetIsRead;
        this.msgStatus = msgStatus;
    }

    /**
     * Leaves every field at its default: null for id and the strings, 0 for the rest.
     */
    public MsgPoolEntity() {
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

    public long getSendID() {
        return this.sendID;
    }

    public void setSendID(long sendID) {
        this.sendID = sendID;
    }

    public long getTargetID() {
        return this.targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public long getLocalID() {
        return this.localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public long getServerID() {
        return this.serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgDispatch() {
        return this.msgDispatch;
    }

    public void setMsgDispatch(int msgDispatch) {
        this.msgDispatch = msgDispatch;
    }

    public long getMsgLocalTime() {
        return this.msgLocalTime;
    }

    public void setMsgLocalTime(long msgLocalTime) {
        this.msgLocalTime = msgLocalTime;
    }

    public long getMsgServerTime() {
        return this.msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgData() {
        return this.imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public int getImgWidth() {
        return this.imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return this.imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getAudioData() {
        return this.audioData;
    }

    public void setAudioData(String audioData) {
        this.audioData = audioData;
    }

    public String getVideoData() {
        return this.videoData;
    }

    public void setVideoData(String videoData) {
        this.videoData = videoData;
    }

    public int getSendIsRead() {
        return this.sendIsRead;
    }

    public void setSendIsRead(int sendIsRead) {
        this.sendIsRead = sendIsRead;
    }

    public int getTargetIsRead() {
        return this.targetIsRead;
    }

    public void setTargetIsRead(int targetIsRead) {
        this.targetIsRead = targetIsRead;
    }

    public int getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public String toString() {
        // Quoted string fields print a null as 'null', e.g. content='null', which looks the same
        // as the literal text null; numbers print bare.
        return "MsgPoolEntity{" +
                "id=" + id +
                ", sessionID='" + sessionID + '\'' +
                ", sendID=" + sendID +
                ", targetID=" + targetID +
                ", localID=" + localID +
                ", serverID=" + serverID +
                ", chatType=" + chatType +
                ", msgDispatch=" + msgDispatch +
                ", msgLocalTime=" + msgLocalTime +
                ", msgServerTime=" + msgServerTime +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", imgData='" + imgData + '\'' +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", audioData='" + audioData + '\'' +
                ", videoData='" + videoData + '\'' +
                ", sendIsRead=" + sendIsRead +
                ", targetIsRead=" + targetIsRead +
                ", msgStatus=" + msgStatus +
                '}';
    }
}
