package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelor.android.domain.CheckUpadate;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.io.File;
import java.nio.charset.StandardCharsets;

import cn.com.lanrator.adapter.ClassListAdapter;
import cn.com.lanrator.utils.SpUtil;

/**
 * Login screen. Fields are prefilled from the saved config, then the button connects the native
 * client and joins the typed room. Results arrive through myHandler.
 */
public class Login1Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, MeetingListBack {

	/**
	 * These statics are overwritten by each onCreate, so they point to the newest instance.
	 */
	public static Handler myHandler = null;
	public static Login1Activity m_LoginActivity = null;
	public static MeetingListBack m_MeetingListBack = null;

	EditText m_etServer;
	EditText m_etUserName;
	EditText m_etRoomId;
	EditText m_etPassword;
	TextView m_tvError;
	ClassListAdapter m_ClassListAdapter;
	ConfigEntity configEntity;
	int m_nRoomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_LoginActivity = this;
		m_MeetingListBack = this;
		setContentView(R.layout.imm_login);
		m_etServer = (EditText) findViewById(R.id.imm_login_et_server);
		m_etUserName = (EditText) findViewById(R.id.imm_login_et_username);
		m_etRoomId = (EditText) findViewById(R.id.imm_login_et_roomid);
		m_etPassword = (EditText) findViewById(R.id.imm_login_et_password);
		m_tvError = (TextView) findViewById(R.id.imm_login_tv_error);
		findViewById(R.id.imm_login_btn_login).setOnClickListener(this);
		ListView lvRooms = (ListView) findViewById(R.id.imm_login_lv_rooms);
		m_ClassListAdapter = new ClassListAdapter(this, ActiveMeeting7Activity.mClassList);
		lvRooms.setAdapter(m_ClassListAdapter);
		lvRooms.setOnItemClickListener(this);

		configEntity = ConfigService.LoadConfig(this);
		String strServer = configEntity.serverIp;
		String strRoomId = configEntity.roomID;
		//加入新会议：使用主界面保存的服务器和会议室
		SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// A pending new meeting overrides the saved server and room once. Resetting the flag to
		// "0" makes the next opening use the config again.
		if ("1".equals(sp.getString("newmeeting", ""))) {
			strServer = sp.getString("join_et_server1", strServer);
			strRoomId = sp.getString("join_et_roomId1", strRoomId);
			sp.edit().putString("newmeeting", "0").commit();
		}
		m_etServer.setText(strServer);
		m_etUserName.setText(configEntity.userName);
		m_etRoomId.setText(strRoomId);
		m_etPassword.setText(configEntity.passwordRoom);

		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1069://房间列表
					m_ClassListAdapter.notifyDataSetChanged();
					break;
				case 1070://登录成功
					Intent data = new Intent();
					data.putExtra("roomName", getRoomName());
					setResult(RESULT_OK, data);
					finish();
					break;
				case 1071://登录失败
					String strErr;
					// arg1 carries the failure reason. Codes other than 1 and 2 are shown with the
					// number itself.
					if (msg.arg1 == 1)
						strErr = getString(R.string.imm_login_err_noroom);
					else if (msg.arg1 == 2)
						strErr = getString(R.string.imm_login_err_password);
					else
						strErr = getString(R.string.imm_login_err_code, msg.arg1);
					m_tvError.setText(strErr);
					Toast.makeText(Login1Activity.this, strErr, Toast.LENGTH_SHORT).show();
					break;
				case 1068://会议资源已释放
					break;
				}
			}
		};
		new CheckUpadate(this).check();
	}

	/**
	 * Matches the room id from the last login attempt. Falls back to mRoomName when the list has
	 * no such room.
	 */
	private String getRoomName() {
		for (ClassList.ClassInfo room : ActiveMeeting7Activity.mClassList.roomList) {
			if (room.roomid == m_nRoomId)
				return room.roomName;
		}
		return ActiveMeeting7Activity.mRoomName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only fills in the field; joining still needs the login button.
		m_etRoomId.setText(String.valueOf(ActiveMeeting7Activity.mClassList.roomList.get(position).roomid));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.imm_login_btn_login)
			return;
		String strServer = m_etServer.getText().toString().trim();
		String strUserName = m_etUserName.getText().toString().trim();
		String strRoomId = m_etRoomId.getText().toString().trim();
		// Unlike the other fields, the password is not trimmed, so leading or trailing spaces stay
		// part of it.
		String strPassword = m_etPassword.getText().toString();
		String strHost = strServer;
		int nPort = 0;
		try {
			int n = strServer.lastIndexOf(':');
			if (n >= 0) {
				strHost = strServer.substring(0, n);
				nPort = Integer.parseInt(strServer.substring(n + 1));
			}
			// An empty room id becomes 0, which later connects without joining a room. A
			// non-number here or in the port shows the input error.
			m_nRoomId = strRoomId.equals("") ? 0 : Integer.parseInt(strRoomId);
		} catch (NumberFormatException e) {
			m_tvError.setText(R.string.imm_login_err_input);
			return;
		}
		// An input such as ":8000" leaves an empty host and is refused here.
		if (strHost.equals("")) {
			m_tvError.setText(R.string.imm_login_err_input);
			return;
		}
		m_tvError.setText("");

		configEntity.serverIp = strServer;
		configEntity.userName = strUserName;
		configEntity.roomID = strRoomId;
		configEntity.passwordRoom = strPassword;
		ConfigService.SaveConfig(this, configEntity);
		ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity = configEntity;//会议界面此后保存的设置含这次的登录
		// BaseActivity and UpdataInfoService read join_et_server to fill in CONST_SERVER, so later
		// requests go to this server.
		SpUtil.getSharePerference(this).edit().putString("join_et_server", strServer).commit();

		ActiveMeeting7Activity.m_roomid = strRoomId;
		ActiveMeeting7Activity.mbServerUtf8 = true;
		ActiveMeeting7Activity.mUserName = strUserName;
		new File(ActiveMeeting7Activity.mLocalFilePath).mkdirs();
		ActiveMeeting7Activity.nativeSetFileDir(ActiveMeeting7Activity.mLocalFilePath.getBytes(), "".getBytes());
		// The host is encoded in the platform default charset, while the login data below uses
		// UTF-8.
		ActiveMeeting7Activity.nativeConnectServer(strHost.getBytes(), 0, nPort);
		if (m_nRoomId == 0)//未填会议室：只取会议室列表
			return;
		// Password and user name are sent as UTF-8, each followed by a NUL byte. For example,
		// password 1234 and user 张三 give "1234\0张三\0".
		ActiveMeeting7Activity.nativeLoginRoom(m_nRoomId,
				(strPassword + "\0" + strUserName + "\0").getBytes(StandardCharsets.UTF_8), UserList.USER_TYPE_APHONE);
	}

	@Override
	public void MeetingExit() {
		m_ClassListAdapter.notifyDataSetChanged();//刷新会议室列表
	}

	@Override
	public void finishMeetingwaittingBack(int nType) {
		if (nType == 1104)//加入新会议：结束登录界面；1105 留在当前会议，不处理
			finish();
	}
}
