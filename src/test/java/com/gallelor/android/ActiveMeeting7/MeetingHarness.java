package com.gallelor.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app as its launcher does, logs in through Login1Activity against the native stand-in, and reads the stand-in's log. */
public class MeetingHarness {
	public ActivityController<ActiveMeeting7Activity> controller;
	public ActiveMeeting7Activity meeting;
	public Login1Activity login;
	Intent loginIntent;
	long logMark;
	/**
	 * The activity keeps state in static fields, so the previous launch is closed before a new one
	 * starts.
	 */
	static MeetingHarness last;

	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), ActiveMeeting7Activity.class.getName());
	}

	/** The launcher starts the meeting activity, which opens the login screen for result. */
	public static MeetingHarness start(Intent launch) {
		if (last != null && !last.meeting.isDestroyed())
			last.controller.pause().stop().destroy();//上一次的会议界面关闭，如同进程结束
		MeetingHarness h = last = new MeetingHarness();
		// Marked before the launch, so log() also covers calls made while the activity is created.
		h.markLog();
		h.controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, launch).setup();
		h.meeting = h.controller.get();
		// The login screen is opened for result. Its intent is kept so the result can be routed
		// back to the meeting screen in login().
		h.loginIntent = shadowOf(h.meeting).getNextStartedActivityForResult().intent;
		h.login = Robolectric.buildActivity(Login1Activity.class, h.loginIntent).setup().get();
		idle();
		return h;
	}

	/** Types the values into the login screen's own fields, presses its login button, and hands its result back. */
	public void login(String server, String room, String user, String password) {
		((EditText) login.findViewById(R.id.imm_login_et_server)).setText(server);
		((EditText) login.findViewById(R.id.imm_login_et_roomid)).setText(room);
		((EditText) login.findViewById(R.id.imm_login_et_username)).setText(user);
		((EditText) login.findViewById(R.id.imm_login_et_password)).setText(password);
		login.findViewById(R.id.imm_login_btn_login).performClick();
		idle();
		// Only a finishing login screen has a result. On a rejected login the meeting screen
		// receives nothing.
		if (login.isFinishing()) {
			ShadowActivity sa = shadowOf(login);
			// Robolectric does not route a result between separately built activities, so it is
			// delivered by hand.
			shadowOf(meeting).receiveResult(loginIntent, sa.getResultCode(), sa.getResultIntent());
			idle();
		}
	}

	public static MeetingHarness inMeeting() {
		MeetingHarness h = start(launcherIntent());
		h.login("127.0.0.1", "1001", "张三", "1234");
		return h;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}

	/** Waits, running the main looper, for what a background thread (HTTP) delivers there. */
	public static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
		// Polls at most 600 times 50 ms, about 30 s, before the final assert fails.
		for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		org.junit.Assert.assertTrue(cond.getAsBoolean());
	}

	public void markLog() {
		logMark = logFile().length();
	}

	static File logFile() {
		return new File(System.getenv("AMSTUB_LOG"));
	}

	/** Lines the native stand-in logged since the last mark. */
	public List<String> log() {
		List<String> lines = new ArrayList<>();
		try (RandomAccessFile f = new RandomAccessFile(logFile(), "r")) {
			// Reads only the bytes appended since logMark. Blank lines are dropped.
			byte[] b = new byte[(int) (f.length() - logMark)];
			f.seek(logMark);
			f.readFully(b);
			for (String l : new String(b, StandardCharsets.UTF_8).split("\n"))
				if (!l.isEmpty()) lines.add(l);
		} catch (java.io.IOException e) {
		}
		// A read error yields an empty list, so logged() then reports false.
		return lines;
	}

	public boolean logged(String prefix) {
		for (String l : log())
			if (l.startsWith(prefix)) return true;
		return false;
	}

	/** A packet as the library hands it to callbackStatus: ints little-endian, byte arrays as they are. */
	public static byte[] packet(Object... parts) {
		// At most 4096 bytes per packet, or put throws BufferOverflowException. Parts of any other
		// type are skipped silently.
		ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		for (Object p : parts) {
			if (p instanceof Integer) b.putInt((Integer) p);
			else if (p instanceof byte[]) b.put((byte[]) p);
			else if (p instanceof String) b.put(((String) p).getBytes(StandardCharsets.UTF_8));
		}
		// Returns only the written bytes. For example, packet(1, new byte[]{2}) gives 01 00 00 00
		// 02, five bytes.
		byte[] out = new byte[b.position()];
		b.flip();
		b.get(out);
		return out;
	}

	public static void status(int status, Object... parts) {
		byte[] p = packet(parts);
		// The length passed equals the array length. Tests that need a mismatching length call
		// callbackStatus directly.
		ActiveMeeting7Activity.callbackStatus(p, p.length, status);
		idle();
	}
}
