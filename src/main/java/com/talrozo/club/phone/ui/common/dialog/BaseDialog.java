/*
 * Base class for the app's dialogs. It applies TGDialogTheme and drives a BlurDialogEngine through
 * the dialog's lifecycle: resumed on show, told on dismiss, destroyed on detach. While attached to
 * a window, the dialog is registered with EventEngine, and an event with tag 8194 dismisses it.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.framework.core.widget.blurdialogfragment.BlurDialogEngine;

public class BaseDialog extends Dialog {
	private BlurDialogEngine mBlurEngine;

	public BaseDialog(Activity activity) {
		super(activity, R.style.TGDialogTheme);
		// The blur engine is configured once here, with radius 10, down-scale factor 5 and
		// RenderScript enabled.
		mBlurEngine = new BlurDialogEngine(activity);
		mBlurEngine.setBlurRadius(10);
		mBlurEngine.setDownScaleFactor(5.0f);
		mBlurEngine.setUseRenderScript(true);
		mBlurEngine.debug(false);
		mBlurEngine.setBlurActionBar(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		int currentAnimation = getWindow().getAttributes().windowAnimations;
		// The default window animation is applied only when none is set, and before super.onStart,
		// so a subclass's own animation is kept.
		if (currentAnimation == 0) {
			getWindow().getAttributes().windowAnimations = R.style.BlurDialogFragment_Default_Animation;
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mBlurEngine.onDismiss();
	}

	@Override
	public void show() {
		super.show();
		mBlurEngine.onResume(false);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventEngine.register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mBlurEngine.onDestroy();
		EventEngine.unregister(this);
	}

	/**
	 * Receives events only between onAttachedToWindow and onDetachedFromWindow.
	 */
	public void onEventMainThread(EventObj event) {
		switch (event.tag) {
		case 8194:
			dismiss();
			break;
		}
	}
}
