package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.gallelor.android.domain.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerInfoTest {
	// J37
	@Test
	public void rollingSubtitleShowsColouredTextAndClosesAfterShowTime() throws Exception {
		MeetingHarness h = MeetingHarness.inMeeting();
		byte[] text = "明天九点开会".getBytes("GBK");
		//Show, FontColor, FontSize, AutoClose, ShowTime(秒), Roll, RollRate, TextLen, text
		MeetingHarness.status(33, new byte[] {1}, 0x123456, 24, new byte[] {1}, 1, new byte[] {0}, 0, text.length, text);
		TextView v = (TextView) h.meeting.findViewById(R.id.paomadeng_id);
		assertEquals(View.VISIBLE, v.getVisibility());
		assertEquals("明天九点开会", v.getText().toString());
		assertEquals(Color.rgb(0x12, 0x34, 0x56), v.getCurrentTextColor());
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, v.getResources().getDisplayMetrics()), v.getTextSize(), 0.01f);
		//关闭由 java.util.Timer 按真实时间发出
		for (int i = 0; i < 100 && v.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			MeetingHarness.idle();
		}
		assertEquals(View.GONE, v.getVisibility());
	}

	// J38
	@Test
	public void controllerJsonRenamesReportsMediaInfoAndSignsIn() {
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(64, 0xFFFFFF, new byte[] {24, 0}, new byte[] {1});//服务器设定昵称叠加(OSD)：昵称以文字下发
		h.markLog();
		MeetingHarness.status(40, 0, "{\"cmd\":106,\"body\":{\"devname\":\"一号会议室\",\"media\":{}}}");
		assertEquals("一号会议室", ConfigService.LoadConfig(h.meeting).m_nickName);
		assertEquals("127.0.0.1 1001 张三", LoginTest.savedLogin(h.meeting));
		assertTrue(h.logged("nativeSetOsdText strText=\"一号会议室\""));
		assertTrue(h.logged("nativeChangeProtocol"));
		h.markLog();
		MeetingHarness.status(40, 0, "{\"cmd\":104}");
		assertTrue(h.logged("nativeSendMtctrlJsonAck data=\"{\"cmd\":105,\"body\":{\"devname\":\"一号会议室\""));
		MeetingHarness.status(40, 0, "{\"cmd\":110}");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(h.meeting.getString(R.string.imm_meeting_sign_ack), shadowOf(d).getMessage().toString());
		h.markLog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MeetingHarness.idle();
		assertTrue(h.logged("nativeSendMtctrlJsonAck data=\"{\"cmd\":111}\""));
	}
}
