/*
 * Runs a 60-second countdown for the send-code button of ForgetPasswordActivity. onPreExecute
 * greys the button and makes it unclickable, the background loop publishes 60 down to 1 once a
 * second, each tick goes to the activity as a code-1 message with a seconds label, and on
 * completion the button becomes clickable with a retry label.
 */
package com.seldalin.activity;

import android.graphics.Color;
import android.os.AsyncTask;

import com.seldalin.R;

class CountdownTask extends AsyncTask<Void, Integer, Void> {
	final ForgetPasswordActivity activity;

	CountdownTask(final ForgetPasswordActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		return countDown(params);
	}

	@Override
	protected void onPostExecute(final Void result) {
		onCountdownFinished(result);
	}

	@Override
	protected void onPreExecute() {
		activity.sendCodeButton.setClickable(false);
		activity.sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
		activity.sendCodeButton.setTextColor(Color.parseColor("#666666"));

		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {
		onCountdownTick(values);
	}

	protected Void countDown(final Void... params) {
		// Example: progress values run 60, 59, … 1 with a one-second sleep after each, about a
		// minute in all; an interrupt breaks out early and the button is still restored
		// afterwards.
		for (int count = 60; count > 0; count--) {
			publishProgress(count);

			try {
				Thread.sleep(1000);
			} catch (final InterruptedException e) {
				e.printStackTrace();

				break;
			}
		}

		return null;
	}

	protected void onCountdownTick(final Integer... values) {
		final String stringValue = values[0] + "秒";
		activity.sendUiMessage(1, stringValue);

		super.onProgressUpdate(values);
	}

	protected void onCountdownFinished(final Void result) {
		activity.sendCodeButton.setClickable(true);
		activity.sendCodeButton.setText("重新获取");
		activity.sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
		activity.sendCodeButton.setTextColor(Color.parseColor("#ffffff"));

		super.onPostExecute(result);
	}
}
