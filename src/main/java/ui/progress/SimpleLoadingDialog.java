/*
 * A title-less dialog showing the layout loading_dialog2. Its message view is looked up once and
 * can be set from a string resource.
 */
package ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.juxin.shijie.R;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class SimpleLoadingDialog extends Dialog {
  public final TextView messageView;

  public SimpleLoadingDialog(Context context) {
    super(context);
    // Called before setContentView, since window features cannot be requested once content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.loading_dialog2);
    messageView = findViewById(R.id.loading_message);
  }

  public void setMessageRes(int stringRes) {
    // Takes a string resource id, not text; an id that does not exist throws when it is resolved.
    messageView.setText(stringRes);
  }
}
