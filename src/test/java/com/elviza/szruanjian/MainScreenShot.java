/*
 * Forces the main screen to a fixed 1080 x 1920 size, then renders it and reports it. The launch
 * is followed by a mixed real-time and looper-time wait. The decor view is then measured with
 * exact specs and laid out, so every child has bounds. Only after that are texts filtered by their
 * visible rectangle and the view drawn into an ARGB_8888 bitmap. printTexts walks the view tree
 * depth first and prints only what is on screen.
 */
package com.elviza.szruanjian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.szruanjian.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host (README: mvn -B test -Dtest=MainScreenShot -Dsurefire.failIfNoSpecifiedTests=false):
 * launches SplashActivity as StartTest does, prints the texts MainActivity shows and saves the
 * screen to target/main-screen.png. Not part of the default test run (its name does not match).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080 x 1920 screen
public class MainScreenShot {

    @Test
    public void showMainScreen() throws Exception {
        MainActivity main = StartTest.launchMain();
        // 100 rounds of 50 ms each give about 5 s of real time and 5 s of looper time.
        for (int i = 0; i < 100; i++) { // lets Glide's background loads reach the screen
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = main.getWindow().getDecorView();
        // The size matches the config qualifier. EXACTLY specs make the root take this size
        // whatever its own layout asks for.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        System.out.println("Main screen texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory. mkdirs creates the
        // target folder if it is missing.
        File out = new File("target/main-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no on-screen rectangle, is skipped with its whole
        // subtree, which keeps the texts of hidden pages out of the list.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out. Children are visited in index order, so texts print in layout
        // tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
