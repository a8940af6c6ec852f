/*
 * Loads and saves the app settings in the private preferences file "setting". Most ConfigEntity
 * fields map to a key of the same name. LoadConfig starts from a new ConfigEntity and uses its
 * field values as defaults, so a missing key keeps the entity's default; previewSize alone has its
 * own default. SaveConfig writes every field back in one commit, so the keys in the two methods
 * must stay in step.
 */
package com.gallelor.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

/** 设置的读取和保存, 音频参数的键与 AudioRecPlay 读取的一致 */
public class ConfigService {
	public static ConfigEntity LoadConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		ConfigEntity c = new ConfigEntity();
		c.serverIp = sp.getString("serverIp", c.serverIp);
		c.userName = sp.getString("userName", c.userName);
		c.roomID = sp.getString("roomID", c.roomID);
		c.passwordRoom = sp.getString("passwordRoom", c.passwordRoom);
		c.protocol = sp.getInt("protocol", c.protocol);
		c.protocolsend = sp.getInt("protocolsend", c.protocolsend);
		c.isShowVideoInfo = sp.getBoolean("isShowVideoInfo", c.isShowVideoInfo);
		// Here the key name differs from the field; SaveConfig writes the same key, and the
		// audioAlgorithm key below follows the same pattern.
		c.isAECEnable = sp.getInt("isAECEnable1", c.isAECEnable);
		c.echoTime = sp.getInt("echoTime", c.echoTime);
		c.audioAlgorithm = sp.getInt("audioAlgorithm1", c.audioAlgorithm);
		// Defaults to a fixed string rather than the entity's value. VidEncWindow splits this
		// width*height text on the star.
		c.previewSize = sp.getString("previewSize", "640*480");
		c.frameRate = sp.getInt("frameRate", c.frameRate);
		c.flow = sp.getInt("flow", c.flow);
		c.quality = sp.getInt("quality", c.quality);
		c.videoCompact = sp.getInt("videoCompact", c.videoCompact);
		c.hardware_expedite = sp.getInt("hardware_expedite", c.hardware_expedite);
		c.open_hard_solution = sp.getInt("open_hard_solution", c.open_hard_solution);
		c.open_gl = sp.getInt("open_gl", c.open_gl);
		c.m_nickName = sp.getString("m_nickName", c.m_nickName);
		c.max_rcvvideo = sp.getInt("max_rcvvideo", c.max_rcvvideo);
		return c;
	}

	public static void SaveConfig(Context context, ConfigEntity c) {
		// commit is synchronous, so the values are stored when the method returns. A key renamed
		// here but not in LoadConfig would load that field's default.
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("serverIp", c.serverIp)
				.putString("userName", c.userName)
				.putString("roomID", c.roomID)
				.putString("passwordRoom", c.passwordRoom)
				.putInt("protocol", c.protocol)
				.putInt("protocolsend", c.protocolsend)
				.putBoolean("isShowVideoInfo", c.isShowVideoInfo)
				.putInt("isAECEnable1", c.isAECEnable)
				.putInt("echoTime", c.echoTime)
				.putInt("audioAlgorithm1", c.audioAlgorithm)
				.putString("previewSize", c.previewSize)
				.putInt("frameRate", c.frameRate)
				.putInt("flow", c.flow)
				.putInt("quality", c.quality)
				.putInt("videoCompact", c.videoCompact)
				.putInt("hardware_expedite", c.hardware_expedite)
				.putInt("open_hard_solution", c.open_hard_solution)
				.putInt("open_gl", c.open_gl)
				.putString("m_nickName", c.m_nickName)
				.putInt("max_rcvvideo", c.max_rcvvideo)
				.commit();
	}
}
