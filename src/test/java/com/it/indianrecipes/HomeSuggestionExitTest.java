/*
 * Robolectric tests of the exit screen shown when Back leaves the dashboard. Setup starts the stub
 * sheet server and turns the network on. It then opens the screen and runs its AsyncTasks, so the
 * suggestion list is loaded before each test. System.exit calls are caught through a temporary
 * SecurityManager, so the JVM keeps running.
 */
package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.list;
import static com.it.indianrecipes.AppTestSupport.network;
import static com.it.indianrecipes.AppTestSupport.runTasks;
import static com.it.indianrecipes.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionExitTest {
    private HomeSuggestionExit activity;

    @Before
    public void setUp() throws Exception {
        SheetServer.start();
        network(true);
        activity = Robolectric.buildActivity(HomeSuggestionExit.class).setup().get();
        // Runs the held download task and posts its result to the list.
        runTasks();
    }

    @Test
    public void listsTheAppsBackStaysAndNoReopensDashBoard() {
        // The same three apps, in the same order, as HomeSuggestionTest expects on the start
        // screen.
        assertEquals(HomeSuggestionTest.SHOWN, texts(list(activity, R.id.rv_suggestion), R.id.tv_class_name));
        activity.onBackPressed();
        // Back is swallowed: the screen stays open.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_no).performClick();
        assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesAndRateUsEndTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed except exit. An exit turns into a SecurityException that
        // carries its status, so the test can catch it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertExits(R.id.tv_yes);
            assertExits(R.id.tv_rate_us);
            // Rate us starts a view intent on the app_link string before it exits.
            assertEquals(activity.getString(R.string.app_link), shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // Put back even when an assertion fails, so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
    }

    private void assertExits(int button) {
        try {
            activity.findViewById(button).performClick();
            // Reached only if the click returned without calling System.exit.
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        }
    }
}
