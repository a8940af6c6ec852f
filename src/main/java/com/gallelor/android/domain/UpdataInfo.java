/*
 * Plain holder of update details: a version code and name, a download URL for the APK and a
 * description. Setters fill it and getters read it back, and every field starts as 0 or an empty
 * string.
 */
package com.gallelor.android.domain;

public class UpdataInfo {
	/**
	 * An integer version, kept apart from the display name below.
	 */
	private int versionCode = 0;
	private String versionName = "";
	private String apkUrl = "";
	private String description = "";

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String version) {
		this.versionName = version;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String url) {
		this.apkUrl = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
