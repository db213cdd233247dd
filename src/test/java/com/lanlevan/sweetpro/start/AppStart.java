package com.lanlevan.sweetpro.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.sweetpro.activity.SplashActivity;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * The start command (README), not a test: runs the app from its launcher under Robolectric with the
 * stand-ins installed, follows each activity the app starts, prints each screen's visible text and
 * writes a PNG of it to target/screens. -Dsweetpro.returning=true starts as a returning user who
 * came through an ad link; otherwise as a new user who grants the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.install();
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("sweetpro.returning")) {
            SuperSp.setAppFromFb(app, true);
            SuperSp.setCountrySuccess(); // answered the country question on an earlier visit
        }
        SuperSp.setUserRateStatus(app, true); // keeps the random rate prompt out of the screens
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = new Intent(app, SplashActivity.class);
        // Six screens at most, so an app that keeps starting activities cannot loop forever.
        for (int screen = 1; next != null && screen <= 6; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            // For example 01-SplashActivity, so the files sort in the order the screens appeared.
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            System.out.println("=== " + name + (activity.isFinishing() ? " (finished)" : ""));
            View root = activity.getWindow().getDecorView();
            printText(root);
            // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid
            // out gets no PNG.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            next = shadowOf(activity).getNextStartedActivity();
            // Activities started through the application context are recorded on the application's
            // shadow, not on the activity's.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets background work (stand-in server, storage, threads) finish and its results reach the screen. */
    private static void settle() throws InterruptedException {
        // About four seconds: 40 rounds of running queued main-thread work, each followed by a
        // sleep so that other threads can post more.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printText(View view) {
        // A hidden view's children are skipped too, even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
