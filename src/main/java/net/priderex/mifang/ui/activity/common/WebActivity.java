/*
 * Shows one web page in an MWebView, sends the stored token as an Authorization header, and
 * exposes a JsBridge to page scripts under the name "Android" so they can navigate the app, read
 * the token and city, and change login state. init shows the loading state, registers a retry
 * listener and then calls setupWebView, which installs the clients and posts the first load 100 ms
 * later. The client callbacks share the loadFailed flag: the error callbacks and error-like titles
 * set it, onPageFinished reads it to show either the page or the error view, and retry clears it
 * before reloading. Links clicked in the page reload in this same view with the same headers.
 */
package net.priderex.mifang.ui.activity.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import net.priderex.mifang.marker.MainToCommunityEvent;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.marker.MainToIntentEvent;
import net.priderex.mifang.ui.activity.appraise.AppraisalActivity;
import net.priderex.mifang.ui.activity.appraise.CommentAppraiseActivity;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.SessionReset;
import net.priderex.mifang.util.WhiteListChecker;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;
import net.priderex.mifang.widget.dialog.ShareDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用网页页面
 *
 */

public class WebActivity extends BaseActivity {

    @BindView(R.id.layout_main_top)
    RelativeLayout layoutMainTop;
    /**
     * The callbacks, the retry listener and onDestroy test this for null, because
     * WebActivity_ViewBinding.unbind sets it to null.
     */
    @BindView(R.id.web_view)
    MWebView webView;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Built once in setupWebView and reused for the first load and for every link reloaded by
     * shouldOverrideUrlLoading, so a token changed later, for example by JsBridge.loginOut, never
     * reaches these headers.
     */
    private Map<String, String> headers;

    /**
     * The two onReceivedError overloads and onReceivedTitle set this, onPageFinished reads it, and
     * only the retry listener in init resets it to false.
     */
    boolean loadFailed = false;

    private void setupWebView() {
        // A non-empty "url" extra is used as given. Otherwise the url query parameter of the
        // launching Intent's data Uri is appended to a fixed host prefix, so data carrying
        // ?url=/news/1 loads the prefix followed by /news/1. The Intent must therefore carry
        // either the extra or a data Uri.
        final String url = CommonUtils.isEmpty(getIntent().getStringExtra("url")) ? "http://203.0.113.10" + getIntent().getData().getQueryParameter("url") : getIntent().getStringExtra("url");


        headers = new HashMap<>();
        headers.put("Authorization", AppContext.getPrefString("token", ""));


        // Network images stay blocked until onPageFinished lifts the block, so the first page's
        // image fetches wait until the page itself has finished.
        webView.getSettings().setBlockNetworkImage(true);
        // Page scripts call the JsBridge methods through window.Android. These calls arrive off
        // the UI thread, which is why back and enlistGoBack post their view work.
        webView.addJavascriptInterface(new JsBridge(), "Android");

        //添加长按监听
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.debug("url", url);
                // The whole URL, including path and query, is lower-cased before both the
                // whitelist check and the call to super, so matching ignores letter case.
                url = url.toLowerCase();
                WebResourceResponse response;
                // 检查URL是否在白名单
                if (WhiteListChecker.isAllowed(WebActivity.this, url)) {
                    response = super.shouldInterceptRequest(view, url);
                } else {
                    Logger.error("intercept", "shouldInterceptRequest: " + url);
                    // A non-null response with no MIME type, encoding or data is returned for the
                    // blocked URL, so the WebView does not fetch it and the page receives nothing.
                    response = new WebResourceResponse(null, null, null);
                }

                return response;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null && webView.getSettings().getBlockNetworkImage()) {
                    webView.getSettings().setBlockNetworkImage(false);
                }

                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag set by the error
                // callbacks decides between showing the page and showing the error view.
                if (webView != null) {
                    if (loadFailed) {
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

                Logger.error("Error", "onReceivedError:2 " + description);
                // This older callback marks the load failed for any error, without checking
                // whether the main frame is affected.
                loadFailed = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.error("Error", "onReceivedError:1 " + error.toString());
                // Only main-frame failures count, so a failing image or script inside a page that
                // otherwise loaded does not hide it.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL starting with "tel" is consumed without loading anything; every other URL
                // is reloaded in this same view.
                if (url.startsWith("tel")) {


                } else {

                    // Loading the URL here, instead of returning false, is what sends the
                    // Authorization header with in-page navigations.
                    view.loadUrl(url, headers);
                }
                return true;
            }
        });

        // On a back press, the web history steps back only while the current URL contains
        // "saveRoomCouponList". Any other back press is left unhandled and reaches onKeyDown,
        // which always calls returnToMain.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理back事件按下时返回true
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        if (webView.getUrl().contains("saveRoomCouponList")) {
                            webView.goBack();
                            return true;
                        }
                    }
                }

                return false;
            }
        });


        //WebView复写WebChromeClient提供接收错误信息
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "error" in any letter case marks the load failed, even when
                // no error callback fired. For example, "Server Error" lower-cases to "server
                // error".
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                        Logger.error("Error", "onReceivedError:3 ");
                        loadFailed = true;
                    }
                }
            }
        });

        // The first load runs 100 ms later on the UI thread, after init has returned, using the
        // url chosen at the top and the Authorization headers.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, headers);
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("web activity", "start");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_web;
    }

    @Override
    protected void init(Bundle state) {
        super.init(state);
        loading.showLoading();
        loading.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                if (webView != null) {
                    // The flag is cleared before the reload; otherwise onPageFinished would show
                    // the error view again even after a successful retry.
                    loadFailed = false;
                    loading.showLoading();
                    webView.reload();
                }
            }
        });


        setupWebView();
    }

    @Override
    protected View getStatusBarView() {
        return layoutMainTop;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Every back press that reaches the activity goes to returnToMain, whatever the web
        // history holds. Stepping back inside the page only happens through the key listener in
        // setupWebView or through JsBridge.back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private class JsBridge {

        /**
         * 返回
         */
        @JavascriptInterface
        public void back() {
            try {
                // Posting to the view moves canGoBack and goBack onto the UI thread. With no
                // history left, the page falls back to returnToMain, and finish is used if posting
                // throws.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            returnToMain();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void call(String phone) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            launchIntent(intent);
        }


        /**
         * 检查登录 true: 已登录
         */
        @JavascriptInterface
        public boolean checkLogin() {
            // Reads the isLogin flag. When it is false, the login screen is started and false goes
            // back to the page at once, without waiting for the user to log in.
            if (!AppContext.getPrefBoolean("isLogin", false)) {
                launchActivity(LoginRegActivity.class);
                return false;
            }
            return true;

        }

        /**
         * 清除用户的登录信息
         */
        @JavascriptInterface
        public void clearUserStatus() {
            SessionReset.reset();
        }

        /**
         * 跳转到模板界面
         */
        @JavascriptInterface
        public void toTemplate(String id) {
            // id must be non-null because equals is called on it; "0" shows a toast instead of
            // opening the template screen.
            if (id.equals("0")) {
                AppContext.showToast(R.string.glpwktsqbk);
            } else {
                Intent intent = new Intent(WebActivity.this, TemplateActivity.class);
                intent.putExtra("templateId", id);
                launchIntent(intent);
            }
        }


        /**
         * 关闭窗口
         */
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void share(String url, String title, String content, String iconUrl) {
            new ShareDialog.Builder(WebActivity.this).setShareType(3).setUrl(url).setText(content).setTitle(title).setImageUrl(iconUrl).create().show();

        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void toLogin() {
            launchActivity(LoginRegActivity.class);
        }

        /**
         * 在新页面中打开报名地址
         */
        @JavascriptInterface
        public void goToEnlist(String url) {
            Intent intent = new Intent(WebActivity.this, WebActivity.class);
            // The page passes a path, which is appended to the fixed host prefix. The new
            // WebActivity therefore gets a non-empty url extra and loads it directly, so
            // "/enlist?id=5" opens the prefix followed by /enlist?id=5.
            intent.putExtra("url", "http://203.0.113.10" + url);
            startActivity(intent);
        }

        /**
         * 报名页面返回
         */
        @JavascriptInterface
        public void enlistGoBack() {
            // Runs on the UI thread because the WebView's getUrl must be called there. The checks
            // run in order: a URL containing saveRoomJoinView finishes even if it also contains
            // saveRoomCouponList, coupon-list pages step back in history, and any other page also
            // finishes.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Logger.debug("url", webView.getUrl());
                    if (webView.getUrl().contains("saveRoomJoinView")) {
                        finish();
                    } else if (webView.getUrl().contains("saveRoomCouponList")) {
                        webView.goBack();
                    } else {
                        finish();
                    }


                }

            });
        }

        /**
         * 跳转到评价界面（未登录时跳转登录）
         */
        @JavascriptInterface
        public void toCommentEvaluateUi(int id) {
            // Login is judged here by an empty token, not by the isLogin flag that checkLogin
            // reads; the int id is sent as the roomId extra.
            if (CommonUtils.isEmpty(AppContext.getPrefString("token", ""))) {
                startActivity(new Intent(WebActivity.this, LoginRegActivity.class));
            } else {
                Intent intent = new Intent(WebActivity.this, CommentAppraiseActivity.class);
                intent.putExtra("roomId", id);
                startActivity(intent);
            }
        }

        /**
         * 跳转到评估界面
         */
        @JavascriptInterface
        public void toEvaluateUi(int id) {
            Intent intent = new Intent(WebActivity.this, AppraisalActivity.class);
            intent.putExtra("roomId", id);
            startActivity(intent);
        }

        /**
         * 获取token
         */
        @JavascriptInterface
        public String getToken() {
            String token = AppContext.getPrefString("token", "");
            if (CommonUtils.isEmpty(token)) {
                return "";
            }

            return token;
        }

        /**
         * 获取城市
         */
        @JavascriptInterface
        public String getCity() {
            return AppContext.getPrefString("city", "温州市");
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void loginOut() {
            // Clears the stored token, login flag and member id directly, but the headers map
            // built in setupWebView keeps the old token for later loads in this activity.
            AppContext.putString("token", "");
            AppContext.putBoolean("isLogin", false);
            AppContext.putString("memberId", "0");
        }

        /**
         * 跳转到首页
         */
        @JavascriptInterface
        public void toIndex() {
            EventBus.getDefault().post(new MainToHomeEvent());
            launchActivity(MainActivity.class);
        }

        /**
         * 跳转到首页
         */
        @JavascriptInterface
        public void toIntent() {
            EventBus.getDefault().post(new MainToIntentEvent());
            launchActivity(MainActivity.class);
        }

        /**
         * 跳转到社区
         */
        @JavascriptInterface
        public void toCommunity() {
            EventBus.getDefault().post(new MainToCommunityEvent());
            finish();
        }

        /**
         * 跳转到首页
         */
        @JavascriptInterface
        public void toHome() {
            // Closes the other activities through ActivityStack, except MainActivity and
            // LoginRegActivity, then posts the home event; it starts nothing new.
            ActivityStack.getInstance().finishExcept(MainActivity.class, LoginRegActivity.class);
            EventBus.getDefault().post(new MainToHomeEvent());
        }

        /**
         * 跳转到地图界面
         */
        @JavascriptInterface
        public void openMap() {
            launchActivity(MapActivity.class);
        }

        /**
         * 跳转到我的消息
         */
        @JavascriptInterface
        public void toMessage() {
            // Qualified with WebActivity.this, so this calls the activity's checkLogin, not
            // JsBridge.checkLogin above.
            if (WebActivity.this.checkLogin()) {
                launchActivity(MyMessageActivity.class);
            }
        }


    }

}
