package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {
	static final int OTHER = 9001;

	/** CS 3 as UserList.onUserLogin reads it: id, status, capture status, capture count, type, utpEx, name, details flag. */
	private static void userLogin(int id, int status, int type, String name) {
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		// The trailing 1 is the details flag. Without it my own record only triggers a details
		// request.
		MeetingHarness.status(3, id, status, 0, 0, type, 0, n.length, n, 1);
	}

	/** The server sends my own record again with type 1 (host). */
	private static void makeMeHost() {
		userLogin(UserStatus.mMyUserID, 0, UserList.USER_TYPE_TEACHER, "张三");
	}

	private static Meeting_GridView_Dlg openParticipants(MeetingHarness h) {
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_attendees_layout);
		return (Meeting_GridView_Dlg) ShadowDialog.getLatestDialog();
	}

	private static void later() {
		// Runs messages posted with a delay of up to a second, which plain idle() leaves queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks the icon with the given id on the row of that user. */
	private static void clickOnRow(Meeting_GridView_Dlg d, int userId, int iconId) {
		ListView lv = (ListView) d.findViewById(R.id.imm_gridview_meetingid);
		// Only laid-out rows are searched. Child index i maps to adapter position first visible +
		// i.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((UserList.UserInfo) lv.getItemAtPosition(lv.getFirstVisiblePosition() + i)).userID == userId) {
				lv.getChildAt(i).findViewById(iconId).performClick();
				MeetingHarness.idle();
				return;
			}
		}
		// Reached when the user's row is not among the laid-out children.
		fail("no row for user " + userId);
	}

	private static String text(Meeting_GridView_Dlg d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test // J20
	public void participantsListFollowsJoinAndLeave() {
		MeetingHarness h = MeetingHarness.inMeeting();
		Meeting_GridView_Dlg d = openParticipants(h);
		assertTrue(d.isShowing());
		ListView lv = (ListView) d.findViewById(R.id.imm_gridview_meetingid);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("在线人数：1", text(d, R.id.imm_tvCount));
		userLogin(OTHER, 0, UserList.USER_TYPE_STUDENT, "李四");
		later();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("在线人数：2", text(d, R.id.imm_tvCount));
		MeetingHarness.status(4, OTHER);
		later();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("在线人数：1", text(d, R.id.imm_tvCount));
	}

	@Test // J20: 我被服务器标为类型 15，列表里的人全被过滤掉
	public void listWithEveryoneFilteredOutShowsNobodyOnline() {
		MeetingHarness h = MeetingHarness.inMeeting();
		// Passing my id again changes my own type.
		userLogin(UserStatus.mMyUserID, 0, UserList.USER_TYPE_APAD, "张三");
		Meeting_GridView_Dlg d = openParticipants(h);
		assertEquals("在线人数：0", text(d, R.id.imm_tvCount));
	}

	@Test // J21: 助教在主持模式下点第一行老师（两路摄像头）的视频，两路都广播
	public void assistantBroadcastsEachCameraOfTheTopRow() {
		MeetingHarness h = MeetingHarness.inMeeting();
		userLogin(UserStatus.mMyUserID, 0, UserList.USER_TYPE_ASSISTANT, "张三");
		userLogin(OTHER, UserStatus.ST_HAVE_CAMERA, UserList.USER_TYPE_TEACHER, "王老师");
		// A mask of 3 with a count of 2 gives this teacher two cameras.
		MeetingHarness.status(15, OTHER, 3, 0, 2);
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE, 1);
		Meeting_GridView_Dlg d = openParticipants(h);
		ListView lv = (ListView) d.findViewById(R.id.imm_gridview_meetingid);
		// The teacher must be in row 0 before the click, which is what this test relies on.
		assertEquals(OTHER, ((UserList.UserInfo) lv.getItemAtPosition(0)).userID);
		h.markLog();
		clickOnRow(d, OTHER, R.id.imm_imageVideo);
		assertTrue(h.log().toString(), h.logged("nativeCastUserVideo DestId=" + OTHER + " BlockId=0 bCast=true"));
		assertTrue(h.log().toString(), h.logged("nativeCastUserVideo DestId=" + OTHER + " BlockId=1 bCast=true"));
	}

	@Test // J21
	public void videoIconOpensParticipantsCamera() {
		MeetingHarness h = MeetingHarness.inMeeting();
		userLogin(OTHER, UserStatus.ST_HAVE_CAMERA, UserList.USER_TYPE_STUDENT, "李四");
		Meeting_GridView_Dlg d = openParticipants(h);
		h.markLog();
		clickOnRow(d, OTHER, R.id.imm_imageVideo);
		assertTrue(h.log().toString(), h.logged("nativeOpenCloseVideo destId=" + OTHER + " nOpen=0"));
	}

	@Test // J22
	public void audioIconOnOthersRowIsForTheHostOnly() {
		MeetingHarness h = MeetingHarness.inMeeting();
		userLogin(OTHER, 0, UserList.USER_TYPE_STUDENT, "李四");
		Meeting_GridView_Dlg d = openParticipants(h);
		h.markLog();
		clickOnRow(d, OTHER, R.id.imm_imageAudio);
		assertEquals(h.meeting.getString(R.string.imm_only_compere_open_or_close_voice), text(d, R.id.imm_tip_message_text));
		assertFalse(h.logged("nativeCastUserVoice"));
		makeMeHost();
		later();
		clickOnRow(d, OTHER, R.id.imm_imageAudio);
		assertTrue(h.log().toString(), h.logged("nativeCastUserVoice DestId=" + OTHER + " bCast=true"));
	}

	@Test // J23
	public void hostMakesParticipantPresenter() {
		MeetingHarness h = MeetingHarness.inMeeting();
		userLogin(OTHER, 0, UserList.USER_TYPE_STUDENT, "李四");
		makeMeHost();
		Meeting_GridView_Dlg d = openParticipants(h);
		h.markLog();
		clickOnRow(d, OTHER, R.id.imm_imageSpeaker);
		assertTrue(h.log().toString(), h.logged("nativeUserStatus Destid=" + OTHER + " x=" + UserStatus.ST_SPEAKER + " is=true"));
		assertEquals("已设置 李四 为主讲人", text(d, R.id.imm_tip_message_text));
	}

	@Test // J24
	public void roomModeFromServerAndFromHost() {
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE, 1);
		MeetingHarness.status(10, UserStatus.TUT_SPEAKFREE_MODE, 0);
		h.markLog();
		// In admin mode, asking to speak raises my hand and waits for approval instead of opening
		// the microphone.
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_voicetospeak_layout);
		assertEquals(h.meeting.getString(R.string.imm_admin_allow_speak_wait), ShadowToast.getTextOfLatestToast());
		assertTrue(h.log().toString(), h.logged("nativeUserStatus Destid=" + UserStatus.mMyUserID + " x=" + UserStatus.ST_HANDUP + " is=true"));
		makeMeHost();
		Meeting_GridView_Dlg d = openParticipants(h);
		assertEquals(h.meeting.getString(R.string.imm_room_mode_close_master), text(d, R.id.imm_room_mode));
		h.markLog();
		d.findViewById(R.id.imm_room_mode_layout).performClick();
		MeetingHarness.idle();
		// One click sends both mode changes, and the label flips to the opposite mode.
		assertTrue(h.log().toString(), h.logged("nativeChangeClassStatus bEnable=20 is=false"));
		assertTrue(h.logged("nativeChangeClassStatus bEnable=39 is=true"));
		assertEquals(h.meeting.getString(R.string.imm_room_mode_open_master), text(d, R.id.imm_room_mode));
	}

	@Test // J26: the dial button imm_adduserphone is hidden as shipped; started through the public goCallPhoneActivity it calls
	public void dialOutThroughServer() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.meeting.goCallPhoneActivity();
		CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class,
				shadowOf(h.meeting).getNextStartedActivityForResult().intent).setup().get();
		((EditText) call.findViewById(R.id.imm_call_phone_editid)).setText("13800000001");
		h.markLog();
		MeetingHarness.click(call, R.id.imm_call_phone_id);
		// The dialled number goes out with a leading 0: 13800000001 becomes 013800000001.
		assertTrue(h.log().toString(), h.logged("nativeCallUserPhone A=\"013800000001\""));
		assertTrue(call.isFinishing());
		// A status value of 0 is reported as a successful dial.
		MeetingHarness.status(19, 0);
		assertEquals("拨号成功", ShadowToast.getTextOfLatestToast());
	}
}
