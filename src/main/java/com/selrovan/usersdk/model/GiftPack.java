/*
 * Describes one gift pack, built either from a JSON object by fromJson or as sample data by
 * createDemo. fromJson copies each key into the field of the same name, using 0 or an empty string
 * for missing keys. It returns null for a null object.
 */
package com.selrovan.usersdk.model;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 单个礼包
 */
public class GiftPack {

    // 礼包id
    public long id;

    // 礼包标题
    public String title;

    // 礼包内容
    public String content;

    // 礼包状态
    public int status;

    // 活动类型
    public int actType;

    // 活动开始时间
    public long startTime;

    // 活动结束时间
    public long endTime;

    // 兑换码id
    public long codeId;

    // 兑换码
    public String code;

    // 领取过兑换码的用户id
    public long grantUserId;

    // 礼包剩余个数
    public int leftCount;

    public boolean available;

    static GiftPack fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        GiftPack gift = new GiftPack();
        gift.id = jsonObject.optLong("id");
        gift.title = jsonObject.optString("title");
        gift.content = jsonObject.optString("content");
        gift.status = jsonObject.optInt("status");
        gift.actType = jsonObject.optInt("actType");
        gift.startTime = jsonObject.optLong("startTime");
        gift.endTime = jsonObject.optLong("endTime");
        gift.codeId = jsonObject.optLong("codeId");
        gift.code = jsonObject.optString("code");
        gift.grantUserId = jsonObject.optLong("grantUserId");
        gift.leftCount = jsonObject.optInt("leftCount");
        return gift;
    }

    public static GiftPack createDemo(int index) {
        GiftPack giftPack = new GiftPack();
        giftPack.title = String.format(Locale.US, "这是一个活动礼包 %d", index + 1);
        giftPack.content = String.format(Locale.US, "这是demo中的测试数据 %d", index + 1);
        // Start is one day ahead (24 × 60 × 60 × 1000 = 86,400,000 ms) and end is three days
        // ahead, each read from the clock separately.
        giftPack.startTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
        giftPack.endTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3;

        // The checks run in order, so the first matching divisor wins. Index 0 gives actType 0
        // only. Index 5 gives status 1 without a code. Index 4 gives status 1 with a code. Index 3
        // gives status 0 and leftCount 19 with no code. Index 1 gives status -1. Index 2 gives
        // status 0 and leftCount 7 with a code.
        if (index % 6 == 0) {
            giftPack.actType = 0;
        } else {
            giftPack.actType = 1;
            if (index % 5 == 0) {
                giftPack.status = 1;
            } else {
                if (index % 4 == 0) {
                    giftPack.status = 1;
                } else if (index % 3 == 0) {
                    giftPack.status = 0;
                    giftPack.leftCount = index + 16;
                    // Returns early, so this case gets no code and no grantUserId.
                    return giftPack;
                } else if (index % 2 != 0) {
                    giftPack.status = -1;
                    return giftPack;
                } else {
                    giftPack.status = 0;
                    giftPack.leftCount = index + 5;
                }
                giftPack.code = "FA8HFA8FU0SF1";
                giftPack.grantUserId = 1;
            }
        }
        return giftPack;
    }
}
