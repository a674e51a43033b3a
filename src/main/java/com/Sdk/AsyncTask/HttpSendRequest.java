/*
 * Performs blocking HTTP GETs: it builds a query string from the map, reads the whole body as
 * UTF-8 text, and turns any I/O failure into a logged null.
 */
package com.Sdk.AsyncTask;

import com.Sdk.Tool.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpSendRequest {

	/**
	 * Sends a GET to url with the parameters URL-encoded in UTF-8 and returns the answer's body,
	 * or null when no answer came back.
	 */
	public String DoGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The first pair opens the query with ? and later pairs join with &. Only values
				// are encoded, so keys go out as given. For example, {a=x y} gives ?a=x+y.
				query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url + query).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies until read returns no more bytes, so the whole body is held in memory before
			// it is decoded.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e("HttpSendRequest", "DoGet出错：" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
