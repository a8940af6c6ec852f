/*
 * Checks a server for a newer build of the running app and, if there is one, offers to download
 * and install it. check() starts a background thread that fetches update info through
 * UpdataInfoService and compares its version code with the installed one. The result goes to
 * updateHandler, which shows a confirmation dialog or a toast on its own thread. Confirming starts
 * a second thread that downloads the APK into the app's external files directory using the shared
 * progress dialog. It opens the system installer only if the package name and signing certificates
 * match the installed app.
 */
package com.gallelor.android.domain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.engine.DownLoadFileTask;
import com.gallelor.android.engine.UpdataInfoService;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CheckUpadate {
	private static final String TAG = "CheckUpdate";
	/**
	 * Must be an Activity: install casts it to finish the current screen, and it also builds every
	 * dialog shown here.
	 */
	Context mContext;
	
	/**
	 * The progress dialog is built once here and reused for every download, where it is handed to
	 * DownLoadFileTask.getFile.
	 */
	public CheckUpadate(Context context) {
		mContext = context;
		pd = new ProgressDialog(mContext);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载,请稍等...");
	}
	
	public void check() {
		// The server lookup runs off the calling thread; the outcome comes back to updateHandler
		// as message 2 (update available) or 3 (none or failed).
		new Thread(new CheckRunnable()).start();
	}
	
	private class CheckRunnable implements Runnable {

		@Override
		public void run() {
			// If the installed version can't be read, getVersionCode returns Integer.MAX_VALUE,
			// which no server version exceeds, so no update is offered.
			if (isNeedUpdate(getVersionCode())) {
				updateHandler.sendEmptyMessage(2);
			} else {
				updateHandler.sendEmptyMessage(3);
			}
		}
		
	}
	
	//update the version
	private Handler updateHandler = new Handler() {
		// Created with the object, so it binds to the Looper of the constructing thread; construct
		// on the main thread so dialogs and toasts run there. Code 1 repeats the server check on
		// this thread before showing the dialog, while code 2 relies on the check thread's result.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if(isNeedUpdate(getVersionCode()))
					showUpdataDialog();
			}else if (msg.what == 2) {
				showUpdataDialog();
			} else if (msg.what == 3) {
				// info stays null when the fetch failed, so the toast then reports an error
				// instead of saying the app is current.
				Toast.makeText(mContext.getApplicationContext(), info == null ? "获取更新信息异常" : "当前为最新版本", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	
	/**
	 * Set by isNeedUpdate and later read by the dialog for the description and APK URL.
	 */
	UpdataInfo info = null;
	String versionname = null;
	
	public String getVersionName() {
		PackageManager packageManager = mContext.getPackageManager();
		
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
			return null;
		}
	}
	
	
	public int getVersionCode() {
		PackageManager packageManager = mContext.getPackageManager();
		
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			return packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
			return Integer.MAX_VALUE;
		}
	}
	
	

	public String getLastUpdateTime() {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			// firstInstallTime and lastUpdateTime exist only from API 9, so older devices get a
			// fixed string resource instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				return DateFormat.format("yyyy.MM.dd",packInfo.lastUpdateTime).toString();
			} else { // for api level 8.
				return mContext.getResources().getString(
						R.string.imm_about_version_generatedtime);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getFirstInstallTime() {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				return DateFormat.format("yyyy.MM.dd",packInfo.firstInstallTime).toString();
			} else { // for api level 8.
				return mContext.getResources().getString(R.string.imm_about_version_generatedtime);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	

	private ProgressDialog pd;
	
	private void showUpdataDialog() {
		AlertDialog.Builder buider = new AlertDialog.Builder(mContext);
		// The icon resource is looked up by a name taken from a string resource; a positive ID
		// means it was found, otherwise the default icon is used.
		int resID = 	CommonUtil
				.getResourceID(mContext,
						mContext.getString(R.string.imm_call_contact_third_party),
						"drawable", 0);
		if(resID>0){
			buider.setIcon(resID);
		}else {
			buider.setIcon(R.drawable.imm_tv_icon);
		}
	   
		buider.setTitle("升级提醒");
		// info is non-null here because the dialog is only reached after isNeedUpdate has fetched
		// it.
		buider.setMessage(info.getDescription());
		//当点确定按钮时从服务器上下载新的apk然后安装
		buider.setCancelable(false);
	    buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 Log.i(TAG, "下载apk文件"+info.getApkUrl());
					// The download only starts when external storage is mounted, because the APK
					// is written to the app's external files directory.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String localPath = new File(mContext.getExternalFilesDir(null), "iactive.apk").getPath();
						DownLoadFileThreadTask task = new DownLoadFileThreadTask(info.getApkUrl(), localPath);
						pd.show();
						new Thread(task).start();
					} else {
						Toast.makeText(mContext.getApplicationContext(), "sd卡不可用",Toast.LENGTH_LONG).show();	
					}
		
			}

		});
		buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	Log.i(TAG, "用户取消进入程序主界面");
		    	
		    }
		});
		AlertDialog dialog = buider.create();
		dialog.show();
		
	
	}
	
	private class DownLoadFileThreadTask implements Runnable {
		private String remotePath;
		private String localFilePath;
		public DownLoadFileThreadTask(String remotPath, String localFilePath) {
			remotePath = remotPath;
			this.localFilePath = localFilePath;
		}

		@Override
		public void run() {
			try {
				// Blocks this worker thread until the file has been written to localFilePath.
				File file = DownLoadFileTask.getFile(remotePath, localFilePath, pd);
				Log.i(TAG, "\u951f\u65a4\u62f7\u951f\u622a\u6210\u7678\u62f7");
				pd.dismiss();
				// The downloaded APK is installed only when it belongs to this package and carries
				// the same certificates.
				if (isSignedLikeThisApp(file)) {
					install(file);
				} else {
					Log.i(TAG, "apk package or signature does not match installed app");
				}
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
			}

		}
		
	}



	private boolean isNeedUpdate(int versioncode) {
		UpdataInfoService service = new UpdataInfoService(mContext);
		try {
			String path = mContext.getResources().getString(R.string.imm_server_update);
			info = service.getUpdataInfo(path);
			int version = info.getVersionCode();
			// Example: installed 5, server 6 gives true; installed 6 or 7 gives false.
			if (versioncode >= version) {
				Log.i(TAG, "\ufffd\u6c7e\ufffd\ufffd\u036c,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return false;
			} else {
				Log.i(TAG, "\u951f\u82a5\u672c\u951f\u65a4\u62f7\u540c,\u951f\u65a4\u62f7\u8981\u951f\u65a4\u62f7");
				return true;
			}
		} catch (Exception e) {
			// Any failure, including a null info from the service, counts as no update needed.
			e.printStackTrace();
			Log.i(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce3, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}
	}

	/**
	 * 安装应用
	 */
	
	long lastInstallTime = 0;

	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// An archive that can't be parsed, or a package with no signatures, is rejected.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Comparing sets ignores certificate order, but the sets must match exactly, so an
			// extra or missing certificate rejects the APK.
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void install(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		((Activity)mContext).finish();
		mContext.startActivity(intent);
	}
}
