package com.alvirix.cloud.app.model;

/**
 * 图形验证码: image is a data URL, "data:image/png;base64,..."
 */
public class VerifyCodeModel extends BaseModel {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
