/*
 * Builds the parameter strings used to request a payment. buildSignMap and objectToSortedMap both
 * collect values into TreeMaps ordered by key. buildQueryString follows its map's iteration order,
 * so feeding it one of those maps yields keys in ascending String order.
 */
package cn.midedor.sdk.v20.util;

import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.PayRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 作用: 发起支付 参数处理工具类
 */

public class ParamUtils {
    /**
     * Values are URL-encoded as UTF-8 but keys are not; {a=1, b=x y} gives a=1&b=x+y, and an empty
     * map gives an empty string. Values must be non-null, since URLEncoder.encode throws on null.
     */
    public static String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder queryStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryStringBuilder
                    .append("&")
                    .append(entry.getKey())
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // 去掉开头的 "&"
        if (queryStringBuilder.length() > 0) {
            queryStringBuilder.deleteCharAt(0);
        }
        return queryStringBuilder.toString();
    }

    public static Map<String, String> buildSignMap(PayRequest payRequest) {
        //收集PayRequest的参数（按key排序）
        Map<String, String> paramsMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // Each of these is put even when its value is null. In String order the keys iterate as
        // appId, extInfo, notifyUrl, partnerId, payerId, qn, reqFee, tradeDesc, tradeId,
        // tradeName.
        paramsMap.put("tradeId", payRequest.getTradeId());
        paramsMap.put("partnerId", payRequest.getPartnerId());
        paramsMap.put("tradeName", payRequest.getTradeName());
        paramsMap.put("tradeDesc", payRequest.getTradeDesc());
        paramsMap.put("reqFee", payRequest.getReqFee());
        paramsMap.put("qn", payRequest.getQn());
        paramsMap.put("notifyUrl", payRequest.getNotifyUrl());
        paramsMap.put("appId", payRequest.getAppId());
        paramsMap.put("payerId", payRequest.getPayerId());
        // extInfo is added only when non-empty, so an empty one leaves no key in the map.
        if (payRequest.getExtInfo() != null && !TextUtils.isEmpty(payRequest.getExtInfo())) {
            paramsMap.put("extInfo", payRequest.getExtInfo());
        }
        return paramsMap;
    }

    /**
     * Reads by reflection every field declared on the object's runtime class, static ones included
     * but none inherited; a null field value becomes an empty string.
     */
    public static Map<String, String> objectToSortedMap(Object obj) {
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        Class<?> cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldValue = "";
            try{
                boolean isAccessible = field.isAccessible();
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null) {
                    fieldValue = value.toString();
                }
                map.put(fieldName,fieldValue);
                // The field's earlier accessibility is restored after reading.
                field.setAccessible(isAccessible);
            }catch(IllegalArgumentException ex){
                ex.printStackTrace ();
                MLog.e("MapUtil",ex.getMessage());
            }catch(IllegalAccessException e){
                e.printStackTrace ();
                MLog.e("MapUtil",e.getMessage());
            }
        }
        return map;
    }
}
