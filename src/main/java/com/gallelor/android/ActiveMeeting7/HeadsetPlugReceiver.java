/*
 * Turns the speakerphone on when a broadcast's state extra is 0 and off when it is 1, and mirrors
 * that choice in a public flag other code can read.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class HeadsetPlugReceiver extends BroadcastReceiver {
	private static final String TAG = "HeadsetPlugReceiver";
	public boolean m_speakphoneon = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Broadcasts without a state extra change nothing.
		if (intent.hasExtra("state")) {
			int state = intent.getIntExtra("state", 0); // if no "state" key
														// exist, return 0
			if (state == 0) {// out
				m_speakphoneon = true;
				am.setSpeakerphoneOn(true);
			} else if (1 == state) {// in
				m_speakphoneon = false;
				am.setSpeakerphoneOn(false);
			}
		}

	}
}
