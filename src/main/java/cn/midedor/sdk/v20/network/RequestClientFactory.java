/*
 * Maps a NetworkClientType to a new RequestClient instance on every call. Any type other than
 * OkHttp gets the HttpURLConnection client.
 */
package cn.midedor.sdk.v20.network;

import cn.midedor.sdk.v20.enums.NetworkClientType;
import cn.midedor.sdk.v20.network.http.HttpUrlConnectionRequestClient;
import cn.midedor.sdk.v20.network.http.OkHttpRequestClient;

public class RequestClientFactory {

    public static RequestClient create(NetworkClientType clientType) {

        // A null type throws NullPointerException from the switch instead of reaching the default.
        switch (clientType) {
            case HttpUrlConnection:
                return new HttpUrlConnectionRequestClient();
            case OkHttp:
                return new OkHttpRequestClient();
            default:
                return new HttpUrlConnectionRequestClient();

        }
    }
}
