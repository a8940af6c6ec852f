package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PacketParsingTest {
	static final Charset GBK = Charset.forName("GBK");

	/**
	 * mbServerUtf8 is static and some tests switch it to GBK, so it is restored after each test.
	 */
	@After
	public void utf8Server() {
		ActiveMeeting7Activity.mbServerUtf8 = true;
	}

	private static byte[] room(int id, int online, String name) {
		byte[] n = name.getBytes(GBK);
		// The name length counts GBK bytes, not characters.
		return MeetingHarness.packet(id, online, 9, 0, n.length, n, 0, 0, 0);
	}

	private static List<String> roomNames(Login1Activity login) {
		ListView lv = (ListView) login.findViewById(R.id.imm_login_lv_rooms);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.imm_meeting_name)).getText().toString());
		return names;
	}

	private static byte[] user(int id, int status, int type, String name, int details) {
		// Encodes with whatever charset the activity currently expects, so set mbServerUtf8 before
		// building a packet.
		byte[] n = name.getBytes(ActiveMeeting7Activity.mbServerUtf8 ? Charset.forName("UTF-8") : GBK);
		return MeetingHarness.packet(id, status, 0, 0, type, 0, n.length, n, details);
	}

	private static List<Integer> channels(int userId) {
		List<Integer> l = new ArrayList<>();
		for (UserList.VideoShowInfo v : ActiveMeeting7Activity.mUserList.getUserById(userId).getCapArray())
			l.add(v.getChannel());
		return l;
	}

	// J3
	@Test
	public void roomListSortsByOnlineUsersThenPinyinAndIgnoresShortPackets() {
		MeetingHarness h = MeetingHarness.start(MeetingHarness.launcherIntent());
		ActiveMeeting7Activity.mbServerUtf8 = false;
		// Rooms with more online users come first, then ties are ordered by pinyin: a(里), li,
		// zhang.
		MeetingHarness.status(12, 4, room(11, 1, "张家会议"), room(12, 1, "李家会议"), room(13, 3, "王家会议"), room(14, 1, "阿里会议"));
		assertEquals(Arrays.asList("王家会议", "阿里会议", "李家会议", "张家会议"), roomNames(h.login));
		byte[] p = MeetingHarness.packet(3, room(21, 1, "张家会议"), room(22, 2, "李家会议"), Arrays.copyOf(room(23, 5, "王家会议"), 12));
		// The count claims 3 rooms, but the third is cut to 12 bytes and the length runs 40 past
		// the array. Only the two complete rooms may show.
		ActiveMeeting7Activity.callbackStatus(p, p.length + 40, 12);// 长度大于数据、第三个会议室被截断
		MeetingHarness.idle();
		// 李家会议 leads with 2 online users.
		assertEquals(Arrays.asList("李家会议", "张家会议"), roomNames(h.login));
		// A 2-byte packet is too short for a count and leaves the list unchanged.
		MeetingHarness.status(12, new byte[] {1, 0});
		assertEquals(2, roomNames(h.login).size());
	}

	// J2
	@Test
	public void roomNameDecodesServerCharsetAndKeepsNameOnBadLength() {
		MeetingHarness h = MeetingHarness.inMeeting();
		TextView title = (TextView) h.meeting.findViewById(R.id.imm_meeting_name);
		ActiveMeeting7Activity.mbServerUtf8 = false;
		byte[] gbk = "技术评审".getBytes(GBK);
		MeetingHarness.status(16, gbk.length, gbk);
		assertEquals("技术评审", title.getText().toString());
		// A zero-length name and a length one past the data must both keep the current title.
		MeetingHarness.status(16, 0);
		MeetingHarness.status(16, gbk.length + 1, gbk);
		assertEquals("技术评审", title.getText().toString());
	}

	// J20
	@Test
	public void userLoginAsksOwnDetailsAndTakesAdminFromType() {
		MeetingHarness h = MeetingHarness.inMeeting();
		int me = UserStatus.mMyUserID, other = me + 500;
		TextView attendees = h.meeting.m_imageViewattendees_text;
		h.markLog();
		// My own record without the details flag triggers a details request and does not yet
		// change my type.
		MeetingHarness.status(3, user(me, 0, UserList.USER_TYPE_TEACHER, "张三", 0));
		assertTrue(h.logged("nativeAskUserDetails usertoid=" + me));
		assertEquals(UserList.USER_TYPE_APHONE, ActiveMeeting7Activity.mUserList.getUserById(me).type);
		// With details, my teacher type switches the menu label to room control.
		MeetingHarness.status(3, user(me, 0, UserList.USER_TYPE_TEACHER, "张三", 1));
		assertEquals(h.meeting.getString(R.string.imm_all_menu_room_control_text), attendees.getText().toString());
		ActiveMeeting7Activity.mbServerUtf8 = false;
		MeetingHarness.status(3, user(other, UserStatus.ST_HANDUP, UserList.USER_TYPE_TEACHER, "李四", 1));
		UserList.UserInfo u = ActiveMeeting7Activity.mUserList.getUserById(other);
		assertEquals("李四", u.nickName);
		// The expected collection values come from the status and type in each packet: teacher
		// with hand up gives 2, student gives 5.
		assertEquals(2, u.collection);
		assertEquals(h.meeting.getString(R.string.imm_all_menu_attendees_text), attendees.getText().toString());
		MeetingHarness.status(3, user(other + 1, UserStatus.ST_HANDUP, UserList.USER_TYPE_STUDENT, "王五", 1));
		assertEquals(5, ActiveMeeting7Activity.mUserList.getUserById(other + 1).collection);
		int n = ActiveMeeting7Activity.mUserList.m_usermap.size();
		// Packets with no payload must not add or remove users.
		MeetingHarness.status(3);
		MeetingHarness.status(4);
		assertEquals(n, ActiveMeeting7Activity.mUserList.m_usermap.size());
	}

	// J21
	@Test
	public void userOtherStatusListsCapturingChannels() {
		MeetingHarness.inMeeting();
		int other = UserStatus.mMyUserID + 500;
		MeetingHarness.status(3, user(other, 0, UserList.USER_TYPE_STUDENT, "李四", 1));
		// Each packet replaces the whole channel list.
		MeetingHarness.status(15, other, 0b10001, 0, 5);
		assertEquals(Arrays.asList(-1, 0, 100), channels(other));
		MeetingHarness.status(15, other, 0b101, 0, 3);
		assertEquals(Arrays.asList(-1, 0, 2), channels(other));
		// Without the trailing count, the previous list stays.
		MeetingHarness.status(15, other, 0b1, 0);
		assertEquals(Arrays.asList(-1, 0, 2), channels(other));
	}

	// J11
	@Test
	public void userStatusBitsApplyToMeOnlyForMyId() {
		MeetingHarness h = MeetingHarness.inMeeting();
		int me = UserStatus.mMyUserID, other = me + 500;
		View playClose = h.meeting.m_playclose;
		MeetingHarness.status(3, user(other, 0, UserList.USER_TYPE_STUDENT, "李四", 1));
		// Bits for another user change only that user's status and never my own flags.
		MeetingHarness.status(5, other, UserStatus.ST_BAN_PLAYVOC | UserStatus.ST_BANTEXT, new byte[] {1});
		MeetingHarness.status(5, other, UserStatus.ST_HANDUP, new byte[] {1});
		assertEquals(View.GONE, playClose.getVisibility());
		assertFalse(UserStatus.bBanText);
		assertFalse(UserStatus.bHandup);
		assertTrue((ActiveMeeting7Activity.mUserList.getUserById(other).status & UserStatus.ST_HANDUP) != 0);
		MeetingHarness.status(5, me, UserStatus.ST_BANTEXT, new byte[] {1});
		MeetingHarness.status(5, me, UserStatus.ST_HANDUP, new byte[] {1});
		assertTrue(UserStatus.bBanText);
		assertTrue(UserStatus.bHandup);
		// A packet without the value byte, and a 3-byte one, must leave bBanText as it was.
		MeetingHarness.status(5, me, UserStatus.ST_BANTEXT);
		MeetingHarness.status(5, me, new byte[] {0, 0, 0});
		assertTrue(UserStatus.bBanText);
	}

	// J24
	@Test
	public void roomStatusTakesAdminModeOnlyAsZeroOrOne() {
		MeetingHarness.inMeeting();
		// A value of 2, a missing value and a 3-byte packet are all ignored. Only 0 or 1 is taken.
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE, 2);
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE);
		MeetingHarness.status(10, new byte[] {20, 0, 0});
		assertFalse(UserStatus.bAdminMode);
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE, 1);
		assertTrue(UserStatus.bAdminMode);
	}

	// J36
	@Test
	public void fileDownloadPacketsWithBadLengthsAreIgnored() {
		MeetingHarness.inMeeting();
		ShadowToast.reset();
		byte[] name = "a.txt".getBytes();
		// Too short for the length; a length one past the name; and no trailing byte after the
		// name.
		byte[][] bad = {new byte[] {5, 0}, MeetingHarness.packet(name.length + 1, name, new byte[] {0}),
				MeetingHarness.packet(name.length, name)};
		for (byte[] p : bad)
			ActiveMeeting7Activity.callbackEWBData(p, p.length, 9);
		for (byte[] p : Arrays.copyOfRange(bad, 1, 3))
			MeetingHarness.status(9, p);
		// This packet with a trailing byte of 2 must show no toast either.
		MeetingHarness.status(9, name.length, name, new byte[] {2});
		MeetingHarness.idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	// J15
	@Test
	public void videoFramesOutsideTheSlotsOrTooShortAreDropped() {
		MeetingHarness.inMeeting();
		// The frames below would not reach frame handling while the login pause flag is set.
		assertFalse(ActiveMeeting7Activity.m_isonPauseLogin);
		// Passes as long as none of these packets throws: one stops early, two carry slots outside
		// range, one claims 99 bytes where 6 are sent.
		MeetingHarness.status(149, 0, 0, 0, 1001, 0);
		MeetingHarness.status(149, 0, 3, 0, 1001, 0, 6, new byte[] {1, 0, 0, 0, 0, 0});
		MeetingHarness.status(149, 0, -2, 0, 1001, 0, 6, new byte[] {1, 0, 0, 0, 0, 0});
		MeetingHarness.status(149, 0, 0, 0, 1001, 0, 99, new byte[] {1, 0, 0, 0, 0, 0});
	}

	// J40
	@Test
	public void liveUpdateUrlLongerThanItsPacketIsIgnored() {
		MeetingHarness.inMeeting();
		// Cleared first because the field is static and may hold a value from an earlier test.
		ActiveMeeting7Activity.m_strCNT_LiveUpdateUrl = "";
		byte[] url = "http://|10.0.0.1|/update?oem=X".getBytes();
		// The length claims one byte more than the array holds.
		ActiveMeeting7Activity.callbackStatus(url, url.length + 1, 31);
		MeetingHarness.idle();
		assertEquals("", ActiveMeeting7Activity.m_strCNT_LiveUpdateUrl);
	}
}
