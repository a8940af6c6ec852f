package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import cn.com.lanrator.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: `mvn -q test -Dtest=StartApp [-Dserver=host:port] [-Droom=1001 -Duser=张三 -Dpassword=1234]`.
 * Starts the HTTP stand-in on a free loopback port, builds ActiveMeeting7Activity from the launcher intent, lets it
 * open Login1Activity, whose update check asks the stand-in (or -Dserver), and, given login values, types them in
 * and presses login. Each screen reached is written to target/start/ as a PNG with the texts it shows (graphics are
 * native for the whole test run: robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	int nShot;

	@Test
	public void start() throws Exception {
		HttpServer http = stubs.http.HttpStub.start(0, new File("stubs/http"));
		try {
			RuntimeEnvironment.setQualifiers("+land");//清单中为横屏
			String server = System.getProperty("server", "127.0.0.1:" + http.getAddress().getPort());
			//登录界面的更新检查问这个服务器
			SpUtil.getSharePerference(RuntimeEnvironment.getApplication()).edit().putString("join_et_server", server).commit();
			MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
			shot("login", h.login.getWindow().getDecorView());
			MeetingHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			if (update != null) {
				shot("update", update.getWindow().getDecorView());
				update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				MeetingHarness.idle();
			} else
				System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
			String room = System.getProperty("room");
			if (room != null) {
				h.login(server, room, System.getProperty("user", ""), System.getProperty("password", ""));
				Activity a = h.login.isFinishing() ? h.meeting : h.login;
				shot(a == h.meeting ? "meeting" : "login-refused", a.getWindow().getDecorView());
			}
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing())
				shot("dialog", d.getWindow().getDecorView());
		} finally {
			http.stop(0);
		}
	}

	void shot(String name, View v) throws Exception {
		File dir = new File(System.getProperty("amBuildDir", "target"), "start");
		dir.mkdirs();
		String base = (++nShot) + "-" + name;
		Bitmap bmp = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		texts(v, texts);
		try (PrintWriter w = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
			w.print(texts);
		}
		System.out.println("== " + dir + "/" + base + ".png\n" + texts);
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && ((TextView) v).getHint() != null) t = "[" + ((TextView) v).getHint() + "]";
			if (t.length() > 0) sb.append(t).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
