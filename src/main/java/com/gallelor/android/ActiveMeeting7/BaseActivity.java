package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Request;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Subclasses build the screen through four hooks that onCreate calls in a fixed order: layout,
 * views, listeners, then logic.
 */
public abstract class BaseActivity extends Activity {

	protected Context context;

	public interface DataCallback<E> {
		void processData(E data, boolean success);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run, so they can already use context.
		context = this;
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	// 后台线程请求 GET,解析后回到主线程交给 callBack;失败时 (null, false)
	protected <T> void getDataFromServer(final Request request, final DataCallback<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				T result = null;
				try {
					String strServer = SpUtil.getSharePerference(request.context).getString("join_et_server", "meeting-server.example");
					// The CONST_SERVER placeholder in the URL resource is replaced by the server
					// saved at login. Each parameter is appended with a trailing '&', so the URL
					// always ends in '?' or '&'.
					String url = request.context.getString(request.requestUrl).replace("CONST_SERVER", strServer) + "?";
					for (Map.Entry<String, String> e : request.requestDataMap.entrySet()) {
						// A null value makes URLEncoder.encode throw; the catch below then reports
						// failure.
						url += e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8") + "&";
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
						// The \A delimiter makes next() return the whole body as one token. An
						// empty body makes next() throw, which also ends as failure.
						result = (T) request.jsonParser.parseJSON(scanner.useDelimiter("\\A").next());
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final T data = result;
				handler.post(new Runnable() {
					public void run() {
						// A parser that returns null is reported as failure too.
						callBack.processData(data, data != null);
					}
				});
			}
		}.start();
	}
}
