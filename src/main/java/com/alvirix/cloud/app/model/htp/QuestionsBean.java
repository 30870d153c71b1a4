package com.alvirix.cloud.app.model.htp;

import java.util.List;

/**
 * HTP 量表: the questions, the last one being the story prompt.
 */
public class QuestionsBean {
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
