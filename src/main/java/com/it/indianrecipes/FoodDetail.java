/*
 * Shows one recipe passed in the launching Intent as a serialized RecipeDTO under "obj": its name,
 * an image loaded with Picasso, the HTML detail text, and a banner ad that is requested only while
 * a network connection is active. The heart view toggles the recipe in AppSession's stored
 * favorites, and flag mirrors whether it is currently a favorite. checkFavorite sets flag and the
 * heart from stored favorites when the options menu is built. ivFevorite is looked up in initView,
 * and checkFavorite, manageClick and the app-bar listener all use it, so they rely on initView
 * having run first.
 */
package com.it.indianrecipes;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodDetail extends AppCompatActivity implements View.OnClickListener {
    private TextView textView;
    private ImageView imgToggle, imageView, ivFevorite;
    private TextView tvDishName;
    private RecipeDTO recipeDTO;
    ActionBar actionBar;
    private Toolbar mToolbar;
    /**
     * 0 means the recipe is not a favorite and 1 means it is; manageClick flips it, and
     * checkFavorite can only raise it to 1.
     */
    private int flag = 0;
    private AppSession appSession;
    private String linkForFirstTime = "";
    private String shareRecipes = "";
    private String cat = "";
    private Menu menu;
    private AdView mAdView;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dish_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appSession = new AppSession(this);
        // Every later step reads recipeDTO, so the Intent that starts this screen must carry the
        // recipe under "obj".
        recipeDTO = (RecipeDTO) getIntent().getSerializableExtra("obj");
        cat = getIntent().getStringExtra("cat");
        mToolbar = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        // The expanded bar starts with no collapsing title; the offset listener turns the title on
        // only once the bar is fully collapsed.
        collapsingToolbarLayout.setTitleEnabled(false);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        mAppBarLayout = findViewById(R.id.app_bar);
        appBarListener();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    /**
     * Shows a fixed title and hides the heart when the app bar is fully collapsed, and restores
     * both when it opens again.
     */
    private void appBarListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the range as not yet read, so the total scroll range is fetched once on
                // the first callback and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed, so the sum is 0 only when fully collapsed; with a range of 600, an
                // offset of -600 gives 0.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitleEnabled(true);
                    collapsingToolbarLayout.setTitle("रेसिपी");
                    ivFevorite.setVisibility(View.GONE);
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                    ivFevorite.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    private void initView() {
        textView = findViewById(R.id.tv_detail);
        imageView = findViewById(R.id.img_dish);
        ivFevorite = findViewById(R.id.iv_fevorite);
        ivFevorite.setOnClickListener(this);
        tvDishName = findViewById(R.id.tv_dish_name);
        tvDishName.setText(recipeDTO.getRecipeName());
        String img = recipeDTO.getImage();
        // An empty image string is turned into null, because Picasso rejects an empty path but
        // accepts null as a request with no image.
        Picasso.with(this).load(TextUtils.isEmpty(img) ? null : img).into(imageView);
        // The detail is stored as HTML markup, so it is rendered as styled text rather than shown
        // raw.
        textView.setText(Html.fromHtml(recipeDTO.getDetail()));
        mAdView = findViewById(R.id.adView);
        // Offline, the ad view is neither shown nor loaded and keeps the visibility the layout
        // gives it.
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.detail_menu, menu);
        // Runs after the menu is inflated so the heart matches the stored favorites before the
        // user can tap it.
        checkFavorite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a fixed download line followed by the rendered detail text,
                // so the HTML tags are already stripped.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey Downlaod App !!- https://play.google.com/store/apps/details?id=com.it.hindirecipes\n" + textView.getText().toString());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                break;
            // A menu item with the heart's id toggles the favorite exactly as tapping the heart
            // view does.
            case R.id.iv_fevorite:
                manageClick();
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fevorite) {
            manageClick();
        }
    }

    /**
     * Every tap flips the heart icon and flag, then adds the recipe to or removes it from
     * AppSession's favorites.
     */
    private void manageClick() {
        if (flag == 0) {
            ivFevorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
            flag = 1;
            appSession.setFavRecipe(recipeDTO);
        } else {
            ivFevorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            flag = 0;
            appSession.removeFromfavorites(recipeDTO);
        }
    }

    /**
     * Favorites are matched by recipe name, not by object identity. Any match sets the red heart
     * and flag to 1, and no match leaves flag unchanged. With an empty favorites list the loop is
     * skipped.
     */
    private void checkFavorite() {
        String favoriteName = "";
        ArrayList<RecipeDTO> list = new ArrayList<>();
        String name = recipeDTO.getRecipeName();
        list.addAll(appSession.getFavRecipe());
        if (list.size() != 0) {
            for (RecipeDTO favorite : list) {
                favoriteName = favorite.getRecipeName();
                if (favoriteName.equals(name)) {
                    ivFevorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
                    flag = 1;
                }
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * while querying is logged and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isconneted = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isconneted = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isconneted;
    }
}
