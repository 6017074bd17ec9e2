/*
 * Wraps one Payer and starts it: run calls doPay, or does nothing when the payer is null.
 */
package cn.midedor.sdk.v20.pay;

/**
 * 作用: 支付执行器
 */

public class PayRunner {
    private Payer payer;

    public PayRunner(Payer payer){
        this.payer=payer;
    }

    public void run(){
        if (payer!=null){
            payer.doPay();
        }
    }
}
