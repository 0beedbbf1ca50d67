/*
 * Shows a non-cancelable dialog with a horizontal progress bar, a title and a message. Max and
 * progress are cached in fields and reapplied to the bar each time the dialog is shown.
 */
package ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.juxin.shijie.R;

public class ProgressDialog extends Dialog {
  public int max;
  public int progress;
  public ProgressBar progressBar;
  public TextView titleView;
  public final TextView messageView;

  public ProgressDialog(Context context) {
    super(context, R.style.CustomProgressDialog);
    setContentView(R.layout.progress_dialog_horizontal);
    progressBar = findViewById(R.id.progressBar);
    titleView = findViewById(R.id.title);
    messageView = findViewById(R.id.message);

    // Seeds the cache from the layout's defaults, so show() keeps them if the setters are never
    // called.
    max = progressBar.getMax();
    progress = progressBar.getProgress();
    setCancelable(false);
  }

  public void setMax(int max) {
    this.max = max;
    progressBar.setMax(max);
  }

  public void setMessage(String message) {
    messageView.setText(message);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    progressBar.setProgress(progress);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  @Override
  public void show() {
    super.show();
    // Max is set before progress because the bar clamps progress to its current max.
    progressBar.setMax(max);
    progressBar.setProgress(progress);
  }
}
