package com.selrovan.usersdk.model;

/**
 * 消息基类
 */
public class MessageBase {

    // 通知 id
    public long id;

    // 标题
    public String title;

    // 内容
    public String content;

    // 链接
    public String link;

    // 时间
    public String time;

    public int flag;

    // 通知类型
    public int type;
}
