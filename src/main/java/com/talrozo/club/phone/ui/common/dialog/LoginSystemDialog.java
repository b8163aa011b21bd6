/*
 * Hosts four stacked account views: login, find password, phone registration and update password.
 * Only one of them is visible at a time. Each child reports through ViewSwitchListener, the dialog
 * hides the others and fades the chosen one in with a shared 300 ms alpha animation. onCreate
 * sizes the window, wires the listeners and calls reset, which shows login and creates that
 * animation. A touch down anywhere first hides the soft keyboard.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.club.phone.ui.common.widget.FindPasswordView;
import com.talrozo.club.phone.ui.common.widget.LoginView;
import com.talrozo.club.phone.ui.common.widget.PhoneRegisterView;
import com.talrozo.club.phone.ui.common.widget.UpdatePasswordView;

public class LoginSystemDialog extends BaseDialog implements ViewSwitchListener {
  private LoginView loginView;
  private FindPasswordView findPasswordView;
  private PhoneRegisterView phoneRegisterView;
  private UpdatePasswordView updatePasswordView;
  private AlphaAnimation anim = null;
  private Activity activity;

  public LoginSystemDialog(Activity activity) {
    super(activity);
    this.activity = activity;
  }
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_login_system);
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Shifting left by 1 doubles the margin, so the width leaves dialog_horizontal_margin on each
    // side; with a width of 1080 and a margin of 40 the result is 1080 - 80 = 1000.
    lp.width = TGConfig.SCREEN_WIDTH - (getContext().getResources()
        .getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
    window.setGravity(Gravity.CENTER);
    window.setAttributes(lp);
    loginView = (LoginView) findViewById(R.id.loginView);
    // The Activity is passed only to loginView; the other three views get only the switch
    // listener.
    loginView.setActivity(activity);
    findPasswordView = (FindPasswordView) findViewById(R.id.findPasswordView);
    phoneRegisterView = (PhoneRegisterView) findViewById(R.id.phoneRegisterView);
    updatePasswordView = (UpdatePasswordView) findViewById(R.id.updatePasswordView);

    loginView.setViewSwitchListener(this);
    findPasswordView.setViewSwitchListener(this);
    phoneRegisterView.setViewSwitchListener(this);
    updatePasswordView.setViewSwitchListener(this);

    // reset is called last, after all four views are found, because it sets their visibility and
    // creates the animation that every goto method uses.
    reset();
  }

  /**
   * The parameters map in order to loginView (welcome), findPasswordView (login),
   * phoneRegisterView (phoneRegister) and updatePasswordView (wxRegister).
   */
  private void setChildVisibility(int welcome, int login, int phoneRegister, int wxRegister) {
    loginView.setVisibility(welcome);
    findPasswordView.setVisibility(login);
    phoneRegisterView.setVisibility(phoneRegister);
    updatePasswordView.setVisibility(wxRegister);
  }

  @Override public void gotoLoginView() {
    setChildVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    loginView.startAnimation(anim);
  }

  @Override public void gotoFindPasswordView() {
    setChildVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    findPasswordView.startAnimation(anim);
  }

  public void gotoUpdatePasswordView() {
    setChildVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    updatePasswordView.startAnimation(anim);
  }

  @Override public void gotoPhoneRegisterView() {
    setChildVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
    phoneRegisterView.startAnimation(anim);
  }

  @Override public void dismissParent() {
    dismiss();
  }

  /**
   * Can be called again to return to the login view; each call replaces the animation with a new
   * 0→1 fade lasting 300 ms.
   */
  public void reset() {
    setChildVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    anim = new AlphaAnimation(0, 1);
    anim.setDuration(300);
  }


  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // The keyboard is hidden only on the initial press, and the event is still dispatched normally
    // afterwards.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      hideInputMethod();
    }
    return super.dispatchTouchEvent(ev);
  }

  public void hideInputMethod(){
    // If no view has focus there is no window token to use, and nothing is done.
    if (getCurrentFocus()!=null){
      InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

  }

}
