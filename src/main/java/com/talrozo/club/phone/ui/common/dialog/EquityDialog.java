/*
 * Shows the membership-equity dialog. It sizes the window from the screen size minus margins,
 * loads a fixed web page and labels the confirm button by login state. Tapping confirm always
 * closes the dialog. A logged-out user is then sent to login, with an "isGoto" flag saved first. A
 * logged-in user whose status is not 1 is sent to VIP renewal.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.club.phone.utils.TGGT;

public class EquityDialog extends BaseDialog implements View.OnClickListener {
  private TGButton btConfirm;
  private TGWebView webView;
  Context context;

  public EquityDialog(Activity activity) {
    super(activity);
    // The Activity is kept as a Context so the click handler can cast it back when opening login.
    context = activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_equity);

    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // The height leaves dialog_margin_top above and below, so with a screen height of 1920 and a
    // margin of 100 the result is 1920 - 200 = 1720; the width works the same way with
    // margin_special_d.
    lp.height = TGConfig.SCREEN_HEIGHT - getContext().getResources()
        .getDimensionPixelOffset(R.dimen.dialog_margin_top) * 2;
    lp.width = TGConfig.SCREEN_WIDTH - getContext().getResources()
        .getDimensionPixelOffset(R.dimen.margin_special_d) * 2;
    window.setAttributes(lp);

    btConfirm = (TGButton) findViewById(R.id.btConfirm);
    btConfirm.setOnClickListener(this);

    webView = (TGWebView) findViewById(R.id.wvQuity);
    webView.loadUrl("http://m.test.shop.example/special/app/member.html");
    // Users who are logged in with status 1 keep the button text from the layout.
    if (!UserManager.getInstance().isLogin() ) {
      btConfirm.setText(getContext().getResources().getString(R.string.join_TGS));
    }else if (UserManager.getInstance().isLogin() && UserManager.getInstance().loginUser.status != 1){
      btConfirm.setText(getContext().getResources().getString(R.string.join_TGS));
    }
  }

  String s;

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btConfirm:
        if (!UserManager.getInstance().isLogin()) {
          dismiss();
          // Stores isGoto=1 under the "isGoto" preferences file; commit writes it synchronously,
          // so it is saved before the login screen opens.
          SharedPreferences sharedPreferences = getContext().getSharedPreferences("isGoto", Context.MODE_PRIVATE); //实例化SharedPreferences对象
          SharedPreferences.Editor editor = sharedPreferences.edit(); //实例化SharedPreferences.Editor对象
          editor.putInt("isGoto", 1);
          editor.commit();

          TGGT.gotoLogin((Activity) context);
        } else if (UserManager.getInstance().isLogin() && UserManager.getInstance().loginUser.status != 1) {
          dismiss();
          TGGT.gotoVIPRenew(context);
        } else if (UserManager.getInstance().isLogin() && UserManager.getInstance().loginUser.status == 1) {
          dismiss();
        }
        break;
    }
  }
}
