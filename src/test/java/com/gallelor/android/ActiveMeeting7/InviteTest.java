package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/** Logs in to room 1001 through the web server s, opens the invite screen from the participants dialog, picks two contacts and sends. */
	private static String invite(HttpServer s) throws Exception {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		h.login("127.0.0.1:" + s.getAddress().getPort(), "1001", "张三", "1234");
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_attendees_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.imm_adduser).performClick();
		MeetingHarness.idle();
		ShadowActivity.IntentForResult started = shadowOf(h.meeting).getNextStartedActivityForResult();
		assertEquals(13, started.requestCode);
		assertEquals(InviteActivityInput.class.getName(), started.intent.getComponent().getClassName());
		InviteActivityInput inv = Robolectric.buildActivity(InviteActivityInput.class, started.intent).setup().get();
		ExpandableListView lv = (ExpandableListView) inv.findViewById(R.id.imm_lv_myroom_myroom);
		MeetingHarness.waitFor(() -> lv.getExpandableListAdapter() != null);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		assertEquals(5, lv.getCount());//两组都已展开: 同事(2人), 客户(1人)
		lv.performItemClick(lv.getChildAt(1), 1, 0);//张三 13800000001
		lv.performItemClick(lv.getChildAt(4), 4, 0);//王五 13900000003
		MeetingHarness.click(inv, R.id.imm_but_join_join_input);
		MeetingHarness.waitFor(inv::isFinishing);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test // J25
	public void invitationSentForPickedContacts() throws Exception {
		HttpServer s = stubs.http.HttpStub.start(0, new File("stubs/http"));
		try {
			assertEquals("邀请已发送", invite(s));
		} finally {
			s.stop(0);
		}
	}

	// issue 8: the web server answers 400 for a room it does not know; here its room table lacks 1001, the room the user is in
	@Test
	public void invitationToRoomUnknownToServerIsRefused() throws Exception {
		Path dir = Files.createTempDirectory("invite");
		Files.createDirectories(dir.resolve("http"));
		Files.createDirectories(dir.resolve("native"));
		Files.copy(new File("stubs/http/contacts.json").toPath(), dir.resolve("http/contacts.json"));
		Files.write(dir.resolve("native/rooms.txt"), "1002,技术评审,5678\n".getBytes("UTF-8"));
		HttpServer s = stubs.http.HttpStub.start(0, dir.resolve("http").toFile());
		try {
			assertEquals("会议室不存在", invite(s));
		} finally {
			s.stop(0);
		}
	}
}
