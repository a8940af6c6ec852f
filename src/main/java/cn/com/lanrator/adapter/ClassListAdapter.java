/*
 * Lists rooms from a ClassList, one row per entry in its roomList, showing the room name and a
 * status line built from the room's counts. Rows are reused through a MeetingHolder kept in the
 * view tag, so the two TextViews are looked up only when a row is first inflated.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ClassList;
import com.gallelor.android.ActiveMeeting7.R;

public class ClassListAdapter extends BaseAdapter {

	private String TAG = "ClassListAdapter";
	Context mContext;
	LayoutInflater mLayoutInflater;

	ClassList mClassList;

	public ClassListAdapter(Context context, ClassList classList) {

		this.mContext = context;
		this.mClassList = classList;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mClassList.roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the tag's holder when the row is
		// reused.
		MeetingHolder mtHolder = new MeetingHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.imm_list_meeting_item, null);

			mtHolder.tvRoomName = (TextView) convertView.findViewById(R.id.imm_meeting_name);
			mtHolder.tvStatus = (TextView) convertView.findViewById(R.id.imm_meeting_status);

			convertView.setTag(mtHolder);
		} else {
			mtHolder = (MeetingHolder) convertView.getTag();
		}

		ClassList.ClassInfo room = mClassList.roomList.get(position);
		// Any positive nTOnline picks the host-online string; zero or a negative value picks the
		// other string.
		String strTOnline = room.nTOnline > 0 ? mContext.getResources().getString(R.string.imm_m_host_online) : mContext.getResources().getString(R.string.imm_m_host_outline);

		mtHolder.tvRoomName.setText(room.roomName);
		// Example: nOnlineUser 3 and nTotalUser 10 give "(3/10)" followed by the host status
		// string chosen above.
		mtHolder.tvStatus.setText("("+room.nOnlineUser + "/" + room.nTotalUser + ")"+ strTOnline);
		return convertView;
	}

	public static final class MeetingHolder {
		TextView tvRoomName;
		TextView tvStatus;

	}
}
