package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	// issue 4: the meeting screen and the dialogs it opens show their views
	@Test
	public void meetingScreenAndItsDialogsOpen() {
		MeetingHarness h = MeetingHarness.inMeeting();
		ActiveMeeting7Activity m = h.meeting;
		assertTrue(m.findViewById(R.id.imm_meeting_name).isShown());
		menu(m, R.id.imm_all_menu_setting_layout);
		assertShown(SettingDialog.class, R.id.imm_linearLayoutset2);
		menu(m, R.id.imm_all_menu_attendees_layout);
		assertShown(Meeting_GridView_Dlg.class, R.id.imm_gridview_meetingid);
		menu(m, R.id.imm_all_menu_video_model_layout);
		assertShown(com.gallelor.android.dialog.Stream_Set_Dlg.class, R.id.lv_stream_listview);
		menu(m, R.id.imm_all_menu_document_layout);
		// The add-file button inside the document server list opens the search dialog.
		assertShown(com.gallelor.android.dialog.DocumentServerList_Dlg.class, R.id.document_server_list)
				.findViewById(R.id.add_file_layout).performClick();
		assertShown(com.gallelor.android.dialog.DocumentSearchDialog.class, R.id.document_search_list);
		m.InputNewMeeting("1002", "127.0.0.1", "张三");//树中无调用者：用其公开入口
		assertShown(com.gallelor.android.dialog.NewMeetingDialog.class, R.id.joinnewmeeting);
		MeetingHarness.status(18);//被踢出
		// The quit dialog counts down on the main looper clock. The meeting is not finishing until
		// that time passes.
		assertShown(com.gallelor.android.dialog.Please_quit.class, R.id.imm_please_quit_id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));//倒计时结束，会议关闭
		assertTrue(m.isFinishing());
	}

	// issue 4: invite (participants dialog's button) and phone call (button hidden as shipped: its public entry) activities
	@Test
	public void inviteAndCallPhoneActivitiesOpen() {
		MeetingHarness h = MeetingHarness.inMeeting();
		menu(h.meeting, R.id.imm_all_menu_attendees_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.imm_adduser).performClick();
		assertTrue(start(h, InviteActivityInput.class).findViewById(R.id.imm_login_et_username_input).isShown());
		h.meeting.goCallPhoneActivity();
		assertTrue(start(h, CallPhoneActivity.class).findViewById(R.id.imm_call_phone_editid).isShown());
	}

	private static void menu(ActiveMeeting7Activity m, int id) {
		m.lay_Menu_Btn.findViewById(id).performClick();
		MeetingHarness.idle();
	}

	private static Dialog assertShown(Class<?> c, int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the most recent dialog is checked, so each menu click must open a new one.
		assertTrue(c.isInstance(d) && d.isShowing());
		assertTrue(d.findViewById(id).isShown());
		return d;
	}

	private static Activity start(MeetingHarness h, Class<? extends Activity> c) {
		Intent i = shadowOf(h.meeting).getNextStartedActivityForResult().intent;
		// Checks which activity was requested before building it, so a wrong target fails here
		// rather than later on a missing view.
		assertEquals(c.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		MeetingHarness.idle();
		return a;
	}
}
