package com.it.indianrecipes;

import static com.it.indianrecipes.AppTestSupport.launch;
import static com.it.indianrecipes.AppTestSupport.network;
import static com.it.indianrecipes.AppTestSupport.runTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

import stubs.SheetServer;

/**
 * The README's start command (mvn test -Pstart), not a test: starts the app as Android would, in
 * its host Robolectric, from the activity that the manifest marks MAIN/LAUNCHER. A first start is
 * online, with the sheet stand-in serving the list of other apps; a second has no network and
 * shows the list that the first cached. Each prints the texts that its screen shows and, where
 * Robolectric's native graphics runs, writes a PNG screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SheetServer.start();
        network(true);
        Activity first = launch();
        runTasks();
        show(first, "first start, online", "start-online.png");
        network(false);
        show(launch(), "second start, no network", "start-offline.png");
    }

    private static void show(Activity activity, String title, String png) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + title + ")");
        print(root);
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("(no screenshot: Robolectric's native graphics does not run on this machine)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + png);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
