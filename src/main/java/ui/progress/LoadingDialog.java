/*
 * A title-less dialog built from a layout. Its text views and buttons are public fields, looked up
 * once in the constructor. Both buttons start with a listener that only dismisses, and
 * setShowButtons hides or shows their container as one unit.
 */
package ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.juxin.shijie.R;

/**
 * Loading dialog with a title, a message, a spinner and confirm and cancel buttons that can be
 * hidden. Either button closes the dialog.
 */
public class LoadingDialog extends Dialog {
  public final TextView titleView;
  public final TextView messageView;
  public final Button confirmButton;
  public final Button cancelButton;
  public final View buttons;

  public LoadingDialog(Context context) {
    super(context);
    // Must come before setContentView; requesting a window feature after content has been set
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.loading_dialog);
    // The lookups need setContentView to have run first, or they return null.
    titleView = findViewById(R.id.title);
    messageView = findViewById(R.id.message);
    confirmButton = findViewById(R.id.confirm);
    cancelButton = findViewById(R.id.cancel);
    buttons = findViewById(R.id.buttons);
    // A caller that wants a button to do more must replace its listener through the public field,
    // and that replaces the dismiss too.
    View.OnClickListener close = view -> dismiss();
    confirmButton.setOnClickListener(close);
    cancelButton.setOnClickListener(close);
  }

  public void setShowButtons(boolean show) {
    // GONE, rather than INVISIBLE, also gives up the buttons' space in the layout.
    buttons.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  public void setTitleText(String title) {
    titleView.setText(title);
  }

  public void setMessageText(String message) {
    messageView.setText(message);
  }

  public void setConfirmText(String text) {
    confirmButton.setText(text);
  }

  public void setCancelText(String text) {
    cancelButton.setText(text);
  }
}
