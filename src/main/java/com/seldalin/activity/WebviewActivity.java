package com.seldalin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/** Shows the page of the extra "url", under the extra "title" or the screen's label. */
public class WebviewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.plain_title)).setText(title == null ? getTitle() : title);
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
