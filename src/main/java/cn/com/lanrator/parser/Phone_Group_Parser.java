package cn.com.lanrator.parser;

import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects a JSON array of groups, each with "name" and a "phones" array whose entries hold
 * "phone", "name" and "online".
 */
public class Phone_Group_Parser extends BaseParser<List<TelPhoneGroup>> {

	@Override
	public List<TelPhoneGroup> parseJSON(String json) throws JSONException {
		List<TelPhoneGroup> list = new ArrayList<TelPhoneGroup>();
		// Any missing key or wrong type aborts the whole parse, so no partial list is returned. An
		// empty array gives an empty list.
		JSONArray groups = new JSONArray(json);
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			TelPhoneGroup group = new TelPhoneGroup();
			group.cls_name = g.getString("name");
			group.m_ArrayTelPhone = new ArrayList<TelPhoneInfo>();
			JSONArray phones = g.getJSONArray("phones");
			for (int j = 0; j < phones.length(); j++) {
				JSONObject p = phones.getJSONObject(j);
				TelPhoneInfo info = new TelPhoneInfo();
				info.cls_phone = p.getString("phone");
				info.cls_phone_name = p.getString("name");
				// "online" must be an integer; a true/false value throws.
				info.is_onLine = p.getInt("online");
				group.m_ArrayTelPhone.add(info);
			}
			list.add(group);
		}
		return list;
	}
}
