package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.com.lanrator.vo.TelPhoneGroup;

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

	/** Logs in to room 1001 through the web server s and opens the invite screen from the participants dialog. */
	private static InviteActivityInput open(HttpServer s) throws Exception {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		// Logging in through the stub stores its address as join_et_server, which later requests
		// put in place of CONST_SERVER.
		h.login("127.0.0.1:" + s.getAddress().getPort(), "1001", "张三", "1234");
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_attendees_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.imm_adduser).performClick();
		MeetingHarness.idle();
		ShadowActivity.IntentForResult started = shadowOf(h.meeting).getNextStartedActivityForResult();
		// The invite screen must be started for a result with request code 13.
		assertEquals(13, started.requestCode);
		assertEquals(InviteActivityInput.class.getName(), started.intent.getComponent().getClassName());
		InviteActivityInput inv = Robolectric.buildActivity(InviteActivityInput.class, started.intent).setup().get();
		ExpandableListView lv = (ExpandableListView) inv.findViewById(R.id.imm_lv_myroom_myroom);
		// Polls until the contact list has its adapter.
		MeetingHarness.waitFor(() -> lv.getExpandableListAdapter() != null);
		return inv;
	}

	/** Opens the invite screen, picks two contacts and sends. */
	private static String invite(HttpServer s) throws Exception {
		InviteActivityInput inv = open(s);
		ExpandableListView lv = (ExpandableListView) inv.findViewById(R.id.imm_lv_myroom_myroom);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		// 2 group headers + 2 + 1 contacts = 5 rows.
		assertEquals(5, lv.getCount());//两组都已展开: 同事(2人), 客户(1人)
		lv.performItemClick(lv.getChildAt(1), 1, 0);//张三 13800000001
		lv.performItemClick(lv.getChildAt(4), 4, 0);//王五 13900000003
		return send(inv);
	}

	/** Presses invite; the message shown (refused at once, or the server's answer on the meeting screen). */
	private static String send(InviteActivityInput inv) throws Exception {
		MeetingHarness.click(inv, R.id.imm_but_join_join_input);
		MeetingHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test // J25
	public void invitationSentForPickedContacts() throws Exception {
		// Port 0 lets the system pick a free port.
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
		// Only contacts.json is copied, and the room table is written fresh with room 1002 alone.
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

	// J25: a number typed and added is invited like a picked contact
	@Test
	public void typedNumberIsInvited() throws Exception {
		HttpServer s = stubs.http.HttpStub.start(0, new File("stubs/http"));
		try {
			InviteActivityInput inv = open(s);
			((EditText) inv.findViewById(R.id.imm_login_et_username_input)).setText("13912345678");
			MeetingHarness.click(inv, R.id.imm_add_phone_id);
			assertEquals("邀请已发送", send(inv));
			// A successful send also closes the invite screen.
			assertTrue(inv.isFinishing());
		} finally {
			s.stop(0);
		}
	}

	// J25: the web server is gone when invite is pressed: the screen closes, the app goes on
	@Test
	public void invitationWithServerGoneClosesScreen() throws Exception {
		HttpServer s = stubs.http.HttpStub.start(0, new File("stubs/http"));
		InviteActivityInput inv = open(s);
		ExpandableListView lv = (ExpandableListView) inv.findViewById(R.id.imm_lv_myroom_myroom);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		// The server is stopped after the screen has loaded but before sending, so only the send
		// meets a missing server.
		s.stop(0);
		MeetingHarness.click(inv, R.id.imm_but_join_join_input);
		MeetingHarness.waitFor(inv::isFinishing);
	}

	/** The device's contacts: one data table as ContactsContract.Data shows it. */
	public static class DeviceContacts extends ContentProvider {
		SQLiteDatabase db;
		public boolean onCreate() {
			// An in-memory database, empty for each new provider instance.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table data (raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
			return true;
		}
		/**
		 * The uri is ignored, so every ContactsContract.Data query reads this one table.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("data", p, s, a, null, null, o); }
		public Uri insert(Uri u, ContentValues v) { db.insert("data", null, v); return u; }
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void contactData(Context c, int rawId, int contactId, String mimetype, String data1) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		v.put(ContactsContract.Data.CONTACT_ID, contactId);
		v.put(ContactsContract.Data.MIMETYPE, mimetype);
		v.put(ContactsContract.Data.DATA1, data1);
		c.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	// J25: members of a device contact group, whose raw contact ids differ from their contact ids
	@Test
	public void deviceGroupMembersKeepTheirNamesAndNumbers() throws Exception {
		// Registered under the contacts authority, so the activity's resolver reaches this
		// provider.
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		HttpServer s = stubs.http.HttpStub.start(0, new File("stubs/http"));
		try {
			InviteActivityInput inv = open(s);
			// 赵六 uses raw id 7 and contact id 3, while 钱七 has them swapped. A lookup that mixed
			// the two ids would pair 赵六 with 钱七's number.
			contactData(inv, 7, 3, GroupMembership.CONTENT_ITEM_TYPE, "5");//赵六在组 5
			contactData(inv, 7, 3, StructuredName.CONTENT_ITEM_TYPE, "赵六");
			contactData(inv, 7, 3, Phone.CONTENT_ITEM_TYPE, "13700000007");
			contactData(inv, 3, 7, StructuredName.CONTENT_ITEM_TYPE, "钱七");
			contactData(inv, 3, 7, Phone.CONTENT_ITEM_TYPE, "13700000003");
			TelPhoneGroup group = new TelPhoneGroup();
			inv.getContactsByGroupId(5, group);
			// Only 赵六 is in group 5.
			assertEquals(1, group.m_ArrayTelPhone.size());
			assertEquals("赵六 13700000007", group.m_ArrayTelPhone.get(0).cls_phone_name + " " + group.m_ArrayTelPhone.get(0).cls_phone);
		} finally {
			s.stop(0);
		}
	}
}
