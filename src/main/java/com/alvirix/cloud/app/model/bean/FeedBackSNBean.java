package com.alvirix.cloud.app.model.bean;

/**
 * 反馈编号 (the data of a feedback answer; nothing in it is read)
 */
public class FeedBackSNBean {
}
