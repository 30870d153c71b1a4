package com.alvirix.cloud.app.model.htp;

import java.util.ArrayList;

/**
 * HTP 问题: tags is a comma list ("hidden" hides it; SCENE/HOUSE/TREE/PERSON picks its picture).
 * hide is the app's own state.
 */
public class Question {
    private String content;
    private String tags;
    private ArrayList<QuestionOption> options = new ArrayList<>();
    private boolean hide;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public ArrayList<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<QuestionOption> options) {
        this.options = options;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
