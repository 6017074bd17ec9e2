/*
 * Parses the result of redeeming an exchange code from a server response into plain fields.
 * parseResponse passes the string to DataResponse.parse with a parser that calls fromJson, and
 * returns null on a JSONException.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeResult {

    public int resultId = -1;

    public String code;

    public String message;

    public long activityId;

    public long codeId;

    public long grantUserId;

    public static DataResponse<ExchangeResult> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new ExchangeResultParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    static ExchangeResult fromJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        ExchangeResult result = new ExchangeResult();
        // The key is the lowercase "resultid". When it is missing, resultId stays -1, matching the
        // field's default, while the long fields below fall back to 0.
        result.resultId = jsonObject.optInt("resultid", -1);
        result.code = jsonObject.optString("code");
        result.message = jsonObject.optString("message");
        result.activityId = jsonObject.optLong("activityId");
        result.codeId = jsonObject.optLong("codeId");
        result.grantUserId = jsonObject.optLong("grantUserId");
        return result;
    }
}
