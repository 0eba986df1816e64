package com.it.indianrecipes.utils;

import android.view.View;

/**
 * A click listener that remembers its position and a text (AppConstants.ITEM or ITEM_VIEW) and
 * hands both to its callback.
 */
public class OnClickListener implements View.OnClickListener {

    private int position;
    private OnClickCallback onClickCallback;
    private String text;

    public OnClickListener(int position, OnClickCallback onClickCallback, String text) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, text);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String text);
    }
}
