/*
 * Lists the recipes of one category from the local database and lets the user search them by
 * keyword, showing the rows in a RecyclerView. When the view is created it sets up the host
 * activity's toolbar and drawer, wires the search box, and starts AllZaykaRecipesTask with the
 * category from its arguments, or "home" when there are none. A search runs
 * SearchZaykaRecipesTask, which replaces the list only when it finds matches. Both tasks fill the
 * shared results list, put ad placeholder rows ahead of each group of four recipes when a network
 * is present, and hand that list to a new RecipeAdapter. Tapping a row opens FoodDetail, behind a
 * full-screen interstitial ad when online, and the adapter's load-more callback shows an
 * information dialog.
 */
package com.it.indianrecipes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.it.indianrecipes.adapters.RecipeAdapter;
import com.it.indianrecipes.dao.DataBaseHelper;
import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;
import com.it.indianrecipes.utils.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The host activity must be DashBoard, because initToolBar casts getActivity() to it.
 */
public class Recipes extends Fragment implements View.OnClickListener {

    private View parentView;
    private EditText etKeyword;
    private ImageView imageViewCancel, imageViewSearch;
    private RelativeLayout rlItem, rlMsg;
    private TextView tvRetry;
    private RecyclerView recyclerView;
    private ProgressDialog mProgressDialog;
    private AppSession appSession;
    /**
     * Text read from the search box when a search is submitted; an empty value means no search is
     * started.
     */
    private String searchItem = "";
    private RecipeAdapter recipeAdapter;
    /**
     * The list the adapter shows, with ad placeholders mixed in among recipes, so item click
     * positions index straight into it. The load task replaces it, and a successful search clears
     * and refills it.
     */
    private ArrayList<RecipeDTO> results = new ArrayList<>();
    private String keyword = "";
    private String englishname = "";
    private String loadurl = "";
    /**
     * Default header text; onCreate puts the category name in front of it when arguments are
     * given.
     */
    private String toolbartitle = "रेसिपीज";
    private int directpage = 2, searchPage = 2, catsearchPage = 2;
    /**
     * Category passed to getRecipes and sent to FoodDetail as the "cat" extra.
     */
    private String cate = "";
    private int searchfound = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = new AppSession(getContext());
        // With no arguments the fragment acts as the home list, so category and name both fall
        // back to "home". With a type of "X" the header becomes "X " followed by the default text.
        if (getArguments() != null) {
            loadurl = getArguments().getString("link");
            cate = getArguments().getString("type");
            englishname = getArguments().getString("englishname");
            toolbartitle = cate + " " + toolbartitle;
        } else {
            cate = "home";
            englishname = "home";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.recipes, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view);
        initView();
    }

    private void initToolBar(View view) {
        Toolbar toolbar = parentView.findViewById(R.id.toolbar_recipes);
        ((DashBoard) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((DashBoard) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        TextView tvHeader = view.findViewById(R.id.tv_tool_title);
        tvHeader.setText(toolbartitle);
        actionBar.setElevation(0f);
        toolbar.setNavigationIcon(R.drawable.menu);

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // Marks the drawer entry at index 1 as selected; this throws if the menu has fewer than
        // two items.
        navigationView.getMenu().getItem(1).setChecked(true);

        // The navigation icon opens the drawer from the start edge instead of going back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
            }
        });
    }

    private void initView() {
        rlItem = parentView.findViewById(R.id.rl_item);
        rlMsg = parentView.findViewById(R.id.rl_msg);
        tvRetry = parentView.findViewById(R.id.tv_retry);
        imageViewCancel = parentView.findViewById(R.id.img_cancel);
        etKeyword = parentView.findViewById(R.id.et_keyword);
        recyclerView = parentView.findViewById(R.id.rv_list);
        imageViewSearch = parentView.findViewById(R.id.img_search);
        imageViewSearch.setOnClickListener(this);
        imageViewCancel.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        // Every keyboard action submits the search and returns true, so the event is consumed even
        // when the box is empty and only a toast is shown.
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchItem = etKeyword.getText().toString();

                if (!searchItem.equals("")) {
                    hideKeyboard();
                    // Turning focusability off clears focus from the box, and turning
                    // focus-in-touch back on lets the next tap focus it again.
                    etKeyword.setFocusable(false);
                    etKeyword.setFocusableInTouchMode(true);
                    new SearchZaykaRecipesTask().execute(searchItem);
                } else {
                    Toast.makeText(getActivity(), "Enter Recipe name", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel icon is shown only while the box holds at least one character.
                if (s.toString().length() > 0)
                    imageViewCancel.setVisibility(View.VISIBLE);
                else
                    imageViewCancel.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first load runs on each view creation and uses the category resolved in onCreate.
        new AllZaykaRecipesTask().execute(cate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                // Clearing the text also fires the watcher, which hides the icon as well; the
                // explicit hide gives the same result.
                etKeyword.setText("");
                imageViewCancel.setVisibility(View.GONE);
                break;
            case R.id.img_search:
                hideKeyboard();
                searchItem = etKeyword.getText().toString();
                if (!searchItem.equals("")) {
                    hideKeyboard();
                    etKeyword.setFocusable(false);
                    etKeyword.setFocusableInTouchMode(true);
                    new SearchZaykaRecipesTask().execute(searchItem);
                } else {
                    Toast.makeText(getActivity(), "Enter Recipe name", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Searches recipes on a background thread. Its own keyword field hides the fragment's field
     * and is kept only for the "no result" toast.
     */
    class SearchZaykaRecipesTask extends AsyncTask<String, ArrayList<RecipeDTO>, ArrayList<RecipeDTO>> {
        ProgressDialog mProgressDialog;
        String keyword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A loader that cannot be cancelled blocks the screen until onPostExecute dismisses
            // it.
            mProgressDialog = ProgressDialog.show(getContext(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader);
            // ColorDrawable(0) is fully transparent, so only the loader layout is visible.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected ArrayList<RecipeDTO> doInBackground(String... params) {
            try {
                keyword = params[0];
                DataBaseHelper db = new DataBaseHelper(getActivity());
                db.openDataBase();
                return db.searchRecipes(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<RecipeDTO> results) {
            mProgressDialog.dismiss();
            // When nothing matches, the list and adapter already on screen stay as they were.
            if (results.size() > 0) {
                Recipes.this.results.clear();
                Recipes.this.results.addAll(results);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(mLayoutManager);

                // Insert an ad placeholder before every four recipes
                if (isNetworkAvailable()) {
                    // The bound is read again after each insert, so placeholders land at 0, 5, 10
                    // and so on. With 8 recipes: insert at 0 (size 9), insert at 5 (size 10), then
                    // i=10 stops the loop, giving ad, r1 to r4, ad, r5 to r8.
                    for (int i = 0; i < Recipes.this.results.size(); i = i + 5) {
                        RecipeDTO dto = new RecipeDTO();
                        dto.setAdView(1);
                        Recipes.this.results.add(i, dto);
                    }
                }

                // A new adapter is built on every load instead of updating the old one; row taps
                // and load-more go to the two callbacks below.
                recipeAdapter = new RecipeAdapter(getContext(), Recipes.this.results, onItemClickCallback, onLoadMore);
                recyclerView.setAdapter(recipeAdapter);
            } else {
                Toast.makeText(getActivity(), "No result found for " + keyword, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pops the top back-stack entry; when the stack is empty it does nothing.
     */
    private void onBackPressNew() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.findFragmentById(R.id.container);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    private void hideKeyboard() {
        // Uses the search box's window token, so this only hides a keyboard attached to that
        // window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the soft keyboard opened for the search box from staying up after the fragment is
        // destroyed.
        hideKeyboard();
    }

    /**
     * Loads every recipe of the given category on a background thread and shows it.
     */
    class AllZaykaRecipesTask extends AsyncTask<String, ArrayList<RecipeDTO>, ArrayList<RecipeDTO>> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(getContext(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected ArrayList<RecipeDTO> doInBackground(String... params) {
            try {
                DataBaseHelper db = new DataBaseHelper(getActivity());
                db.openDataBase();
                // Writes the fragment's results field from the background thread; onPostExecute
                // then reads that field instead of its own parameter.
                results = db.getRecipes(params[0]);
                return results;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On IOException null is returned, but onPostExecute never reads its parameter, so it
            // shows whatever results held before.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<RecipeDTO> results) {

            mProgressDialog.dismiss();
            // Hides the keyboard, drops focus from the search box, and switches from the message
            // layout to the item layout.
            hideKeyboard();
            etKeyword.setFocusable(false);
            etKeyword.setFocusableInTouchMode(true);
            rlItem.setVisibility(View.VISIBLE);
            rlMsg.setVisibility(View.GONE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);

            // Insert an ad placeholder before every four recipes
            if (isNetworkAvailable()) {
                // The same placeholder placement as in the search task. With 3 recipes: insert at
                // 0 (size 4), then i=5 ends the loop, giving ad, r1, r2, r3.
                for (int i = 0; i < Recipes.this.results.size(); i = i + 5) {
                    RecipeDTO dto = new RecipeDTO();
                    dto.setAdView(1);
                    Recipes.this.results.add(i, dto);
                }
            }

            recipeAdapter = new RecipeAdapter(getContext(), Recipes.this.results, onItemClickCallback, onLoadMore);
            recyclerView.setAdapter(recipeAdapter);
        }
    }

    /**
     * The position is used directly as an index into results, the list handed to RecipeAdapter
     * with its placeholders. Online, the detail screen opens only after the interstitial flow;
     * offline it opens at once.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {

            if (isNetworkAvailable()) {
                createAdMobFullScreen(position);
            } else {
                // Only an empty list is guarded against; the position itself is not range-checked.
                if (results.size() != 0) {
                    RecipeDTO recipeDTO = results.get(position);
                    Intent intent = new Intent(getContext(), FoodDetail.class);
                    intent.putExtra("obj", recipeDTO);
                    intent.putExtra("cat", cate);
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Load-more loads nothing; it only shows the information dialog.
     */
    private OnItemClickListener.OnItemClickCallback onLoadMore = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            showDialoge();
        }
    };

    private void showDialoge() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.load_more_msg));
        // The OK handler is empty; AlertDialog buttons dismiss the dialog after the click anyway.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

            }
        });

        alertDialog.setNegativeButton("MORE APPS", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Opens a store developer page in whatever app handles ACTION_VIEW; startActivity
                // throws ActivityNotFoundException if there is no such app.
                Intent inDis = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Apps%20Studio&hl=en"));
                startActivity(inDis);
            }
        });


        alertDialog.show();
    }

    /**
     * Shows a loader, requests an interstitial ad, and lets the listener decide when to open the
     * detail screen for position.
     */
    private void createAdMobFullScreen(final int position) {

        // Kept in the fragment's own mProgressDialog field, not the tasks' fields, so every
        // listener callback below can dismiss it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);

        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Loaded shows the ad. Closed or failed both open the same FoodDetail screen, so the item
        // is reached whether or not the ad appears.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                mProgressDialog.dismiss();

                // Passes the tapped recipe and the category, the same way as the offline path in
                // onItemClickCallback.
                if (results.size() != 0) {
                    RecipeDTO recipeDTO = results.get(position);
                    Intent intent = new Intent(getContext(), FoodDetail.class);
                    intent.putExtra("obj", recipeDTO);
                    intent.putExtra("cat", cate);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mProgressDialog.dismiss();

                if (results.size() != 0) {
                    RecipeDTO recipeDTO = results.get(position);
                    Intent intent = new Intent(getContext(), FoodDetail.class);
                    intent.putExtra("obj", recipeDTO);
                    intent.putExtra("cat", cate);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mProgressDialog.dismiss();
                showInterstitial(mInterstitialAd);
            }
        });

    }

    /**
     * show() is called only once the ad reports it has loaded; otherwise nothing happens.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Any exception, such as getContext() returning null after the fragment detaches, is reported
     * as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            if (networkInfo != null && networkInfo.isConnected())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
