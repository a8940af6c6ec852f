/*
 * A named group of phone entries, held as a public list of TelPhoneInfo.
 */
package cn.com.lanrator.vo;

import java.util.List;

public class TelPhoneGroup {
	public String cls_name;
	public List<TelPhoneInfo> m_ArrayTelPhone;
}
