/*
 * Lets the user pick one of the activity's streams, listed by width. SetStreamList rebuilds the
 * width list from ActiveMeeting7Activity.m_StreamIDclsList and re-selects m_nCurStreamID.
 * Confirming stores the chosen stream id and sends message 2010 to the activity's handler. The
 * static fields keep the choice across dialog instances.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.lanrator.adapter.StreamListAdapter;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

/** 设置流分辨率 */
public class Stream_Set_Dlg extends Dialog implements View.OnClickListener{
	// 会议流List
	private StreamListAdapter m_StreamListAdapter = null;
	
	
	private ArrayList<String> m_datas = new ArrayList<String>();
	
	private ListView m_listView = null;// 流列表显示
	
	/**
	 * -1 means no stream chosen yet.
	 */
	public static int m_nCurStreamID = -1;
	
	/**
	 * Row index into m_StreamIDclsList; -1 means nothing selected.
	 */
	public static int m_curIndex = -1;
	
	private Button but_join_ok, but_join_cancel;
	
	public Stream_Set_Dlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_streamset);
		
		findview();
	}
	
	public ActiveMeeting7Activity m_context = null;
	
	public void findview()
	{
		m_listView = (ListView)findViewById(R.id.lv_stream_listview);
		but_join_ok = (Button)this.findViewById(R.id.imm_but_join_ok);
		but_join_cancel = (Button)this.findViewById(R.id.imm_but_join_cancel);
		but_join_cancel.setOnClickListener(this);
		but_join_ok.setOnClickListener(this);
	}
	
	public void SetCurStream(int ncurStreamID)
	{
		try
		{
			m_nCurStreamID = ncurStreamID;
			// The id is stored even while hidden, so the next SetStreamList selects it.
			if (!isShowing())
			{
				return;
			}
			// List position equals adapter row, because m_datas is built in the same order.
			for (int i = 0; i<ActiveMeeting7Activity.m_StreamIDclsList.size(); i++){
				if (ncurStreamID == ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamID)
				{
					m_listView.setSelection(i);
					m_curIndex = i;
					m_StreamListAdapter.SetRedioButton(i);
					m_StreamListAdapter.notifyDataSetChanged();

					break;
				}
			}
		}
		catch(Exception e)
		{

		}
	}
	public void UpdateStreamList() {
		try
		{
			if (isShowing())
			{
				SetStreamList();
			}
		}
		catch(Exception e)
		{

		}



	}	
	
	
	public void SetStreamList() {
		try
		{
		m_datas.clear();
		for (int i=0; i<ActiveMeeting7Activity.m_StreamIDclsList.size(); i++)
		{
			// Rows show only the width, e.g. "1280".
			m_datas.add(""+ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamWidth);
		}
		
		m_StreamListAdapter = new StreamListAdapter(m_context , m_datas);
		m_listView.setAdapter(m_StreamListAdapter) ;
		m_listView.setItemsCanFocus(true);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			m_curIndex = position;
			m_listView.setSelection(position);
			m_StreamListAdapter.SetRedioButton(m_curIndex);
			m_StreamListAdapter.notifyDataSetChanged();
				

			}
		});
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (m_nCurStreamID != -1)
		{
			SetCurStream(m_nCurStreamID);
		}
		
		}
		catch(Exception e)
		{

		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imm_but_join_ok)
		{
			
			try
			{
				// A width above 1920 closes the dialog with no change and no message; with widths
				// [640, 1280, 3840], picking row 2 does nothing. If m_curIndex is -1 or out of
				// range, get throws, the id becomes 0, and 2010 is still sent.
				if(ActiveMeeting7Activity.m_StreamIDclsList.get(m_curIndex).m_StreamWidth>1920){
					dismiss();
					return ;
				}
					m_nCurStreamID = ActiveMeeting7Activity.m_StreamIDclsList.get(m_curIndex).m_StreamID;

				
			}
			catch (Exception e)
			{
				m_nCurStreamID = 0;
			}
			
			ActiveMeeting7Activity.mHandler.sendEmptyMessage(2010);
			dismiss();
		}
		else if (v.getId() == R.id.imm_but_join_cancel)
		{
			dismiss();
		}
	}

}
