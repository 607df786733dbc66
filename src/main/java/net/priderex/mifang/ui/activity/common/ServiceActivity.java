/*
 * Online customer-service screen. It shows a web page of the message record in a WebView above a
 * reply box, and hands text sent from the box to FeedbackPresenter, whose callbacks reload the
 * page and reset the box. The WebView clients set the loadError flag, and onPageFinished reads it
 * to choose between showing the page and showing an error state with retry. A JavaScript bridge
 * named Android lets the page read the login token, go home, reset the session or go back.
 * Keyboard height is measured from the window's visible frame and used to lift the reply bar.
 */
package net.priderex.mifang.ui.activity.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import net.priderex.mifang.R;
import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.SimpleListContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.presenter.FeedbackPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.SessionReset;
import net.priderex.mifang.util.WhiteListChecker;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

import org.greenrobot.eventbus.EventBus;

public class ServiceActivity extends BaseActivity<FeedbackPresenter> implements View.OnFocusChangeListener, SimpleListContract.SimpleListView {

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    MWebView webView;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.et_reply)
    EditText etReply;

    /**
     * Obtained in init and used to show and hide the soft keyboard for etReply.
     */
    InputMethodManager inputMethodManager;

    /**
     * Set by either onReceivedError overload or by a page title that looks like an error, and read
     * in onPageFinished. It is cleared before every reload so a past failure does not hide a later
     * good load.
     */
    boolean loadError = false;
    /**
     * Stops the same reply being sent twice. It is set when a send starts and cleared by showSent
     * or hideLoading when the presenter answers.
     */
    private boolean replySent = false;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        tvTitle.setText(R.string.zxkf);
        setupWebView();
        decorView = getWindow().getDecorView();
        visibleRect = new Rect();
        // This is the layout-params object rlBottom itself uses, so changing its margins in the
        // layout listener moves the bar once requestLayout runs.
        bottomLayoutParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etReply.setOnFocusChangeListener(this);
        etReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Send action submits, and only when no send is pending. The
                // text is trimmed first, so "  hi " goes out as "hi". Returning false leaves the
                // key event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND && !replySent) {
                    replySent = true;
                    String content = etReply.getText().toString().trim();
                    presenter.submitFeedback(content);
                }
                return false;
            }
        });
        loading.setOnRetryListener(new LoadingView.RetryListener(){
            @Override
            public void onRetry() {
                // Retry clears loadError first. Without that, the next onPageFinished would show
                // the error again even after a good load.
                if (webView != null) {
                    loadError = false;
                    loading.showLoading();
                    webView.reload();
                }
            }
        });
        // The editor listener above reads presenter only when a send action happens, which is
        // after this assignment.
        presenter = new FeedbackPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    public void showSent() {
        loadError = false;
        webView.reload();
        etReply.setText("");
        etReply.clearFocus();
        if (keyboardHeight > 0) {
            inputMethodManager.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
        }
        replySent = false;
    }

    @Override
    public void hideLoading() {
        if (keyboardHeight > 0) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        replySent = false;
    }

    @OnClick(R.id.img_left)
    public void back() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the field having already been cleared. removeAllViews detaches
        // child views before destroy releases the WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class JsInterface {

        @JavascriptInterface
        public String isLogin() {
            // Returns the stored token, or an empty string when there is none, so the page always
            // receives a string.
            String token = AppContext.getPrefString("token", "");
            return CommonUtils.isEmpty(token) ? "" : token;
        }

        @JavascriptInterface
        public void toHome() {
            // Closes every stacked activity except MainActivity and LoginRegActivity, then posts
            // MainToHomeEvent for subscribers to act on.
            ActivityStack.getInstance().finishExcept(MainActivity.class, LoginRegActivity.class);
            EventBus.getDefault().post(new MainToHomeEvent());
        }

        @JavascriptInterface
        public void clearUserStatus() {
            SessionReset.reset();
        }

        @JavascriptInterface
        public void toIndex() {
            // Unlike toHome, this leaves the other activities open and closes only this one.
            EventBus.getDefault().post(new MainToHomeEvent());
            finish();
        }

        @JavascriptInterface
        public void back() {
            try {
                // Because the bridge call is off the UI thread, the navigation is posted to the
                // WebView. It goes back through page history if there is any and otherwise closes
                // the screen. If posting throws, the screen is closed directly.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

    }

    private void setupWebView() {
        // The map is built once, so the token is read when the web view is set up. Every later
        // authorised load sends that same value.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppContext.getPrefString("token", ""));
        webView.addJavascriptInterface(new JsInterface(), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If any error was recorded during this load, the page is hidden and the loading
                // view shows its error state, which offers retry. Otherwise the page is shown and
                // the loader hidden.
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

            // Both overloads are overridden because WebView calls the older one on older Android
            // versions and the request-based one on newer versions. Each one only sets the flag.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadError = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
                // The lowercased URL is the one checked and passed to the default handler. A
                // request that WhiteListChecker rejects gets an empty response with null MIME
                // type, encoding and body instead of the normal load.
                String url = requestUrl.toLowerCase();
                WebResourceResponse result;
                if (WhiteListChecker.isAllowed(ServiceActivity.this, url)) {
                    result = super.shouldInterceptRequest(view, url);
                } else {
                    Log.i("intercept", "shouldInterceptRequest: " + url);
                    result = new WebResourceResponse(null, null, null);
                }
                return result;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded here by hand, and true is returned so the WebView
                // does not load it a second time. Allowed URLs carry the Authorization header and
                // other URLs are loaded without it.
                if (WhiteListChecker.isAllowed(ServiceActivity.this, url.toLowerCase())) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
                Log.i("url", "shouldOverrideUrlLoading: " + url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error" in any case, such as "Error 404", also counts as a
                // failed load.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
        //加载需要显示的网页
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load is posted with a 100 ms delay instead of being issued directly,
                // and it carries the Authorization header.
                webView.loadUrl("http://203.0.113.10/message/onlineMessageRecord", headers);
                Log.i("url", "run: " + "http://203.0.113.10/message/onlineMessageRecord");
            }
        }, 100);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registers the layout listener on the decor view each time the reply box gains or loses
        // focus. From then on, every global layout re-measures the keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Soft keyboard height in pixels as last measured, 0 when closed. showSent, hideLoading and
     * showKeyboard use it to tell whether the keyboard is open.
     */
    private int keyboardHeight;

    private View decorView;
    private Rect visibleRect;
    private RelativeLayout.LayoutParams bottomLayoutParams;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            decorView.getWindowVisibleDisplayFrame(visibleRect);
            // The visible frame's bottom moves up when the keyboard covers part of the window. For
            // example, if DeviceUtils.getScreenHeight gives 1920 and the visible bottom is 1180,
            // keyboardHeight is 740 and the reply bar gets a 740 px bottom margin. When the
            // keyboard closes, the bottom equals the screen height and the margin drops back to 0.
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleRect.bottom;
            bottomLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            rlBottom.requestLayout();
        }
    };

    @OnClick(R.id.iv_keyboard)
    public void showKeyboard() {
        // Works as a toggle. It hides the keyboard when it is measured as open; otherwise it
        // focuses the reply box and asks for the keyboard.
        if (keyboardHeight > 0) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            etReply.setFocusable(true);
            etReply.requestFocus();
            inputMethodManager.showSoftInput(etReply, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
