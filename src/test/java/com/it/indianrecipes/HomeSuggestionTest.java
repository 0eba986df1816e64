package com.it.indianrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.it.indianrecipes.utils.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionTest {

    @Test
    public void continueOpensDashBoard() {
        new AppSession(RuntimeEnvironment.getApplication()).setAdd("[]");
        HomeSuggestion activity = Robolectric.buildActivity(HomeSuggestion.class).setup().get();
        activity.findViewById(R.id.rl_data).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), started.getComponent().getClassName());
    }
}
