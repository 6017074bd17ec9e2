/*
 * Holds an order id and its pay data and lets them travel between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must read and write the fields in the same
 * order, order id first, or the two values swap on the receiving side.
 */
package com.selrovan.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 付款订单
 */
public class PayOrder implements Parcelable {
    private String orderId;
    private String payData;

    private PayOrder(Parcel source) {
        this.orderId = source.readString();
        this.payData = source.readString();
    }

    public PayOrder(String orderId, String payData) {
        this.orderId = orderId;
        this.payData = payData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String getOrderId() {
        return orderId;
    }

    String getPayData() {
        return payData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.payData);
    }

    public static final Parcelable.Creator<PayOrder> CREATOR = new Creator<PayOrder>() {

        @Override
        public PayOrder createFromParcel(Parcel source) {
            return new PayOrder(source);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}
