package com.it.indianrecipes.dto;

/**
 * One recipe category: English and Hindi names, a web link and a drawable id. adView is
 * CategoryAdapter's view type, 0 for a category row.
 */
public class CategoryDTO {

    private String name;
    private String hindiName;
    private String link;
    private int image;
    private int adView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHindiName() {
        return hindiName;
    }

    public void setHindiName(String hindiName) {
        this.hindiName = hindiName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getAdView() {
        return adView;
    }
}
