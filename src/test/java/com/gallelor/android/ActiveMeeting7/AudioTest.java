package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;

import android.media.AudioTrack;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/** A microphone that delivers 10 ms of 16 kHz PCM per read, as a device does. */
	private static void microphone() {
		// Each read sleeps 10 ms and then fills all n bytes with a counting pattern. Capture
		// therefore runs at about device pace instead of spinning.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
				for (int i = 0; i < n; i++) b[off + i] = (byte) i;
				return n;
			}
		});
	}

	/** Logs in and waits for the audio thread the login starts to make its player. */
	private static MeetingHarness meeting() throws InterruptedException {
		MeetingHarness h = MeetingHarness.inMeeting();
		// Waits at most 5 s. The log is marked after the audio thread ends, so its startup calls
		// come before the mark.
		h.meeting.audioThread.join(5000);
		h.markLog();
		return h;
	}

	private static boolean waitLogged(MeetingHarness h, String prefix) throws InterruptedException {
		// Polls up to 100 times at 20 ms, about 2 s, then checks once more.
		for (int i = 0; i < 100 && !h.logged(prefix); i++) Thread.sleep(20);
		return h.logged(prefix);
	}

	private static String label(MeetingHarness h) {
		return ((TextView) h.meeting.findViewById(R.id.imm_all_menu_voicetospeak_text)).getText().toString();
	}

	@Test
	public void micButtonOpensMicrophoneAndSendsVoice() throws Exception { // J9
		microphone();
		MeetingHarness h = meeting();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_voicetospeak_layout);
		assertEquals(h.meeting.getString(R.string.imm_all_menu_voicetospeak_close), label(h));
		assertTrue(h.logged("nativeChangeStatus UserVoiceStatus=4 UserVideoStatus=1"));
		assertTrue(waitLogged(h, "nativeRawVoiceCaptured buffer=<"));
		// 10 ms at 16 kHz is 160 samples; nLen=320 means two bytes per sample.
		assertTrue(h.log().stream().anyMatch(l -> l.startsWith("nativeRawVoiceCaptured") && l.endsWith("nLen=320")));
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_voicetospeak_layout);
		assertEquals(h.meeting.getString(R.string.imm_all_menu_voicetospeak_open), label(h));
		assertTrue(h.logged("nativeChangeStatus UserVoiceStatus=4 UserVideoStatus=0"));
	}

	@Test
	public void raiseHandReachesServerAndHostModeTurnsSpeakIntoHandRaise() throws Exception { // J10
		MeetingHarness h = meeting();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_electronic_hands);
		assertTrue(h.logged("nativeChangeStatus UserVoiceStatus=32 UserVideoStatus=1"));
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_electronic_hands);
		assertTrue(h.logged("nativeChangeStatus UserVoiceStatus=32 UserVideoStatus=0"));
		// With host mode on and free speech off, the speak button raises a hand instead of opening
		// the mic.
		MeetingHarness.status(10, UserStatus.TUT_ADMIN_MODE, 1);
		MeetingHarness.status(10, UserStatus.TUT_SPEAKFREE_MODE, 0);
		h.markLog();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_voicetospeak_layout);
		assertEquals(h.meeting.getString(R.string.imm_admin_allow_speak_wait), ShadowToast.getTextOfLatestToast());
		assertEquals(h.meeting.getString(R.string.imm_tv_electronic_hands_cancle), label(h));
		assertTrue(h.logged("nativeUserStatus Destid=" + UserStatus.mMyUserID + " x=32 is=true"));
		// The mic itself must not be opened in this mode.
		assertFalse(h.logged("nativeChangeStatus UserVoiceStatus=4"));
	}

	@Test
	public void serverGrantsRevokesMicAndBansPlayback() throws Exception { // J11
		microphone();
		MeetingHarness h = meeting();
		// Status 6 turns the mic on from the server side and 7 turns it off. Each change shows up
		// in nativeCastVoice and in the button label.
		MeetingHarness.status(6);
		assertEquals(h.meeting.getString(R.string.imm_all_menu_voicetospeak_close), label(h));
		assertTrue(h.logged("nativeCastVoice UserID=4 bCast=1"));
		assertTrue(waitLogged(h, "nativeRawVoiceCaptured"));
		MeetingHarness.status(7);
		assertEquals(h.meeting.getString(R.string.imm_all_menu_voicetospeak_open), label(h));
		assertTrue(h.logged("nativeCastVoice UserID=4 bCast=0"));
		// Byte 1 shows the m_playclose marker and byte 0 hides it again.
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_BAN_PLAYVOC, new byte[] {1});
		assertEquals(View.VISIBLE, h.meeting.m_playclose.getVisibility());
		MeetingHarness.status(5, UserStatus.mMyUserID, UserStatus.ST_BAN_PLAYVOC, new byte[] {0});
		assertEquals(View.GONE, h.meeting.m_playclose.getVisibility());
	}

	@Test
	public void remoteVoicePlaysOnSpeaker() throws Exception { // J12
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		int[] rate = {0};
		ShadowAudioTrack.OnAudioDataWrittenListener l = (AudioTrack t, byte[] data, android.media.AudioFormat f) -> {
			played.write(data, 0, data.length);
			rate[0] = f.getSampleRate();
		};
		ShadowAudioTrack.addAudioDataListener(l);
		try {
			meeting();
			// One 10 ms frame with a varying pattern, so playback that is reordered or cut short
			// fails the byte compare.
			byte[] pcm = new byte[320];
			for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i * 7);
			ActiveMeeting7Activity.callbackVocData(pcm, pcm.length);
			assertArrayEquals(pcm, played.toByteArray());
			// Playback must run at 16 kHz, the same rate as capture.
			assertEquals(16000, rate[0]);
		} finally {
			// The listener is registered statically; removing it stops it from collecting audio in
			// later tests.
			ShadowAudioTrack.removeAudioDataListener(l);
		}
	}
}
