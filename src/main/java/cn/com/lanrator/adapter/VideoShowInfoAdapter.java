/*
 * Lists a user's capture channels from UserList.VideoShowInfo items, one row each with the channel
 * name and a check box ticked when isShowing returns true. The list is held by reference, so
 * changes the caller makes show up once the list redraws. Rows are recycled through a Holder in
 * the view tag, and getView rebinds both views on every call.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;

import java.util.List;

/** 用户的采集通道列表, 正在直播的通道打勾 */
public class VideoShowInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserList.VideoShowInfo> list;

	public VideoShowInfoAdapter(Context context, List<UserList.VideoShowInfo> list) {
		this.mContext = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Read before the recycle check, so new and reused rows bind from the same item.
		UserList.VideoShowInfo info = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_video_show_info_item, null);
			holder = new Holder();
			holder.imm_video_name = (TextView) convertView.findViewById(R.id.imm_video_name);
			holder.imm_video_showing = (CheckBox) convertView.findViewById(R.id.imm_video_showing);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imm_video_name.setText(info.getVideoName());
		// Written on every bind so a recycled row does not keep the tick of the item it showed
		// before.
		holder.imm_video_showing.setChecked(info.isShowing());
		return convertView;
	}

	class Holder {
		TextView imm_video_name;
		CheckBox imm_video_showing;
	}
}
