package com.seldalin.net;

/** The ApiClient requests, so a screen can tell their replies apart. */
public enum RequestType {
	TRANSFERCHECKUERMP, MYPREPAYMENT, QUERYCARDBIN, CHECKCARDISBIND
}
