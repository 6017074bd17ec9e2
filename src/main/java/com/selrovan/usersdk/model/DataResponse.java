/*
 * Reads the server's JSON reply envelope into a status code, a message and a typed payload. parse
 * and parseNumber both build a JSONObject from the raw text, run parseStatus and then fill data:
 * parse through a caller's Parser, parseNumber as a double. parseStatus takes the code from the
 * status keys through toInteger and the message from "message".
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通接口返回数据对象结构
 */
public class DataResponse<DATA> {

    /**
     * Both keys are read in this order, so a numeric "success" overrides "status" when both are
     * present.
     */
    private static final String[] STATUS_KEYS = {"status", "success"};

    private String message;

    /**
     * Stays -1 when neither status key gives a number, so isSuccess is false.
     */
    private int code = -1;

    /**
     * Null until a factory fills it; parse leaves it null when "data" is not an object, while
     * parseNumber sets it to the number or defaultValue.
     */
    public DATA data;

    private String raw;

    private DataResponse(String raw) {
        this.raw = raw;
    }

    /**
     * Throws JSONException when rawData is not a JSON object. data stays null unless "data" is an
     * object; an array or a plain value is not passed to the parser.
     */
    public static <DATA> DataResponse<DATA> parse(String rawData, Parser<DATA> parser) throws JSONException {
        JSONObject json = new JSONObject(rawData);
        DataResponse<DATA> response = new DataResponse<DATA>(rawData);
        response.parseStatus(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            response.data = parser.parse(dataJson);
        }
        return response;
    }

    public static DataResponse<Double> parseNumber(String raw, Double defaultValue) throws JSONException {
        JSONObject json = new JSONObject(raw);
        DataResponse<Double> response = new DataResponse<Double>(raw);
        response.parseStatus(json);
        // A missing or non-numeric "data" yields defaultValue.
        response.data = json.optDouble("data", defaultValue);
        return response;
    }

    /**
     * Numeric strings are truncated toward zero, so "3.9" gives 3 and "-0.5" gives 0. Booleans and
     * other values give null and are ignored.
     */
    private static Integer toInteger(Object obj) {
        // A JSON integer is returned as is; a double such as 2.0 goes through intValue and becomes
        // 2.
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                double d = Double.parseDouble((String) obj);
                return (int) d;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private void parseStatus(JSONObject json) {
        Object v;
        // Both keys are read, so {"status":1,"success":0} ends with code 0, while
        // {"status":0,"success":true} keeps 0 because a boolean is ignored.
        for (String key : STATUS_KEYS) {
            v = json.opt(key);
            // A JSON null is treated like a missing key and leaves the code as it was.
            if (v != null && v != JSONObject.NULL) {
                Integer value = toInteger(v);
                if (value != null) {
                    code = value;
                }
            }
        }
        // Unlike optString(key), a missing message gives null here, not "".
        message = json.optString("message", null);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Only code 0 counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public interface Parser<DATA> {

        /**
         * Called only with a non-null object, since parse skips a missing or non-object "data".
         */
        DATA parse(JSONObject json);
    }
}
