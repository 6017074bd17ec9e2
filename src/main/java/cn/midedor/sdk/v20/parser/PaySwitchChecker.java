/*
 * Decides whether the pay switch is on: true only when resultCode is "0" and paySwitch is "1". A
 * null input, malformed JSON or any other exception gives false.
 */
package cn.midedor.sdk.v20.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 作用: 支付开关查询结果：{"resultCode":"0","paySwitch":"1"} 表示打开（由玩家选择支付方式）。
 */
public class PaySwitchChecker {

    public static boolean isSwitchOn(String json) {
        try {
            JSONObject object = JSON.parseObject(json.trim());
            return "0".equals(object.getString("resultCode")) && "1".equals(object.getString("paySwitch"));
        } catch (Exception e) {
            return false;
        }
    }
}
