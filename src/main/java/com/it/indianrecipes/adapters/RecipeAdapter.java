/*
 * Shows recipes in a RecyclerView with one extra row at the end that holds a load-more button.
 * getItemViewType maps each position to a footer, ad or recipe row. The position equal to the list
 * size is the footer, entries whose getAdView is 1 are ads, and the rest are recipes.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder chooses its work by
 * holder class, wiring recipe taps to one callback and the footer button to another. The recipes
 * are copied into the adapter's own list, which getList exposes for later changes.
 */
package com.it.indianrecipes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.indianrecipes.R;
import com.it.indianrecipes.dto.RecipeDTO;
import com.it.indianrecipes.utils.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType returns only these three values.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_BODY = 2;
    private static final int TYPE_AD = 3;
    private Context context;
    private ArrayList<RecipeDTO> recipes = new ArrayList<RecipeDTO>();
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private OnItemClickListener.OnItemClickCallback onLoadMore;

    public RecipeAdapter(Context context, ArrayList<RecipeDTO> recipes, OnItemClickListener.OnItemClickCallback onItemClickCallback, OnItemClickListener.OnItemClickCallback onLoadMore) {
        this.context = context;
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen here; rows are changed through getList instead.
        this.recipes.addAll(recipes);
        this.onItemClickCallback = onItemClickCallback;
        this.onLoadMore = onLoadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It stays null only for a type outside the three codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_BODY) {
            //inflate your layout and pass it to view holder
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recipe_adapter, parent, false);
            viewHolder = new CustomViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer, parent, false);
            viewHolder = new FooterViewHolder(itemView);

        } else if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.advo_view, parent, false);
            // This is the smaller ad layout, and its holder requests an ad once, at creation.
            viewHolder = new ViewHolderAdMob(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Branches by holder class rather than by view type, so ad holders pass both checks and
        // are left untouched.
        if (viewHolder instanceof CustomViewHolder)
            try {
                CustomViewHolder holder = (CustomViewHolder) viewHolder;

                RecipeDTO model = recipes.get(i);

                // Rebuilt on each bind so that a recycled row reports its current position.
                holder.linearLayout.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
                holder.tvName.setText(model.getRecipeName());

                // Without an image, a null load cancels the recycled row's request and shows the
                // placeholder in place of the previous recipe's picture.
                if (model.getImage() != null && model.getImage().length() != 0)
                    Picasso.with(context)
                            .load(model.getImage())
                            .placeholder(R.drawable.placeholder)
                            .into(holder.imageView);
                else
                    Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder).into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (viewHolder instanceof FooterViewHolder) {
            try {
                FooterViewHolder holder = (FooterViewHolder) viewHolder;
                // Position i here equals recipes.size(). The onLoadMore callback receives that
                // value, not a recipe index.
                holder.btnload.setOnClickListener(new OnItemClickListener(i, onLoadMore));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer, so an empty list still shows the load-more
        // row: a size of 0 gives a count of 1.
        return recipes.size() + 1;
    }

    public List<RecipeDTO> getList() {
        // Returns the live list, not a copy; after adding or removing through it, the adapter must
        // be notified before RecyclerView shows the change.
        return recipes;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, because get(position) at the footer position would be out of range; with
        // 5 recipes, position 5 is the footer.
        if (recipes.size() == position) {
            return TYPE_FOOTER;
        } else if (recipes.get(position).getAdView() == 1) {
            return TYPE_AD;
        } else {
            return TYPE_BODY;
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private TextView tvName;
        private ImageView imageView;
        private Button loadMore;

        public CustomViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img_item);
            tvName = view.findViewById(R.id.tv_recipe_name);
            linearLayout = view.findViewById(R.id.ll_item);
        }

    }

    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        public AdView mAdView;

        public ViewHolderAdMob(View itemView) {
            // Each new ad holder builds a default AdRequest and loads it at once.
            super(itemView);
            mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private Button btnload;

        public FooterViewHolder(View view) {
            super(view);
            // This is the footer's only bound view, and its listener is set in onBindViewHolder.
            btnload = view.findViewById(R.id.load_more);

        }

    }
}
