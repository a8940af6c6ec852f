/*
 * Shows a list of Document entries as rows with the file name, a checked or unchecked mark and an
 * icon chosen from the file extension. The list is shared by reference and exposed through
 * getList. checkedMap is a separate map keyed by string that this class only creates and hands out
 * through getCheckedMap. getView takes the checked state from each Document itself, not from the
 * map.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<Document> list;
	private Map<String,Document> checkedMap=new HashMap<String,Document>();
	
	public List<Document> getList() {
		return list;
	}
	public Map<String, Document> getCheckedMap() {
		return checkedMap;
	}
	public DocumentSearchAdapter(Context context,List<Document> list){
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
		Document document = list.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_layout_document_search_adapter, null);
			holder = new Holder();
			holder.imm_file_name = (TextView) convertView.findViewById(R.id.imm_file_name);
			holder.is_checked = (ImageView) convertView.findViewById(R.id.is_checked);
			holder.imm_doc_type = (ImageView) convertView.findViewById(R.id.imm_doc_type);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The row text and both images are set on every call, so a reused row never keeps the
		// previous row's content.
		holder.imm_file_name.setText(document.getFileName());
		
		// The mark follows Document.isChecked, so changing a selection means changing the Document
		// and then refreshing the adapter.
		if(document.isChecked()){
			holder.is_checked.setImageResource(R.drawable.imm_checked);
		}else{
			holder.is_checked.setImageResource(R.drawable.imm_unchecked);
		}
		// Matching uses equals, so it is exact and case-sensitive and expects the leading dot:
		// ".DOC" or "pdf" falls through to the picture icon in the last branch.
		if (document.getFileType().equals(".doc")||document.getFileType().equals(".docx")) {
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
		
		return convertView;
	}
	
	/**
	 * Holds one row's three child views, found once at inflation and kept as the row's tag.
	 */
	class Holder{
		TextView imm_file_name;
		ImageView is_checked;
		ImageView imm_doc_type;
	}
	
}
