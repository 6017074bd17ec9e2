/*
 * Request methods a caller can choose; BaseParams defaults to POST.
 */
package cn.midedor.sdk.v20.enums;

public enum HttpType {
    GET,
    POST
}
