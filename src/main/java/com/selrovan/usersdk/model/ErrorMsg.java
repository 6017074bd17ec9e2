/*
 * Plain holder pairing a numeric error code with its message; both fields are public and mutable.
 */
package com.selrovan.usersdk.model;

/**
 * A login error given to LoginCallback.onLoginError: a code (2001-2006) and its text.
 */
public class ErrorMsg {

    public int code;

    public String message;

    public ErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
