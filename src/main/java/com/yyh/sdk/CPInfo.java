/*
 * Plain mutable holder; every field is public and set directly before the object is passed on.
 */
package com.yyh.sdk;

/**
 * The game's settings given to YYHSDKAPI.init.
 */
public class CPInfo {

    public int appId;

    public String appKey;

    public String privateKey;

    // Public key (Base64) that checks the signatures of wares, orders and order states
    public String publicKey;

    // An ActivityInfo.SCREEN_ORIENTATION_* value for the SDK's screens
    public int orientation;
}
