/*
 * Checks that AlertBarHelper, built over a bar that holds the message, confirm and dismiss text
 * views, shows the bar one second after showWithDelay, hides it before running either button's
 * action, and leaves it hidden once the activity is destroyed.
 */
package com.obletix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlertBarHelperTest {
    /**
     * Each action appends a token, so the string records both the order of calls and whether the
     * bar was already hidden.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and bar from
     * these initializers.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final LinearLayout bar = new LinearLayout(controller.get());

    private AlertBarHelper makeBar() {
        for (int id : new int[]{R.id.textMsg, R.id.textCat, R.id.textDismiss}) {
            TextView text = new TextView(controller.get());
            text.setId(id);
            bar.addView(text);
        }
        // The bar starts hidden, so any visibility after showWithDelay comes from the helper's
        // delayed step alone.
        bar.setVisibility(View.GONE);
        controller.get().setContentView(bar);
        return new AlertBarHelper(controller.get(), bar, "No", "Yes", "Allow notifications?");
    }

    @Test
    public void theBarShowsAfterASecondAndEachButtonHidesItBeforeItsAction() {
        AlertBarHelper helper = makeBar();
        // Appends "yes;" only when the bar is already GONE at the moment the action runs.
        helper.setCatOnClick(() -> calls.append(bar.getVisibility() == View.GONE ? "yes;" : "shown;"));
        helper.setDismissOnClick(() -> calls.append("no;"));
        helper.showWithDelay();
        // At 900 ms the delay has not yet passed; the next 100 ms reaches one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, bar.getVisibility());

        TextView cat = bar.findViewById(R.id.textCat);
        assertEquals("Yes", cat.getText().toString());
        cat.performClick();
        bar.findViewById(R.id.textDismiss).performClick();
        assertEquals("yes;no;", calls.toString());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theBarStaysHiddenOnceTheActivityIsDestroyed() {
        makeBar().showWithDelay();
        // The activity is destroyed before the delay ends, and the looper then runs well past it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
