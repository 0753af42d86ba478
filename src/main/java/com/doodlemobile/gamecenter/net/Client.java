/*
 * Runs one API call and waits for the answer. It builds a fresh client with plain http only and
 * ten-second timeouts, lets the API fill its post, points the post at the configured server and
 * sends it. An HTTP 200 answer is parsed into a Response for the API. The result is always an
 * APICode: SUCCESS, the API's own error code, ERROR for another status or a rejected answer with
 * no code set, or NETWORK_UNREACHABLE for any I/O failure. The client is closed in every case.
 */
package com.doodlemobile.gamecenter.net;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.api.Response;
import com.doodlemobile.gamecenter.utils.Debug;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends a ConnectAPI's request and hands the JSON answer to it. Blocks: call it off the UI
 * thread. The request goes to the server that DoodleMobileSettings names, on the path of the
 * API's own URL.
 */
public class Client {
	private static final int TIMEOUT = 10000;

	public static int connect(Context context, ConnectAPI api) {
		// TIMEOUT is in milliseconds: up to 10 s to connect and 10 s of silence while reading.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		// Plain http only: the servers speak http, and Android's own old org.apache.http
		// classes clash with httpclient's SSL socket factory.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(schemes)).build();
		try {
			HttpPost post = api.prepareRequest();
			// Set after prepareRequest, so the configured server replaces any URI the API put on
			// the post.
			post.setURI(serverUri(api.getUrl()));
			HttpResponse answer = client.execute(post);
			if (answer.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Debug.warn(api.getAPIName() + ": " + answer.getStatusLine());
				return APICode.ERROR;
			}
			Response response = new Response(EntityUtils.toString(answer.getEntity(), "utf-8"));
			if (api.processResponse(response))
				return APICode.SUCCESS;
			// A rejection that set no error code still reports ERROR, so the caller never sees
			// SUCCESS for a rejected answer.
			return api.getErrorCode() != APICode.SUCCESS ? api.getErrorCode() : APICode.ERROR;
		} catch (IOException e) {
			Debug.warn(api.getAPIName() + ": " + e);
			return APICode.NETWORK_UNREACHABLE;
		} finally {
			try {
				// A failure to close is ignored; the result is already decided.
				client.close();
			} catch (IOException e) {
			}
		}
	}

	// The API's path (and query) on the configured server.
	static URI serverUri(String url) {
		URI named = URI.create(url);
		String query = named.getRawQuery() == null ? "" : "?" + named.getRawQuery();
		// The server setting is host:port with no scheme; the raw path and query keep their
		// percent-encoding.
		return URI.create("http://" + DoodleMobileSettings.getServer() + named.getRawPath() + query);
	}
}
