/*
 * Lists the documents in the local receive folder and tracks each one's upload and conversion
 * state for display. The constructor builds the view, creates the folder if needed, then fills the
 * list. updateList clears listFile, rescans the folder's top level, marks documents already
 * converted in the current room, and refreshes the adapter. Progress reports arrive through
 * updateStatus with a file path and are matched against listFile. The static folder path and
 * extension filter are shared with DocumentSearchDialog, which copies files into this folder.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.lanrator.adapter.DocumentServerListAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 文档服务页面 */
public class DocumentServerList_Dlg extends Dialog implements View.OnClickListener {

	ActiveMeeting7Activity m_context;
	// 本地路径
	public static String mLocalFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "ActiveMeeting7/DocReceive/";
	/** 过滤文件格式 */
	public static String doc_type = "|.doc|.docx|.xls|.xlsx|.ppt|.pptx|.pdf|.jpg|.jpeg|.bmp|.png|";
	/** 存放已经上传过的文档信息 */
	public static String SPDOCINFO = "imm_sp_doc_info";

	/**
	 * 存放列出来的文件
	 */
	private List<Document> listFile = new ArrayList<Document>();

	private LinearLayout add_file_layout;
	private ListView document_server_list;
	private DocumentServerListAdapter adapter;

	public DocumentServerList_Dlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		initView();
		processLogic();
	}

	/** 初始化界面 */
	private void initView() {

		setContentView(R.layout.imm_layout_document_server_list);

		add_file_layout = (LinearLayout) findViewById(R.id.add_file_layout);
		document_server_list = (ListView) findViewById(R.id.document_server_list);
		add_file_layout.setOnClickListener(this);
	}

	/** 处理逻辑 */
	private void processLogic() {

		try {
			// 本地地址
			File file = new File(mLocalFilePath);
			if (!file.exists()) {
				file.mkdirs();
			}

			// The adapter must exist before updateList, which calls notifyDataSetChanged. Any
			// exception in this block is swallowed.
			adapter = new DocumentServerListAdapter(m_context, listFile);
			document_server_list.setAdapter(adapter);

			updateList();
		} catch (Exception e) {
		}

	}

	/** 更新列表 */
	public void updateList() {
		// Clearing first keeps repeated refreshes from adding duplicates.
		listFile.clear();
		GetFiles(mLocalFilePath, doc_type, false);
		initDocStatus();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新上传状态
	 * 
	 * @param status
	 *            上传/转换状态
	 * @param nCurPage
	 *            当前转换页
	 * @param percentage
	 *            进度
	 * @param filePath
	 *            文件路径
	 */
	public void updateStatus(int status, int nCurPage, int percentage, String filePath) {

		// A later match overwrites an earlier one. For status 2, 3, 4 or 5 the path must be in
		// listFile; any other status only refreshes the adapter.
		Document document = null;
		for (int i = 0; i < listFile.size(); i++) {
			if (listFile.get(i).getFilePath().equals(filePath)) {
				document = listFile.get(i);
			}
		}
		// Incoming codes map to document states: 2 becomes 1 (uploading), 5 becomes 2 (converting,
		// with page), 3 becomes 3 (done), and 4 becomes 4 (error).
		if (status == 2) {// 上传进度
			document.setStatus(1);
			document.setUpload_percentage(percentage);
		} else if (status == 5) {// 转换进度
			document.setStatus(2);
			document.setUpload_percentage(percentage);
			document.setnCurPage(nCurPage);
		} else if (status == 3) {// 转换页面完成
			document.setStatus(3);
			// Reapplying the saved room record attaches the local path once the conversion has
			// been stored there.
			initDocStatus();
		} else if (status == 4) {// 上传错误
			document.setStatus(4);
		}

		adapter.notifyDataSetChanged();
	}

	/** 更新上传文档状态 */
	public void updateStatus() {

		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新已经转换过的服务器文档 无论旋转界面还是退出房间再加入房间都不需要问下载
	 */
	public void initDocStatus() {
		// docUploadJson maps a room id to an object from file path to a stored local path. Any
		// listed file found there is set to status 3, overriding an in-progress state.
		if (ActiveMeeting7Activity.docUploadJson.has(ActiveMeeting7Activity.m_roomid)) {
			try {
				JSONObject jsonDocList = ActiveMeeting7Activity.docUploadJson.getJSONObject(ActiveMeeting7Activity.m_roomid);
				for (int i = 0; i < listFile.size(); i++) {
					Document document = listFile.get(i);
					if (jsonDocList.has(document.getFilePath())) {
						document.setStatus(3);
						document.setLocalPath(jsonDocList.getString(document.getFilePath()));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		try {
			if (v.getId() == R.id.add_file_layout) {
				// Opening the search dialog leads back here: its dismiss calls updateList.
				m_context.showDocumentSearchDialog();

			}

		} catch (Exception e) {
		}

	}

	/**
	 * 遍历文件及文件夹
	 * 
	 * @param Path
	 *            文件夹如：/mnt/sdcard/images
	 * @param Extension
	 *            允许的后缀格式，如 |.jpg|.png|
	 * @param IsIterative
	 *            是否进入子文件夹
	 * 
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative) {

		// Same filter as DocumentSearchDialog.GetFiles, but it adds straight into listFile on the
		// calling thread, with no depth limit and no exception handling.
		File file = new File(Path);
		if (file == null)
			return;
		File[] files = file.listFiles();
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				// 判断是文件还是文件夹
				if (f.getName().contains(".")) {// 获取文件后缀名
					String suffix = f.getName().substring(f.getName().lastIndexOf("."));
					if (Extension.contains("|" + suffix.toLowerCase() + "|")) {
						Document document = new Document();
						document.setFileName(f.getName());
						document.setFilePath(f.getPath());
						document.setFileType(suffix);
						listFile.add(document);
					}
				}
			} else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {// 判断是文件夹
				if (IsIterative) {// 是否进入子文件夹
					GetFiles(f.getPath(), Extension, IsIterative);
				}
			}
		}
	}

}
