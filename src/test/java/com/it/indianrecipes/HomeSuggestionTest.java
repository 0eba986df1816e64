/*
 * Robolectric tests of the launcher activity that suggests other apps before the dashboard opens.
 * Each test starts the stub sheet server and turns the network on. launch then starts whichever
 * activity the manifest marks as launcher. runTasks lets the list download finish. An offline
 * start shows the list cached by an earlier online run, or goes straight to DashBoard when no
 * cache exists.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.context;
import static com.it.indianrecipes.AppTestSupport.launch;
import static com.it.indianrecipes.AppTestSupport.list;
import static com.it.indianrecipes.AppTestSupport.network;
import static com.it.indianrecipes.AppTestSupport.runTasks;
import static com.it.indianrecipes.AppTestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.it.indianrecipes.dao.MoreAppsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import stubs.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionTest {
    /**
     * The names expected in the list, in this order. HomeSuggestionExitTest reuses this list.
     */
    static final List<String> SHOWN = asList("Spice Planner", "Chai Timer", "Tiffin Notes");

    @Before
    public void setUp() throws IOException {
        SheetServer.start();
        network(true);
    }

    /** Makes the package manager know a launchable app. */
    static void installed(String packageName) {
        // Registers a launcher activity for the package. The package manager then resolves a
        // MAIN/LAUNCHER intent for it, so the app counts as installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
    }

    @Test
    public void continueOpensDashBoard() throws Exception {
        Activity activity = launch();
        runTasks();
        // rl_data acts as the continue control. It starts DashBoard and finishes this screen.
        activity.findViewById(R.id.rl_data).performClick();
        assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineListsTheSheetsShownAppsInOrderWithoutThisApp() throws Exception {
        installed("com.example.chaitimer");
        RecyclerView list = list(launch(), R.id.rv_suggestion);
        runTasks();
        assertEquals(SHOWN, texts(list, R.id.tv_class_name));
        // Only chaitimer was installed, so the second row offers Open and the others offer
        // Install.
        assertEquals(asList("Install", "Open", "Install"), texts(list, R.id.tv_button));
    }

    @Test
    public void aTapOpensTheStoreLinkOrLaunchesTheInstalledApp() throws Exception {
        installed("com.example.chaitimer");
        Activity activity = launch();
        runTasks();
        RecyclerView list = list(activity, R.id.rv_suggestion);
        list.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first row's app is not installed, so the tap opens its store page by package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spiceplanner", store.getDataString());
        list.getChildAt(1).findViewById(R.id.tv_button).performClick();
        // The installed app is launched by an intent aimed at its package.
        assertEquals("com.example.chaitimer", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.tv_more_app).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void offlineStartShowsTheListCachedOnline() throws Exception {
        launch();
        runTasks();
        network(false);
        // The first launch ran online and stored the list. The second launch, now offline, shows
        // the same three names without any download.
        assertEquals(SHOWN, texts(list(launch(), R.id.rv_suggestion), R.id.tv_class_name));
    }

    @Test
    public void offlineWithoutCacheGoesStraightToDashBoard() throws Exception {
        network(false);
        Activity activity = launch();
        // Offline with nothing cached, there is no list to show, so the screen hands over to
        // DashBoard at once and finishes.
        assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test(expected = IOException.class)
    public void aSheetThatTheServiceDoesNotHoldFailsTheDownload() throws IOException {
        // The download is expected to fail with IOException for a sheet key that is not served.
        new MoreAppsDao().downloadUrl("https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*&key=NO_SUCH_SHEET");
    }
}
