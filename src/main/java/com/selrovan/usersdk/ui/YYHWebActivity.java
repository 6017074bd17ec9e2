/*
 * Opens a URL in a WebView under a title bar. start and startForResult both build the intent with
 * createIntent, and onCreate reads the url and title extras back. A missing or empty title falls
 * back to a default string resource, and the back button only finishes the activity.
 */
package com.selrovan.usersdk.ui;

import app.pay.core.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows one web page (agreements, coupon exchange, service centre) under a title bar. A caller that
 * starts it for a result gets RESULT_OK when it closes.
 */
public class YYHWebActivity extends BaseActivity {

	private static final String EXTRA_URL = "extra_url";
	private static final String EXTRA_TITLE = "extra_title";

	private static Intent createIntent(Context context, String url, String title) {
		Intent intent = new Intent( context, YYHWebActivity.class );
		intent.putExtra( EXTRA_URL, url );
		intent.putExtra( EXTRA_TITLE, title );
		// A non-Activity context, such as the application, has no task of its own, so the activity
		// must start in a new task.
		if ( !( context instanceof Activity ) ) {
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		return intent;
	}

	public static void start(Context context, String url, String title) {
		// A null context or activity makes start and startForResult do nothing.
		if ( context == null ) {
			return;
		}
		context.startActivity( createIntent( context, url, title ) );
	}

	public static void startForResult(Activity activity, String url, String title, int requestCode) {
		if ( activity == null ) {
			return;
		}
		activity.startActivityForResult( createIntent( activity, url, title ), requestCode );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( ResourceUtil.getLayoutId( this, "yyh_activity_webview" ) );
		String title = getIntent().getStringExtra( EXTRA_TITLE );
		TextView titleView = findViewById( ResourceUtil.getId( this, "yyh_text_webview_activity_title" ) );
		titleView.setText( !TextUtils.isEmpty( title ) ? title
				: getString( ResourceUtil.getStringId( this, "yyh_title_webview_default" ) ) );
		findViewById( ResourceUtil.getId( this, "yyh_layout_back" ) ).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		} );
		WebView webView = findViewById( ResourceUtil.getId( this, "yyh_webview_activity_content" ) );
		// JavaScript is turned on, and a plain WebViewClient keeps link navigation inside this
		// WebView instead of handing it to a browser.
		webView.getSettings().setJavaScriptEnabled( true );
		webView.setWebViewClient( new WebViewClient() );
		// Right after this load the result is set to RESULT_OK, so every way of closing, the back
		// button or system back, returns RESULT_OK.
		webView.loadUrl( getIntent().getStringExtra( EXTRA_URL ) );
		// The caller refreshes what the page may have changed (e.g. the balance after an exchange).
		setResult( RESULT_OK );
	}

}
