/*
 * Lazily builds a single ApiService for uploads. It copies Retrofit0's Retrofit but swaps in an
 * OkHttp client whose only interceptor is BaseUpdateUrlInterceptor. The getter is synchronized, so
 * concurrent first calls build it once.
 */
package app_my.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;

import jalderex.api.Retrofit0;
import okhttp3.OkHttpClient;

/**
 * 上传客户端: Retrofit0 的配置, 请求经 BaseUpdateUrlInterceptor 发往文件服务器
 */
public class Retrofit20 {
    private static ApiService updateService;

    public static synchronized ApiService getUPDate() {
        if (updateService == null) {
            updateService = Retrofit0.getRetrofit().newBuilder()
                    .client(new OkHttpClient.Builder().addInterceptor(new BaseUpdateUrlInterceptor()).build())
                    .build().create(ApiService.class);
        }
        return updateService;
    }
}
