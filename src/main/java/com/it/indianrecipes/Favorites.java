/*
 * Lists the recipes saved as favourites and opens FoodDetail for the tapped one. The view and
 * layout manager are set up once in onViewCreated. The list and its adapter are rebuilt in each
 * onResume, which runs after that. The click callback indexes the favorites field, which onResume
 * replaces, so positions always refer to the list last shown.
 */
package com.it.indianrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.it.indianrecipes.adapters.FavoriteAdapter;
import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.AppSession;
import com.it.indianrecipes.utils.OnItemClickListener;

import java.util.ArrayList;

/**
 * Lists the favourites kept by AppSession. The list is read again whenever the screen comes back
 * into view, so a recipe un-hearted on FoodDetail is gone from it.
 */
public class Favorites extends Fragment {
    /**
     * Starts empty so the field is never null before the first onResume fills it.
     */
    private ArrayList<RecipeDTO> favorites = new ArrayList<>();
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoard) getActivity()).initToolBar(view, R.string.favorites, 2);
        // Kept as a field because onResume, not onViewCreated, gives it an adapter.
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh copy of the session's list is taken, so the adapter and the callback share one
        // list that the session does not touch.
        favorites = new ArrayList<>(new AppSession(getContext()).getFavRecipe());
        recyclerView.setAdapter(new FavoriteAdapter(getContext(), favorites, onItemClickCallback));
    }

    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            Intent intent = new Intent(getContext(), FoodDetail.class);
            // RecipeDTO is Serializable, which lets the whole recipe travel as the "obj" extra.
            intent.putExtra("obj", favorites.get(position));
            startActivity(intent);
        }
    };
}
