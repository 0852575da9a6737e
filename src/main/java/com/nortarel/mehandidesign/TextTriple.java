/*
 * A value object built by its constructor and passed between screens in lists; getTitle gives the
 * main image URL and getSubtitle the thumbnail URL. It declares no serialVersionUID, so Java
 * derives one from the class's shape, and adding or removing members changes its serialized form.
 */
package com.nortarel.mehandidesign;

import java.io.Serializable;

/**
 * Three texts of one design: its key (the ID), title (the main image's URL) and subtitle (the
 * thumbnail's URL). Serializable, since lists of them travel in intents.
 */
public class TextTriple implements Serializable {

    private String key;
    private String title;
    private String subtitle;

    public TextTriple(String key, String title, String subtitle) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
