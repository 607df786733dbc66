/*
 * Shows a member web page behind a loading overlay, first loading it after a short delay with the
 * stored token sent as an Authorization header. Web client callbacks set loadError, and
 * onPageFinished reads it to show the page or a retry error. Every navigation opens a new web
 * activity. needReload, true at first and set again by reloadPage, makes onResume reload while the
 * fragment is visible. Through IntentJsBridge the page can read the token, reset the session, step
 * back in its history, return to the home tab or open an enlist page.
 */
package net.priderex.mifang.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import net.priderex.mifang.R;
import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.SessionReset;
import net.priderex.mifang.util.WhiteListChecker;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

import org.greenrobot.eventbus.EventBus;

public class IntentFragment extends BaseFragment {
    @BindView(R.id.web_view)
    MWebView webView;
    @BindView(R.id.layout_main_top)
    RelativeLayout mainTop;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Error callbacks set this and onPageFinished reads it. It is cleared before every reload.
     */
    boolean loadError = false;

    /**
     * Starts true, so the first visible onResume also reloads. onResume clears it after reloading.
     */
    public boolean needReload = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intent;
    }

    @Override
    protected void preInit() {
        super.preInit();
        loading.showLoading();
        initWebView();
        loading.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                if (webView != null) {
                    loadError = false;
                    loading.showLoading();
                    webView.reload();
                }
            }
        });
    }

    @Override
    protected View getStatusBarView() {
        return this.mainTop;
    }

    /**
     * The flag is set before the view check. When the view is gone, the next visible onResume
     * still reloads. When the view exists, it reloads now and again at that onResume.
     */
    public void reloadPage() {
        needReload = true;
        if (webView != null) {
            loadError = false;
            webView.reload();
        }
    }

    private void initWebView() {
        // The map is filled once, with the token stored when the view is set up, and it goes only
        // to the first loadUrl below.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppContext.getPrefString("token", ""));

        webView.addJavascriptInterface(new IntentJsBridge(), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView != null) {
                    if (loadError) {
                        webView.setVisibility(View.GONE);
                        loading.showUnderlinedError();
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        loading.hideLoading();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.i("Error", "onReceivedError:2 " + description);

                loadError = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Log.i("Error", "onReceivedError:1 " + error.toString());

                // Only a main-frame failure marks the page failed. Broken subresources leave it
                // shown.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased before the whitelist check, and a blocked URL gets a
                // response with null type, encoding and data.
                url = url.toLowerCase();
                WebResourceResponse webResourceResponse;

                // Requests outside the whitelist get an empty response
                if (WhiteListChecker.isAllowed(getContext(), url)) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else {
                    Log.i("intercept", "shouldInterceptRequest: " + url);
                    webResourceResponse = new WebResourceResponse(null, null, null);
                }

                return webResourceResponse;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in a separate web activity, and returning true keeps this view
                // on its page.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", url);
                ((BaseActivity) getActivity()).launchIntent(intent);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing error, in any letter case, marks the load failed even without
                // an error callback.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    Log.i("Error", "onReceivedError:3 ");
                    loadError = true;
                }
            }

        });

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("http://203.0.113.10/member/intention", headers);
            }
        }, 100L);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden stops a fragment hidden behind another tab from reloading. The flag stays set
        // until the fragment is shown and resumed.
        if (!isHidden() && needReload) {
            loadError = false;
            webView.reload();
            needReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when unbind has already cleared webView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Page scripts call these as Android.name(...) on a WebView background thread. That is why
     * back posts its history work to the view's thread.
     */
    private class IntentJsBridge {
        @JavascriptInterface
        public String isLogin() {
            // Returns the stored token, or an empty string when none is stored.
            String token = AppContext.getPrefString("token", "");
            if (CommonUtils.isEmpty(token)) {
                token = "";
            }

            return token;
        }

        @JavascriptInterface
        public void clearUserStatus() {
            SessionReset.reset();
        }

        @JavascriptInterface
        public void toHome() {
            // Closes every activity except the main and login screens, then posts a
            // MainToHomeEvent on the default EventBus.
            ActivityStack.getInstance().finishExcept(MainActivity.class, LoginRegActivity.class);
            EventBus.getDefault().post(new MainToHomeEvent());
        }

        @JavascriptInterface
        public void back() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void toIndex() {
            // Posts the same event as toHome but closes no activities.
            EventBus.getDefault().post(new MainToHomeEvent());
        }

        @JavascriptInterface
        public void goToEnlist(String path) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The path is appended directly to the host, so it must start with a slash to form a
            // valid URL.
            intent.putExtra("url", "http://203.0.113.10" + path);
            launchIntent(intent);
        }
    }
}
