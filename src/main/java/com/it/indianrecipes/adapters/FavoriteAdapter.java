/*
 * Lists favourite recipes in a RecyclerView, one row per recipe in the caller's list, which is
 * held by reference. Each bind sets the recipe name and loads the picture through Picasso. It also
 * attaches a click listener that passes the row position to the shared callback. There is a single
 * row type, so every holder is a CustomViewHolder.
 */
package com.it.indianrecipes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.indianrecipes.R;
import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImageView imgDish;
    private LinearLayout llDish;
    private ArrayList<RecipeDTO> recipes = new ArrayList<RecipeDTO>();
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public FavoriteAdapter(Context context, ArrayList<RecipeDTO> recipes, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.recipes = recipes;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_adapter, parent, false);
        // One layout serves all rows, whatever viewType is passed in.
        return new FavoriteAdapter.CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            CustomViewHolder holder = (CustomViewHolder) viewHolder;

            holder.tvDishName.setText(recipes.get(i).getRecipeName());
            // The whole row takes the tap, and the listener is rebuilt on each bind so it carries
            // the current position.
            holder.linearLayout.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
            String image = recipes.get(i).getImage();
            // The recipe's image string is passed to Picasso as the load target, with no
            // placeholder set. An empty one is passed as null, which clears the recycled picture.
            Picasso.with(context).load(TextUtils.isEmpty(image) ? null : image).into(holder.imageView);
        } catch (Exception e) {
            // A failing bind, for example a position past the end of the list, is printed and the
            // row is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so removals made by the caller show here after the
        // adapter is notified.
        return recipes.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDishName;
        private ImageView imageView;
        private TextView tvHindiName;
        private LinearLayout linearLayout;

        /**
         * Finds the row's views once, so each later bind reuses them instead of searching the
         * layout again.
         */
        public CustomViewHolder(View view) {
            super(view);

            tvDishName = view.findViewById(R.id.tv_dish_name);
            imageView = view.findViewById(R.id.img_dish);
            linearLayout = view.findViewById(R.id.ll_dish);
            tvHindiName = view.findViewById(R.id.tv_hindi_name);
        }

    }
}
