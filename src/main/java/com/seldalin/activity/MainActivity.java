/*
 * Switches the main screen between two tabs. Each tap recolours both labels and replaces the
 * fragment in main_content with the chosen tab's fragment. The home tab is shown once in onCreate.
 */
package com.seldalin.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldalin.home.HomeFragment;
import com.seldalin.home.MineFragment;

/** The main screen after sign-in: the home and mine tabs. */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView homeTab;
	private TextView mineTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		homeTab = (TextView) findViewById(R.id.tab_home);
		mineTab = (TextView) findViewById(R.id.tab_mine);
		homeTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		showTab(homeTab, HomeFragment.getInstance());
	}

	@Override
	public void onClick(View v) {
		if (v == homeTab) {
			showTab(homeTab, HomeFragment.getInstance());
		} else {
			showTab(mineTab, MineFragment.getInstance());
		}
	}

	private void showTab(TextView tab, Fragment fragment) {
		homeTab.setTextColor(tab == homeTab ? getResources().getColor(R.color.bt_color) : Color.DKGRAY);
		mineTab.setTextColor(tab == mineTab ? getResources().getColor(R.color.bt_color) : Color.DKGRAY);
		// The selected tab gets bt_color and the other gets dark grey. replace drops whatever
		// fragment held main_content, even when the tapped tab is already shown.
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
