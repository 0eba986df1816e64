/*
 * Robolectric tests of FoodDetail, always started with one recipe in the "obj" extra. They cover
 * its name and HTML detail, the favourite heart, a missing image, and sharing. open builds a new
 * activity from the current recipe each time, so a second open shows what AppSession stored in
 * between.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.context;
import static com.it.indianrecipes.AppTestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FoodDetailTest {
    private final RecipeDTO poha = new RecipeDTO();

    @Before
    public void setUp() {
        // Offline, and AsyncTasks are held, so no image download runs during these tests.
        network(false);
        poha.setRecipeName("Poha");
        poha.setImage("https://recipes.example/images/poha.jpg");
        // The detail is HTML. The expected text shows the tags rendered: the bold markup
        // disappears and the line break becomes "\n".
        poha.setDetail("<b>Ingredients</b><br>flattened rice, onion");
    }

    private FoodDetail open() {
        FoodDetail activity = Robolectric.buildActivity(FoodDetail.class,
                new Intent(context(), FoodDetail.class).putExtra("obj", poha)).setup().get();
        // Lets work that the activity posted during setup run before the views are read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int heart(FoodDetail activity) {
        // Reports which drawable resource the heart now shows, to tell ic_like from ic_like_red.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_fevorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheNameAndTheRenderedDetail() {
        FoodDetail activity = open();
        assertEquals("Poha", ((TextView) activity.findViewById(R.id.tv_dish_name)).getText().toString());
        assertEquals("Ingredients\nflattened rice, onion", ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void theHeartSavesAndRemovesTheFavouriteAndIsRedWhenReopened() {
        open().findViewById(R.id.iv_fevorite).performClick();
        assertEquals("Poha", new AppSession(context()).getFavRecipe().get(0).getRecipeName());
        // A new activity for the same recipe finds it in AppSession and starts with the red heart.
        FoodDetail again = open();
        assertEquals(R.drawable.ic_like_red, heart(again));
        again.findViewById(R.id.iv_fevorite).performClick();
        // A second click on the same screen removes the favourite and turns the heart back to the
        // plain icon.
        assertEquals(R.drawable.ic_like, heart(again));
        assertTrue(new AppSession(context()).getFavRecipe().isEmpty());
    }

    @Test
    public void aRecipeWithoutAnImageOpens() {
        poha.setImage("");
        // With the image set to an empty string, the dish view is left without any drawable.
        assertEquals(null, ((ImageView) open().findViewById(R.id.img_dish)).getDrawable());
    }

    @Test
    public void shareSendsTheDetailAsPlainText() {
        FoodDetail activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Only the end is checked: the shared text carries something before a newline, then the
        // rendered detail.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nIngredients\nflattened rice, onion"));
    }
}
