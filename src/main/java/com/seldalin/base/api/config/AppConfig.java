package com.seldalin.base.api.config;

import com.seldalin.net.api.config.ApiConfig;

/** Server settings under the names the order lists use; the values are ApiConfig's. */
public final class AppConfig {
	public static final String MER_ID = ApiConfig.MER_ID;

	public static final String SERVER_URL = ApiConfig.SERVER_URL;

	public static final String CHK_KEY = ApiConfig.SIGN_KEY;

	private AppConfig() {
	}
}
