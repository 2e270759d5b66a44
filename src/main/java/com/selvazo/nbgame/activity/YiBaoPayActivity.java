/*
 * Shows, in a WebView with JavaScript turned on, the pay page whose URL is stored in
 * Data.yibaoPaystr. That field must be set before this activity starts.
 */
package com.selvazo.nbgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellezo.usboss.downjoy.R;
import com.selvazo.nbgame.util.Data;

public class YiBaoPayActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yibao_pay);
		WebView webView = findViewById(R.id.payWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link loads in the same WebView, so the pay flow stays inside the
				// app instead of going to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(Data.yibaoPaystr);
	}
}
