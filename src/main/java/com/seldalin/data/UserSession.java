/*
 * Holds the signed-in user's fields in one process-wide instance: signIn copies them from a reply
 * map, logout or clearSession resets them, and the getters read them, several under two or three
 * names. Fields start and reset as empty strings rather than null, so callers can compare them
 * without null checks.
 */
package com.seldalin.data;

import java.util.Map;

/**
 * The signed-in user, as the login reply gives it. One instance for the app; the short names hand
 * on to the fuller ones.
 */
public final class UserSession {
	private static final UserSession INSTANCE = new UserSession();

	private String usrMp = "";
	private String userId = "";
	private String userName = "";
	private String loginRoleType = "";
	private String certId = "";
	private String orgId = "";
	private String orgLevel = "";
	private boolean realNameVerified;

	private UserSession() {
	}

	public static UserSession getInstance() {
		return INSTANCE;
	}

	public static UserSession getSession() {
		return getInstance();
	}

	/** Takes the user from a successful login reply. */
	public void signIn(Map<String, String> reply) {
		usrMp = valueOf(reply.get("usrMp"));
		userId = valueOf(reply.get("userId"));
		// The reply key here is "usrName", not "userName".
		userName = valueOf(reply.get("usrName"));
		loginRoleType = valueOf(reply.get("loginRoleType"));
		certId = valueOf(reply.get("certId"));
		orgId = valueOf(reply.get("orgId"));
		orgLevel = valueOf(reply.get("orgLevel"));
		// Only the exact string "1" sets the flag; a missing or other value leaves it false.
		realNameVerified = "1".equals(reply.get("realNameStat"));
	}

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	public void logout() {
		usrMp = userId = userName = loginRoleType = certId = orgId = orgLevel = "";
		realNameVerified = false;
	}

	public void clearSession() {
		logout();
	}

	/** Keys the user's own preferences. */
	public String getUserKey() {
		// Empty before sign-in and after logout, so preferences keyed by it then share one empty
		// key.
		return userId;
	}

	public String getUsrMp() {
		return usrMp;
	}

	public String getMobile() {
		return getUsrMp();
	}

	public String getPhoneNumber() {
		return getUsrMp();
	}

	public String getLoginRoleType() {
		return loginRoleType;
	}

	public String getRoleType() {
		return getLoginRoleType();
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isRealNameVerified() {
		return realNameVerified;
	}

	public String getCertId() {
		return certId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgLevel() {
		return orgLevel;
	}
}
