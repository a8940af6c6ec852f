/*
 * Backs an expandable list of phone groups: each TelPhoneGroup is a header showing its cls_name,
 * and its m_ArrayTelPhone entries are child rows showing name, number, online state and a
 * selection mark. The adapter creates and owns its list, which addList appends to and getList
 * exposes by reference. Header and child rows each keep their views in a holder stored as the view
 * tag, so lookups happen only on inflation.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseExpandableListAdapter {
	private List<TelPhoneGroup> list;
	private LayoutInflater inflater;

	
	Context m_context;
	
	public GroupListAdapter(Context context) {
		this.m_context=context;
		this.inflater = LayoutInflater.from(context);
		this.list = new ArrayList<TelPhoneGroup>();
	}
	
	/**
	 * Appends to the existing groups rather than replacing them, so passing the same input twice
	 * gives duplicate groups; no change notification is sent here.
	 */
	public void addList(List<TelPhoneGroup> list) {
		this.list.addAll(list);
	}
	public List<TelPhoneGroup> getList() {
		return list;
	}
	private class ViewHolder {
		TextView GroupTitle;
		public ViewHolder(View view) {
			GroupTitle = (TextView) view.findViewById(R.id.imm_group_list_item_text);
		}
	}

	private class ChildViewHolder {
		TextView tvTitle, tvTitlephone,group_list_item_online;
		ImageView imm_group_list_item_select;
		public ChildViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.imm_group_list_item_name);
			tvTitlephone = (TextView) view.findViewById(R.id.imm_group_list_item_phone);
			group_list_item_online = (TextView) view.findViewById(R.id.imm_group_list_item_online);
			imm_group_list_item_select = (ImageView) view.findViewById(R.id.imm_group_list_item_select);
		}
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose m_ArrayTelPhone is null counts as having zero children, so the expandable
		// list asks for no child rows from it.
		if(list.get(groupPosition).m_ArrayTelPhone!=null)
		{
			return  list.get(groupPosition).m_ArrayTelPhone.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).m_ArrayTelPhone.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so a child id repeats across groups; hasStableIds returns false, so
	 * the view does not rely on ids staying the same when data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imm_group_list_item_tag, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.GroupTitle.setText(list.get(groupPosition).cls_name);
		// A clickable header view takes its own touch events, so a tap on it is not handled as a
		// group click by the list.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imm_group_list_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		TelPhoneInfo telPhoneInfo=list.get(groupPosition).m_ArrayTelPhone.get(childPosition);
		holder.tvTitle.setText(telPhoneInfo.cls_phone_name);
		holder.tvTitlephone.setText(telPhoneInfo.cls_phone);
		// Only an is_onLine value of 1 counts as online, and any other value gets the offline
		// label and gray text. Both branches set the label and all three colours, so a reused row
		// never keeps the previous contact's state.
		if (telPhoneInfo.is_onLine == 1) {
			holder.group_list_item_online.setText("在线");
			holder.group_list_item_online.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
			holder.tvTitle.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
			holder.tvTitlephone.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
		} else {
			holder.group_list_item_online.setText("离线");
			holder.group_list_item_online.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
			holder.tvTitle.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
			holder.tvTitlephone.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
		}
		
		// isSelect controls only the mark's visibility; GONE rather than INVISIBLE also removes
		// the mark's space from the row.
		if(telPhoneInfo.isSelect)
		{
			holder.imm_group_list_item_select.setVisibility(View.VISIBLE);
		}else
		{
			holder.imm_group_list_item_select.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
