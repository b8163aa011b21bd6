/*
 * A small centred "loading" dialog, tracked through one static instance. showLoadingDialog reuses
 * that instance for the same owner Activity and only creates it, so the caller still has to show
 * it. Any dismiss clears the static reference, so the next call builds a new dialog. Custom text
 * must be set with setContent before the first show, because onCreate reads it only once.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrozo.club.phone.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
  private TextView tvContent;
  private String content;
  private OnLeftButtonClickListener listener;
  /**
   * Holds at most one dialog and its owner Activity; dismiss sets it back to null.
   */
  public static LoadingDialog loadingDialog = null;

  /**
   * A later call with another Activity gets a new dialog created for that Activity.
   */
  public static LoadingDialog showLoadingDialog(Activity activity) {
    if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
      // setOwnerActivity records the Activity that the next call compares against.
      loadingDialog = new LoadingDialog(activity);
      loadingDialog.setOwnerActivity(activity);
    }
    return loadingDialog;
  }

  public LoadingDialog(Activity activity) {
    super(activity, R.style.TGDialogThemeTwo);
  }

  @Override public void dismiss() {
    // This clears the shared reference even when the dialog being dismissed is not the cached one.
    if (loadingDialog != null) {
      loadingDialog = null;
    }
    super.dismiss();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_toast);
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setGravity(Gravity.CENTER);
    window.setAttributes(lp);

    tvContent = (TextView) findViewById(R.id.tvMsg);
    // The default text is set first and replaced only when setContent supplied non-empty text
    // before onCreate ran.
    tvContent.setText
        ("正在加载...");
    if (!TextUtils.isEmpty(content)) {
      tvContent.setText(content);
    }
  }

  public void setContent(String content) {
    // Only stores the value; calling it after the dialog has been created does not change the text
    // on screen.
    this.content = content;
  }

  public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // The dialog closes first, and then the listener runs.
      case R.id.btLeft:
        dismiss();
        if (listener != null) {
          listener.onClick();
        }
        break;
      case R.id.btRight:
        dismiss();
        break;
    }
  }

  public interface OnLeftButtonClickListener {
    void onClick();
  }
}
