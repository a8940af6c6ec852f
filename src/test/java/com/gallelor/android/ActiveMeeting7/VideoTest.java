package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallelor.android.util.MySurfaceCLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	static final int REMOTE = 3001;

	static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce};

	/** The device's H.264 encoder taking the given colour format (21 NV12, 19 planar): one output per input, in turn
	 * (the first the config buffer, SPS/PPS; the last repeats). Returns the inputs it was given. */
	private static List<byte[]> avcEncoder(int colorFormat, byte[]... outputs) {
		String name = "c2.device.avc.encoder";
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setIsEncoder(true)
						.setColorFormats(new int[] {colorFormat}).build())
				.build());
		int[] n = {0};
		List<byte[]> inputs = new ArrayList<>();
		ShadowMediaCodec.addEncoder(name, new ShadowMediaCodec.CodecConfig(640 * 480 * 3 / 2, 1024, (in, out) -> {
			byte[] b = new byte[in.remaining()];
			in.get(b);
			inputs.add(b);
			out.put(outputs[Math.min(n[0]++, outputs.length - 1)]);
		}));
		return inputs;
	}

	/** The server starts my video and the camera delivers a first NV21 frame, its chroma V,U = i%100, 100+i%100. */
	private static Camera sendingVideo() {
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_VIDEOCAST, new byte[] {1});
		Camera camera = ActiveMeeting7Activity.vidEncWnd.mCamera;
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < 640 * 480 / 2; i++) frame[640 * 480 + i] = (byte) (i % 2 == 0 ? i / 2 % 100 : 100 + i / 2 % 100);
		shadowOf(camera).invokePreviewCallback(frame.clone());
		return camera;
	}

	/** The payload (after the 26-byte header) of the last frame handed to nativeSendCmpVideo. */
	private static byte[] lastSent(MeetingHarness h) {
		int len = 0;
		for (String l : h.log()) if (l.startsWith("nativeSendCmpVideo")) len = Integer.parseInt(l.replaceAll(".*nLength=(\\d+).*", "$1"));
		byte[] out = ReflectionHelpers.getField(ActiveMeeting7Activity.vidEncWnd.mEncoder, "m_output");
		return Arrays.copyOfRange(out, 26, 26 + len);
	}

	private static Camera.CameraInfo cameraInfo(int facing) {
		Camera.CameraInfo ci = new Camera.CameraInfo();
		ci.facing = facing;
		return ci;
	}

	/** A remote participant with a camera logs in and the server opens his video in decode slot 0. */
	private static MySurfaceCLS remoteVideo() {
		MeetingHarness.status(3, REMOTE, UserStatus.ST_HAVE_CAMERA, 0, 0, 0, 0, 6, "李四", 1);
		MeetingHarness.status(13, 0, 1, REMOTE, 0);
		return ActiveMeeting7Activity.m_MySurfaceList.get(1);
	}

	private static boolean shown(MySurfaceCLS slot) {
		return slot.m_mySurface.getLayoutParams().width > 1;
	}

	private static String text(MeetingHarness h, int id) {
		return ((TextView) h.meeting.findViewById(id)).getText().toString();
	}

	@Test
	public void serverVideoCastStartsEncoderAndSendsCameraFrames() { // J13, issue 7 "sending video"
		avcEncoder(21, SPS_PPS, new byte[] {0, 0, 0, 1, 0x65, (byte) 0x88, 1, 2, 3, 4});
		MeetingHarness h = MeetingHarness.inMeeting();
		h.markLog();
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_VIDEOCAST, new byte[] {1});
		Camera camera = ActiveMeeting7Activity.vidEncWnd.mCamera;
		assertTrue(shadowOf(camera).isPreviewing());
		for (int i = 0; i < 3; i++) shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		List<String> sent = new ArrayList<>();
		for (String l : h.log()) if (l.startsWith("nativeSendCmpVideo")) sent.add(l);
		assertEquals(2, sent.size());
		assertEquals("nativeSendCmpVideo nWidth=640 nHeight=480 video=<461824 bytes> nLength=24 nCmpMode=3", sent.get(0));
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_VIDEOCAST, new byte[] {0});
		h.markLog();
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		assertFalse(h.logged("nativeSendCmpVideo"));
	}

	@Test
	public void encoderOutputIsSentAsOneWholeFrame() throws Exception { // J13, issue 19 finds 3, 14, 23 and 22's fault as AvcEncoder has it
		byte[] p = {0, 0, 0, 1, 0x41, (byte) 0x9a, 1, 2}, raw = {0x41, (byte) 0x9a, 3, 4, 5, 0x10}, idr = {0, 0, 0, 1, 0x65, (byte) 0x88, 5, 6},
				sei = {0, 0, 0, 1, 6, 5, 1, 0};
		avcEncoder(21, SPS_PPS, p, raw, MeetingHarness.packet(sei, idr), sei);
		MeetingHarness h = MeetingHarness.inMeeting();
		Camera camera = sendingVideo();
		byte[][] expected = {p, MeetingHarness.packet(new byte[] {0, 0, 0, 1}, raw), MeetingHarness.packet(SPS_PPS, idr), sei};
		for (byte[] e : expected) {
			h.markLog();
			shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
			assertArrayEquals(e, lastSent(h));
		}
	}

	@Test
	public void planarEncoderGetsPlanarChroma() { // J13, issue 19 find 25
		List<byte[]> inputs = avcEncoder(19, SPS_PPS);
		MeetingHarness.inMeeting();
		sendingVideo();
		byte[] in = inputs.get(0);
		assertArrayEquals(new byte[] {0, 1, 2, 3}, Arrays.copyOfRange(in, 640 * 480, 640 * 480 + 4));
		assertArrayEquals(new byte[] {100, 101, 102, 103}, Arrays.copyOfRange(in, 640 * 480 * 5 / 4, 640 * 480 * 5 / 4 + 4));
	}

	@Test
	public void switchCameraAndTurnAllVideoOffAndOn() { // J14
		ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
		MeetingHarness h = MeetingHarness.inMeeting();
		Camera back = ActiveMeeting7Activity.vidEncWnd.mCamera;
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_camara_change_layout);
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(ActiveMeeting7Activity.vidEncWnd.mCamera).isPreviewing());

		MySurfaceCLS slot = remoteVideo();
		assertTrue(shown(slot));
		h.markLog();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_video_controll_layout);
		assertEquals(h.meeting.getString(R.string.imm_mueu_video_controll_open_text), text(h, R.id.imm_all_menu_video_controll_text));
		assertTrue(h.logged("nativeOpenCloseVideo destId=" + REMOTE + " nOpen=0"));
		assertNull(ActiveMeeting7Activity.vidEncWnd.mCamera);
		assertFalse(shown(slot));
		assertEquals(View.GONE, h.meeting.findViewById(R.id.imm_all_menu_camara_change_layout).getVisibility());
		h.markLog();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_video_controll_layout);
		assertEquals(h.meeting.getString(R.string.imm_mueu_video_controll_close_text), text(h, R.id.imm_all_menu_video_controll_text));
		assertTrue(h.logged("nativeOpenCloseVideo destId=" + REMOTE + " nOpen=0"));
		assertTrue(shadowOf(ActiveMeeting7Activity.vidEncWnd.mCamera).isPreviewing());
		assertEquals(View.VISIBLE, h.meeting.findViewById(R.id.imm_all_menu_camara_change_layout).getVisibility());
	}

	@Test
	public void remoteVideoCastOpensSlotDecodesAndClearsOnStop() { // J15
		List<Integer> decoded = new ArrayList<>();
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
			decoded.add(in.remaining());
			out.put(in);
		}));
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceView remoteView = ActiveMeeting7Activity.m_MySurfaceList.get(1).m_mySurface;
		shadowOf(remoteView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 1280, 720);
		MySurfaceCLS slot = remoteVideo();
		assertTrue(slot.isOpen());
		assertTrue(shown(slot));
		h.markLog();
		byte[] frame = {0, 0, 0, 1, 0x65, (byte) 0x88, 4, 5};
		MeetingHarness.status(149, 0, 0, 40, REMOTE, 0, frame.length + 6,
				new byte[] {3, (byte) 0x80, 2, 0x68, 1, (byte) 255}, frame);
		assertEquals(List.of(frame.length), decoded);
		assertTrue(h.logged("nativeRequestKeyFrame nIndex=" + REMOTE + " nDestId=0"));
		MeetingHarness.status(13, 0, 0, REMOTE, 0);
		assertTrue(h.logged("nativeClearVideoItem nVideoId=0"));
		assertFalse(slot.isOpen());
		assertFalse(shown(slot));
	}

	@Test
	public void screenShareReplacesWhiteboardAndReceivesFrames() { // J16
		MeetingHarness h = MeetingHarness.inMeeting();
		View screen = h.meeting.findViewById(1001), board = h.meeting.findViewById(1002);
		MeetingHarness.status(17, 1);
		assertEquals(View.VISIBLE, screen.getVisibility());
		assertEquals(View.GONE, board.getVisibility());
		h.markLog();
		ActiveMeeting7Activity.callbackScrData(640, 360);
		MeetingHarness.idle();
		assertTrue(h.logged("nativeSetVideoBuffer Buffer=<460800 bytes> nWidth=640 nHeight=360 nIndex=10"));
		assertEquals(640, ActiveMeeting7Activity.screenDecWnd.VideoBit.getWidth());
		MeetingHarness.status(17, 0);
		assertEquals(View.GONE, screen.getVisibility());
		assertEquals(View.VISIBLE, board.getVisibility());
	}

	@Test
	public void pickCombinedStreamFromStreamDialog() { // J17 (room type 0: the menu item shows when video is turned back on)
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.status(36, 1, 2, 1, 1280, 720, 1024, 3, 2, 640, 360, 512, 3);
		View menu = h.meeting.findViewById(R.id.imm_all_menu_video_model_layout);
		assertEquals(View.GONE, menu.getVisibility());
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_video_controll_layout);
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_video_controll_layout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_video_model_layout);
		Dialog dlg = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dlg.findViewById(R.id.lv_stream_listview);
		assertEquals("640", list.getAdapter().getItem(1));
		h.markLog();
		list.performItemClick(null, 1, 1);
		dlg.findViewById(R.id.imm_but_join_ok).performClick();
		MeetingHarness.idle();
		assertTrue(h.logged("nativeSelectCombineStream destId=2"));
		assertFalse(dlg.isShowing());
	}

	@Test
	public void splitScreenMenuCyclesLayoutsWithOneRemoteVideo() { // J18
		MeetingHarness h = MeetingHarness.inMeeting();
		MySurfaceCLS slot = remoteVideo();
		MySurfaceCLS me = ActiveMeeting7Activity.m_MySurfaceList.get(0);
		int[] states = {5, 1, 0};
		for (int s : states) {
			MeetingHarness.click(h.meeting, R.id.imm_all_menu_fenping_layout);
			assertEquals(s, h.meeting.mLayoutState);
			assertEquals(s != 1, shown(slot));
		}
		assertTrue(shown(me));
	}

	@Test
	public void lossStatisticsShowNetworkState() { // J19
		MeetingHarness h = MeetingHarness.inMeeting();
		for (int i = 0; i < 6; i++) MeetingHarness.status(24, 2, 2, 0, 4, 4, 0);
		assertEquals("网络状态:较好", text(h, R.id.imm_lostpack_id));
	}

	@Test
	public void settingsDialogAppliesResolutionAndFrameRateToCamera() throws Exception { // issue 7, J39 camera parameters
		Camera.Parameters device = Camera.open(0).getParameters();
		shadowOf(device).addSupportedPreviewSize(1280, 720);
		MeetingHarness h = MeetingHarness.inMeeting();
		h.meeting.audioThread.join(5000);
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_setting_layout);
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.imm_linearLayoutset2).performClick();
		dlg.findViewById(R.id.imm_linearLayoutset3).performClick();
		assertEquals("20", ((TextView) dlg.findViewById(R.id.imm_tv_camara_fps)).getText().toString());
		assertEquals("超清", ((TextView) dlg.findViewById(R.id.imm_setting_camara_size)).getText().toString());
		dlg.cancel();
		MeetingHarness.idle();
		Camera.Parameters p = ActiveMeeting7Activity.vidEncWnd.mCamera.getParameters();
		assertEquals(1280, p.getPreviewSize().width);
		assertEquals(720, p.getPreviewSize().height);
		assertEquals(20, p.getPreviewFrameRate());
	}
}
