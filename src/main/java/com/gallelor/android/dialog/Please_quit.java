/*
 * Shows a countdown and, when it reaches zero, closes itself and calls the activity's exit1. The
 * constructor sets the first text, calls PleaseQuitMeeting, and posts the first tick after 10 ms.
 * Each tick decrements ntime, redraws the text from the two given strings, and reposts itself a
 * second later until ntime reaches 0. dismiss drops all pending ticks, so closing early stops the
 * countdown without calling exit1.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class Please_quit extends Dialog{

	ActiveMeeting7Activity m_context;

	TextView m_pleasequit;

	public int ntime = 5;

	String m_pleasequit1 = "";

	String m_pleasequit2 = "";

	boolean myexit = false;


	public Please_quit(Context context, int theme, String pleasequit1, String pleasequit2, int ntime1) {
		super(context, theme);

		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_pleasequit);


		m_pleasequit1 = pleasequit1;
		m_pleasequit2 = pleasequit2;
		myexit = false;
		// With ntime1 = 5, the first tick at 10 ms shows 4, then 3, 2, 1 and 0 follow at
		// one-second steps, so exit1 runs about four seconds after opening.
		ntime = ntime1;
		if (ntime1 == 3)
		{
			myexit = true;
		}

		// The no-argument Handler binds to the constructing thread's looper, so this dialog must
		// be built on a looper thread such as the main thread.
		if (m_countdownHandler == null)
			m_countdownHandler = new CountdownHandler();

		m_pleasequit = (TextView)findViewById(R.id.imm_please_quit_id);
		// Only this first text comes from string resources; later ticks use pleasequit1 and
		// pleasequit2.
		m_pleasequit.setText(m_context.getString(R.string.imm_please_quit)+ ntime1 + m_context.getString(R.string.imm_please_quit1));
		m_context.PleaseQuitMeeting();

		m_countdownHandler.postDelayed(m_countdownTick, 10);

	}
	@Override
	public void dismiss() {
		try
		{
			if (m_countdownHandler != null)
			{
			m_countdownHandler.removeCallbacksAndMessages(null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.dismiss();
	}

	Runnable m_countdownTick = new Runnable() {
		public void run() {

			Message message = new Message();
			message.what = 1;
			m_countdownHandler.sendMessage(message);
		}
	};
	public CountdownHandler m_countdownHandler = null ;
	public class CountdownHandler extends Handler {
		public CountdownHandler() {
			super();
		}

		public CountdownHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message nMsg) {

			super.handleMessage(nMsg);

			switch (nMsg.what) {
			case 1: 
			{
				// 倒计时，每秒刷新一次，归零后退出
				ntime --;

				m_pleasequit.setText(m_pleasequit1 + ntime + m_pleasequit2);
				if (ntime == 0)
				{
					m_countdownHandler.removeCallbacks(m_countdownTick);
					dismiss();
					// Nulled only after dismiss has already cleared pending callbacks, so no tick
					// can run against the null handler.
					m_countdownHandler = null;
					m_context.exit1();
				}
				else
				{

					m_countdownHandler.postDelayed(m_countdownTick, 1000);
				}
			}
			// Case 1 falls through to here, which only breaks.
			default:

				break;
			}
		}
	}

}
