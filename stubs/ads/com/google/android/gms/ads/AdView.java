// Stand-in for the ad service's banner view (not rebuilt here): a view that can stand in a layout
// and shows no ad. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves no ad: the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
