/*
 * Intercepts OkHttp responses whose JSON body reports code 550 with a message carrying a refreshed
 * token. It stores that token in AppPreference under "token" and replays the request once with it.
 * The body is read through a clone of its buffer, so a response passed on unchanged stays readable
 * for the next handler. Responses with no body, an empty body, another code or another message go
 * back unchanged.
 */
package com.welravia.onekey.manage.utils;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        String rspStr = getJson(responseBody);
        if (TextUtils.isEmpty(rspStr)) {
            return response;
        }
        BaseBean bean = JsonHelper.fromJson(rspStr, BaseBean.class);
        // 550 is the only code that leads to the refresh path.
        if (bean.getCode() != 550) {
            return response;
        }
        String msg = bean.getMsg();
        if (!msg.contains("token过期，请启用最新的token:")) {
            return response;
        }
        // 20 is the length of the marker text, so this takes what follows it when the message
        // begins with the marker.
        String newToken = msg.substring(20).trim();
        // The token is stored even when empty, before the emptiness check below.
        AppPreference.putString("token", newToken);
        if (TextUtils.isEmpty(newToken)) {
            return response;
        }
        // The retry is the same request (method, body and other headers) with the new token in the
        // token header in place of the expired Authorization header.
        Request newRequest = request.newBuilder()
                .removeHeader("Authorization")
                .header("token", newToken)
                .build();
        // The first response must be closed before proceed is called again on the same chain.
        response.close();
        Response retryResponse = chain.proceed(newRequest);
        MediaType mediaType = retryResponse.body().contentType();
        String retryBody = retryResponse.body().string();
        // The retry body is read fully into a string and wrapped again, so the returned response
        // carries an in-memory body.
        return retryResponse.newBuilder().body(ResponseBody.create(mediaType, retryBody)).build();
    }

    private String getJson(ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        // Loads the whole body into the source's buffer; reading a clone leaves those bytes in
        // place for the caller.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        return buffer.clone().readString(charset);
    }
}
