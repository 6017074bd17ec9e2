/*
 * Reduces a server reply to its status code and message by running DataResponse.parse with a
 * parser that ignores the data payload.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply that carries only a status and a message. The status is read as DataResponse reads it.
 */
public class ApiResponse {

    /**
     * Stays -1 until a reply yields a numeric status; any non-zero value makes isSuccess false.
     */
    private int code = -1;

    private String message;

    /**
     * Never null: a reply that is not a JSON object gives a failed response with no message.
     */
    public static ApiResponse parse(String content) {
        ApiResponse response = new ApiResponse();
        // A null reply keeps code -1 and message null.
        if (content == null) {
            return response;
        }
        try {
            // The data parser returns null, so only the status and message that DataResponse read
            // are kept.
            DataResponse<Object> parsed = DataResponse.parse(content, new DataResponse.Parser<Object>() {
                @Override
                public Object parse(JSONObject json) {
                    return null;
                }
            });
            response.code = parsed.getCode();
            response.message = parsed.getMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }
}
