/*
 * Supplies Retrofit-generated ApiService proxies from static state. A static initializer builds
 * one Retrofit with a 60-second read and connect client, a Gson date format and an RxJava2
 * adapter. getInstance lazily creates and caches the proxy from it under a lock. getUPDate
 * separately builds and caches a proxy on its own client with the upload URL interceptor and
 * per-request connection closing.
 */
package app_task.api;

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

public class RetrofitTask<T extends ApiService> {
    private static final int DEFAULT_TIMEOUT = 1000;
    private static final int CONNECT_TIMEOUT = 100;
    private static final int READ_TIMEOUT = 100;
    private static final int WRITE_TIMEOUT = 100;
    public static final String HOST = "http://www.task-service.example/";
    public static ApiService apiService;
    private static Retrofit retrofit;
    /**
     * Lock that getInstance holds so concurrent first calls create only one proxy.
     */
    protected static final Object monitor = new Object();
    private static ApiService updateSerivce;

    static {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor());
        OkHttpClient okHttpClient = client.build();
        // Parses dates written as ISO-8601 text with milliseconds and a literal Z, such as
        // "2000-01-01T00:00:00.000Z".
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        // This builder is the one handed to Retrofit: 60-second read and connect timeouts, the
        // base URL interceptor, and the default write timeout.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(new BaseUrlInterceptor());
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // Relative endpoint paths resolve against HOST, while absolute @POST URLs in ApiService
        // override it.
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Creation and the read happen inside the same lock, so every caller gets the same cached
     * proxy.
     */
    public static ApiService getInstance() {
        synchronized (monitor) {
            if (apiService == null) {
                apiService = retrofit.create(ApiService.class);
            }
            return apiService;
        }
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * Built on the first call and reused afterwards; this client uses BaseUpdateUrlInterceptor
     * instead of BaseUrlInterceptor.
     */
    public static ApiService getUPDate() {
        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            httpClicentBuiler.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            httpClicentBuiler.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            httpClicentBuiler.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
            // Keeps up to 32 idle connections, each evicted after 5 idle minutes.
            httpClicentBuiler.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            // Adds a "Connection: close" header to every request so each connection is closed
            // after its response.
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder()
                            .header("Connection", "close")
                            .build());
                }
            });
            // Uses a plain Gson converter, so the date format set in the static block does not
            // apply to this proxy's responses.
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST)
                    .build()
                    .create(ApiService.class);
        }
        return updateSerivce;
    }
}
