/*
 * Same host rewrite as the base interceptor, but reads the upload server address from its own
 * stored key.
 */
package com.mimerio.basiclib.retrofit;

/**
 * 上传请求发往学校的文件服务器(seachhome_domain_name_updata)
 */
public class BaseUpdateUrlInterceptor extends BaseUrlInterceptor {

    public BaseUpdateUrlInterceptor() {
        super("seachhome_domain_name_updata");
    }
}
