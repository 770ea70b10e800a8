/*
 * Sends HTTP requests and returns their replies. requestText posts a URL-encoded form through
 * postForm and postStream, then reads the whole body as UTF-8 in readStream. Errors are printed
 * and swallowed, so they show up only as a null stream or an empty string. requestText replaces a
 * null stream with a fixed JSON failure reply, so it never returns null.
 */
package com.cyrotro.weizhuanquan.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpUtil {
	public static String requestText(String url, ArrayList params) {
		InputStream stream = postForm(url, params);
		
		String result = readStream(stream);
		// readStream returns an empty string for a null stream, so the fixed JSON (success false,
		// errorCode 899) replaces the result only when the connection itself failed. An empty
		// body, or a read error on a live connection, stays as the empty string.
		if (stream == null) {
			result = "{\"success\":false,\"errorCode\":899,\"errorMsg\":\"网络异常，请检查网络后重试。\"}";
		}
		return result;
	}
	
	/**
	 * Opens a GET connection with a 5000 ms connect timeout and returns its input stream. It
	 * returns null for a null or empty url or on any I/O error, and the caller must close the
	 * returned stream.
	 */
	public static InputStream openUrl(String url) {		
		InputStream stream = null;
		
		if (url != null && url.length() != 0) {		
			try {
				URL uUrl = new URL(url);
				URLConnection conn = uUrl.openConnection();
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setConnectTimeout(5000);
				conn.connect();
				stream = conn.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return stream;
	}
	
	public static InputStream postForm(String url, ArrayList params) {		
		return postStream(url, params, "form");
	}
	
	private static InputStream postStream(String url, ArrayList params, String encode) {
		InputStream stream = null;
		OutputStreamWriter out = null;
		
		if (url != null && url.length() != 0) {
			try {
				URL uUrl = new URL(url);
				URLConnection conn = uUrl.openConnection();
				conn.setDoOutput(true);
				// Any encode value other than form or json sends no content-type header.
				if ("form".equals(encode)) {
					conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				} else if ("json".equals(encode)) {
					conn.setRequestProperty("content-type", "application/json");
				}
				
				out = new OutputStreamWriter(conn.getOutputStream());
				
				if (params != null && params.size() > 0) {
					for (int i = 0; i < params.size(); i++) {
						if (i > 0) {
							out.write("&");
						}
						// Each value is URL-encoded, as the form content type says, so '&', '+' or '='
						// in a user's text stay part of it.
						String param = (String) params.get(i);
						// Only the text after the first '=' is encoded, so "req_msg=a&b" is
						// written as req_msg=a%26b. A param with no '=' gives eq = -1, and then
						// the whole string is encoded with no key part.
						int eq = param.indexOf('=');
						out.write(param.substring(0, eq + 1) + URLEncoder.encode(param.substring(eq + 1), "utf-8"));
					}
				}
				out.flush();
				
				stream = conn.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return stream;
	}
	
	private static String readStream(InputStream stream) {
		String result = "";
		if (stream != null) {
			try {
				// Collect all bytes first so multi-byte characters are not split between reads
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				int size = -1;
				while ((size = stream.read(temp)) != -1) {
					buffer.write(temp, 0, size);
				}
				result = buffer.toString("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}
}
