/*
 * Captures images of the main screen, its help overlay and the practice staff screen by drawing
 * each window's decor view into a bitmap. Native graphics mode makes the drawing produce real
 * pixels. The qualifier fixes a 640 by 360 dp landscape screen at mdpi, where one dp is one pixel.
 */
package com.elrelix.pianonotetrainer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elrelix.pianonotetrainer.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as Android does: the application, then the launcher MainActivity from the
 * MAIN/LAUNCHER intent. Writes a PNG of each screen it shows to target/screens/. Not part of the test
 * suite; run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = Screens.launch();
        save(main, "main");
        main.findViewById(R.id.button_help_activity_main).performClick();
        save(main, "main-help");
        // A tap on the layout closes the help overlay, which blocks the screen while it is shown.
        main.layout.performClick();
        main.practiceButton.performClick();
        save(Screens.next(main), "staff");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Idling first runs pending layout work: an unmeasured decor view has zero size, and
        // createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory, and mkdirs creates the folder on first
        // use.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("StartApp: " + activity.getTitle() + " -> " + out.getPath());
    }
}
