/*
 * Static helpers for finding resources by name, showing simple alert dialogs and toasts, and
 * testing for blank strings. The showInfoDialog overloads chain down to one builder call. On the
 * way they fill in the common title and button strings and make the dialog cancelable by default.
 */
package cn.com.lanrator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.gallelor.android.ActiveMeeting7.R;

public class CommonUtil {
	/** 按名称查找资源id, 没有时返回默认值 */
	public static int getResourceID(Context context, String name, String defType, int defaultId) {
		int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package, so any non-positive result falls back to defaultId.
		return id > 0 ? id : defaultId;
	}

	public static void showInfoDialog(Context context, String message) {
		// A null listener means the button only dismisses the dialog.
		showInfoDialog(context, message, R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null);
	}

	public static void showInfoDialog(Context context, String message, int titleId, int positiveId,
			DialogInterface.OnClickListener listener) {
		showInfoDialog(context, message, titleId, positiveId, listener, true);
	}

	public static void showInfoDialog(Context context, String message, int titleId, int positiveId,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
				.setPositiveButton(positiveId, listener).setCancelable(cancelable).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static String getApkPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, e.g. "  " trims to length 0.
		return str == null || str.trim().length() == 0;
	}
}
