/*
 * Asks whether to join a new meeting. Choosing join reports 1104 to the login screen's static
 * callback, if one is set, and sends message 2012 to the activity's static handler. Declining
 * reports only 1105. Either choice closes the dialog.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class NewMeetingDialog extends Dialog implements  View.OnClickListener  {

	ActiveMeeting7Activity m_context;

	TextView m_pleasequit;


	public NewMeetingDialog(Context context, int theme) {
		super(context, theme);

		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_newmeeting);

		m_joinnewmeeting = (Button)findViewById(R.id.joinnewmeeting);
		m_nojoinnewmeeting = (Button)findViewById(R.id.nojoinnewmeeting);

		m_joinnewmeeting.setOnClickListener(this);
		m_nojoinnewmeeting.setOnClickListener(this);
	}

	Button m_joinnewmeeting;
	Button m_nojoinnewmeeting;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.joinnewmeeting)
		{
			// The callback is static and may be null; the dialog still acts and closes without it.
			if (Login1Activity.m_MeetingListBack != null)
			{
				Login1Activity.m_MeetingListBack.finishMeetingwaittingBack(1104);
			}
			ActiveMeeting7Activity.mHandler.sendEmptyMessage(2012);
			dismiss();
		}else if (id == R.id.nojoinnewmeeting)
		{
			if (Login1Activity.m_MeetingListBack != null)
			{
				Login1Activity.m_MeetingListBack.finishMeetingwaittingBack(1105);
			}

			dismiss();
		}
	}



}
