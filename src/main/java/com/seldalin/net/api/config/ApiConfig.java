package com.seldalin.net.api.config;

/**
 * The app's server settings, in one place; the other config classes hand on to these. The server
 * listens on loopback at the port of the system property "seldalin.server.port".
 */
public final class ApiConfig {
	public static final String PORT = System.getProperty("seldalin.server.port", "18765");

	public static final String MER_ID = "880001";

	public static final String SERVER_URL = "http://127.0.0.1:" + PORT + "/app/";

	public static final String SIGN_KEY = "c4nt33nK3y";

	private ApiConfig() {
	}
}
