/*
 * Sends the eraser screen back through StickerEraserActivity04.goBack whenever a button of its
 * dialog is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 14: "yes" on the eraser's discard question leaves the screen.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final int code;
    public final StickerEraserActivity04 activity;

    public DialogClickListener(int code, StickerEraserActivity04 activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button wired to this listener leaves the
        // screen.
        StickerEraserActivity04.goBack(activity);
    }
}
