package com.seldalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A plain screen: its label from the manifest as the title, and each extra it is handed as a
 * line. A back button closes it.
 */
public class PlainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.plain_title)).setText(getTitle());
		StringBuilder content = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				content.append(key).append("：").append(extras.get(key)).append('\n');
			}
		}
		((TextView) findViewById(R.id.plain_content)).setText(content.toString().trim());
		findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
