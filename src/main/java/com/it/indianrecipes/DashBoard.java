/*
 * Hosts the app's screens as fragments swapped in R.id.container, with a navigation drawer to
 * switch between them. onCreate first tries to install the recipe database, then wires the drawer
 * and shows Categories on a fresh start. Each fragment calls initToolBar from onViewCreated, so
 * the toolbar must sit in the fragment's own layout. Back is handled in a fixed order: close the
 * drawer, then pop a fragment, then leave for the exit screen.
 */
package com.it.indianrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.it.indianrecipes.dao.DataBaseHelper;

import java.io.IOException;

/**
 * Holds the screens in R.id.container under a drawer: categories, recipes and favourites. It
 * installs the recipe database on start, and Back with nothing left opens the exit screen.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // If installing fails, the stack trace is only printed and the activity still starts.
        // Screens that read the database then work with whatever is on disk.
        try {
            new DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // On re-creation the fragment manager restores the fragment that was shown. Adding
        // Categories again here would put a second one on top of it.
        if (savedInstanceState == null) {
            show(new Categories());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An unknown item id switches nothing, but the drawer still closes.
        switch (item.getItemId()) {
            case R.id.nav_categories:
                show(new Categories());
                break;
            case R.id.nav_recipes:
                show(new Recipes());
                break;
            case R.id.nav_favorites:
                show(new Favorites());
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Drawer switches are not added to the back stack. With nothing else stacked, Back from such a
     * screen goes straight to the exit screen.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Sets up a screen's own toolbar as Recipes does: its title, the menu icon that opens the
     * drawer, and the drawer item that the screen checks.
     */
    void initToolBar(View view, int title, int item) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_recipes);
        // Each fragment inflates its own toolbar, so it is set as the action bar again on every
        // screen change. The title is drawn in tv_tool_title instead of the bar's own title.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) view.findViewById(R.id.tv_tool_title)).setText(title);
        toolbar.setNavigationIcon(R.drawable.menu);
        // item is a menu position, not an id: Categories passes 0 and Favorites passes 2.
        navigationView.getMenu().getItem(item).setChecked(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The checks run in order. With the drawer open, Back only closes it, even when fragments
        // are stacked.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            startActivity(new Intent(this, HomeSuggestionExit.class));
            // The dashboard finishes so it is not left under the exit screen. That screen's No
            // button starts it again.
            finish();
        }
    }
}
