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
		ntime = ntime1;
		if (ntime1 == 3)
		{
			myexit = true;
		}

		if (m_inviteHandler == null)
			m_inviteHandler = new InviteHandler();

		m_pleasequit = (TextView)findViewById(R.id.imm_please_quit_id);
		m_pleasequit.setText(m_context.getString(R.string.imm_please_quit)+ ntime1 + m_context.getString(R.string.imm_please_quit1));
		m_context.PleaseQuitMeeting();

		m_inviteHandler.postDelayed(_vcR, 10);

	}
	@Override
	public void dismiss() {
		try
		{
			if (m_inviteHandler != null)
			{
			m_inviteHandler.removeCallbacksAndMessages(null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.dismiss();
	}

	Runnable _vcR = new Runnable() {
		public void run() {

			Message message = new Message();
			message.what = 1;
			m_inviteHandler.sendMessage(message);
		}
	};
	public InviteHandler m_inviteHandler = null ;
	public class InviteHandler extends Handler {
		public InviteHandler() {
			super();
		}

		public InviteHandler(Looper looper) {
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
					m_inviteHandler.removeCallbacks(_vcR);
					dismiss();
					m_inviteHandler = null;
					m_context.exit1();
				}
				else
				{

					m_inviteHandler.postDelayed(_vcR, 1000);
				}
			}
			default:

				break;
			}
		}
	}

}
