/*
 * Runs the app end to end once and keeps a screenshot of its first screen. It starts the backend,
 * follows the launch to the main screen, waits until the home list holds items, then renders the
 * window's decor view into a bitmap and writes it as a PNG.
 */
package qmjx.bingde.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the stand-in server, launches the
 * app through SplashActivity, prints which screen shows and writes its screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must run before the launch so that the app's requests reach the server.
        Phone.backend();
        Activity shown = Phone.startApp();
        final RecyclerView goods = shown.findViewById(R.id.rv_home);
        // Waits for real goods, so the screenshot shows a filled list and not an empty one.
        Phone.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        System.out.println("Showing: " + shown.getClass().getName() + " against " + System.getProperty("qmjx.base"));
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which drawing fills completely.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
