/*
 * Opens a URL in a full-screen dialog, with a close button above a WebView that runs JavaScript.
 * startH5 records the currently requested orientation and forces sensor landscape or portrait. The
 * dismiss listener destroys the WebView and restores the saved orientation, so whether the dialog
 * closes through the button or the back key, the change is undone.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.midedor.core.utils.MLog;

/**
 * 全屏打开一个网页，横屏或竖屏，关闭后恢复游戏原来的方向
 */
public class HCenter {

    private Activity mActivity;

    private HCenter(Activity activity) {
        mActivity = activity;
    }

    public static HCenter newInstance(Activity activity) {
        return new HCenter(activity);
    }

    public void startH5(String url, boolean landscape) {
        MLog.i("HCenter startH5", url);
        // Saved before it is changed so onDismiss can put it back.
        final int oldOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(mActivity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the space below the button.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
                mActivity.setRequestedOrientation(oldOrientation);
            }
        });
        dialog.show();
        webView.loadUrl(url);
    }
}
