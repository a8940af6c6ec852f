package cn.com.lanrator.parser;

import org.json.JSONException;

/**
 * Turns a server response body into T; a malformed body or a missing field surfaces as
 * JSONException.
 */
public abstract class BaseParser<T> {
	public abstract T parseJSON(String json) throws JSONException;
}
