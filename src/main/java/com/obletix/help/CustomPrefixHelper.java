/*
 * Runs a dialog loop for editing a stored custom filename prefix. makePrefixDialog shows an input
 * field. Its OK button sends the raw text to checkReservedChars, which either saves it or shows an
 * error dialog. The error dialog is shown for reserved filename characters or for text longer than
 * the limit, and its OK reopens the input with the rejected text. Saving collapses double spaces
 * and trims, and stores null when nothing is left. Reset stores null directly, and both saving and
 * reset then notify the listener, while Cancel does nothing.
 */
package com.obletix.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obletix.imagecombiner.R;

public class CustomPrefixHelper {

    public interface PrefixListener {
        void prefixChanged();
    }

    /**
     * The limit applies to the raw entered text, before double spaces are removed and the text is
     * trimmed. For example, 31 characters that include trailing spaces are rejected even though
     * the saved form would be shorter.
     */
    private static final int MAX_LENGTH = 30;

    private static void checkReservedChars(final Activity activity, final PrefixListener listener, final String prefix) {
        int foundIndex = TextHelper.findReservedFilenameChars(prefix);
        // Reserved characters are checked first, so text that is both too long and contains a
        // reserved character gets only the reserved-character message.
        if (foundIndex > -1) {
            filenameHasReservedCharsDialog(activity, listener, prefix);
        }
        else if (prefix.length() > MAX_LENGTH) {
            filenameHasIsToLong(activity, listener, prefix);
        }
        else {
            doSave(activity, listener, prefix);
        }
    }

    private static void doSave(final Activity activity, final PrefixListener listener, final String prefix) {
        String pre = prefix;
        if (pre != null) {
            pre = TextHelper.removeDoubleSpaces(pre);
            pre = pre.trim();
            if (pre.length() == 0) {
                pre = null;
            }
        }
        SettingsHelper.setCustomPrefix(activity, pre);
        listener.prefixChanged();
    }

    private static void filenameHasIsToLong(final Activity activity, final PrefixListener listener, final String prefix) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        String message = activity.getString(R.string.maxPrefixLengtPart01) + " " + MAX_LENGTH + " " + activity.getString(R.string.maxPrefixLengtPart02);
        dialogBuilder.setMessage(message);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Passing the rejected text, which is non-null here, makes the reopened input show
                // it instead of the saved prefix, so the user can edit it rather than retype it.
                makePrefixDialog(activity, prefix, listener);
            }
        });
        dialog.show();
    }

    protected static void filenameHasReservedCharsDialog(final Activity activity, final PrefixListener listener, final String prefix) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        String message = activity.getString(R.string.filenameCannotContainChars);
        // Appends every reserved character after a space, so the message lists the whole set no
        // matter which character was found.
        for (int i = 0; i < TextHelper.reservedFilenanameChars.length; i++) {
            String reservedChar = TextHelper.reservedFilenanameChars[i];
            message = message + " " + reservedChar;
        }
        dialogBuilder.setMessage(message);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                makePrefixDialog(activity, prefix, listener);
            }
        });
        dialog.show();
    }

    public static void makePrefixDialog(final Activity activity, String prefix, final PrefixListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The buttons are set on the created dialog rather than on the builder, and each click
        // dismisses this dialog before its handler opens any follow-up dialog.
        final AlertDialog dialog = builder.create();
        dialog.setTitle(activity.getString(R.string.fileSuffixFormat));

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogContent = inflater.inflate(R.layout.dialog_custom_prefix, null);
        dialog.setView(dialogContent);
        final EditText editText = (EditText) dialogContent.findViewById(R.id.editInput);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is read only when OK is pressed and goes to validation untouched;
                // trimming happens later in doSave.
                String enteredText = editText.getText().toString();
                checkReservedChars(activity, listener, enteredText);
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // intentionally Cancel was pressed.
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.reset), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                SettingsHelper.setCustomPrefix(activity, null);
                listener.prefixChanged();
            }
        });

        //check prefix
        if (prefix != null) {
            // A non-null prefix, as the error dialogs pass, wins over the saved one. With null,
            // the saved prefix is shown unless it is empty, which leaves the field blank.
            editText.setText(prefix);
        }
        else {
            String currentPrefix = SettingsHelper.getCustomPrefix(activity);
            if (!TextHelper.isEmptyString(currentPrefix)) {
                editText.setText(currentPrefix);
            }
        }

        dialog.show();
    }

}
