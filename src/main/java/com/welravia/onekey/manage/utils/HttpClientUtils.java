/*
 * Creates Retrofit ApiService instances for whatever base URL the caller passes, with RxJava 2
 * call adapters and Gson conversion. All of them run on one lazily built OkHttpClient that has
 * 10-second connect, read and write timeouts and carries a TokenInterceptor. Callers get a fresh
 * service on every call, so a base URL changed at run time takes effect on the next request.
 */
package com.welravia.onekey.manage.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService for a base URL. All services share one OkHttpClient, which
 * carries the TokenInterceptor.
 */
public class HttpClientUtils {

    private static final long TIMEOUT_SECONDS = 10;

    private static OkHttpClient sClient;

    /**
     * synchronized so that two threads arriving together cannot both see null and build two
     * clients. The single client's connection pool is shared by every service.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return sClient;
    }

    /**
     * A new service per call, since the host can change at run time. Retrofit needs the base URL
     * to end with "/", so one is added when missing (an order's accessUrl may lack it).
     */
    public static ApiService getHttpUrl(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
