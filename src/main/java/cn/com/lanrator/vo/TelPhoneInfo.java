/*
 * One phone entry with its number, display name, selection flag and online state.
 */
package cn.com.lanrator.vo;

public class TelPhoneInfo {
	public String cls_phone;
	public String cls_phone_name;
	public boolean isSelect;
	public int is_onLine;// 1 在线
}
