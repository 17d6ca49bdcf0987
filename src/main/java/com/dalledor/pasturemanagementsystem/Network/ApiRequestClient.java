/*
 * Builds one shared Retrofit service, apiServer, on an OkHttp client that logs each call at BASIC
 * level and passes every response through TokenInterceptor. The interceptor buffers and parses the
 * response body as BaseData. When the body's code is 403, it logs in again synchronously with the
 * user name and password saved in SharedPreferences, stores the new LoginData in AppContext and
 * replays the original request with the new Authorization header. The static fields are created in
 * order when the class first loads (logger, client, Retrofit, then apiServer), so
 * AppContext.SERVICEURL must already be set by then.
 */
package com.dalledor.pasturemanagementsystem.Network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.LoginData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求封装
 */
public class ApiRequestClient {
    private static final String TAG = "ApiRequestClient";
    //超时时间
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Held weakly so this static field does not keep a finished Activity alive; only initClient
     * writes it.
     */
    private static WeakReference<Activity> activity;

    /**
     * Stores the Activity and reports whether a non-null one was given; a null argument still
     * replaces any earlier reference with an empty one.
     */
    public static boolean initClient(Activity activity) {
        ApiRequestClient.activity = new WeakReference<>(activity);
        return activity != null;
    }

    //日志拦截器
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message ->
            Log.e(TAG, "retrofit日志 : " + message));

    //Token 拦截器
    public static class TokenInterceptor implements Interceptor {
        private static final String TAG = "TokenInterceptor";

        /*
         * @desc: 处理token有效期
         *
         * */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The request goes out first, because the token check can only look at the server's
            // answer.
            okhttp3.Response response = chain.proceed(request);
            Log.e(TAG, "response.code=" + response.code());
            // isTokenExpired must read the body before the response is handed on; a result of 1
            // means the body carried code 403.
            if (isTokenExpired(response) == 1) {
                // 自动刷新Token,然后重新请求数据
                Log.e(TAG, "自动刷新Token,然后重新请求数据");
                // Runs a blocking login on this thread, because intercept must return a Response
                // directly and cannot wait on an Observable.
                String newToken = getNewToken();
                // If the login fails, the original 403 response goes on to the caller unchanged.
                if (newToken == null) {
                    return response;
                }
                // Closes the first response before proceeding again so that its body and
                // connection are released.
                response.close();
                // 使用新的Token，创建新的请求
                Request newRequest = chain.request()
                        .newBuilder()
                        .header("Authorization", newToken)
                        .build();
                // header() replaces any existing Authorization value. The retried response gets no
                // second token check, so another 403 is passed through as is.
                return chain.proceed(newRequest);
            } else if (isTokenExpired(response) == 2) {
                //踢出登录
                return null;
            }
            return response;
        }

        //通过响应体中的code判断是否需要重新登录
        private int isTokenExpired(okhttp3.Response response) {
            ResponseBody responseBody = response.body();
            // Reads through the source instead of calling body.string(), which would use up the
            // body that Retrofit's Gson converter still needs.
            BufferedSource source = responseBody.source();
            try {
                // Asks for the whole body to be buffered in memory; an IOException is only
                // printed, and whatever was buffered so far is parsed.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            // Reading a clone leaves the original buffer unread, so the body is still intact
            // downstream.
            String bodyString = buffer.clone().readString(UTF8);
            BaseData body;
            try {
                // Only the code matters here, so the body is parsed as a raw BaseData whatever its
                // data type.
                body = new Gson().fromJson(bodyString, BaseData.class);
            } catch (JsonSyntaxException e) {
                // A body that is not valid JSON counts as not expired.
                return 0;
            }
            // Gson can return null when there is no JSON value to read, hence this check.
            if (null != body) {
                // Example: a body whose code is 403 returns 1 and triggers a refresh; a code of
                // 200 or 401 returns 0.
                if (body.getCode() == 403) {
                    return 1;
                }
            }
            return 0;
        }

        /**
         * 同步请求方式，获取最新的Token
         */
        private String getNewToken() throws IOException {
            // 使用保存的账号密码同步重新登录，获得最新的Token
            SharedPreferences sp = AppContext.mContext.getSharedPreferences(AppContext.username, Context.MODE_PRIVATE);
            // The preferences file is named after AppContext.username; keys missing from it yield
            // empty strings, which are still sent.
            String username = sp.getString("UserName", "");
            String password = sp.getString("UserPassword", "");
            Map<String, Object> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            // apiServer is built on this same client, so this login request also passes through
            // TokenInterceptor.
            Call<BaseData<LoginData>> call = apiServer.loginByCall(params);
            retrofit2.Response<BaseData<LoginData>> response = call.execute();
            // isSuccessful checks only the HTTP status (2xx); the BaseData code is not checked,
            // only that data is present.
            if (response.isSuccessful()) {
                //连接成功
                BaseData<LoginData> baseData = response.body();
                if (null != baseData) {
                    LoginData data = baseData.getData();
                    if (null != data) {
                        // Replaces the global LoginData so that later code reading
                        // AppContext.loginData sees the new token.
                        AppContext.loginData = data;
                        return AppContext.loginData.getAccessToken();
                    }
                }
            }
            // A null result tells intercept to pass the original response through.
            return null;
        }
    }

    //初始化okhttpclient
    private static OkHttpClient client =
            new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .connectTimeout(30, TimeUnit.SECONDS) //连接超时时间
                    .retryOnConnectionFailure(true)     //错误重连
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();

    //初始化Retrofit
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AppContext.SERVICEURL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    //暴露的接口类对象
    public static ApiServer apiServer = retrofit.create(ApiServer.class);
}
