/*
 * Walks the app's screens from the launcher entry the way a user who taps nothing would see them.
 * Each activity is built from the intent the previous one started, its looper and clock are run
 * until it starts another or time runs out, and then its window is drawn to a PNG. The walk ends
 * when a screen starts nothing or after ten screens.
 */
package com.quarelor.stickerart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): launches Landing as the launcher would, lets the
 * looper and the clock run, prints each activity that comes up and saves a picture of its window under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Same action, category and target the launcher uses, so Landing sees a normal start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Landing.class);
        for (int shown = 1; intent != null && shown <= 10; shown++) {
            // The next activity class comes only from the component name the previous screen put
            // in its intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Activity up: " + type.getSimpleName());
            intent = null;
            // Up to 80 rounds, each moving the main looper 100 ms and sleeping 100 ms of real
            // time, which is about 8 seconds on both clocks for background loads and timed
            // hand-offs.
            for (int i = 0; i < 80 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The picture is taken after the wait, so it shows the screen with whatever loaded in
            // that time.
            save(activity.getWindow().getDecorView(), shown + "-" + type.getSimpleName());
        }
    }

    private static void save(View view, String name) throws Exception {
        // createBitmap rejects a zero width or height, so a view not yet laid out still gets a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
