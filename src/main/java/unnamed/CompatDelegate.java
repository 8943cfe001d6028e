package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The part of appcompat's delegate that the settings screens reach (its ensureSubDecor and action
 * bar are not public): ensureSubDecor makes sure the window decor with the action bar exists and
 * exposes that bar as supportActionBar.
 */
public class CompatDelegate {
    public final AppCompatActivity activity;
    public SupportActionBar supportActionBar;

    public CompatDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void ensureSubDecor() {
        supportActionBar = new SupportActionBar(activity.getSupportActionBar());
    }

    public static class SupportActionBar {
        public final ActionBar actionBar;

        public SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setDisplayHomeAsUp(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
