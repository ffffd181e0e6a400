/*
 * Turns the pairs into a URL-encoded form body and POSTs it on the calling thread. The result goes
 * to the delegate: withReceiver gets the whole body on HTTP 200, and withError gets a short text
 * on any other status or failure. setDelegate must be called before post, because both paths call
 * the delegate.
 */
package com.ixleria.moreapp.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a form and hands the answer to its delegate. It runs on the calling thread, so callers
 * run it on a thread of their own.
 */
public class CustomerHttpClient {

	public interface CustomerHTTPDelegate {
		public void withReceiver(String data);

		public void withError(String data);
	}

	private CustomerHTTPDelegate delegate;

	public void setDelegate(CustomerHTTPDelegate delegate) {
		this.delegate = delegate;
	}

	public void post(String url, NameValuePair... params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// '&' goes only between pairs, so one pair gives "name=value" and no pairs give an
				// empty body.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 s, and a stalled server ends in the catch below as an error.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			// Any status other than 200 is an error, other 2xx codes included, and the body is
			// then not read.
			if (code != HttpURLConnection.HTTP_OK) {
				delegate.withError("HTTP " + code);
				return;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) != -1) {
				body.write(b, 0, len);
			}
			is.close();
			// All bytes are gathered before decoding, so a multibyte UTF-8 character split across
			// two 1024-byte reads still decodes correctly.
			delegate.withReceiver(body.toString("UTF-8"));
		} catch (Exception e) {
			// Any failure, from encoding through reading, is logged and handed to withError as the
			// exception's text.
			LOG.e(CustomerHttpClient.class, "" + e);
			delegate.withError("" + e);
		}
	}
}
