/*
 * Backs a ListView with a list of stream labels, one row per string showing its text and a radio
 * button. The caller marks the selected row with SetRedioButton, and the adapter reads that index
 * only when getView binds a row. Rows are recycled through a Holder kept in the view tag.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.List;

/** 会议流列表, 当前选中的流打上单选 */
public class StreamListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	/**
	 * Position of the checked row. -1 matches no position, so no radio button is checked until
	 * SetRedioButton is called.
	 */
	private int m_nCheckIndex = -1;

	public StreamListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged, so visible rows keep their old
	 * check state until the list redraws.
	 */
	public void SetRedioButton(int index) {
		m_nCheckIndex = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row order, not the strings.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows inflate the layout and look up both child views once. Recycled rows reuse the
		// Holder from the tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_stream_list_item, null);
			holder = new Holder();
			holder.imm_stream_width = (TextView) convertView.findViewById(R.id.imm_stream_width);
			holder.imm_stream_radio = (RadioButton) convertView.findViewById(R.id.imm_stream_radio);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imm_stream_width.setText(list.get(position));
		// Set on every bind, true or false, because a recycled row may still carry the check from
		// another position.
		holder.imm_stream_radio.setChecked(position == m_nCheckIndex);
		return convertView;
	}

	class Holder {
		TextView imm_stream_width;
		RadioButton imm_stream_radio;
	}
}
