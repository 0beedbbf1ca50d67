/*
 * Wraps AlertDialog so that a builder can configure a single dialog instance through setters.
 * create returns that instance.
 */
package ui.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert with a title, a message that may be absent, and a confirm (positive) and a negative
 * button, built through AlertDialogWrapperBuilder. A button that is not set is not shown; a click
 * hands the dialog to the button's listener and closes it.
 */
public class AlertDialogWrapper extends AlertDialog {

    public AlertDialogWrapper(Context context) {
        super(context);
    }

    /**
     * Each setter writes straight into the one dialog, so the order of calls matters only when the
     * same slot is set twice, in which case the last call wins.
     */
    public static class AlertDialogWrapperBuilder {
        private final AlertDialogWrapper dialog;

        /** cancelable: whether Back closes the dialog without a button. */
        public AlertDialogWrapperBuilder(Context context, boolean cancelable) {
            // Created at once, so every setter, and create, acts on this same object; calling
            // create twice returns the same dialog.
            dialog = new AlertDialogWrapper(context);
            dialog.setCancelable(cancelable);
        }

        public void setTitleText(String title) {
            dialog.setTitle(title);
        }

        public void setMessageText(String message) {
            dialog.setMessage(message);
        }

        public void setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            // Writes the positive slot; setPositiveButton writes the same slot, so whichever of
            // the two runs last sets the button.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
        }

        public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Resolves the text through the dialog's context, then shares setConfirmButton's path.
            setConfirmButton(dialog.getContext().getString(textId), listener);
        }

        public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // The listener may be null; the button still closes the dialog.
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(textId), listener);
        }

        public AlertDialogWrapper create() {
            return dialog;
        }
    }
}
