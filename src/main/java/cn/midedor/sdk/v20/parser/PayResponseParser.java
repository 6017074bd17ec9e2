/*
 * Parses a pay-service JSON answer once, in the constructor, into resultCode, message and data,
 * which the getters then return without parsing again.
 */
package cn.midedor.sdk.v20.parser;

import cn.midedor.core.utils.MLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 作用: 支付服务返回结果解析。返回格式：{"resultCode":"0","message":"...","data":{...}}，
 * resultCode 为 "0" 表示成功；data 为下单时的预支付信息或订单查询结果。
 */
public class PayResponseParser {
    private final String response;
    private String resultCode;
    private String message;
    private String data;

    public PayResponseParser(String response) {
        this.response = response;
        // parse() also returns data, so calling it again later re-reads the same response and
        // gives the same values.
        parse();
    }

    /**
     * 解析返回结果，返回其中的 data（JSON 文本），无法解析时返回 null。
     */
    public String parse() {
        try {
            // A null response makes trim() throw. That exception, like any parse failure, is only
            // logged, so fields not yet assigned stay null and the method returns whatever data
            // holds, null on a first failure.
            JSONObject object = JSON.parseObject(response.trim());
            resultCode = object.getString("resultCode");
            message = object.getString("message");
            data = object.getString("data");
        } catch (Exception e) {
            MLog.e("PayResponseParser", "parse error:" + e.getMessage());
        }
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getPrepayInfo() {
        return data;
    }
}
