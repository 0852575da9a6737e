/*
 * Mutable product holder filled through setters; SectionOneAdapter reads the title as the row text
 * and the url for the tap's view intent. The three empty subclasses give each section's list its
 * own element type.
 */
package com.nortarel.mehandidesign;

/**
 * One product of the products screen: id, title, the URL it opens, and its section's type.
 */
public class ItemDetail {

    private String id;
    private String title;
    private String url;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
