/*
 * Shows categories in a RecyclerView, where each entry's getAdView value picks between a category
 * row and a banner ad row. getItemViewType reads that value, and onCreateViewHolder inflates the
 * matching layout for it. onBindViewHolder fills only category rows, wiring a tap on the picture
 * to the shared click callback with the row's position. The list is held by reference, so changes
 * the caller makes show up here once the adapter is notified.
 */
package com.it.indianrecipes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.indianrecipes.R;
import com.it.indianrecipes.dto.CategoryDTO;
import com.it.indianrecipes.utils.OnItemClickListener;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The empty initial list is replaced in the constructor by the caller's own list.
     */
    private ArrayList<CategoryDTO> categories = new ArrayList<CategoryDTO>();
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public CategoryAdapter(Context context, ArrayList<CategoryDTO> categories, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.categories = categories;
        this.onItemClickCallback = onItemClickCallback;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 is a category row, and every other value, such as 1, gets the large ad layout.
        if (viewType == 0) {
            //inflate your layout and pass it to view holder
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
            viewHolder = new CustomViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advo_view_large, parent, false);
            // The ad is requested once, when the holder is built, not on each bind.
            viewHolder = new ViewHolderAdMob(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ad rows need no binding, so only type 0 rows are filled here.
        if (viewHolder.getItemViewType() == 0)
            try {
                CustomViewHolder holder = (CustomViewHolder) viewHolder;
                CategoryDTO model = categories.get(i);

                // A new listener is made on each bind so that a recycled holder reports its
                // current position i, not the one it had before.
                holder.imageView.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
                holder.tvName.setText(model.getName());
                holder.tvHindiName.setText(model.getHindiName());

                holder.imageView.setImageResource(model.getImage());

            } catch (Exception e) {
                // Any failure while binding, such as a failed cast, is printed and the row keeps
                // whatever it showed before.
                e.printStackTrace();
            }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's getAdView value is used as the view type itself, so a category must carry 0
        // to be drawn as a category.
        return categories.get(position).getAdView();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView imageView;
        private RelativeLayout relativeLayout;
        private TextView tvHindiName;

        public CustomViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img_category);
            tvName = view.findViewById(R.id.tv_name);
            tvHindiName = view.findViewById(R.id.tv_hindi_name);
        }
    }

    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        public AdView mAdView;

        public ViewHolderAdMob(View itemView) {
            super(itemView);
            mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
}
