/*
 * Builds the app's Retrofit clients for HOST and hands out shared ApiService proxies. The static
 * block creates the main Retrofit, with ISO-style Gson dates and RxJava2 call adapters, and
 * getInstance lazily creates its ApiService under the monitor lock. getUPDate builds a second
 * client with its own timeouts, a connection pool, BaseUpdateUrlInterceptor and a response-header
 * interceptor, then caches that ApiService on first use.
 */
package app_note.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;
import com.mimerio.basiclib.retrofit.BaseUrlInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit0<T extends ApiService> {
    public static final String HOST = "http://www.api-host.example/";
    /**
     * This is 60,000 ms, which is one minute, used for connect, write and read on the main client.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 60;
    /**
     * These are seconds, not milliseconds: getUPDate applies them with TimeUnit.SECONDS, which
     * gives 100-second limits.
     */
    private static final int WRITE_TIMEOUT = 100;
    private static final int CONNECT_TIMEOUT = 100;
    private static final int READ_TIMEOUT = 100;
    protected static final Object monitor = new Object();
    public static ApiService apiService;
    private static ApiService updateSerivce;

    private static Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS) //超时
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor());

        OkHttpClient okHttpClient = builder.build();
        // Dates are read and written as year-month-day, a literal T, the time with milliseconds,
        // and a literal Z.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.connectTimeout(1, TimeUnit.MINUTES).build();
        // Retrofit keeps the last client it is given, so the later client(okHttpClient) replaces
        // httpClient.build(); calls therefore use the one-minute timeouts and BaseUrlInterceptor.
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)//用于拼接成完整的url
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))//转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//设置call适配器工厂

                .client(okHttpClient)
                .build();
    }

    public static ApiService getInstance() {
        // The lock makes concurrent first calls create only one proxy; every later call returns
        // the cached one.
        synchronized (monitor) {
            if (apiService == null)
                apiService = retrofit.create(ApiService.class);
            return apiService;
        }
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }


    public static ApiService getUPDate() {
        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            //设置超时
            httpClicentBuiler.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            httpClicentBuiler.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            httpClicentBuiler.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
            //连接池
            httpClicentBuiler.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));

            // It is added before the header interceptor, so it sees the outgoing request first and
            // the response last.
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            //拦截器
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The header is added to the response after the server replies, so it reaches
                    // the caller's response and is not part of the request that was sent.
                    Response originalResponse = chain.proceed(request);
                    return originalResponse.newBuilder()
                            .addHeader("Connection", "close")
                            .build();
                }

            });

            Retrofit retrofit = new Retrofit.Builder().client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST).build();
            updateSerivce = retrofit.create(ApiService.class);
        }
        return updateSerivce;
    }
}
