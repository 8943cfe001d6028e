/*
 * Keeps what AlertBarHelper is built from within reach of other classes: AlertBarShowTask reads
 * activity and bar to show the bar, and AlertBarClickListener hides bar before it runs an action.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.obletix.imagecombiner.R;
import com.obletix.ui.AlertBarHelper;

/**
 * The alert bar with its two buttons at hand: negativeButton (textDismiss) and positiveButton
 * (textCat).
 */
public class AlertBar extends AlertBarHelper {

    public final Activity activity;
    public final View bar;
    public final View negativeButton;
    public final View positiveButton;

    public AlertBar(Activity activity, View bar, String dismissString, String actionString, String msgString) {
        super(activity, bar, dismissString, actionString, msgString);
        this.activity = activity;
        this.bar = bar;
        // Both buttons are looked up once, inside the bar view.
        this.negativeButton = bar.findViewById(R.id.textDismiss);
        this.positiveButton = bar.findViewById(R.id.textCat);
    }
}
