package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerParser extends BaseParser<Integer> {

	@Override
	public Integer parseJSON(String json) throws JSONException {
		// Reads only the top-level "code" field; a missing or non-integer field throws
		// JSONException.
		return new JSONObject(json).getInt("code");
	}
}
