/*
 * Builds the fixed list of recipe categories the app offers, each entry pairing an English and a
 * Hindi display name from string resources with a drawable id and a category link. The one method
 * creates a new list on every call and fills it in one set order, so a category's position in the
 * list is the same on every call. Entries share no state with each other or with the class. The
 * only outside input is the Context used to resolve the strings.
 */
package com.it.indianrecipes.dao;

import android.content.Context;

import com.it.indianrecipes.R;
import com.it.indianrecipes.dto.CategoryDTO;

import java.util.ArrayList;

/**
 * Has no fields, so any instance works and each call is independent of earlier ones.
 */
public class CategoryDAO {

    /**
     * Returns 28 entries ordered by the add calls below, not by the variable names; for example
     * category3 is at index 5 and category21 at index 27. The names are looked up through the
     * context on every call and never cached, so a non-null Context is needed each time.
     */
    public ArrayList<CategoryDTO> addCategory(Context context)
    {
        // A fresh list per call, so a caller can sort or edit it without changing what later calls
        // return.
        ArrayList<CategoryDTO> categories = new ArrayList<>();
        // Index 0. Every entry sets the same four values: English name, Hindi name, link and
        // image. The order of the setter calls varies between entries and has no effect on the
        // result.
        CategoryDTO category0 = new CategoryDTO();
        // getString resolves the resource at this moment, so the DTO holds plain text rather than
        // a resource id.
        category0.setName(context.getString(R.string.veg_en));
        category0.setHindiName(context.getString(R.string.veg_hi));
        // The link is a literal, not a resource, so it is the same in every locale and can only be
        // changed by editing this code.
        category0.setLink("https://cookbook.example/category/veg");
        // The image, by contrast, is kept as the raw drawable resource id (an int) and is not
        // loaded here.
        category0.setImage(R.drawable.veg_food);
        // Each entry is added right after it is filled, so its index equals its place in this
        // sequence. A block inserted between two adds shifts every later index by one.
        categories.add(category0);

        // Index 1. This block sets the image before the Hindi name, which gives the same entry as
        // the order used above.
        CategoryDTO category00 = new CategoryDTO();
        category00.setName(context.getString(R.string.non_veg_en));
        category00.setImage(R.drawable.non_veg);
        category00.setHindiName(context.getString(R.string.non_veg_hi));
        category00.setLink("https://cookbook.example/category/non-veg");
        categories.add(category00);

        // Nothing checks names or links for uniqueness, so a repeated block would simply appear
        // twice in the list.
        CategoryDTO category = new CategoryDTO();
        category.setName(context.getString(R.string.south_indial_en));
        category.setHindiName(context.getString(R.string.south_indian_hi));
        category.setImage(R.drawable.southindian_food);
        category.setLink("https://cookbook.example/category/south-indian-recipes8");
        categories.add(category);


        CategoryDTO category2 = new CategoryDTO();
        category2.setName(context.getString(R.string.chines_en));
        category2.setImage(R.drawable.chines);
        category2.setHindiName(context.getString(R.string.chines_hi));
        category2.setLink("https://cookbook.example/category/chines-recipes8");
        categories.add(category2);



        // category2_1 lands at index 4, between category2 at index 3 and category3 at index 5, so
        // the numbers in variable names cannot be read as list positions.
        CategoryDTO category2_1 = new CategoryDTO();
        category2_1.setName(context.getString(R.string.gujrati_recipe_en));
        category2_1.setHindiName(context.getString(R.string.gujrati_recipe_hi));
        category2_1.setImage(R.drawable.gujrati_food);
        category2_1.setLink("https://cookbook.example/category/gujarati-recipes8");
        categories.add(category2_1);

        CategoryDTO category3 = new CategoryDTO();
        category3.setName(context.getString(R.string.noodles_en));
        category3.setHindiName(context.getString(R.string.noodles_hi));
        category3.setImage(R.drawable.noodles);
        category3.setLink("https://cookbook.example/category/noodles");
        categories.add(category3);

        CategoryDTO category4 = new CategoryDTO();
        category4.setName(context.getString(R.string.rajasthani_recipes_en));
        category4.setImage(R.drawable.rajasthani);
        category4.setHindiName(context.getString(R.string.rajasthani_recipes_hi));
        category4.setLink("https://cookbook.example/category/rajasthani-recipe");
        categories.add(category4);




        CategoryDTO category5 = new CategoryDTO();
        category5.setName(context.getString(R.string.soup_en));
        category5.setImage(R.drawable.soup);
        category5.setHindiName(context.getString(R.string.soup_hi));
        category5.setLink("https://cookbook.example/category/soup");
        categories.add(category5);


        // category5_1 is at index 8, right after category5 at index 7 and before category6 at
        // index 9.
        CategoryDTO category5_1 = new CategoryDTO();
        category5_1.setName(context.getString(R.string.sweet_en));
        category5_1.setImage(R.drawable.sweet);
        category5_1.setHindiName(context.getString(R.string.sweet_hi));
        category5_1.setLink("https://cookbook.example/category/sweets");
        categories.add(category5_1);

        CategoryDTO category6 = new CategoryDTO();
        category6.setName(context.getString(R.string.snack_en));
        category6.setImage(R.drawable.snacks_img);
        category6.setHindiName(context.getString(R.string.snack_hi));
        category6.setLink("https://cookbook.example/category/snacks");
        categories.add(category6);

        CategoryDTO category7 = new CategoryDTO();
        category7.setName(context.getString(R.string.achaar_en));
        category7.setImage(R.drawable.achaar);
        category7.setHindiName(context.getString(R.string.achaar_hi));
        category7.setLink("https://cookbook.example/category/achaar");
        categories.add(category7);

        CategoryDTO category8 = new CategoryDTO();
        category8.setName(context.getString(R.string.baking_en));
        category8.setHindiName(context.getString(R.string.baking_hi));
        category8.setImage(R.drawable.baking);
        category8.setLink("https://cookbook.example/category/baking");
        categories.add(category8);

        CategoryDTO category9 = new CategoryDTO();
        category9.setName(context.getString(R.string.breakfast_en));
        category9.setImage(R.drawable.breakfast);
        category9.setHindiName(context.getString(R.string.breakfast_hi));
        category9.setLink("https://cookbook.example/category/breakfast-recipe");
        categories.add(category9);

        CategoryDTO category10 = new CategoryDTO();
        category10.setName(context.getString(R.string.chaat_en));
        category10.setImage(R.drawable.chaat);
        category10.setHindiName(context.getString(R.string.chaat_hi));
        category10.setLink("https://cookbook.example/category/chaat");
        categories.add(category10);

        // category10_1 is at index 14, between category10 at 13 and category11 at 15.
        CategoryDTO category10_1 = new CategoryDTO();
        category10_1.setName(context.getString(R.string.chutney_en));
        category10_1.setHindiName(context.getString(R.string.chutney_hi));
        category10_1.setImage(R.drawable.chutney);
        category10_1.setLink("https://cookbook.example/category/chutney");
        categories.add(category10_1);

        CategoryDTO category11 = new CategoryDTO();
        category11.setName(context.getString(R.string.daal_en));
        category11.setImage(R.drawable.daal);
        category11.setHindiName(context.getString(R.string.daal_hi));
        category11.setLink("https://cookbook.example/category/daal");
        categories.add(category11);

        CategoryDTO category12 = new CategoryDTO();
        category12.setName(context.getString(R.string.halwa_en));
        category12.setImage(R.drawable.halwa);
        category12.setHindiName(context.getString(R.string.halwa_hi));
        category12.setLink("https://cookbook.example/category/halwa");
        categories.add(category12);

        // category12_1 and category12_2 take indices 17 and 18. Everything from category13 onward
        // is therefore two places later than its variable number suggests.
        CategoryDTO category12_1 = new CategoryDTO();
        category12_1.setName(context.getString(R.string.healthy_en));
        category12_1.setHindiName(context.getString(R.string.healthy_hi));
        category12_1.setImage(R.drawable.healthy_drinks);
        category12_1.setLink("https://cookbook.example/category/healthy-drinks");
        categories.add(category12_1);

        CategoryDTO category12_2 = new CategoryDTO();
        category12_2.setName(context.getString(R.string.ice_cream_en));
        category12_2.setImage(R.drawable.ice_cream);
        category12_2.setHindiName(context.getString(R.string.ice_cream_hi));
        category12_2.setLink("https://cookbook.example/category/ice-cream");
        categories.add(category12_2);

        CategoryDTO category13 = new CategoryDTO();
        category13.setName(context.getString(R.string.masala_en));
        category13.setHindiName(context.getString(R.string.masala_hi));
        category13.setImage(R.drawable.masala);
        category13.setLink("https://cookbook.example/category/masala-recipe");
        categories.add(category13);

        CategoryDTO category14 = new CategoryDTO();
        category14.setName(context.getString(R.string.pakoda_en));
        category14.setImage(R.drawable.pakoda);
        category14.setHindiName(context.getString(R.string.pakoda_hi));
        category14.setLink("https://cookbook.example/category/pakaude");
        categories.add(category14);

        CategoryDTO category15 = new CategoryDTO();
        category15.setName(context.getString(R.string.punjabi_recipes_en));
        category15.setHindiName(context.getString(R.string.punjabi_recipes_hi));
        category15.setImage(R.drawable.panjabi_recipes);
        category15.setLink("https://cookbook.example/category/punjabi-recipes8");
        categories.add(category15);

        CategoryDTO category16 = new CategoryDTO();
        category16.setName(context.getString(R.string.puri_paratha_en));
        category16.setImage(R.drawable.puti_paratha);
        category16.setHindiName(context.getString(R.string.puri_paratha_hi));
        category16.setLink("https://cookbook.example/category/puri-and-paratha");
        categories.add(category16);

        CategoryDTO category17 = new CategoryDTO();
        category17.setName(context.getString(R.string.raitya_en));
        category17.setHindiName(context.getString(R.string.raitya_hi));
        category17.setImage(R.drawable.raita);
        category17.setLink("https://cookbook.example/category/raita");
        categories.add(category17);

        CategoryDTO category18 = new CategoryDTO();
        category18.setName(context.getString(R.string.rice_en));
        category18.setImage(R.drawable.rice);
        category18.setHindiName(context.getString(R.string.rice_hi));
        category18.setLink("https://cookbook.example/category/rice");
        categories.add(category18);

        CategoryDTO category19 = new CategoryDTO();
        category19.setName(context.getString(R.string.salad_en));
        category19.setImage(R.drawable.salad);
        category19.setHindiName(context.getString(R.string.salad_hi));
        category19.setLink("https://cookbook.example/category/salad");
        categories.add(category19);

        CategoryDTO category20 = new CategoryDTO();
        category20.setName(context.getString(R.string.bangalifood_en));
        category20.setImage(R.drawable.bengali_food);
        category20.setHindiName(context.getString(R.string.bangalifood_hi));
        category20.setLink("https://cookbook.example/category/bengali-recipes8");
        categories.add(category20);

        // Last entry, index 27. Anything appended after it leaves every existing position
        // unchanged.
        CategoryDTO category21 = new CategoryDTO();
        category21.setName(context.getString(R.string.cooking_tips_en));
        category21.setHindiName(context.getString(R.string.cooking_tips_hi));
        category21.setImage(R.drawable.cooking_tips);
        category21.setLink("https://cookbook.example/category/cooking-tips");
        categories.add(category21);


        // Nothing above filters or removes entries, so the size is always 28 whatever context is
        // passed.
        return categories;
    }
}
