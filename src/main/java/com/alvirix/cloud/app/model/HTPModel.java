/*
 * Wraps the questionnaire content in one QuestionData object under data, next to BaseModel's
 * success and error.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.htp.QuestionData;

/**
 * HTP 问卷
 */
public class HTPModel extends BaseModel {
    private QuestionData data;

    public QuestionData getData() {
        return data;
    }

    public void setData(QuestionData data) {
        this.data = data;
    }
}
