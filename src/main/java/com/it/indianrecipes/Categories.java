/*
 * Shows the recipe categories as a two-column grid and opens the recipes of the tapped one. When
 * the view is created, it sets up the dashboard toolbar and builds the category list from
 * CategoryDAO. It hands that list to CategoryAdapter together with a click callback. The callback
 * reads the same list by the tapped position, so the adapter's positions must match the list's
 * order.
 */
package com.it.indianrecipes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.it.indianrecipes.adapters.CategoryAdapter;
import com.it.indianrecipes.dao.CategoryDAO;
import com.it.indianrecipes.dto.CategoryDTO;
import com.it.indianrecipes.utils.OnItemClickListener;

import java.util.ArrayList;

/**
 * The dashboard's first screen: the categories of CategoryDAO. A tap opens Recipes for that
 * category, on the back stack.
 */
public class Categories extends Fragment {
    /**
     * Filled again each time the view is created. It is read by both the adapter and the click
     * callback, so a position from one is valid in the other.
     */
    private ArrayList<CategoryDTO> categories;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is not attached here (false), because the fragment manager adds it to
        // the container itself.
        return inflater.inflate(R.layout.list_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoard) getActivity()).initToolBar(view, R.string.categories, 0);
        categories = new CategoryDAO().addCategory(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new CategoryAdapter(getContext(), categories, onItemClickCallback));
    }

    /**
     * Recipes reads "type" (the Hindi name, also the database's category), "englishname" and
     * "link".
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            CategoryDTO category = categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("type", category.getHindiName());
            bundle.putString("englishname", category.getName());
            bundle.putString("link", category.getLink());
            Recipes recipes = new Recipes();
            recipes.setArguments(bundle);
            // The new screen goes on the back stack, so DashBoard.onBackPressed, which sees a
            // count above 0, pops back here instead of opening the exit screen.
            getFragmentManager().beginTransaction().replace(R.id.container, recipes).addToBackStack(null).commit();
        }
    };
}
