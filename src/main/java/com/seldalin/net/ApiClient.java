package com.seldalin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.seldalin.net.api.config.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the app's server off the main thread and answers on the main thread.
 */
public final class ApiClient {

	/** Told the reply of a request: the JSON text of the server's answer, "{}" on failure. */
	public interface Callback {
		void onRequestResult(RequestType requestType, Object response);
	}

	/** Told the body of a reply, or null when the request failed. */
	public interface Reply {
		void onReply(String body);
	}

	private static final ApiClient INSTANCE = new ApiClient();

	private final ExecutorService executor = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ApiClient() {
	}

	public static ApiClient getInstance() {
		return INSTANCE;
	}

	/** Posts the params with the merchant id to the server function. */
	public void request(String function, Map<String, ?> params, final Callback callback, final RequestType requestType) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("merId", ApiConfig.MER_ID);
		body.putAll(params);
		post(ApiConfig.SERVER_URL + function, new Gson().toJson(body), 8000, new Reply() {
			@Override
			public void onReply(String reply) {
				callback.onRequestResult(requestType, reply == null ? "{}" : reply);
			}
		});
	}

	/** Posts the body to the url and hands the reply to the main thread. */
	public void post(final String url, final String body, final int timeout, final Reply reply) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final String answer = postNow(url, body, timeout);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(answer);
					}
				});
			}
		});
	}

	private static String postNow(String url, String body, int timeout) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			return null;
		}
	}
}
