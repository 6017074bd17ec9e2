/*
 * Describes a purchasable item sent by the server with a signature, and can be passed between
 * Android components as a Parcelable. fromJson copies the fields from JSON and returns null for a
 * null or empty object. verifySign rebuilds the signed text from the fields and checks sign with a
 * public key. WaresCreator, held in CREATOR, rebuilds instances through the Parcel constructor.
 */
package com.selrovan.usersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.core.util.RsaUtil;
import app.pay.core.ToastUtil;

/**
 * 商品
 */
public class Wares implements Parcelable {

    //是否可支付
    public int payable;

    //价格
    public int price;

    //商品ID，商品信息标识
    public int waresId;

    //商品名称
    public String waresName;

    //商品描述
    public String waresDesc;

    public String sign;

    public static final Parcelable.Creator<Wares> CREATOR = new WaresCreator();

    public static DataResponse<Wares> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new WaresParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static Wares fromJson(JSONObject jsonObject) {

        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }

        Wares wares = new Wares();
        wares.waresId = jsonObject.optInt("waresId");
        wares.waresName = jsonObject.optString("waresName");
        wares.waresDesc = jsonObject.optString("waresDesc");
        wares.price = jsonObject.optInt("price");
        wares.payable = jsonObject.optInt("payable");
        wares.sign = jsonObject.optString("sign");

        return wares;
    }

    /**
     * 生成待签名字符串
     */
    private String buildSignContent() {
        StringBuilder sb = new StringBuilder();

        // Keys appear in a fixed alphabetical order. For example, payable 1, price 600, waresDesc
        // "d", waresId 7 and waresName "n" give
        // "payable=1&price=600&waresDesc=d&waresId=7&waresName=n".
        sb.append("payable=")
                .append(payable)
                .append("&price=")
                .append(price)
                .append("&waresDesc=")
                .append(waresDesc)
                .append("&waresId=")
                .append(waresId)
                .append("&waresName=")
                .append(waresName);

        return sb.toString();
    }

    public boolean verifySign() {
        boolean flag = false;
        try {
            // Any exception while decoding the key or verifying is printed and leaves the result
            // false, so false covers both a bad signature and an error.
            flag = RsaUtil.verify(
                    sign,
                    buildSignContent(),
                    RsaUtil.toPublicKey(ToastUtil.getPublicKey())
            );
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public Wares() {
    }

    /**
     * Reads in the same order that writeToParcel writes: payable, waresId, waresName, price,
     * waresDesc. Changing either order alone would shift values into the wrong fields.
     */
    Wares(Parcel in) {
        this.payable = in.readInt();
        this.waresId = in.readInt();
        this.waresName = in.readString();
        this.price = in.readInt();
        this.waresDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists only payable, waresId and waresName; it is not the signed text built by
        // buildSignContent.
        return "payable=" +
                payable +
                "&waresId=" +
                waresId +
                "&waresName=" +
                waresName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payable);
        dest.writeInt(this.waresId);
        dest.writeString(this.waresName);
        dest.writeInt(this.price);
        dest.writeString(this.waresDesc);
    }
}
