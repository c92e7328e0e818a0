/*
 * Extends Volley's StringRequest to send an optional raw string body with a fixed User-Agent
 * header. Replies are decoded in a charset chosen at construction rather than the one the server
 * announces. BossNetStringOperator builds every instance. The charset decides which branch of
 * parseNetworkResponse runs, and a raw body, when present, replaces the form-encoded params.
 */
package com.evvalio.unlock.boss.model.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.evvalio.unlock.boss.BossApplication;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class BossStringRequest extends StringRequest {

	public static final String CHARSET_NAME_GBK = "GBK";
	public static final String CHARSET_NAME_UTF = "UTF-8";

	private String body;
	/**
	 * Compared exactly against the two constants, so a lower-case "utf-8" or a null value takes
	 * Volley's default decoding.
	 */
	private String charsetName;

	public BossStringRequest(String charsetName, int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.charsetName = charsetName;
	}

	public BossStringRequest(String charsetName, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.charsetName = charsetName;
	}

	public BossStringRequest(String charsetName, int method, String url,
			String body, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.charsetName = charsetName;
		this.body = body;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Only the User-Agent is returned, replacing any headers Volley would add by default; the
		// header is omitted if no agent string is available.
		Map<String, String> temp = new HashMap<String, String>();
		if (BossNetStringOperator.getUserAgent() != null) {
			temp.put("User-Agent", BossNetStringOperator.getUserAgent());
		}
		return temp;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Without a raw body, Volley builds the body from getParams, which the operator's
		// overrides supply as form fields. A raw body is encoded with the platform default
		// charset, not charsetName.
		if (TextUtils.isEmpty(body)) {
			return super.getBody();
		} else {
			return body.getBytes(Charset.defaultCharset());
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		// GBK and UTF-8 bodies are decoded with that charset regardless of the Content-Type
		// header, while the cache entry still comes from the response headers. Any failure becomes
		// a ParseError delivered to the error listener.
		if (!TextUtils.isEmpty(charsetName)
				&& charsetName.equals(CHARSET_NAME_GBK)) {
			// GBK网页处理方式
			try {
				Map<String, String> headers = response.headers;
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "volley-gbk", "requestHeader", LogType.INFO, "响应头：" + GsonUtils.toJson(headers));
				}
				String parsed = new String(response.data, CHARSET_NAME_GBK);
				result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				result = Response.error(new ParseError(e));
			} catch (Exception e) {
				result = Response.error(new ParseError(e));
			}
		} else if (!TextUtils.isEmpty(charsetName)
				&& charsetName.equals(CHARSET_NAME_UTF)) {
			// UTF-8网页处理方式
			try {
				Map<String, String> headers = response.headers;
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "volley-gbk", "requestHeader", LogType.INFO, "响应头：" + GsonUtils.toJson(headers));
				}
				String parsed = new String(response.data, CHARSET_NAME_UTF);
				result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				result = Response.error(new ParseError(e));
			} catch (Exception e) {
				result = Response.error(new ParseError(e));
			}
		} else {
			try {
				Map<String, String> headers = response.headers;
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "volley", "requestHeader", LogType.INFO, "响应头：" + GsonUtils.toJson(headers));
				}
			} catch (Exception e) {
			}
			// Volley's own parse picks the charset from Content-Type and falls back to ISO-8859-1
			// when none is given.
			result = super.parseNetworkResponse(response);
		}
		return result;
	}
}
