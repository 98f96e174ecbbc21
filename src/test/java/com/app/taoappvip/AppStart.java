/*
 * Pumps the main looper in 100 ms steps until the RecyclerView has an adapter and at least one
 * child or 20 seconds pass; the later steps run either way, since nothing is asserted. NATIVE
 * graphics mode makes draw produce real pixels.
 */
package com.app.taoappvip;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.taoappvip.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: runs MainActivity against the stub sites (see README), draws its window to
 * target/screen.png and prints each row's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        long deadline = System.currentTimeMillis() + 20_000;
        // Unlike the tests, a timeout does not fail here; the image then shows whatever state the
        // screen reached.
        while ((rv.getAdapter() == null || rv.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Sized from the laid-out decor view; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only rows the RecyclerView has laid out are children, so rows off screen are not
        // printed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.size)).getText() + " | " + ((TextView) row.findViewById(R.id.time)).getText());
        }
    }
}
