/*
 * Lets the user enter a phone number, saves it in shared preferences and asks the native layer to
 * place the call, then closes. The last number entered is filled back in when the screen opens.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.com.lanrator.utils.CommonUtil;

public class CallPhoneActivity extends Activity implements View.OnClickListener{

	Button m_OK;
	Button m_cancel;
	EditText m_phoneEdit;
	Context m_context ;
	/**
	 * Holds this activity for the progress dialog shown while the call is placed.
	 */
	public CallPhoneActivity m_CallPhoneActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_CallPhoneActivity = this;
		
		this.setContentView(R.layout.imm_call_phone_meeting);
		m_OK = (Button)this.findViewById(R.id.imm_call_phone_id);
		m_cancel = (Button)findViewById(R.id.imm_call_phone_cancel_id);
		m_phoneEdit = (EditText) this.findViewById(R.id.imm_call_phone_editid);
		
		m_OK.setOnClickListener(this);
		m_cancel.setOnClickListener(this);
		// Limits the field to digit input.
		m_phoneEdit.setKeyListener(new DigitsKeyListener());
		sp = getSharedPreferences("IMM_IPHONE", Context.MODE_PRIVATE);
		// Reads back the number saved by a previous OK press, if any.
		String callphonenum = sp.getString("callphonenum", null);
		if(callphonenum != null && !callphonenum.equals(""))
		{
			m_phoneEdit.setText(callphonenum);
		}
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	
	@Override
    public boolean onTouchEvent( MotionEvent event)
    {
        // Any touch the activity itself handles hides the keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
	
	private SharedPreferences sp;
	@Override
	public void onClick(View arg0) 
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		int id = arg0.getId();
		if (id == R.id.imm_call_phone_id)
		{
			String strPhone = m_phoneEdit.getText().toString();
			// Numbers shorter than 11 characters are refused with an info dialog.
			if(strPhone == null || strPhone.equals("") || strPhone.length() < 11)	
			{
				CommonUtil.showInfoDialog(this, getString(R.string.imm_opt_no2));	
			   return;	
			}
			// The number is saved before the leading zero is added, so the stored value is exactly
			// what the user typed.
			SharedPreferences.Editor ed = sp.edit(); 
			ed.putString("callphonenum", strPhone); 
		    ed.commit();	
			// Prefixes a 0 when missing, e.g. 12345678901 becomes 012345678901.
			if(strPhone.substring(0,1).equals("0") == false)
				strPhone = "0"+strPhone;
			
			try 
			{	
				imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
				Meeting_GridView_Dlg.showProgressDialog(m_CallPhoneActivity);
				int ncallOk =  ActiveMeeting7Activity.nativeCallUserPhone(strPhone.getBytes(),"".getBytes());				
				// The progress dialog is closed only when the native call returns 1, but the
				// activity finishes whenever no exception is thrown.
				if(ncallOk == 1)
					Meeting_GridView_Dlg.closeProgressDialog();	
				this.finish();
			}
			catch (Exception e)
            {
				
			}
		}
		else if (id == R.id.imm_call_phone_cancel_id)
		{
			imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
			this.finish();
		}
	}

}
