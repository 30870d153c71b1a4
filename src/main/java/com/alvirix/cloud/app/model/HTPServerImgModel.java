/*
 * Extends BaseModel with a nested DataBean payload that carries four independent String values,
 * SCENE, HOUSE, TREE and PERSON, each with its own getter and setter.
 */
package com.alvirix.cloud.app.model;

public class HTPServerImgModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing HTPServerImgModel; all four fields
     * stay null until their setters run.
     */
    public static class DataBean {

        private String SCENE;
        private String HOUSE;
        private String TREE;
        private String PERSON;

        public String getSCENE() {
            return SCENE;
        }

        public void setSCENE(String SCENE) {
            this.SCENE = SCENE;
        }

        public String getHOUSE() {
            return HOUSE;
        }

        public void setHOUSE(String HOUSE) {
            this.HOUSE = HOUSE;
        }

        public String getTREE() {
            return TREE;
        }

        public void setTREE(String TREE) {
            this.TREE = TREE;
        }

        public String getPERSON() {
            return PERSON;
        }

        public void setPERSON(String PERSON) {
            this.PERSON = PERSON;
        }
    }
}
