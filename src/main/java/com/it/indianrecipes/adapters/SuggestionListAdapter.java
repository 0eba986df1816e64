/*
 * Shows suggested apps, each row with a logo, a name and a button whose label switches between
 * open and install. onBindViewHolder loads the logo with Picasso and styles the button from
 * isAppInstall. It then attaches two listeners that send the position to the same callback with
 * different tags. The list is held by reference, and every row uses one layout.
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

import com.it.indianrecipes.R;
import com.it.indianrecipes.dto.SubjectDto;
import com.it.indianrecipes.utils.AppConstants;
import com.it.indianrecipes.utils.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Implements AppConstants so the ITEM and ITEM_VIEW tags can be used without a qualifier.
 */
public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private OnClickListener.OnClickCallback onClickCallback;
    private List<SubjectDto> subjectDtoList;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;

    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type, so any holder can be recycled into any position.
        return 0;
    }

    @Override
    public SuggestionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_suggestion,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionListAdapter.ViewHolder holder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {
            // The logo string goes straight to Picasso, with no placeholder or error image set.
            Picasso.with(context).load(subjectDto.getClassLogoString()).into(holder.ivClass);
            // Both branches set the text, size, padding and icon, so a recycled row never keeps
            // the look of the other state.
            if (subjectDto.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                // Zeros remove any download icon left behind when the row was last bound as an
                // install row.
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                // Uses side padding of 10 pixels, against 20 for the open state, with the download
                // icon drawn on the left.
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }
            holder.tvClassName.setText(subjectDto.getClassName());
        }
        // The button and the whole row report the same position and callback. The tags ITEM and
        // ITEM_VIEW tell the two clicks apart.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, ITEM));
        // A tap on the clickable button is handled by the button, so it reaches only the ITEM
        // listener.
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, ITEM_VIEW));

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so changes made there show up here after the adapter
        // is notified.
        return subjectDtoList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlBottom, rlData;
        ImageView ivClass;
        TextView tvClassName, tvButton, tvTitle, tvBottom, tvMedium, tvMoreApps;

        public ViewHolder(View itemView) {
            // Finds the views that the bind step uses, once per holder.
            super(itemView);
            rlData = itemView.findViewById(R.id.rl_data);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }


}
