/*
 * Client choices; BaseParams has no setter, so it always keeps HttpUrlConnection.
 */
package cn.midedor.sdk.v20.enums;

public enum NetworkClientType {
    HttpUrlConnection,
    OkHttp
}
