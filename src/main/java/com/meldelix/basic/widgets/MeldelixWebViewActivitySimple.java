package com.meldelix.basic.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.basic.core.BasicSDK;

/**
 * 只显示网页的简单页面，没有工具栏
 */
@SuppressLint("SetJavaScriptEnabled")
public class MeldelixWebViewActivitySimple extends Activity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(BasicSDK.orientation);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		mWebView.loadUrl(getIntent().getExtras().getString("url"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
