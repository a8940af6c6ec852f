package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.gallelor.android.ewb.GBmp;
import com.gallelor.android.ewb.Graph;
import com.gallelor.android.ewb.SurfaceEwb;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest {
	/**
	 * Every event carries time 0 and is recycled right after dispatch, so the view must not keep
	 * the MotionEvent it is handed.
	 */
	private static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** 点白板左下工具条的第 n 个按钮（按钮大小取自白板所用的位图） */
	private static void tool(SurfaceEwb ewb, int n) {
		Bitmap b = BitmapFactory.decodeResource(ewb.getResources(), R.drawable.imm_ewb_control_edit_hide);
		// Buttons sit side by side from the left edge, each one bitmap wide, so this is the centre
		// of button n in the bottom row; with a 40 px bitmap, n = 2 taps x = 60.
		float x = (n - 0.5f) * b.getWidth(), y = ewb.getHeight() - b.getHeight() / 2f;
		touch(ewb, MotionEvent.ACTION_DOWN, x, y);
		touch(ewb, MotionEvent.ACTION_UP, x, y);
	}

	/** 服务器设我为主讲人，打开白板并展开工具条 */
	private static SurfaceEwb presenterBoard(MeetingHarness h) {
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_SPEAKER, new byte[] {1});
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_electronic_whiteboard);
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		tool(ewb, 1);
		MeetingHarness.idle();
		return ewb;
	}

	/** 白板交给 MainHandler 1006 的数据（消息尚在主线程队列里） */
	private static List<byte[]> pendingEwbData() {
		List<byte[]> out = new ArrayList<>();
		// Reads the main queue's unrun messages, so it must be called before idle(), which would
		// run and drain them.
		Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		// arg1 is taken as the data length, and the array is cut to it because the buffer may be
		// longer.
		for (; m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.what == 1006) out.add(Arrays.copyOf((byte[]) m.obj, m.arg1));
		return out;
	}

	/**
	 * Order matters, and points are compared as ints because each coordinate travels as a 16-bit
	 * integer.
	 */
	private static void assertSameItems(List<Graph> sent, List<Graph> got) {
		assertEquals(sent.size(), got.size());
		for (int i = 0; i < sent.size(); i++) {
			Graph s = sent.get(i), g = got.get(i);
			assertEquals(s.getInfo().getType(), g.getInfo().getType());
			assertEquals(s.getInfo().getUserId(), g.getInfo().getUserId());
			assertEquals(s.getInfo().getId(), g.getInfo().getId());
			assertEquals(s.getInfo().getFrameColor(), g.getInfo().getFrameColor());
			assertEquals(s.getInfo().getLineWidth(), g.getInfo().getLineWidth());
			assertEquals(s.getPoints().size(), g.getPoints().size());
			for (int k = 0; k < s.getPoints().size(); k++) {
				assertEquals((int) s.getPoints().get(k).x, (int) g.getPoints().get(k).x);
				assertEquals((int) s.getPoints().get(k).y, (int) g.getPoints().get(k).y);
			}
		}
	}

	@Test
	public void whiteboardMenuGivesWhiteboardTheMainArea() { // J29
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_electronic_whiteboard);
		assertEquals(1, h.meeting.mLayoutState);
		assertTrue(ActiveMeeting7Activity.surfaceEwb.isShown());
	}

	@Test
	public void presenterDrawsAndClearsPage() { // J30
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = presenterBoard(h);
		// h.log() returns only lines logged after the last markLog().
		h.markLog();
		touch(ewb, MotionEvent.ACTION_DOWN, 100, 100);
		touch(ewb, MotionEvent.ACTION_MOVE, 120, 110);
		touch(ewb, MotionEvent.ACTION_MOVE, 140, 120);
		touch(ewb, MotionEvent.ACTION_UP, 160, 130);
		// Flushes the queued 1006 messages that turn into nativeEWBData calls.
		MeetingHarness.idle();
		assertEquals(1, ewb.getmListGraph().size());
		assertEquals(Arrays.asList("nativeEWBData data=<42 bytes> len=42"), h.log());
		h.markLog();
		tool(ewb, 2);
		MeetingHarness.idle();
		assertEquals(0, ewb.getmListGraph().size());
		assertEquals(Arrays.asList("nativeEWBData data=<17 bytes> len=17"), h.log());
	}

	@Test
	public void receivedStrokesShownAndServedToLateJoiner() { // J31
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		//cmd EWB_NORMAL, page, userId, id, GTP_PENTRAIL, COLORREF, style, width, count, points (x | y<<16)
		MeetingHarness.status(8, 0, 0, 1002, 7, 2, 0x0000FF, new byte[] {0, 3}, 2, 10 | 20 << 16, 30 | 40 << 16);
		// The second stroke enters through callbackEWBData instead of CS 8, and both paths must
		// add to the same list.
		byte[] p = MeetingHarness.packet(0, 0, 1002, 8, 2, 0x00FF00, new byte[] {0, 5}, 2, 50 | 60 << 16, 70 | 80 << 16);
		ActiveMeeting7Activity.callbackEWBData(p, p.length, 8);
		MeetingHarness.idle();
		List<Graph> items = ewb.getmListGraph();
		assertEquals(2, items.size());
		Graph g = items.get(0);
		assertEquals(1002, g.getInfo().getUserId());
		assertEquals(7, g.getInfo().getId());
		// COLORREF keeps red in the low byte, so 0x0000FF is red and 0x00FF00 is green.
		assertEquals(Color.RED, g.getInfo().getFrameColor());
		assertEquals(3, g.getInfo().getLineWidth());
		// Each point packs x in the low 16 bits and y in the high 16 bits, so 10 | 20 << 16 is
		// (10, 20).
		assertEquals(Arrays.asList(new PointF(10, 20), new PointF(30, 40)), g.getPoints());
		assertEquals(Color.GREEN, items.get(1).getInfo().getFrameColor());
		h.markLog();
		// When late joiner 1003 arrives, the board resends everything it holds in one call, with
		// the user id in the nTotalPkgCnt field.
		MeetingHarness.status(60, 1003, new byte[] {3});
		assertTrue(h.logged("nativeEWBRestoreLastData data=<88 bytes> nDataLen=88 nTotalPkgCnt=1003"));
	}

	@Test
	public void receivedLineWithNegativeCoordinatesKeepsItsPoints() throws Exception { // J31: 负坐标（16 位补码）收到时与转给迟到者时都不变
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		//cmd EWB_NORMAL, page, userId, id, GTP_LINE, COLORREF, style, width, count, points (x | y<<16)
		MeetingHarness.status(8, 0, 0, 1002, 9, 3, 0x0000FF, new byte[] {0, 3}, 2, -20 & 0xFFFF | 30 << 16, 200 | -40 << 16);
		List<Graph> items = ewb.getmListGraph();
		assertEquals(Arrays.asList(new PointF(-20, 30), new PointF(200, -40)), items.get(0).getPoints());
		assertSameItems(items, lateBoard(h, ewb).getmListGraph());
	}

	@Test
	public void receivedPicturesKeepTheirOwnImages() throws Exception { // J31: 两人各贴一张图，谁的图都不被另一张顶替，迟到者先后都看到这两张
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		byte[] red = picture(0xFF0000), blue = picture(0x0000FF);
		//cmd, page, userId, id, GTP_BMP, 2 点, 图长, 图
		MeetingHarness.status(8, 0, 0, 1002, 1, 12, 2, 0, 64 | 48 << 16, red.length, red);
		MeetingHarness.status(8, 0, 0, 1003, 1, 12, 2, 100, 164 | 48 << 16, blue.length, blue);
		// Serving the first late joiner must leave both images in place for the second.
		MeetingHarness.status(60, 1004, new byte[] {3});//第一位迟到者
		SurfaceEwb late = lateBoard(h, ewb);//第二位迟到者
		assertTrue("红图", shows(late, 32, 24, Color.RED));
		assertTrue("蓝图", shows(late, 132, 24, Color.BLUE));
	}

	/** 迟到者的白板：收下本机送出的全部数据（CS 60 时 getAllData 所给） */
	private static SurfaceEwb lateBoard(MeetingHarness h, SurfaceEwb ewb) throws Exception {
		// all[0] is the buffer and all[1] its used length. The full state is prefixed with 2,
		// while live strokes are prefixed with 0.
		Object[] all = ewb.getAllData();
		SurfaceEwb late = new SurfaceEwb(h.meeting);
		byte[] raw = MeetingHarness.packet(2, Arrays.copyOf((byte[]) all[0], (Integer) all[1]));
		late.onRcvRawData(raw, raw.length);
		return late;
	}

	/** 一张 64x48 的单色图，按 GBmp 的格式：宽、高（各 2 字节）、长度、JPEG */
	private static byte[] picture(int rgb) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpg);
		// Width and height are little-endian: {64, 0, 48, 0} means 64 by 48.
		return MeetingHarness.packet(new byte[] {64, 0, 48, 0}, jpg.size(), jpg.toByteArray());
	}

	@Test
	public void galleryPictureIsPastedAndSent() throws Exception { // J32: 工具 8 够不着，从它调用的 SetImageOpen 及其 onActivityResult(15) 进入
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		ewb.SetImageOpen();
		Intent pick = shadowOf(h.meeting).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		BufferedImage red = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++) red.setRGB(x, y, 0xFF0000);
		ImageIO.write(red, "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(h.meeting.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		h.markLog();
		shadowOf(h.meeting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Running a single task instead of idle() leaves the 1006 send unrun, so its bytes can
		// still be read.
		shadowOf(Looper.getMainLooper()).runOneTask();//1005 贴图；发送的 1006 尚在队列里
		byte[] unit = pendingEwbData().get(0);
		MeetingHarness.idle();
		assertTrue(ewb.getmListGraph().get(0) instanceof GBmp);
		assertTrue(h.logged("nativeEWBData"));
		assertTrue(isRed(ewb));
		//page, userId, id, type, 2 点, 图长, 宽高(2+2), 长度(4), JPEG
		assertEquals((byte) 0xFF, unit[16 + 12 + 4 + 8]);
		assertEquals((byte) 0xD8, unit[16 + 12 + 4 + 9]);
		// With the red centre gone, any red seen later can only come from the received unit.
		ewb.fresh(1);
		assertFalse(isRed(ewb));
		MeetingHarness.status(8, 0, unit);//别人贴的同一张图由 CS 8 收到
		assertTrue(ewb.getmListGraph().get(0) instanceof GBmp);
		assertTrue(isRed(ewb));
	}

	/** 白板位图上图片中央的像素是红色 */
	private static boolean isRed(SurfaceEwb ewb) {
		return shows(ewb, 32, 24, Color.RED);
	}

	/** 白板位图 (x, y) 处的像素接近 color */
	private static boolean shows(SurfaceEwb ewb, int x, int y, int color) {
		int c = ((Bitmap) ReflectionHelpers.getField(ewb, "mBitmap")).getPixel(x, y);
		// Each channel may be off by up to 59, which allows for JPEG shifting the colours.
		return Math.abs(Color.red(c) - Color.red(color)) < 60 && Math.abs(Color.green(c) - Color.green(color)) < 60
				&& Math.abs(Color.blue(c) - Color.blue(color)) < 60;
	}

	@Test
	public void drawnStrokeReadsBackAsSameItem() throws Exception { // SurfaceEwb 编码的笔迹在另一块白板上读回同样的图元
		MeetingHarness h = MeetingHarness.inMeeting();
		SurfaceEwb ewb = presenterBoard(h);
		// These presses set the pen the asserts below expect: red, width 8.
		tool(ewb, 5);
		tool(ewb, 5);
		tool(ewb, 5);
		tool(ewb, 4);
		MeetingHarness.idle();
		touch(ewb, MotionEvent.ACTION_DOWN, 40, 50);
		// Down, 12 moves and up make 14 touch events, more than 10, so the stroke goes out as two
		// messages.
		for (int i = 1; i <= 12; i++)
			touch(ewb, MotionEvent.ACTION_MOVE, 40 + 13 * i, 50 + 7 * i);
		touch(ewb, MotionEvent.ACTION_UP, 250, 160);
		List<byte[]> sent = pendingEwbData();
		MeetingHarness.idle();
		List<Graph> drawn = ewb.getmListGraph();
		assertEquals(2, sent.size());//每 10 点发一段
		assertEquals(Color.RED, drawn.get(0).getInfo().getFrameColor());
		assertEquals(8, drawn.get(0).getInfo().getLineWidth());

		SurfaceEwb other = new SurfaceEwb(h.meeting);
		for (byte[] d : sent) {
			byte[] raw = MeetingHarness.packet(0, d);
			other.onRcvRawData(raw, raw.length);
		}
		assertSameItems(drawn, other.getmListGraph());

		Object[] all = ewb.getAllData();//迟到者收到的全部数据
		SurfaceEwb late = new SurfaceEwb(h.meeting);
		byte[] raw = MeetingHarness.packet(2, Arrays.copyOf((byte[]) all[0], (Integer) all[1]));
		late.onRcvRawData(raw, raw.length);
		assertSameItems(drawn, late.getmListGraph());
	}
}
