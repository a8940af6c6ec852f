package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lanrator.adapter.DocumentSearchAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.util.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dialog that scans fixed folders for files with the wanted suffixes, lets the user tick them and
 * copies the ticked ones into DocumentServerList_Dlg.mLocalFilePath.
 */
public class DocumentSearchActivity extends Dialog implements
		android.view.View.OnClickListener {
	class DocumentFindAsyncTask extends
			AsyncTask<Integer, Integer, Integer> {
		private LoadingView loadingView;

		public DocumentFindAsyncTask(LoadingView loadingView) {
			this.loadingView = loadingView;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// split takes a regex, so the bar is escaped. With IsIterative false, only files
			// directly inside each folder are listed and subfolders are not entered.
			String[] doc_paths = doc_path.split("\\|");
			for (int i = 0; i < doc_paths.length; i++) {
				GetFiles(doc_paths[i],
						DocumentServerList_Dlg.doc_type, false);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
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

	ActiveMeeting7Activity m_context = null;

	/**
	 * The context must be an ActiveMeeting7Activity. The layout must be set before views are
	 * looked up, and processLogic needs the list view, so it comes last.
	 */
	public DocumentSearchActivity(Context context, int theme) {
		super(context, theme);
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
	private String doc_path = "/sdcard/tencent/QQfile_recv/|/sdcard/tencent/MicroMsg/Download|/sdcard/DCIM|/sdcard/documents|/sdcard";
	private List<Document> listFile = new ArrayList<Document>();
	private List<Document> listFound = new ArrayList<Document>(); // 后台扫描先放这里，扫描完成后在主线程并入 listFile

	private ListView document_search_list;

	public void onClick(View v) {
		if (v.getId() == R.id.upload_layout) {
			copyFile(adapter.getCheckedMap());

		} else if (v.getId() == R.id.back) {
			;
		}
	}

	DocumentSearchAdapter adapter;

	private void findViewById() {
		upload_layout = (FrameLayout) findViewById(R.id.upload_layout);
		mloadingView = (LoadingView) findViewById(R.id.loading);
		document_search_list = (ListView) findViewById(R.id.document_search_list);
		select_point_layout = (FrameLayout) findViewById(R.id.select_point_layout);
		select_size = (TextView) findViewById(R.id.select_size);
		back = (ImageView) findViewById(R.id.back);
	}

	private void loadViewLayout() {
		setContentView(R.layout.imm_layout_document_search);
	}

	private void processLogic() {
		adapter = new DocumentSearchAdapter(m_context, listFile);
		document_search_list.setAdapter(adapter);
		new DocumentFindAsyncTask(mloadingView).execute(0);

	}

	private void setListener() {
		upload_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		document_search_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The checked flag and the map keyed by file path are toggled together, so
						// the count shown by updatePoint matches the ticks.
						Document document = adapter.getList().get(position);
						if (document.isChecked()) {
							document.setChecked(false);
							adapter.getCheckedMap().remove(
									document.getFilePath());
						} else {
							document.setChecked(true);
							adapter.getCheckedMap().put(document.getFilePath(),
									document);
						}
						adapter.notifyDataSetChanged();
						updatePoint();
					}
				});
	}

	private void updatePoint() {
		if (adapter.getCheckedMap().size() == 0) {
			select_point_layout.setVisibility(View.GONE);
		} else {
			select_point_layout.setVisibility(View.VISIBLE);
			select_size.setText(adapter.getCheckedMap().size() + "");
		}

	}

	public void GetFiles(String Path, String Extension, boolean IsIterative) // 搜索目录，扩展名，是否进入子文件夹
	{
		try {
			// This depth limit applies to recursion only. The leading slash gives an empty first
			// part, so "/sdcard/a/b/c/d" splits into 6 parts and is not scanned.
			if (Path.split("/").length > 5) {
				if (IsIterative) {
					return;
				}
			}
			File file = new File(Path);
			if (file == null) {
				return;
			}
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile()) {
					if (f.getName().contains(".")) {
						// The suffix keeps its dot, so "report.PDF" gives ".pdf" after
						// lowercasing. Extension must therefore hold each suffix between bars,
						// such as "|.pdf|".
						String suffix = f.getName().substring(
								f.getName().lastIndexOf("."));
						// 判断是否为我们想要的文件类型
						if (Extension.contains("|" + suffix.toLowerCase() + "|")) {
							Document document = new Document();
							document.setFileName(f.getName());
							document.setFilePath(f.getPath());
							document.setFileType(suffix);
							listFound.add(document);
						}
					}
				} else if (f.isDirectory()) {
					// Skips hidden folders and everything below them.
					if (f.getPath().indexOf("/.") != -1) {
						continue;
					}
					if (IsIterative) {
						GetFiles(f.getPath(), Extension, IsIterative);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("GetFiles error");
			e.printStackTrace();
		}
	}

	/**
	 * Keys are source paths. The file name is appended to mLocalFilePath with no separator added,
	 * and an existing file there is replaced. When two ticked files share a name, only one copy
	 * remains. Missing sources are skipped, and any exception ends the whole batch.
	 */
	public void copyFile(Map<String, Document> map) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			Iterator<Map.Entry<String, Document>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Document> entry = iterator.next();
				int bytesum = 0;
				int byteread = 0;
				File oldfile = new File(entry.getKey());
				if (oldfile.exists()) {
					// 读入原文件
					inStream = new FileInputStream(entry.getKey());
					String out_file_path = DocumentServerList_Dlg.mLocalFilePath
							+ entry.getValue().getFileName();
					File fileNew = new File(out_file_path);
					if (fileNew.exists()) {
						fileNew.delete();
					}
					fileNew.createNewFile();
					fs = new FileOutputStream(fileNew);
					byte[] buffer = new byte[1024];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
					inStream.close();
					fs.close();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fs != null) {
					fs.close();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Calls updateList on the server list dialog, if one exists, after this dialog closes.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (m_context.m_DocumentServerList_Dlg != null) {
			m_context.m_DocumentServerList_Dlg.updateList();
		}
	}
}
