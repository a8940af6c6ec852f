package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelor.android.dialog.NewMeetingDialog;
import com.gallelor.android.dialog.Please_quit;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void assertLeft(MeetingHarness h) {
		assertFalse(h.logged("nativeLogoutServer"));
		idleFor(500);
		assertTrue(h.logged("nativeLogoutServer"));
		assertTrue(h.meeting.isFinishing());
	}

	@Test // J1
	public void deepLinkLaunchWaitsAndHandsDataToLogin() {
		Uri uri = Uri.parse("activemeeting://join?room=1001");
		MeetingHarness h = MeetingHarness.start(new Intent(Intent.ACTION_VIEW, uri)
				.setClassName(RuntimeEnvironment.getApplication(), ActiveMeeting7Activity.class.getName()));
		assertEquals("请稍候…", ((TextView) shadowOf(h.meeting).getContentView()).getText().toString());
		assertEquals(Login1Activity.class.getName(), h.loginIntent.getComponent().getClassName());
		assertEquals(uri, h.loginIntent.getData());
		assertTrue(ActiveMeeting7Activity.m_isActivemeeting);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty());
	}

	@Test // J4
	public void hangUpLogsOutAndCloses() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_hangup_layout);
		assertLeft(h);
	}

	@Test // J4
	public void backKeyAsksThenLeaves() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		h.meeting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MeetingHarness.idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		dlg.findViewById(R.id.exitok).performClick();
		assertFalse(dlg.isShowing());
		assertLeft(h);
	}

	@Test // J4: 系统销毁会议界面
	public void destroyedMeetingLogsOutAndIgnoresLaterCallbacks() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		h.controller.pause().stop().destroy();
		assertTrue(h.log().toString(), h.logged("nativeLogoutServer"));
		MeetingHarness.status(4, 9001);
	}

	@Test // J5: 上一个请出对话框在倒计时中被关掉，下一次被请出时新对话框自己倒计时
	public void secondKickOutCountsDownOnItsOwnDialog() {
		MeetingHarness.inMeeting();
		MeetingHarness.status(18);
		ShadowDialog.getLatestDialog().dismiss();
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(18);
		Dialog dlg = ShadowDialog.getLatestDialog();
		idleFor(5010);
		assertFalse(dlg.isShowing());
		assertTrue(h.meeting.isFinishing());
	}

	@Test // J5
	public void kickOutCountsDownThenCloses() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		MeetingHarness.status(18);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof Please_quit);
		assertTrue(h.logged("nativeLogoutServer"));
		idleFor(10);
		assertEquals("您已被请出会议室，4秒后退出", ((TextView) dlg.findViewById(R.id.imm_please_quit_id)).getText().toString());
		assertFalse(h.meeting.isFinishing());
		idleFor(5000);
		assertFalse(dlg.isShowing());
		assertTrue(h.meeting.isFinishing());
	}

	@Test // J6
	public void serverReportsNetworkLost() {
		MeetingHarness.inMeeting();
		MeetingHarness.status(1, 0);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络中断！请检查网络并重新登录", shadowOf(dlg).getMessage().toString());
		assertFalse(ActiveMeeting7Activity.isLogined);
	}

	@Test // J6
	public void noNetworkShownWithMenu() {
		MeetingHarness h = MeetingHarness.inMeeting();
		ConnectivityManager cm = (ConnectivityManager) h.meeting.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		h.meeting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		MeetingHarness.idle();
		assertEquals("无网络", ((TextView) h.meeting.findViewById(R.id.imm_lostpack_id)).getText().toString());
		assertEquals("网络中断！请检查网络并重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test // J7
	public void invitationRefusedKeepsMeetingJoinedSavesRoomAndLeaves() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		h.meeting.InputNewMeeting("1002", "127.0.0.1", "invite");
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof NewMeetingDialog);
		dlg.findViewById(R.id.nojoinnewmeeting).performClick();
		idleFor(1000);
		assertFalse(dlg.isShowing());
		assertFalse(h.meeting.isFinishing());
		assertFalse(h.logged("nativeLogoutServer"));
		h.meeting.InputNewMeeting("1002", "127.0.0.1", "invite");
		ShadowDialog.getLatestDialog().findViewById(R.id.joinnewmeeting).performClick();
		MeetingHarness.idle();
		assertEquals("1002", h.meeting.getSharedPreferences("loginInfo", 0).getString("join_et_roomId1", ""));
		assertLeft(h);
		MeetingHarness next = MeetingHarness.start(MeetingHarness.launcherIntent());
		assertEquals("1002", ((EditText) next.login.findViewById(R.id.imm_login_et_roomid)).getText().toString());
	}

	@Test // J8
	public void backgroundSendsNoVoice() throws Exception {
		ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				try { Thread.sleep(size / 32); } catch (InterruptedException e) { }
				return size;
			}
		});
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(6);
		assertTrue(waitVoice(h));
		h.controller.pause();
		Thread.sleep(200);
		h.markLog();
		Thread.sleep(300);
		assertFalse(h.logged("nativeRawVoiceCaptured"));
		h.controller.resume();
		assertTrue(waitVoice(h));
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_hangup_layout);
		idleFor(500);
	}

	private static boolean waitVoice(MeetingHarness h) throws InterruptedException {
		h.markLog();
		for (int i = 0; i < 100 && !h.logged("nativeRawVoiceCaptured"); i++)
			Thread.sleep(50);
		return h.logged("nativeRawVoiceCaptured");
	}

	@Test // J8
	public void headsetPlugTurnsSpeakerOff() {
		MeetingHarness h = MeetingHarness.inMeeting();
		AudioManager am = (AudioManager) h.meeting.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(am.isSpeakerphoneOn());
		h.meeting.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		MeetingHarness.idle();
		assertFalse(am.isSpeakerphoneOn());
		h.meeting.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		MeetingHarness.idle();
		assertTrue(am.isSpeakerphoneOn());
	}

	@Test // issue 5: NV21 转换结果
	public void nv21ConvertsToNv12AndYv12() {
		byte[] f = { 1, 2, 3, 4, 5, 6, 7, 8, 'V', 'U', 'v', 'u' };
		ActiveMeeting7Activity.nativeNv21ToNv12(f, 4, 2);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 'U', 'V', 'u', 'v' }, f);
		f = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 'V', 'U', 'v', 'u' };
		ActiveMeeting7Activity.nativeNv21ToYv12(f, 4, 2);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 'V', 'v', 'U', 'u' }, f);
	}
}
