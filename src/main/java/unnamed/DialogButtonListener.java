package unnamed;

import android.content.DialogInterface;

import com.obletix.imagecombinersource.SplashActivity;

/**
 * Dialog buttons by code. 0 and 1: the splash's no-internet question; yes checks the connection
 * again, no goes on without the restore. 14: an OK that only closes the dialog.
 */
public class DialogButtonListener implements DialogInterface.OnClickListener {

    public final DelegatingCallbackAdapter callback;
    public final int code;

    public DialogButtonListener(DelegatingCallbackAdapter callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    public DialogButtonListener(int code) {
        this(null, code);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 0:
                ((SplashActivity) callback.delegate).checkInternetBeforeRestore();
                break;
            case 1:
                ((SplashActivity) callback.delegate).showConsentIfNeeded();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
