/*
 * Builds one shared Retrofit instance in a static initializer and hands out ApiService proxies
 * from it. The shared client has 10 s timeouts, a BaseUrlInterceptor, a Gson converter that reads
 * dates as UTC, and an RxJava2 call adapter, and getInstance creates its proxy lazily under a
 * lock. getUPDate builds a second, separate client with 100 s timeouts, its own connection pool, a
 * BaseUpdateUrlInterceptor and a "Connection: close" header, then caches that proxy too. Both
 * start from HOST as base URL.
 */
package jalderex.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;
import com.mimerio.basiclib.retrofit.BaseUrlInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit0<T extends ApiService> {
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Read as seconds in getUPDate, giving 100 s for each timeout.
     */
    private static final int WRITE_TIMEOUT=100;
    private static final int CONNECT_TIMEOUT=100;
    private static final int READ_TIMEOUT=100;
    /**
     * Base URL for both clients; Retrofit needs it to end with a slash so relative endpoint paths
     * resolve under it.
     */
    public static final String HOST = "http://www.quiz-server.example/";

    /**
     * Assigned once when the class loads, and shared by getInstance and getRetrofit.
     */
    private static Retrofit retrofit;
    private static ApiService updateSerivce;

    static {
        // DEFAULT_TIMEOUT is 10 * 1000 read as milliseconds, which gives 10 s for
        // each of connect, write and read.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor());

        OkHttpClient okHttpClient = client.build();
        // Dates have the shape "2020-01-02T03:04:05.678Z". The Z means UTC, so they are read
        // in UTC, not in the device's zone.
        final SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The registered deserializer handles every incoming Date field, so parsing goes through
        // the UTC formatter above; outgoing Dates are not handled by it.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        try {
                            return utc.parse(json.getAsString());
                        } catch (ParseException e) {
                            // Wrapping the ParseException lets Gson report a malformed date as a
                            // failure to parse the response.
                            throw new JsonParseException(e);
                        }
                    }
                })
                .create();
       // 2.创建OKhttpClient对象类
        OkHttpClient httpClicentBuiler = new OkHttpClient().newBuilder()
                .readTimeout(60L, TimeUnit.SECONDS) // 读取超时
                .connectTimeout(60L, TimeUnit.SECONDS) // 连接超时
                .build();

        // the later client(okHttpClient) call replaces httpClicentBuiler
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(httpClicentBuiler)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Lock guarding the lazy creation of apiService, so concurrent first calls build only one
     * proxy.
     */
    protected static final Object monitor = new Object();
    public static ApiService apiService;

    public static ApiService getInstance() {
        synchronized (monitor) {
            if (apiService == null) {
                apiService = retrofit.create(ApiService.class);
            }
            return apiService;
        }
    }

    /**
     * Exposes the shared instance so other service interfaces can be created with the same client,
     * converter and call adapter.
     */
    public static Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * Builds the update service on the first call and returns the cached one afterwards; its
     * converter uses a default Gson, so the UTC date handling above does not apply here.
     */
    public static ApiService getUPDate() {
        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();

            // 2.设置读取超时
            httpClicentBuiler.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            // 3.设置连接超时
            httpClicentBuiler.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            // 4.设置写入超时
            httpClicentBuiler.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
            // 5.连接池
            httpClicentBuiler.connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES));
            //加载baseurl拦截器
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            // Application interceptors run in the order they are added, so this one runs after
            // BaseUpdateUrlInterceptor. The header is added to the outgoing request.
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // header() replaces any Connection value already on the request, so the server
                    // is asked to close the connection after each response.
                    return chain.proceed(original.newBuilder()
                            .header("Connection", "close")
                            .build());
                }
            });


            // 6.创建ApiService
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // 设置基Url
                    .baseUrl(HOST)
                    .build()
                    .create(ApiService.class);
        }
        return updateSerivce;
    }
}
