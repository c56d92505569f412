package com.brilaria.fastxtrend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import app.logging.PreferenceUtils;

/**
 * The README's start command (not a test: run with -Dtest=StartApp): starts the stand-in backend,
 * runs the app in Robolectric from its manifest's launcher, follows the screens it opens and saves
 * the screen it reaches as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land")
public class StartApp {

    /** How long the app runs after the last screen it opened. */
    private static final long SETTLE_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        try (StandInBackend backend = StandInBackend.startOnFreePorts(System.currentTimeMillis())) {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
            Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            long until = System.currentTimeMillis() + SETTLE_MILLIS;
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity gives the latest first: open them in the order they were started.
                Deque<Intent> started = new ArrayDeque<>();
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.push(next);
                }
                for (Intent next : started) {
                    if (next.getComponent() != null) {
                        screen = open(next);
                        until = System.currentTimeMillis() + SETTLE_MILLIS;
                    }
                }
                Thread.sleep(50);
            }
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Reached " + screen.getClass().getName() + ", screenshot: " + png.getAbsolutePath());
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
