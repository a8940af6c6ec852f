/*
 * Opens the app-private preferences file "imm_sp_info" and writes single string values into it.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
	public static SharedPreferences getSharePerference(Context context) {
		return context.getSharedPreferences("imm_sp_info", Context.MODE_PRIVATE);
	}

	public static void setStringSharedPerference(SharedPreferences sp, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		sp.edit().putString(key, value).commit();
	}
}
