/*
 * Holds an agreement string and a scale object as a plain mutable bean, read and written only
 * through getters and setters.
 */
package com.alvirix.cloud.app.model.htp;

public class QuestionData {

    private String agreement;
    private QuestionsBean scale;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public QuestionsBean getScale() {
        return scale;
    }

    public void setScale(QuestionsBean scale) {
        this.scale = scale;
    }
}
