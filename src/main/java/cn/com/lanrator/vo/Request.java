/*
 * Public-field holder describing one server request: its context, endpoint, form fields and the
 * parser the reply is handed to.
 */
package cn.com.lanrator.vo;

import android.content.Context;

import cn.com.lanrator.parser.BaseParser;

import java.util.Map;

public class Request {
	public Context context;
	public int requestUrl;// 接口地址的字符串资源id
	public Map<String, String> requestDataMap;
	public BaseParser<?> jsonParser;
}
