/*
 * create packs a URL into a fresh fragment's arguments. When the fragment's view is made, it loads
 * that URL in a WebView, and the WebViewClient relays each page start and finish to the activity.
 * The fragment reads its URL only from those arguments, so it must come from create, not from its
 * bare constructor.
 */
package app.login.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pay.core.ResourceUtil;

import android.support.v4.app.Fragment;

/**
 * Makes the bill pages of YYHRecordActivity: each is a web page fragment. While a page loads, the
 * activity (a RecordRefreshListener) is told: onPageLoadStarted when it starts, onPageLoadFinished when it
 * has finished.
 */
public class RecordFragmentFactory {

    public interface RecordRefreshListener {
        void onPageLoadStarted();

        void onPageLoadFinished();
    }

    public static Fragment create(String url) {
        // The fragment framework keeps arguments and restores them when the fragment is recreated,
        // so the URL survives rotation; the key must match the one read in onViewCreated.
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class WebPageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is looked up by name at run time and must contain the WebView id read in
            // onViewCreated; otherwise findViewById gives null and the next line fails.
            return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_webview"), container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            WebView webView = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_webview_fragment_content"));
            // Pages run with JavaScript on.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // getActivity is null once the fragment is detached, and instanceof is false
                    // for null, so a late callback is dropped instead of failing; an activity that
                    // does not implement RecordRefreshListener hears nothing.
                    if (getActivity() instanceof RecordRefreshListener) {
                        ((RecordRefreshListener) getActivity()).onPageLoadStarted();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (getActivity() instanceof RecordRefreshListener) {
                        ((RecordRefreshListener) getActivity()).onPageLoadFinished();
                    }
                }
            });
            // The page is loaded on every onViewCreated, so a recreated view reloads it and the
            // listener again gets a start and a finish.
            webView.loadUrl(getArguments().getString("EXTRA_URL"));
        }
    }
}
