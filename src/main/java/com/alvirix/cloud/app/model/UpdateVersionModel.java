/*
 * Does not extend BaseModel, so it has no success or error fields. Its only content is
 * data.force_update.
 */
package com.alvirix.cloud.app.model;

/**
 * 版本检测: data.force_update is 1 when this version must be updated.
 */
public class UpdateVersionModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This is an int, not a boolean, so any value other than 1 means no forced update.
         */
        private int force_update;

        public int getForce_update() {
            return force_update;
        }

        public void setForce_update(int force_update) {
            this.force_update = force_update;
        }
    }
}
