package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.keypad;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.sentOtp;
import static com.melrarix.concorderp.AppDriver.type;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command: runs the stand-in server, launches the launcher activity under Robolectric and follows the
 * screens a fresh install opens, as a person would use them (stand-in server's demo user), printing each screen's
 * visible text and saving a PNG of each under target/screens/.
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Tour.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Tour {
        private int shown;

        private Activity show(Activity a) throws Exception {
            ShadowLooper.idleMainLooper();
            String name = String.format("%02d-%s", ++shown, a.getClass().getSimpleName());
            System.out.println("==== " + name + " (" + AppDriver.screenshot(a, name) + ")");
            System.out.println(visibleText(a));
            return a;
        }

        @Test
        public void tour() throws Exception {
            AppDriver.freshInstall();
            show(launch(SplashScreen.class, new Intent()));
            Activity language = show(follow(nextStarted()));
            RecyclerView list = language.findViewById(R.id.language_list);
            list.getChildAt(0).performClick();
            show(follow(nextStarted()));
            Activity permission = show(follow(nextStarted()));
            click(permission, R.id.allow_check);
            click(permission, R.id.continue_btn);
            show(follow(nextStarted()));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            show(follow(nextStarted()));
            Activity login = show(follow(nextStarted()));
            type(login, R.id.client_id, "12345");
            type(login, R.id.username, "demo");
            type(login, R.id.password, "demo@123");
            click(login, R.id.login);
            Activity verify = follow(nextStarted());
            type(verify, R.id.otp, sentOtp("1", "login"));
            show(verify);
            click(verify, R.id.verify);
            Activity generate = show(follow(nextStarted()));
            keypad(generate, R.id.keyboardview, "13579");
            keypad(generate, R.id.keyboardview, "13579");
            Activity enterCpin = show(follow(nextStarted()));
            keypad(enterCpin, R.id.keyboardview, "13579");
            Activity home = follow(nextStarted());
            waitUntil(() -> visibleText(home).contains("Device Approval"));
            show(home);
        }
    }
}
