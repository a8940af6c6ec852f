package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.lanrator.utils.SpUtil;
import stubs.http.HttpStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// J40: versionCode 2 offered, downloaded with progress, refused by the signature check
	@Test
	public void newerVersionIsOfferedDownloadedAndNotInstalledUnsigned() throws Exception {
		HttpServer s = HttpStub.start(0, new File("stubs/http"));
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MeetingHarness h = loginThenRestart(s);
			MeetingHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("升级提醒", shadowOf(d).getTitle().toString());
			assertEquals("2.0: 修正若干问题", shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			MeetingHarness.idle();
			ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals("正在下载,请稍等...", shadowOf(pd).getMessage().toString());
			MeetingHarness.waitFor(() -> ShadowLog.getLogsForTag("CheckUpdate").stream()
					.anyMatch(l -> l.msg.equals("apk package or signature does not match installed app")));
			MeetingHarness.idle();
			assertFalse(pd.isShowing());
			long size = new File("stubs/http/iactive.apk").length();
			assertEquals(size, new File(h.login.getExternalFilesDir(null), "iactive.apk").length());
			assertEquals(size, pd.getMax());
			assertEquals(size, pd.getProgress());
			for (Intent i; (i = shadowOf(h.login).getNextStartedActivity()) != null; )
				assertNotEquals(Intent.ACTION_VIEW, i.getAction());
			assertFalse(h.login.isFinishing());
		} finally {
			s.stop(0);
		}
	}

	// J40: the server's version is this app's: nothing offered
	@Test
	public void sameVersionIsNotOffered() throws Exception {
		File dir = tmp.newFolder("http");
		String json = new String(Files.readAllBytes(new File("stubs/http/update.json").toPath()), StandardCharsets.UTF_8);
		Files.write(new File(dir, "update.json").toPath(), json.replaceAll("\"versionCode\": *2", "\"versionCode\": 1").getBytes(StandardCharsets.UTF_8));
		HttpServer s = HttpStub.start(0, dir);
		try {
			loginThenRestart(s);
			MeetingHarness.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			s.stop(0);
		}
	}

	// J40: CS 31
	@Test
	public void liveUpdateUrlIsSavedWithLoginServerAndOem() {
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(31, "http://|10.1.1.1:8080|/update?ver=7&oem=OTHER");
		assertEquals("http://127.0.0.1/update?ver=7&oem=IA-ANDROID-PHONE",
				SpUtil.getSharePerference(h.meeting).getString("CNT_LiveUpdateUrl", null));
	}

	/** 首次启动用默认服务器检查更新(失败)，以 HTTP 替身的地址登录一次，再启动应用：登录界面用保存的服务器检查更新 */
	private static MeetingHarness loginThenRestart(HttpServer s) throws InterruptedException {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		MeetingHarness.waitFor(() -> "获取更新信息异常".equals(ShadowToast.getTextOfLatestToast()));
		h.login("127.0.0.1:" + s.getAddress().getPort(), "1001", "张三", "1234");
		assertTrue(h.login.isFinishing());
		return MeetingHarness.start(MeetingHarness.launcherIntent());
	}
}
