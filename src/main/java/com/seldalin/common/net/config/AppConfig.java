package com.seldalin.common.net.config;

import com.seldalin.net.api.config.ApiConfig;

/** Server settings under the names the mine tab uses; the values are ApiConfig's. */
public final class AppConfig {
	public static final String merId = ApiConfig.MER_ID;

	public static final String serverUrl = ApiConfig.SERVER_URL;

	public static final String signKey = ApiConfig.SIGN_KEY;

	private AppConfig() {
	}
}
