/*
 * Shows app-wide messages through one reused, centered Toast with a custom layout. A repeat of the
 * same text within two seconds is dropped.
 */
package com.talrozo.club.phone.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;

/**   
* @Description: 工具类之Toast系统提示语义工具（防统一Toast时间太短）
*/ 
public class TGToast {

	private static long lastShowTime = 0;
	private static String lastShowMsg = "";
	private static Toast toast;
	private static TextView tvMsg;

	static {
		// Runs once, when the class is first used, so TGApplication's instance must already exist
		// by then.
		toast = new Toast(TGApplication.getAppInstance());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = View.inflate(TGApplication.getAppInstance(), R.layout.layout_toast, null);
		toast.setView(view);
		tvMsg = (TextView) view.findViewById(R.id.tvMsg);
	}

	public static void show(String msg) {
		long time = System.currentTimeMillis();
		// A different message always shows at once. The same message shows again only after 2000
		// ms, so a repeat at 1500 ms is dropped.
		if (TextUtils.isEmpty(lastShowMsg) || (!lastShowMsg.equals(msg)) 
				|| (time - lastShowTime >= 2000)) {
			lastShowMsg = msg;
			lastShowTime = time;
			tvMsg.setText(msg);
			toast.show();
		}
	}

	public static void show(int resId) {
		show(TGApplication.getAppInstance().getString(resId));
	}
}
