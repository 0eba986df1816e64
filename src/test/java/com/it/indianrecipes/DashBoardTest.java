/*
 * Robolectric tests of the dashboard: the category grid, the category tap into Recipes, drawer
 * navigation, favourites, and the Back sequence. Each test starts offline with a fresh DashBoard.
 * Fragment transactions commit asynchronously and the drawer animates, so helpers idle the main
 * looper, and settle steps the drawer's slide, before anything is asserted.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.context;
import static com.it.indianrecipes.AppTestSupport.list;
import static com.it.indianrecipes.AppTestSupport.network;
import static com.it.indianrecipes.AppTestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    private ActivityController<DashBoard> controller;
    private DashBoard activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // Also installs the paused AsyncTask executor. Without it, tasks started by the screens
        // would run outside the test's control.
        network(false);
        controller = Robolectric.buildActivity(DashBoard.class).setup();
        activity = controller.get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Whatever fragment currently sits in the container, after the last commit has run.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_tool_title)).getText().toString();
    }

    private void pick(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Runs the drawer's slide to its end: nothing draws here, which is what steps it on a device. */
    private void settle() {
        // 50 steps of 20 ms give the slide one second of simulated time. computeScroll advances it
        // because no frame is ever drawn.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private void tapCategory(int position) {
        // list lays the grid out first, so child rows exist. The tap goes to the image, where the
        // category row takes its clicks.
        list(activity, R.id.rv_list).getChildAt(position).findViewById(R.id.img_category).performClick();
        // Runs the fragment transaction that the click queued.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnThe28CategoriesWithBothNamesAndTheirImages() {
        RecyclerView list = list(activity, R.id.rv_list);
        // Only category rows carry tv_name, so the size counts categories: 28.
        assertEquals(28, texts(list, R.id.tv_name).size());
        assertEquals("Veg", texts(list, R.id.tv_name).get(0));
        assertEquals("कुकिंग टिप्स", texts(list, R.id.tv_hindi_name).get(27));
        ImageView image = list.getChildAt(0).findViewById(R.id.img_category);
        assertEquals(R.drawable.veg_food, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCategoryTapOpensItsRecipesWithTheArgumentsRecipesReads() {
        tapCategory(1);
        assertTrue(shown() instanceof Recipes);
        Bundle arguments = shown().getArguments();
        assertEquals("मांसाहारी", arguments.getString("type"));
        assertEquals("Non Veg", arguments.getString("englishname"));
        assertEquals("https://cookbook.example/category/non-veg", arguments.getString("link"));
        // The title here comes from the Recipes screen's own toolbar, which shows the tapped
        // category was opened.
        assertEquals("मांसाहारी रेसिपीज", title());
        // One entry, from Categories' addToBackStack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theMenuIconOpensTheDrawerAndItsItemsSwitchScreens() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_recipes);
        // The navigation icon is added to the toolbar as an ImageButton child, so clicking it
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        pick(R.id.nav_recipes);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown() instanceof Recipes);
        assertEquals("रेसिपीज", title());
        pick(R.id.nav_favorites);
        assertTrue(shown() instanceof Favorites);
        // Favorites passes index 2 to initToolBar, which checks the third drawer entry.
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(2).isChecked());
        pick(R.id.nav_categories);
        assertTrue(shown() instanceof Categories);
    }

    @Test
    public void favouritesListWhatAppSessionHoldsAndATapOpensFoodDetail() {
        RecipeDTO poha = new RecipeDTO();
        poha.setRecipeName("Poha");
        poha.setImage("https://recipes.example/images/poha.jpg");
        AppSession session = new AppSession(context());
        // Saved before the screen opens, so its first onResume reads it.
        session.setFavRecipe(poha);
        pick(R.id.nav_favorites);
        RecyclerView list = list(activity, R.id.rv_list);
        assertEquals(asList("Poha"), texts(list, R.id.tv_dish_name));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("Poha", ((RecipeDTO) intent.getSerializableExtra("obj")).getRecipeName());

        session.removeFromfavorites(poha);
        // Removing the favourite changes nothing on screen by itself. Pause and resume run
        // onResume again, which reloads the now empty list.
        controller.pause().resume();
        assertEquals(0, list(activity, R.id.rv_list).getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheDrawerThenPopsTheStackThenOpensTheExitScreen() {
        tapCategory(0);
        // Opened without animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown() instanceof Recipes);
        activity.onBackPressed();
        // popBackStack is asynchronous, so the looper must run before Categories is back in the
        // container.
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof Categories);
        activity.onBackPressed();
        // The back stack is now empty and the drawer closed, so this third Back takes the last
        // branch.
        assertEquals(HomeSuggestionExit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
