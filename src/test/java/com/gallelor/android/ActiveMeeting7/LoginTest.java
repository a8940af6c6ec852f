package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void admittedLoginShowsMeetingScreen() {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		// Logged at launch, before any login, because start() marks the log before building the
		// activity.
		assertTrue(h.logged("nativeSetDrawMode"));
		// A login with only a server address fills the room list and leaves the login screen open.
		h.login("127.0.0.1", "", "", "");
		ListView rooms = (ListView) h.login.findViewById(R.id.imm_login_lv_rooms);
		assertEquals(3, rooms.getAdapter().getCount());
		h.login("127.0.0.1", "1001", "张三", "1234");
		assertTrue(h.login.isFinishing());
		assertTrue(ActiveMeeting7Activity.isLogined);
		assertEquals("产品例会", ((TextView) h.meeting.findViewById(R.id.imm_meeting_name)).getText().toString());
		assertTrue(h.logged("nativeLoginRoom UserID=1001"));
		// The pause is what saves the settings. Reading the config before it would miss this
		// login.
		h.controller.pause().resume();//会议界面保存设置后，下次启动仍提供这次的登录
		assertEquals("127.0.0.1 1001 张三", savedLogin(h.meeting));
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_attendees_layout);
		ListView users = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.imm_gridview_meetingid);
		// Row 0 of the participants list is my own entry, marked with the suffix.
		assertEquals("张三（我）", ((TextView) users.getAdapter().getView(0, null, users).findViewById(R.id.imm_userName)).getText().toString());
	}

	static String savedLogin(android.content.Context c) {
		ConfigEntity e = ConfigService.LoadConfig(c);
		return e.serverIp + " " + e.roomID + " " + e.userName;
	}

	@Test
	public void wrongPasswordShowsServerError() {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		// The login screen must stay open here, so login() hands no result to the meeting screen.
		h.login("127.0.0.1", "1001", "张三", "9999");
		assertFalse(h.login.isFinishing());
		assertEquals(h.login.getString(R.string.imm_login_err_password),
				((TextView) h.login.findViewById(R.id.imm_login_tv_error)).getText().toString());
	}
}
