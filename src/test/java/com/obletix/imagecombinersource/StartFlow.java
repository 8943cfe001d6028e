package com.obletix.imagecombinersource;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obletix.dataprotection.ConsentDataActivity;
import com.obletix.imagecombinerfree.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/**
 * Runs the app from its launcher intent under Robolectric, as the README's start does: the splash,
 * the consent screen (answered with Agree) and the main screen.
 */
public final class StartFlow {

    private StartFlow() {
    }

    /**
     * Runs the main looper until a screen is started (background work posts to it), for up to ten
     * seconds; null if none is.
     */
    public static Intent nextStarted() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** Follows the started screens until the main screen shows; each screen goes to onScreen. */
    public static ActivityController<MainActivity> launch(Consumer<Activity> onScreen) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        onScreen.accept(splash.get());
        while (true) {
            Intent next = nextStarted();
            if (next == null) {
                throw new AssertionError("The start stopped at the splash");
            }
            String screen = next.getComponent().getClassName();
            splash.pause().stop();
            if (screen.equals(ConsentDataActivity.class.getName())) {
                ActivityController<ConsentDataActivity> consent = Robolectric.buildActivity(ConsentDataActivity.class, next).setup();
                onScreen.accept(consent.get());
                consent.get().findViewById(R.id.buttonAgree).performClick();
                consent.pause().stop().destroy();
                splash.restart().resume();
            } else if (screen.equals(MainActivity.class.getName())) {
                splash.destroy();
                ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
                onScreen.accept(main.get());
                return main;
            } else {
                throw new AssertionError("Unexpected screen " + screen);
            }
        }
    }
}
