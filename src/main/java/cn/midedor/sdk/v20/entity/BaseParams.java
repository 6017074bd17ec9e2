/*
 * Shared base of LoginParams and PayParams, holding the host Activity and the HTTP method and
 * network client to use.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

/**
 * 作用: 请求参数的公共部分：发起请求的 Activity、请求方式和网络客户端
 */
public class BaseParams {
    private Activity activity;
    /**
     * Defaults to POST; LoginParams.Builder.httpType can switch it to GET.
     */
    private HttpType httpType = HttpType.POST;
    /**
     * Defaults to HttpUrlConnection and has no setter, so every instance keeps that client.
     */
    private NetworkClientType networkClientType = NetworkClientType.HttpUrlConnection;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public HttpType getHttpType() {
        return httpType;
    }

    public void setHttpType(HttpType httpType) {
        this.httpType = httpType;
    }

    public NetworkClientType getNetworkClientType() {
        return networkClientType;
    }
}
