/*
 * Only scheme, host and port are replaced, while path, query, headers and body stay as built.
 * Subclasses choose another stored key through the protected constructor.
 */
package com.mimerio.basiclib.retrofit;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把请求发往所选学校的服务器: 协议、主机和端口取自保存的学校地址(seachhome_domain_name);
 * 未选学校时取系统属性 wzk.server; 都没有时按原地址请求
 */
public class BaseUrlInterceptor implements Interceptor {
    private final String domainKey;

    public BaseUrlInterceptor() {
        this("seachhome_domain_name");
    }

    protected BaseUrlInterceptor(String domainKey) {
        this.domainKey = domainKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domain = SPUtils.getInstance().getString(domainKey, "");
        if (TextUtils.isEmpty(domain)) {
            domain = System.getProperty("wzk.server", "");
        }
        // HttpUrl.parse returns null for an empty value or one without an http or https scheme, so
        // such requests go out unchanged.
        HttpUrl school = HttpUrl.parse(domain);
        if (school == null) {
            return chain.proceed(request);
        }
        // Example: a stored https address with port 8443 sends a request built for another host to
        // the same path on that host, over https and port 8443; with no port given, HttpUrl
        // supplies 443 or 80.
        HttpUrl url = request.url().newBuilder()
                .scheme(school.scheme())
                .host(school.host())
                .port(school.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
