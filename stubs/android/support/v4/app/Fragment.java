/*
 * Stand-in for the support library's Fragment (not served), on android.app.Fragment. It keeps the
 * short forms the fragments call: c() is the activity, a(Intent) starts an activity and
 * a(Intent,int) starts one for a result; c(Bundle), d(Bundle) and j() are overridable callbacks
 * called from onCreate, onActivityCreated and onResume.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

	public final Activity c() {
		return getActivity();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void c(Bundle savedInstanceState) {
	}

	public void d(Bundle savedInstanceState) {
	}

	public void j() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		j();
	}
}
