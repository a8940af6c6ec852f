/*
 * Lists documents for upload, conversion and sharing, drawing each row from the Document's status
 * code and attaching click handlers for upload, share and delete. getView first hides the status
 * text and the share and upload controls, then shows only what the status needs, so reused rows
 * start from a known state. Each clickable view carries its row position as a string tag under
 * imm_TAG_Position, which the listeners parse back to find the Document in the shared list. Upload
 * and share pass to ActiveMeeting7Activity; delete removes the local file, the room's stored
 * upload entry and the list row.
 */
package cn.com.lanrator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;
import com.gallelor.android.dialog.DocumentServerList_Dlg;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentServerListAdapter extends BaseAdapter {
	private List<Document> list;
	private ActiveMeeting7Activity mContext;
	
	public DocumentServerListAdapter(ActiveMeeting7Activity context,List<Document> list){
		this.mContext = context;
		this.list = list;
	}
	
	public List<Document> getList() {
		return list;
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
	
	/**
	 * Clears and refills the held list in place rather than replacing it, so anyone holding the
	 * same reference sees the new contents. Because clear runs before addAll, passing the very
	 * same list object leaves it empty.
	 */
	public void setData(List<Document> list_new){
		list.clear();
		list.addAll(list_new);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Document document = list.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_layout_document_server_adapter,null);
			holder = new Holder();
			holder.imm_file_name = (TextView) convertView.findViewById(R.id.imm_file_name);
			holder.imm_file_upload_status = (TextView) convertView.findViewById(R.id.imm_file_upload_status);
			holder.imm_doc_type = (ImageView) convertView.findViewById(R.id.imm_doc_type);
			holder.imm_doc_upload_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_upload_layout);
			holder.imm_doc_upload = (ImageView) convertView.findViewById(R.id.imm_doc_upload);
			holder.imm_doc_share_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_share_layout);
			holder.imm_doc_share = (ImageView) convertView.findViewById(R.id.imm_doc_share);
			holder.imm_doc_delete_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_delete_layout);
			holder.imm_doc_delete = (ImageView) convertView.findViewById(R.id.imm_doc_delete);
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		holder.imm_file_name.setText(document.getFileName());
		if(document.getFileType().equals(".doc")||document.getFileType().equals(".docx")){
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_word);
		}else if(document.getFileType().equals(".xls")||document.getFileType().equals(".xlsx")){
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_excel);
		}else if(document.getFileType().equals(".ppt")||document.getFileType().equals(".pptx")){
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_ppt);
		}else if(document.getFileType().equals(".pdf")){
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_pdf);
		}else{
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_pic);
		}
		// While the activity's m_UpLoadFile flag is set, the upload control stops taking clicks;
		// the upload listener also returns early on the same flag.
		if(ActiveMeeting7Activity.m_UpLoadFile)
		{
			holder.imm_doc_upload_layout.setClickable(false);
		}else{
			holder.imm_doc_upload_layout.setClickable(true);
		}
		// Status 0 shows the upload control, 1 and 2 show progress text, 3 may show share, and 4
		// shows failure text together with upload. A status outside 0 to 4 leaves all three hidden
		// and keeps whatever delete icon the reused row had.
		holder.imm_file_upload_status.setVisibility(View.GONE);
		holder.imm_doc_share_layout.setVisibility(View.GONE);
		holder.imm_doc_upload_layout.setVisibility(View.GONE);
		if(document.getStatus()==0){
			holder.imm_doc_upload_layout.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
			holder.imm_file_upload_status.setVisibility(View.GONE);
		}else if(document.getStatus()==1){
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete_disable);
			// Example: an upload percentage of 40 shows the upload-now string followed by "40%".
			holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_upload_now)+document.getUpload_percentage()+"%");
		}else if(document.getStatus()==2){
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete_disable);
			// Here the upload percentage field is shown as the denominator after nCurPage: page 3
			// and a value of 12 read as the convert-now string plus "3/12", and a value of 0 shows
			// the string alone.
			if(document.getUpload_percentage()==0)
			{
				holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_change_now));
			}else
			{
				holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_change_now)+document.getnCurPage()+"/"+document.getUpload_percentage());
			}
		}else if(document.getStatus()==3){
			// Share appears in three cases: a speaker without admin control; admin control on, a
			// course running and no speaker in the user list; or admin mode off with neither
			// speaker nor admin in the user list.
			if((UserStatus.bSpeaker&&!UserStatus.isAdminControl())||
					(UserStatus.isAdminControl()&&UserStatus.bRun_course&&!ActiveMeeting7Activity.mUserList.HaveSpeaker())||
					(!UserStatus.bAdminMode&&!ActiveMeeting7Activity.mUserList.HaveSpeakerOrAdmin())){
				holder.imm_doc_share_layout.setVisibility(View.VISIBLE);
			}
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
		}else if(document.getStatus()==4){
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			holder.imm_doc_upload_layout.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
			holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_change_fail));
			holder.imm_doc_delete.setClickable(true);
		}
		// Positions are rewritten on every bind, because reused views move between positions and
		// the listeners rely on these tags.
		holder.imm_doc_share_layout.setTag(R.string.imm_TAG_Position, position+"");
		holder.imm_doc_delete.setTag(R.string.imm_TAG_Position, position+"");
		holder.imm_doc_upload_layout.setTag(R.string.imm_TAG_Position, position+"");
		holder.imm_file_name.setTag(R.string.imm_TAG_Position, position+"");
		holder.imm_doc_share_layout.setOnClickListener(ShareFileClickListener);
		holder.imm_doc_upload_layout.setOnClickListener(UpLoadFileClickListener);
		holder.imm_doc_delete.setOnClickListener(deleteFileClickListener);
		
		return convertView;
	}
	
	private View.OnClickListener UpLoadFileClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// No conversion starts while an upload is flagged, even if the control was still
			// clickable when the row was drawn.
			if(ActiveMeeting7Activity.m_UpLoadFile)return;
			// Parses back the string position that getView stored in the tag.
			int position=Integer.valueOf(v.getTag(R.string.imm_TAG_Position)+"");
			Document document = list.get(position);
			mContext.SetYunDuanZhuanHuan(document.getFilePath(),document.getFileName());
		}
	};
	
	private View.OnClickListener deleteFileClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position=Integer.valueOf(v.getTag(R.string.imm_TAG_Position)+"");
			Document document = list.get(position);
			// files still uploading or converting cannot be deleted
			if(document.getStatus()==1||document.getStatus()==2)return;
				// The local file is deleted only if it exists; the result of delete is not
				// checked, and the row is removed either way.
				File file = new File(document.getFilePath());
				if(file.exists()){
					file.delete();
				}
				// docUploadJson holds one JSON object per room id, with file paths as keys; the
				// preference string is written again only when this file's entry was there to
				// remove.
				if(ActiveMeeting7Activity.docUploadJson.has(ActiveMeeting7Activity.m_roomid)){
					try {
						JSONObject json = ActiveMeeting7Activity.docUploadJson.getJSONObject(ActiveMeeting7Activity.m_roomid);
						if(json.has(document.getFilePath())){
							json.remove(document.getFilePath());
							SpUtil.setStringSharedPerference(ActiveMeeting7Activity.sp, DocumentServerList_Dlg.SPDOCINFO, ActiveMeeting7Activity.docUploadJson.toString());
						}
					} catch (JSONException e) {
						// A JSON error is only printed, and removal of the row still goes ahead.
						e.printStackTrace();
					}
				}
				// Removing shifts later rows up by one; notifyDataSetChanged redraws them so their
				// position tags are set again.
				list.remove(position);
				notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener ShareFileClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position=Integer.valueOf(v.getTag(R.string.imm_TAG_Position)+"");
			Document document = list.get(position);
			// Only converted documents (status 3) are shared, and sharing uses the local path
			// rather than the file path that upload uses.
			if(document.getStatus()!=3)return;
			mContext.ShareFile(document.getLocalPath());
		}
	};
	
	/**
	 * One row's child views, found once at inflation and reused through the row tag.
	 */
	class Holder{
		TextView imm_file_name;
		TextView imm_file_upload_status;
		ImageView imm_doc_type;
		LinearLayout imm_doc_upload_layout;
		ImageView imm_doc_upload;
		LinearLayout imm_doc_share_layout;
		ImageView imm_doc_share;
		LinearLayout imm_doc_delete_layout;
		ImageView imm_doc_delete;
	}
	
}
