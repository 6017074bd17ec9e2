/*
 * Plain holder for an order query answer: a status code string and its message text, with no
 * checks on either.
 */
package cn.midedor.sdk.v20.entity;

/**
 * 作用: H5 支付订单查询结果。code: 00 成功，01 取消，02 失败，03 未知
 */
public class OrderQuery {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
