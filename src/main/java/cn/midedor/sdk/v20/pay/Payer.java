package cn.midedor.sdk.v20.pay;

/**
 * 作用: 支付接口
 */

public interface Payer {
    /*
    * 支付的具体实现
    * */
    void doPay();
}
