/*
 * Robolectric tests of the Recipes screen and the database behind it. They cover installing the
 * database, binding rows without images, category listing, the load-more footer, opening
 * FoodDetail offline and online, and search. openCategory and search drive the UI as a user would.
 * Each then idles the looper, runs held AsyncTasks, and lays the list out again before rows are
 * read.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.context;
import static com.it.indianrecipes.AppTestSupport.list;
import static com.it.indianrecipes.AppTestSupport.network;
import static com.it.indianrecipes.AppTestSupport.runTasks;
import static com.it.indianrecipes.AppTestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.indianrecipes.adapters.FavoriteAdapter;
import com.it.indianrecipes.adapters.RecipeAdapter;
import com.it.indianrecipes.dao.DataBaseHelper;
import com.it.indianrecipes.dto.RecipeDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {
    private DashBoard activity;

    /** Starts the dashboard and taps a category, as a user would. */
    private RecyclerView openCategory(boolean online, int position) {
        // Sets the network and installs the paused executor before the activity exists, so every
        // task it starts is held.
        network(online);
        activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        list(activity, R.id.rv_list).getChildAt(position).findViewById(R.id.img_category).performClick();
        // Commits the Recipes fragment first. runTasks then loads its recipes.
        ShadowLooper.idleMainLooper();
        runTasks();
        return list(activity, R.id.rv_list);
    }

    /**
     * Order is not asserted where only membership matters.
     */
    private static HashSet<String> set(List<String> names) {
        return new HashSet<>(names);
    }

    private RecyclerView search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_keyword)).setText(keyword);
        // Clicking the search icon is one way to start a search; the editor action in the search
        // test is the other.
        activity.findViewById(R.id.img_search).performClick();
        runTasks();
        return list(activity, R.id.rv_list);
    }

    @Test
    public void theFirstStartInstallsTheRecipeDatabase() throws Exception {
        network(false);
        Robolectric.buildActivity(DashBoard.class).setup();
        // "recipes8" is the database file name that DataBaseHelper installs.
        assertTrue(context().getDatabasePath("recipes8").isFile());
        assertEquals(3, new DataBaseHelper(context()).getRecipes("home").size());
    }

    @Test
    public void aHelperReadsTheCopyItInstallsAndAFailedInstallIsReported() throws Exception {
        // This context returns the system's assets, which lack the app's database asset. The
        // install then has nothing to copy.
        Context noAssets = new ContextWrapper(context()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertThrows(Error.class, () -> new DataBaseHelper(noAssets).createDataBase());
        // The failed install throws Error and leaves no file behind. The next helper therefore
        // installs from scratch.
        assertFalse(context().getDatabasePath("recipes8").exists());
        DataBaseHelper helper = new DataBaseHelper(context());
        helper.createDataBase();
        assertEquals(3, helper.getRecipes("home").size());
    }

    @Test
    public void aRecycledRowWithoutAnImageShowsNoEarlierPicture() {
        RecipeDTO empty = new RecipeDTO();
        empty.setImage("");
        // One recipe has an empty image string and the other has none set, so both paths of the
        // adapter's image handling are bound.
        ArrayList<RecipeDTO> recipes = new ArrayList<>(asList(empty, new RecipeDTO()));
        FrameLayout parent = new FrameLayout(context());
        RecipeAdapter recipeAdapter = new RecipeAdapter(context(), recipes, null, null);
        RecyclerView.ViewHolder row = recipeAdapter.onCreateViewHolder(parent, recipeAdapter.getItemViewType(0));
        ImageView image = row.itemView.findViewById(R.id.img_item);
        for (int i = 0; i < recipes.size(); i++) {
            // A stale picture is set before each bind to stand for a recycled row. Binding must
            // replace it with the placeholder.
            image.setImageResource(R.drawable.ic_like);
            recipeAdapter.onBindViewHolder(row, i);
            assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(context(), recipes, null);
        row = favoriteAdapter.onCreateViewHolder(parent, 0);
        image = row.itemView.findViewById(R.id.img_dish);
        image.setImageResource(R.drawable.ic_like);
        favoriteAdapter.onBindViewHolder(row, 0);
        // FavoriteAdapter clears the image instead of showing a placeholder.
        assertEquals(null, image.getDrawable());
    }

    @Test
    public void aCategoryListsItsRecipesAndTheFooterOpensTheLoadMoreDialog() {
        RecyclerView list = openCategory(false, 0);
        assertEquals(set(asList("Paneer Butter Masala", "Mix Veg Curry")), set(texts(list, R.id.tv_recipe_name)));
        // Two recipes plus the footer row make 3. The footer is child 2, which holds load_more.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(2).findViewById(R.id.load_more).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.load_more_msg), message.getText().toString());
    }

    @Test
    public void offlineATapOpensFoodDetailWithTheRecipe() {
        RecyclerView list = openCategory(false, 3);
        String name = texts(list, R.id.tv_recipe_name).get(0);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((RecipeDTO) intent.getSerializableExtra("obj")).getRecipeName());
        // Besides the recipe, the intent carries the category's Hindi name in "cat".
        assertEquals("चाइनीज़", intent.getStringExtra("cat"));
    }

    @Test
    public void onlineAnAdRowLeadsAndATapOpensFoodDetailOnceTheInterstitialFails() {
        RecyclerView list = openCategory(true, 0);
        // Online, an ad row leads: 1 ad, 2 recipes and the footer make 4.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(null, list.getChildAt(0).findViewById(R.id.tv_recipe_name));
        String name = texts(list, R.id.tv_recipe_name).get(0);
        list.getChildAt(1).performClick();
        // The tap first waits on the interstitial. FoodDetail starts only after the looper runs
        // and the ad fails.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(name, ((RecipeDTO) shadowOf(activity).getNextStartedActivity().getSerializableExtra("obj")).getRecipeName());
    }

    @Test
    public void searchFindsRecipesByPartOfTheirTitle() {
        openCategory(false, 0);
        EditText field = activity.findViewById(R.id.et_keyword);
        field.setText("paneer");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runTasks();
        // Matching ignores case. It returns recipes that category 0 did not list, so the search is
        // not limited to that category.
        assertEquals(set(asList("Paneer Butter Masala", "Paneer Pakoda", "Chilli Paneer")), set(texts(list(activity, R.id.rv_list), R.id.tv_recipe_name)));
        // "amos" sits inside the title, so matching is by any part of it, not only a prefix.
        assertEquals(asList("Samosa"), texts(search("amos"), R.id.tv_recipe_name));
    }

    @Test
    public void searchToastsAnEmptyFieldAndNoMatchAndTheCancelIconClearsTheField() {
        openCategory(false, 0);
        search("");
        assertEquals("Enter Recipe name", ShadowToast.getTextOfLatestToast());
        RecyclerView list = search("xyz");
        assertEquals("No result found for xyz", ShadowToast.getTextOfLatestToast());
        // When nothing matches, only a toast appears and the earlier list stays.
        assertEquals(set(asList("Paneer Butter Masala", "Mix Veg Curry")), set(texts(list, R.id.tv_recipe_name)));
        View cancel = activity.findViewById(R.id.img_cancel);
        // The cancel icon shows while the field holds text. Clicking it empties the field and
        // hides the icon again.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());
    }
}
