/*
 * Supplies a list view with phone-number strings, one row per string, each shown in a single
 * TextView of a reused or newly inflated row. The list is held by reference, and SetaddPhone only
 * swaps that reference without calling notifyDataSetChanged.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

public class AddPhone_ListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<String> m_AddPhone;
	public AddPhone_ListAdapter(Activity context,ArrayList<String> addPhone){
		activity = context;
		inflater = LayoutInflater.from(context);
		m_AddPhone =addPhone;
	}
	public void SetaddPhone(ArrayList<String> addPhone)
	{
		m_AddPhone =addPhone;
	}
	public int getCount() {
		return m_AddPhone.size();
	}
	public Object getItem(int i) {
		return m_AddPhone.get(i);
	}
	public long getItemId(int i) {
		return i;
	}
	public int m_nSelect=-1;
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v = view;

		// A reused row already holds this layout, so inflation happens only when none is offered;
		// the text is reset on every call either way.
		if (v == null) {
			v = inflater.inflate(R.layout.imm_tel_phone_item, null);
		}

		String strphone = m_AddPhone.get(i);

		TextView phoneText = (TextView) v.findViewById(R.id.imm_tel_phone_item_id);
		phoneText.setText(strphone);

		return v;
	}

}
