/*
 * Application subclass that, on creation, records itself as the global instance, installs the
 * crash handler, and then sets up networking plus the push and share SDKs. initNetwork builds one
 * OkHttpClient with 20-second timeouts and a header-adding interceptor. It wraps that client in
 * Retrofit with a JSON converter and an RxJava call adapter, and hands the generated ApiService to
 * ServiceApi. Until onCreate runs, getInstance() returns null.
 */
package net.priderex.mifang.app;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.priderex.mifang.CrashHandler;
import net.priderex.mifang.api.ApiService;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.base.logic.HttpLoggingInterceptor;
import net.priderex.mifang.base.logic.JsonConverterFactory;
import net.priderex.mifang.base.ui.BaseApplication;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 应用程序入口
 */

public class AppContext extends BaseApplication {

    private static AppContext instance;
    public boolean ready = true;

    public static synchronized AppContext getInstance() {
        return instance;
    }

    /**
     * 初始化其他sdk
     */
    private void initSdks() {
        initNetwork();// 初始化网络请求

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // 集成分享sdk
        JShareInterface.setDebugMode(true);
        JShareInterface.init(this);

    }

    /**
     * 初始化网络框架
     */
    private void initNetwork() {
        // 日志拦截器（未添加到客户端）
        new HttpLoggingInterceptor(new HttpLoggingInterceptor.Printer() {
            @Override
            public void print(String message) {
                Logger.debug("RxJava", message);
            }
        });

        // 初始化OkHttpClient
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {// 添加 userAgent
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Runs for every request, so Session.userAgent is read at send
                                // time and later changes to it apply to subsequent calls.
                                // addHeader appends rather than replaces any existing header of
                                // the same name.
                                return chain.proceed(
                                        chain.request().newBuilder()
                                                .addHeader("User-Agent", Session.userAgent)// 使用 userAgent
                                                .addHeader("isNative", "1")
                                                .addHeader("deviceId", DeviceUtils.getDeviceSerial())// 设备 id
                                                .build());
                            }
                        })
                        .build();

        // The base URL comes from the mifang.api.base system property, read once here, with a
        // built-in default. Retrofit requires it to end with a slash, as the default does.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(

                               System.getProperty("mifang.api.base", "http://203.0.113.10/api/")

                        )
                        .addConverterFactory(JsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .build();

        ServiceApi.setService(retrofit.create(ApiService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the crash handler and SDK setup, so getInstance() already returns this
        // object during those steps.
        instance = this;

        CrashHandler crashHandler = CrashHandler.getInstance();

        // 初始化CrashHandler
        crashHandler.init(this);

        initSdks();
    }
}
