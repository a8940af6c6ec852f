/*
 * Overloads over Message.obtain that return a Message bound to a handler with a what code and
 * optional arg1, arg2 and obj. Nothing is sent here; the caller still sends it, for example with
 * sendToTarget.
 */
package cn.com.lanrator.utils;

import android.os.Handler;
import android.os.Message;

public class AppMessage {
	public static Message GetMessage(Handler handler, int what) {
		return Message.obtain(handler, what);
	}

	public static Message GetMessage(Handler handler, int what, int arg1) {
		// When only arg1 is given, arg2 is fixed at 0.
		return Message.obtain(handler, what, arg1, 0);
	}

	public static Message GetMessage(Handler handler, int what, Object obj) {
		return Message.obtain(handler, what, obj);
	}

	public static Message GetMessage(Handler handler, int what, int arg1, int arg2) {
		return Message.obtain(handler, what, arg1, arg2);
	}

	public static Message GetMessage(Handler handler, int what, Object obj, int arg1, int arg2) {
		// The order changes here: obj comes before the ints in this signature but goes last in
		// Message.obtain.
		return Message.obtain(handler, what, arg1, arg2, obj);
	}
}
