/*
 * The result is Md5Utils.md5 unchanged, so null gives null and equal passwords give equal strings.
 */
package app.pay.core;

/**
 * Turns a typed password into the form sent to the server (its MD5), so the plain password never
 * leaves the device in a request.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5Utils.md5(password);
    }
}
