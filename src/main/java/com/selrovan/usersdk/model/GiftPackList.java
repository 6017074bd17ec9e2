/*
 * Parses one page of gift packs along with its size and start and end positions. parseResponse
 * hands the response string to DataResponse.parse with a parser that calls fromJson, and returns
 * null on a JSONException.
 */
package com.selrovan.usersdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表
 */
public class GiftPackList {

    // 礼包数量
    public int size;

    // 列表开始序号
    public int start;

    // 列表结束序号
    public int end;

    // 保存礼包列表
    public List<GiftPack> list;

    public static DataResponse<GiftPackList> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new GiftPackListParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static GiftPackList fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        GiftPackList giftPackList = new GiftPackList();
        // These counters are copied as sent and are not checked against the number of parsed
        // entries.
        giftPackList.size = jsonObject.optInt("size");
        giftPackList.start = jsonObject.optInt("start");
        giftPackList.end = jsonObject.optInt("end");

        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // When "list" is missing or empty, list stays null rather than an empty list, so callers
        // must check for null.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<GiftPack> giftPacks = new ArrayList<GiftPack>(jsonArray.length());
            GiftPack giftPack;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the parsed list can be shorter
                // than the array.
                if (json != null) {
                    giftPack = GiftPack.fromJson(json);
                    if (giftPack != null) {
                        giftPacks.add(giftPack);
                    }
                }
            }
            giftPackList.list = giftPacks;
        }
        return giftPackList;
    }
}
