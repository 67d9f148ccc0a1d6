package com.seldalin.common.http.util;

import com.seldalin.net.api.config.ApiConfig;

/** Server settings under the names the home tab uses; the values are ApiConfig's. */
public final class Constants {
	public static final String merId = ApiConfig.MER_ID;

	public static final String serverUrl = ApiConfig.SERVER_URL;

	public static final String signKey = ApiConfig.SIGN_KEY;

	private Constants() {
	}
}
