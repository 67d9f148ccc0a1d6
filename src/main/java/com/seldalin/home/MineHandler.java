/*
 * Message handler tied to a MineFragment; every message hits the default branch and does nothing.
 */
package com.seldalin.home;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {
	final MineFragment owner;

	MineHandler(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
