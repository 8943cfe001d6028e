/*
 * Opens the main screen's popup menu whenever the listened view is clicked, and handles the chosen
 * item. One object serves both roles: onClick registers this same object as the popup's item
 * listener, and onMenuItemClick then dispatches on the item id to settings, rating, sharing or the
 * contact email.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.obletix.help.IntentHelper;
import com.obletix.help.PromoHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.SettingsActivity;

/**
 * Code 2: the main screen's menu, a popup on the anchor: settings, rate the app, share the app and
 * contact.
 */
public class MenuClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public final Activity activity;
    public final int code;
    public final View anchor;

    public MenuClickListener(Activity activity, int code, View anchor) {
        this.activity = activity;
        this.code = code;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the stored anchor view, not to the view that was clicked, so
        // the two may differ.
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(R.menu.menu_main);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        } else if (id == R.id.action_rate) {
            PromoHelper.openRateApp(activity);
        } else if (id == R.id.action_share) {
            PromoHelper.shareApp(activity);
        } else if (id == R.id.action_contact) {
            PromoHelper.sendEmail03(activity, IntentHelper.string_ZombodDroidEmail);
        } else {
            // False for an unknown id leaves the item unhandled so other handlers can see it; the
            // four handled ids return true and consume the click.
            return false;
        }
        return true;
    }
}
