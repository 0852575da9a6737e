package com.nortarel.mehandidesign;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as the README says: the backend stand-in at AppConfig.baseUrl, MainActivity under
 * Robolectric, the home loaded from the stand-in, and the screen saved to target/screen.png.
 * Not part of the test suite; run it with  mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn.start(new URL(AppConfig.baseUrl).getPort(), "stubs/backend");
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recentlist)).getChildAt(0);
        BackendStandIn.waitFor(() -> strip.getChildCount() > 0);
        // Time for the images to arrive.
        long end = System.currentTimeMillis() + 2000;
        BackendStandIn.waitFor(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("The screen is in " + file.getAbsolutePath());
    }
}
