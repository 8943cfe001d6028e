package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obletix.imagecombinersource.SplashActivity;

/**
 * Starts the app again from the splash, as a new task, and closes the calling screen.
 */
public class SplashLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
