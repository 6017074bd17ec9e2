/*
 * Synchronous HTTP client contract: a form post, a raw-byte post and a GET with a parameter map,
 * each returning the body text or throwing.
 */
package cn.midedor.sdk.v20.network;

import java.util.Map;

/**
 * 作用: 网络请求客户端
 */
public interface RequestClient {
    String postForm(String url, Map<String, String> params) throws Exception;

    String postBytes(String url, byte[] bytes) throws Exception;

    String get(String url, Map<String, String> params) throws Exception;
}
