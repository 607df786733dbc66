/*
 * Runs the home screen: a web page inside a web view, under a native header with the current city,
 * a search box, a message icon and a more menu. On start it shows a loading overlay, begins a
 * location lookup that saves the found city, and loads the page after a short delay. Web client
 * callbacks record failures in loadError, and onPageFinished reads that flag to show either the
 * page or a retry error. Every path that reloads clears the flag first: retry, a city picked in
 * the picker, and a pending global reload request. Links in the page open in separate activities.
 */
package net.priderex.mifang.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.PageState;
import net.priderex.mifang.util.WhiteListChecker;
import net.priderex.mifang.ui.activity.common.ServiceActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.common.WebListActivity;
import net.priderex.mifang.ui.activity.home.CitySelectActivity;
import net.priderex.mifang.ui.activity.message.HeadlinesActivity;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;
import net.priderex.mifang.widget.dialog.MoreDialog;
import net.priderex.mifang.widget.dialog.MoreDialogFactory;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.l_layout_top_right)
    LinearLayout lLayoutTopRight;
    @BindView(R.id.l_layout_position)
    LinearLayout lLayoutPosition;
    @BindView(R.id.r_layout_head)
    RelativeLayout rLayoutHead;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.web_view)
    MWebView webView;
    @BindView(R.id.layout_main_top)
    RelativeLayout mainTop;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * initLocation creates the client, listener and options, and onDestroyView releases the
     * client.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener;
    public AMapLocationClientOption locationOption = null;

    /**
     * Built on the first showMore and reused afterwards.
     */
    private MoreDialog moreDialog = null;

    /**
     * Error callbacks set this during a load, and onPageFinished reads it. It is cleared before
     * each reload; otherwise one failure would keep the error view up after a good reload.
     */
    boolean loadError = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void preInit() {
        loading.showLoading();
        initLocation();
        initWebView();
        loading.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // webView is checked for null because unbind clears the field.
                if (webView != null) {
                    loadError = false;
                    loading.showLoading();
                    webView.reload();
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // Shows the last saved city, or a fixed default when none is stored yet. The location
        // lookup may replace it later.
        tvPlace.setText(AppContext.getPrefString("city", "温州市"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 comes from toSelectCity, and result code 201 carries the chosen city in
        // the param extra. The city is saved so getCity on the bridge returns it after the reload.
        if (requestCode == 200 && resultCode == 201) {
            String city = data.getStringExtra("param");
            tvPlace.setText(city);
            AppContext.putString("city", city);
            loadError = false;
            webView.reload();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected View getStatusBarView() {
        return mainTop;
    }

    private void initWebView() {
        webView.addJavascriptInterface(new HomeJsBridge(), "Android");
        webView.setWebViewClient(new WebViewClient() {
            // onPageFinished also fires for failed loads, so the flag decides between showing the
            // page and showing the underlined error view.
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

                // The newer callback also reports failed subresources. Only a main-frame failure
                // marks the whole page as failed, so a missing image does not hide it.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased before the whitelist check, so matching ignores case, and
                // the lowered string is what gets passed on.
                url = url.toLowerCase();
                WebResourceResponse webResourceResponse;

                // Requests outside the whitelist get an empty response
                if (WhiteListChecker.isAllowed(getActivity(), url)) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else {
                    Log.i("intercept", "shouldInterceptRequest: " + url);
                    // A response with null MIME type, encoding and data replaces the blocked
                    // resource, so nothing is fetched for it.
                    webResourceResponse = new WebResourceResponse(null, null, null);
                }

                return webResourceResponse;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation in the page goes to a new activity. URLs containing sift open
                // the list screen and all others open the plain web screen. Returning true keeps
                // this view on the home page.
                if (url.contains("sift")) {
                    Intent intent = new Intent(getActivity(), WebListActivity.class);
                    intent.putExtra("url", url);
                    ((BaseActivity) getActivity()).launchIntent(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    ((BaseActivity) getActivity()).launchIntent(intent);
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing error, in any letter case, also marks the load failed. This
                // catches error pages that arrive without an error callback.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    Log.i("Error", "onReceivedError:3 ");
                    loadError = true;
                }
            }
        });

        // The load is posted with a 100 ms delay, so it runs only after preInit has returned and
        // the retry listener is in place.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("http://203.0.113.10");
            }
        }, 100L);
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getActivity());
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    // On success the city is shown and saved, and the client is stopped, so the
                    // lookup ends after the first good fix. On failure the error is only logged
                    // and the client is left running.
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        String city = location.getCity();
                        tvPlace.setText(city);
                        AppContext.putString("city", city);
                        locationClient.stopLocation();
                    } else {
                        Logger.error("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // Address lookup must be on because the listener reads getCity. Caching is off, and each
        // request times out after 20 seconds.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setNeedAddress(true);
        locationOption.setHttpTimeOut(20000L);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client is released along with the view. The web view drops its children and
        // is destroyed, but only if unbind has not already cleared the field.
        locationClient.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shown or hidden behind another tab, the page reloads once a logout asked for it
        if (PageState.needReload) {
            loadError = false;
            webView.reload();
            PageState.needReload = false;
        }
    }

    @OnClick(R.id.img_msg)
    public void showMessage() {
        if (checkLogin()) {
            ((BaseActivity) getActivity()).launchActivity(MyMessageActivity.class);
        }
    }

    @OnClick(R.id.img_more)
    public void showMore() {
        // The dialog and its click handler are created once. Each tap runs the chosen action and
        // then always dismisses the dialog.
        if (moreDialog == null) {
            moreDialog = MoreDialogFactory.createMoreDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_inline_custom:
                            if (checkLogin()) {
                                HomeFragment.this.launchActivity(ServiceActivity.class);
                            }
                            break;
                        case R.id.tv_call_mifang:
                            // ACTION_CALL dials the fixed number directly instead of opening the
                            // dialer, and on Android that needs the CALL_PHONE permission.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:00000000000"));
                            launchIntent(intent);
                            break;
                    }
                    moreDialog.dismiss();
                }
            });
        }
        moreDialog.show();
    }

    @OnClick(R.id.l_layout_position)
    public void toSelectCity() {
        Intent intent = new Intent(getActivity(), CitySelectActivity.class);
        // The current city is passed to the picker, and the answer comes back through
        // onActivityResult under request code 200.
        intent.putExtra("param", tvPlace.getText().toString());
        launchIntentForResult(intent, 200);
    }

    /**
     * Page scripts call these methods as Android.name(...). WebView runs them on a background
     * thread, not the main thread.
     */
    private class HomeJsBridge {
        @JavascriptInterface
        public void showHeadlines(int topType, int topId) {
            Intent intent = new Intent(getActivity(), HeadlinesActivity.class);
            intent.putExtra("topId", topId);
            intent.putExtra("topType", topType);
            ((BaseActivity) getActivity()).launchIntent(intent);
        }

        @JavascriptInterface
        public String isLogin() {
            // Returns the stored token, or an empty string when none is stored, so the page can
            // tell a logged-out user by the empty result.
            String token = AppContext.getPrefString("token", "");

            if (CommonUtils.isEmpty(token)) {
                token = "";
            }

            return token;
        }

        @JavascriptInterface
        public String getCity() {
            return AppContext.getPrefString("city", "温州市");
        }
    }

    public void openSearch() {
        // The search screen gets the saved city as the city query parameter of the list URL.
        String city = AppContext.getPrefString("city", "温州市");
        Intent intent = new Intent(getActivity(), WebListActivity.class);
        intent.putExtra("url", "http://203.0.113.10/sift?city=" + city);
        ((BaseActivity) getActivity()).launchIntent(intent);
    }
}
