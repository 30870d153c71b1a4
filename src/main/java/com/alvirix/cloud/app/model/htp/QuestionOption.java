package com.alvirix.cloud.app.model.htp;

/**
 * HTP 选项: tag may hold "skip(#n[_m],...)"; image non-empty means it has a picture and speech
 * (an audio URL). hide, selected and playing are the app's own state.
 */
public class QuestionOption {
    private String content;
    private String image;
    private String speech;
    private String tag;
    private boolean hide;
    private boolean selected;
    private boolean playing;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
