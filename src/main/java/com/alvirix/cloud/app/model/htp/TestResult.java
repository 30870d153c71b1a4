package com.alvirix.cloud.app.model.htp;

import java.io.Serializable;

/**
 * HTP 测评结果, sent as JSON: activityId, answers (per question a bit mask of the chosen options,
 * null when hidden; the last one the story text), startTime (ms) and duration (s).
 */
public class TestResult implements Serializable {
    private String activityId;
    private Object[] answers;
    private long startTime;
    private int duration;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Object[] getAnswers() {
        return answers;
    }

    public void setAnswers(Object[] answers) {
        this.answers = answers;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
