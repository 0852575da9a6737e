/*
 * A plain mutable holder filled through its setters; CategoryAdapter reads the image URL and name
 * to draw a row, and passes the term id and name on as extras when the row is tapped.
 */
package com.nortarel.mehandidesign;

/**
 * One design category: its term id, name and image URL (null when it has none).
 */
public class Category {

    private String termId;
    private String name;
    private String imageUrl;

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
