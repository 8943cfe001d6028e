package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat base of the two settings screens; getCompatDelegate hands out the delegate through
 * which they set up their action bar.
 */
public class CompatActivity extends AppCompatActivity {

    public CompatDelegate getCompatDelegate() {
        return new CompatDelegate(this);
    }
}
