/*
 * Single callback telling the game that a charge has succeeded.
 */
package com.yyh.sdk;

public interface ChargeResultCallback {

    void onChargeSuccess();
}
