package com.seldalin.utils;

/** SMS resend state: while a countdown runs, canResendSms is false and resendCountdown the seconds left. */
public final class AppConfig {
	public static boolean canResendSms = true;

	public static int resendCountdown = 0;

	private AppConfig() {
	}
}
