/*
 * Launches the app's loading screen with a launcher intent against a stub server on a free port,
 * then follows each activity the current screen starts until the main screen appears. It clicks
 * the anonymous login button whenever the login screen comes up. It prints each screen's visible
 * texts, then draws the main screen's window into target/main-screen.png.
 */
package com.brinotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.base.config.BaseConstants;
import com.brinotia.guess.R;
import com.brinotia.guess.activity.LoadingActivity;
import com.brinotia.guess.activity.LoginActivity;
import com.brinotia.guess.activity.MainActivity;
import com.brinotia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, against the server stand-in on a free port of this
 * machine: follows each screen that is started until the main screen (logging in anonymously on a
 * first start), prints each screen's visible texts, and writes target/main-screen.png.
 * Run with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so the server's real address is read back from
        // url().
        StubServer server = StubServer.start(0);
        // Set before the first screen is built, so any request made while the screens start goes
        // to this server.
        BaseConstants.SERVER_URL = server.url();
        System.out.println("server stand-in at " + server.url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        print(screen);
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof LoginActivity) {
                System.out.println("-> 匿名登录");
                screen.findViewById(R.id.btn_login_anonymous).performClick();
            }
            Intent next = null;
            // Up to 1000 rounds, each moving the looper's clock by 10 ms and sleeping 10 ms of
            // real time. Answers from real network threads get about ten seconds to reach the main
            // looper.
            for (int i = 0; i < 1000 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                throw new IllegalStateException(screen.getClass().getSimpleName() + " started no screen");
            }
            // The next screen's class comes from the started intent's component name, so whichever
            // activity the app chose is built.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            print(screen);
        }
        // Runs pending main-looper work first, so the window is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen written to " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text add nothing, so only shown words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
