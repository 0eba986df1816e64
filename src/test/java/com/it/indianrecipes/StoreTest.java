/*
 * Robolectric tests of the app's local storage: DBHelper's recipe table and AppSession's named
 * recipe lists and favourites, each built on AppTestSupport's test context.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.context;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;
import com.it.indianrecipes.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static RecipeDTO recipe(String name) {
        RecipeDTO dto = new RecipeDTO();
        dto.setRecipeName(name);
        return dto;
    }

    @Test
    public void dbHelperStoresUpdatesAndReadsRecipesAndDropsARepeatedTitle() {
        DBHelper db = new DBHelper(context());
        db.insert("veg", "Poha", "poha.jpg", "old");
        db.insert("veg", "Poha", "other.jpg", "again");
        db.insert("sweet", "Halwa", "halwa.jpg", "sugar");
        // Three inserts give two rows, so the second "Poha" insert was dropped.
        assertEquals(2, db.getCheck());
        // The stored "Poha" is under "veg", so this update with "sweet" changes nothing: an update
        // must match both category and title.
        db.UpdateItem("sweet", "Poha", "wrong category");
        assertEquals("old", db.getDetail("Poha"));
        db.UpdateItem("veg", "Poha", "new");
        assertEquals("new", db.getDetail("Poha"));
        List<RecipeDTO> veg = db.getData("veg");
        assertEquals(1, veg.size());
        // The row that stayed is the first insert's, with its image.
        assertEquals("poha.jpg", veg.get(0).getImage());
        // A title with no row reads as an empty string.
        assertEquals("", db.getDetail("Upma"));
    }

    @Test
    public void appSessionKeepsRecipeListsByName() {
        AppSession session = new AppSession(context());
        session.setRecipes(Arrays.asList(recipe("Poha"), recipe("Upma")), "breakfast");
        assertEquals("Upma", session.getRecipes("breakfast").get(1).getRecipeName());
        // An unknown list name gives an empty list, not null.
        assertTrue(session.getRecipes("lunch").isEmpty());
    }

    @Test
    public void aFavouriteIsKeptOncePerName() {
        // Separate AppSession objects on one context see the same favourites, and a repeated name
        // is kept once, in first-added order.
        new AppSession(context()).setFavRecipe(recipe("Poha"));
        new AppSession(context()).setFavRecipe(recipe("Poha"));
        assertEquals(1, new AppSession(context()).getFavRecipe().size());
        AppSession session = new AppSession(context());
        session.setFavRecipe(recipe("Upma"));
        session.setFavRecipe(recipe("Upma"));
        session.setFavRecipe(recipe("Halwa"));
        assertEquals(asList("Poha", "Upma", "Halwa"), new AppSession(context()).getFavRecipe().stream()
                .map(RecipeDTO::getRecipeName).collect(Collectors.toList()));
    }
}
