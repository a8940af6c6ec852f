package com.gallelor.android.engine;

import android.content.Context;

import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.domain.UpdataInfo;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UpdataInfoService {
	private Context context;

	public UpdataInfoService(Context context) {
		this.context = context;
	}

	public UpdataInfo getUpdataInfo(String url) throws Exception {
		String strServer = SpUtil.getSharePerference(context).getString("join_et_server", "meeting-server.example");
		// The url may hold CONST_SERVER, which is replaced by the server saved at login or by the
		// default host.
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace("CONST_SERVER", strServer)).openConnection();
		conn.setConnectTimeout(5000);
		JSONObject json;
		try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
			json = new JSONObject(scanner.useDelimiter("\\A").next());
		} finally {
			conn.disconnect();
		}
		UpdataInfo info = new UpdataInfo();
		// All three fields are required; a missing one throws JSONException.
		info.setVersionCode(json.getInt("versionCode"));
		info.setApkUrl(json.getString("apkUrl"));
		info.setDescription(json.getString("description"));
		return info;
	}
}
