package com.it.indianrecipes.dto;

import java.io.Serializable;

/**
 * One recipe row of the recipe database. It travels to FoodDetail as a Serializable extra and is
 * stored with Gson by AppSession. An adView of 1 marks an ad row in RecipeAdapter.
 */
public class RecipeDTO implements Serializable {

    private int id;
    private String recipeName;
    private String image;
    private String detail;
    private int adView;

    public void setId(int id) {
        this.id = id;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getAdView() {
        return adView;
    }

    public void setAdView(int adView) {
        this.adView = adView;
    }
}
