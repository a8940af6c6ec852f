/*
 * Lets the user pick local documents from a few storage folders and copy them into the shared
 * receive folder. The constructor sets the layout, looks up views, wires listeners and starts a
 * background scan, in that order, because each step uses views or fields set by the one before.
 * The scan fills listFound on a worker thread, and onPostExecute merges it into listFile, the list
 * the adapter shows. Tapping a row toggles its checked flag and its entry in the adapter's checked
 * map, keyed by file path. The upload button copies every checked file into
 * DocumentServerList_Dlg.mLocalFilePath, and dismiss then asks the activity's server-list dialog
 * to rescan that folder.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lanrator.adapter.DocumentSearchAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.util.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentSearchDialog extends Dialog implements View.OnClickListener {

	ActiveMeeting7Activity m_context = null;

	public DocumentSearchDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an ActiveMeeting7Activity or the cast throws; dismiss later reads
		// its m_DocumentServerList_Dlg.
		m_context = (ActiveMeeting7Activity) context;
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	FrameLayout upload_layout, select_point_layout;
	TextView select_size;
	ImageView back;
	private LoadingView mloadingView;
	/**
	 * Pipe-separated scan roots, with every "/sdcard" replaced by the real external storage path.
	 * For example, with storage at /storage/emulated/0, the last entry becomes
	 * /storage/emulated/0. The scan is not recursive, so only files sitting directly in each
	 * folder are found.
	 */
	private String doc_path = "/sdcard/tencent/QQfile_recv/|/sdcard/tencent/MicroMsg/Download|/sdcard/DCIM|/sdcard/documents|/sdcard".replace("/sdcard", Environment.getExternalStorageDirectory().getPath());
	/**
	 * 存放列出来的文件
	 */
	private List<Document> listFile = new ArrayList<Document>();
	/**
	 * 后台扫描先放这里，扫描完成后在主线程并入 listFile
	 */
	private List<Document> listFound = new ArrayList<Document>();
	private ListView document_search_list;
	DocumentSearchAdapter adapter;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upload_layout) {

			// Copying runs before dismiss so that the refresh triggered inside dismiss already
			// sees the new files.
			copyFile(adapter.getCheckedMap());
			dismiss();
		} else if (v.getId() == R.id.back) {
			dismiss();
		}
	}

	/**********************************************************************************************
	 * 函数名称： findViewById
	 * 功能描述： 查找view
	 */
	private void findViewById() {

		upload_layout = (FrameLayout) findViewById(R.id.upload_layout);
		mloadingView = (LoadingView) findViewById(R.id.loading);
		document_search_list = (ListView) findViewById(R.id.document_search_list);
		select_point_layout = (FrameLayout) findViewById(R.id.select_point_layout);
		select_size = (TextView) findViewById(R.id.select_size);
		back = (ImageView) findViewById(R.id.back);
	}

	/**********************************************************************************************
	 * 函数名称： loadViewLayout 功能描述： 加载view
	 */
	private void loadViewLayout() {

		setContentView(R.layout.imm_layout_document_search);
	}

	/**********************************************************************************************
	 * 函数名称： processLogic 功能描述： 处理逻辑
	 */
	private void processLogic() {

		adapter = new DocumentSearchAdapter(m_context, listFile);
		document_search_list.setAdapter(adapter);

		// The argument is ignored by doInBackground.
		new DocumentFindAsyncTask(mloadingView).execute(0);
	}

	/**********************************************************************************************
	 * 函数名称： setListener 功能描述： 设置监听
	 */
	private void setListener() {
		upload_layout.setOnClickListener(this);
		back.setOnClickListener(this);

		document_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The checked flag on the Document and its presence in the checked map must change
				// together, since the upload reads only the map.
				Document document = adapter.getList().get(position);
				if (document.isChecked()) {
					document.setChecked(false);
					adapter.getCheckedMap().remove(document.getFilePath());
				} else {
					document.setChecked(true);
					adapter.getCheckedMap().put(document.getFilePath(), document);
				}
				adapter.notifyDataSetChanged();
				updatePoint();
			}
		});
	}

	/**********************************************************************************************
	 * 函数名称： updatePoint 功能描述： 更新上传的图标显示状态
	 */
	private void updatePoint() {

		// With nothing checked the badge is hidden; otherwise it shows the count, e.g. "3".
		if (adapter.getCheckedMap().size() == 0) {
			select_point_layout.setVisibility(View.GONE);
		} else {
			select_point_layout.setVisibility(View.VISIBLE);
			select_size.setText(adapter.getCheckedMap().size() + "");
		}
	}

	class DocumentFindAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		private LoadingView loadingView;

		public DocumentFindAsyncTask(LoadingView loadingView) {
			this.loadingView = loadingView;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// split takes a regex, where a bare | would mean alternation, so the pipe is escaped.
			String[] doc_paths = doc_path.split("\\|");
			for (int i = 0; i < doc_paths.length; i++) {
				// Passing false means only the top level of each root is listed.
				GetFiles(doc_paths[i], DocumentServerList_Dlg.doc_type, false);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onPostExecute runs on the main thread, so the adapter's backing list only changes
			// there.
			listFile.addAll(listFound);
			adapter.notifyDataSetChanged();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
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
		try {
			// The depth limit applies only when recursing. "/a/b/c/d/e" splits into six parts (a
			// leading empty one plus five names), and 6 > 5 stops the descent.
			if (Path.split("/").length > 5 && IsIterative) {
				return;
			}
			File file = new File(Path);
			if (file == null)
				return;
			File[] files = file.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read.
			if (files == null)
				return;

			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile()) {// 判断是文件还是文件夹
					if (f.getName().contains(".")) {// 获取文件后缀名
						// The suffix runs from the last dot, inclusive. "report.final.PDF" gives
						// ".PDF", which is lowercased and wrapped as "|.pdf|" for matching. The
						// stored file type keeps its original case.
						String suffix = f.getName().substring(f.getName().lastIndexOf("."));
						if (Extension.contains("|" + suffix.toLowerCase() + "|")) {
							Document document = new Document();
							document.setFileName(f.getName());
							document.setFilePath(f.getPath());
							document.setFileType(suffix);
							listFound.add(document);
						}
					}
				} else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {// 判断是文件夹
					if (IsIterative) {// 是否进入子文件夹
						GetFiles(f.getPath(), Extension, IsIterative);
					}
				}
			}
		} catch (Exception e) {
			// An exception ends this folder's scan, and the documents already added stay in
			// listFound.
			System.out.println("GetFiles error");
			e.printStackTrace();
		}
	}

	/**
	 * 将选中的文件逐个复制到本地文档目录
	 * 
	 * @param map
	 */
	public void copyFile(Map<String, Document> map) {
		// Each map key is a source path. The target is mLocalFilePath plus the document's file
		// name, so two sources with the same name overwrite each other and the last one copied
		// wins. Missing sources are skipped. Any exception stops the remaining copies, and finally
		// closes the streams of the file in progress.
		int bytesum;
		int byteread;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			Iterator<Map.Entry<String, Document>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Document> entry = iterator.next();
				bytesum = 0;
				byteread = 0;
				File oldfile = new File(entry.getKey());
				if (oldfile.exists()) { // 文件存在时
					inStream = new FileInputStream(entry.getKey()); // 读入原文件
					String out_file_path = DocumentServerList_Dlg.mLocalFilePath + entry.getValue().getFileName();
					File fileNew = new File(out_file_path);
					// An existing target is deleted and recreated, so the copy replaces it rather
					// than appending.
					if (fileNew.exists()) {
						fileNew.delete();
					}
					fileNew.createNewFile();
					fs = new FileOutputStream(fileNew);
					byte[] buffer = new byte[1024];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
					// The streams are closed per file because the variables are reassigned for the
					// next entry; finally only sees the last pair.
					inStream.close();
					fs.close();
				}
			}
		} catch (Exception e) {
			System.out.println("\u590d\u5236\u5355\u4e2a\u6587\u4ef6\u64cd\u4f5c\u51fa\u9519");
			e.printStackTrace();

		} finally {
			try {
				if (inStream != null) inStream.close();
				if (fs != null) fs.close();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void dismiss() {
		// This runs on every close, including the back button. The activity's list dialog may be
		// null if it has never been created.
		super.dismiss();
		if (m_context.m_DocumentServerList_Dlg != null) {
			m_context.m_DocumentServerList_Dlg.updateList();
		}
	}
}
