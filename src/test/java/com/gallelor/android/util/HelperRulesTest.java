package com.gallelor.android.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.lanrator.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
	// J2 J39 J12
	@Test
	public void savedConfigComesBackAndAudioFieldsReachAudioPrefs() {
		Context c = RuntimeEnvironment.getApplication();
		ConfigEntity e = ConfigService.LoadConfig(c);
		e.serverIp = "10.0.0.5:8080";
		e.userName = "张三";
		e.roomID = "1002";
		e.passwordRoom = "5678";
		e.flow = 512;
		e.previewSize = "640x480";
		e.m_nickName = "会议室A";
		e.isAECEnable = 1;
		e.echoTime = 120;
		e.audioAlgorithm = 0;
		ConfigService.SaveConfig(c, e);
		ConfigEntity l = ConfigService.LoadConfig(c);
		assertEquals(Arrays.asList("10.0.0.5:8080", "张三", "1002", "5678", 512, "640x480", "会议室A", 1, 120, 0),
				Arrays.asList(l.serverIp, l.userName, l.roomID, l.passwordRoom, l.flow, l.previewSize, l.m_nickName,
						l.isAECEnable, l.echoTime, l.audioAlgorithm));
		// Audio fields are also copied into "setting" under these keys. The getInt defaults (0,
		// 80, 2) differ from the saved values, so a missing key fails.
		SharedPreferences sp = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals(1, sp.getInt("isAECEnable1", 0));
		assertEquals(120, sp.getInt("echoTime", 80));
		assertEquals(0, sp.getInt("audioAlgorithm1", 2));
	}

	// J15
	@Test
	public void resourceIdFallsBackToDefaultForMissingName() {
		Context c = RuntimeEnvironment.getApplication();
		// The string names a drawable that does not exist, so the given default is returned.
		assertEquals(R.drawable.imm_background_video_on, CommonUtil.getResourceID(c,
				c.getString(R.string.imm_video_bg_third_party), "drawable", R.drawable.imm_background_video_on));
		// When the name exists, the default 0 is ignored.
		assertEquals(R.drawable.imm_background_video_on1, CommonUtil.getResourceID(c, "imm_background_video_on1", "drawable", 0));
	}

	// J3
	@Test
	public void pinyinSortsChineseRoomNames() {
		HanziToPinyinCls p = HanziToPinyinCls.getInstance();
		List<String> names = new ArrayList<>(Arrays.asList("张家会议", "阿里会议", "李家会议"));
		// Sorting by pinyin puts 阿 (a) before 李 (li) before 张 (zhang), which code-point order
		// would not.
		names.sort((a, b) -> p.getPinYin(a).compareTo(p.getPinYin(b)));
		assertEquals(Arrays.asList("阿里会议", "李家会议", "张家会议"), names);
		assertEquals('a', p.getPinYin("阿").charAt(0));
	}
}
