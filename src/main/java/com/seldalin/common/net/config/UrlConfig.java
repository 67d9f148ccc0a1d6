package com.seldalin.common.net.config;

import com.seldalin.net.api.config.ApiConfig;

/** Pages the app opens in its web view. */
public final class UrlConfig {
	/** The bank card agreement, served by the app's server. */
	public static final String protocolUrl = ApiConfig.SERVER_URL + "protocol.html";

	private UrlConfig() {
	}
}
