/*
 * Opens a dialog four fifths of the screen high and a margin narrower than the screen on each
 * side. It loads a fixed web page into its TGWebView as soon as it is created.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGWebView;

public class BecomeVIPDialog extends BaseDialog {
	TGTextView tvTitle;
	private TGWebView wvVIP;

	public BecomeVIPDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_become_vip);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Division runs before the shift, giving (height / 5) * 4, so a 1920 px screen gives 1536
		// px.
		lp.height = TGConfig.SCREEN_HEIGHT / 5 << 2;
		final int horizontalMargin = getContext().getResources()
				.getDimensionPixelOffset(R.dimen.dialog_horizontal_margin);
		lp.width = TGConfig.SCREEN_WIDTH - (horizontalMargin << 1);
		window.setAttributes(lp);

		tvTitle = (TGTextView) findViewById(R.id.tvTitle);
		wvVIP = (TGWebView) findViewById(R.id.wvVIP);
		wvVIP.loadUrl("http://m.test.mall.example/special/app/tips.html");
	}
}
