package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;

import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {
	/**
	 * Reads slot's layout params as one string, so a failed assert shows every field at once. The
	 * cast holds only while the surface sits in a FrameLayout.
	 */
	private static String tile(int slot) {
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ActiveMeeting7Activity.m_MySurfaceList.get(slot).m_mySurface.getLayoutParams();
		return p.width + "x" + p.height + " g" + p.gravity + " l" + p.leftMargin + " t" + p.topMargin + " b" + p.bottomMargin;
	}

	// J15 J18
	@Test
	public void firstRemoteVideoFillsScreenOthersAndMineTileAlongTheBottom() {
		MeetingHarness h = MeetingHarness.inMeeting();
		Display d = h.meeting.getWindowManager().getDefaultDisplay();
		// Tiles are a sixth of the display width at 4:3. For example, w=480 gives vw=80 and vh=60.
		int w = d.getWidth(), vw = w / 6, vh = vw * 3 / 4, bl = Gravity.BOTTOM | Gravity.LEFT;
		String full = w + "x" + d.getHeight() + " g" + (Gravity.TOP | Gravity.LEFT) + " l0 t0 b0";
		// Slot 0 stays in the bottom-left corner, 1px in from the left and bottom edges, whatever
		// the number of remote videos.
		String mine = vw + "x" + vh + " g" + bl + " l1 t0 b1";
		// Each added remote video must leave earlier slots as they were. Slot 1 keeps the full
		// screen.
		MeetingHarness.status(13, 0, 1, 2001, 0);
		assertEquals(full, tile(1));
		assertEquals(mine, tile(0));
		MeetingHarness.status(13, 1, 1, 2002, 0);
		assertEquals(full, tile(1));
		// The second remote tile starts one tile plus 2px to the right. With vw=80 that is l82.
		assertEquals(vw + "x" + vh + " g" + bl + " l" + (vw + 2) + " t0 b1", tile(2));
		assertEquals(mine, tile(0));
		MeetingHarness.status(13, 2, 1, 2003, 0);
		assertEquals(full, tile(1));
		assertEquals(vw + "x" + vh + " g" + bl + " l" + (vw + 2) + " t0 b1", tile(2));
		// The third remote tile starts two tiles plus 4px to the right. With vw=80 that is l164.
		assertEquals(vw + "x" + vh + " g" + bl + " l" + (vw * 2 + 4) + " t0 b1", tile(3));
		assertEquals(mine, tile(0));
	}
}
