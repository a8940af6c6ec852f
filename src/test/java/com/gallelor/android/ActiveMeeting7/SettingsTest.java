package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	// J39
	@Test
	public void settingRowsChangeLabelsAndApplyOnClose() {
		MeetingHarness h = MeetingHarness.inMeeting();
		h.meeting.lay_Menu_Btn.findViewById(R.id.imm_all_menu_setting_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof SettingDialog && d.isShowing());
		d.findViewById(R.id.imm_linearLayoutset2).performClick();
		d.findViewById(R.id.imm_linearLayoutset5).performClick();
		d.findViewById(R.id.imm_linearLayoutsettcpudp).performClick();
		assertEquals("20", text(d, R.id.imm_tv_camara_fps));
		assertEquals("512 kbps", text(d, R.id.imm_setting_camara_flow));
		assertEquals("TCP", text(d, R.id.imm_tv_tcpudp));
		h.markLog();
		d.onBackPressed();
		MeetingHarness.idle();
		assertFalse(d.isShowing());
		assertTrue(h.logged("nativeChangeProtocol Flag=1 WanVer=0"));
		ConfigEntity c = ConfigService.LoadConfig(RuntimeEnvironment.getApplication());
		assertEquals(20, c.frameRate);
		assertEquals(512, c.flow);
		assertEquals(0, c.protocolsend);
	}

	// J39: 设备能编 H.265，但服务器未协商，H.265 一行隐藏；关闭设置不改已存的 H.264
	@Test
	public void hiddenH265RowKeepsSavedEncoder() {
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.device.hevc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1920, 1080)).setIsEncoder(true)
						.setColorFormats(new int[] {21}).build())
				.build());
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putInt("encodeCodeType", 3).commit();
		MeetingHarness h = MeetingHarness.inMeeting();
		h.meeting.lay_Menu_Btn.findViewById(R.id.imm_all_menu_setting_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.imm_linearLayoutencodeh265).getVisibility());
		d.onBackPressed();
		MeetingHarness.idle();
		assertEquals(3, h.meeting.getSharedPreferences("loginInfo", 0).getInt("encodeCodeType", 0));
		assertFalse(ActiveMeeting7Activity.m_isUseEncodeH265);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
