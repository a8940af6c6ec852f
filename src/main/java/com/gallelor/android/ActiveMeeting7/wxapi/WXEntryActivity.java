/*
 * Activity that closes itself as soon as it is created, so launching it shows nothing.
 */
package com.gallelor.android.ActiveMeeting7.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity{
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		
        super.onCreate(savedInstanceState);  
	// 微信回调入口，不做处理直接关闭
	finish();
    }  
}
